package SyvaNix;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This class is an entension of the JPanel class. It shows the output that was generate
 * by the execution of uCON64 in a text area. The user can either close the frame or
 * write the data to a text file.
 *
 */
class OutputPanel extends JPanel implements ActionListener {
	
	/**the "close this frame" button*/
	private JButton m_close;
	
	/**the "write to file" button*/
	private JButton m_toFile;
	
	/**the textarea that is placed within the scrollpane, containing the output of uCON64*/
	private JTextArea m_outputField; 
	
	/**the scrollpane that contains the m_outputfield*/	
	private JScrollPane m_scrollPane;
	
	/**the frame that contains this panel*/
	private OutputFrame m_outputFrame;
	
	/**the name of the output file*/
	private static File m_fileName = new File(new File(Defaults.DEFAULT_OUTPUT_PATH).getAbsoluteFile() + File.separator + Defaults.DEFAULT_FILE_NAME);
	
	/**
	 * Class Constructor. Creates a new OutputPanel
	 * @param OutputFrame, the frame that is used to contain this panel
	 * @param text, the text that was used as the first line of the output of uCON64 
	 */
	public OutputPanel(OutputFrame frame, String text) {
		//no layout manager for panel
		super(null);
		//store the frame locally
		m_outputFrame = frame;		
		//create items
		m_toFile = new JButton("Write to file");
		m_outputField = new JTextArea(text);
		m_scrollPane = new JScrollPane(m_outputField);
		m_close = new JButton("close");
		//change the font of the panel to "monospaced"
		m_outputField.setFont(new Font("Monospaced",Font.PLAIN,12));
		//the output cannot be edited
		m_outputField.setEditable(false);
		//set the position and size of the various elements of the panel
		m_toFile.setBounds(5,340,150,25);	
		// The null layout needs explicit bounds. paint() recomputes sizes and positions from the
		// panel size on every repaint.
		m_scrollPane.setBounds(0,0,590,330);		
		m_close.setBounds(170,340,150,25);
		//this object is an actionlistener for both buttons
		m_toFile.addActionListener(this);
		m_close.addActionListener(this);
		// add items
		this.add(m_close);
		this.add(m_toFile);
		this.add(m_scrollPane);
		
	}//Constructor
	
	/**
	 * Clears the field
	 */
	public void clear() {
		m_outputField.setText("");
		this.repaint();
	}//Method clear
	
	/**
	 *Sets the text of this panel to text
	 *@param text the text to place in the field
	 */
	public void setText(String text) {
		//place the text in the field
		m_outputField.setText(text);
	}//Method setText
	/**
	 * Event Handler
	 * Closes the frame if the m_close button was pressed
	 * Creates a filechooser if m_toFile button was pressed, the user can select a file
	 * to write the data to, the data is then written to that file if exists (overwriting it)
	 * when the file does not exist, a NEW file is created.
	 */
	public void actionPerformed(ActionEvent e) {			
		//close button pressed
		if(e.getSource() == m_close)
			//close the frame
			m_outputFrame.dispose();
		//write to file button pressed
		if(e.getSource() == m_toFile) {
			//create a new file chooser
			JFileChooser fc = new JFileChooser();
			//set it to where we came from
			fc.setFileHidingEnabled(false);
			// m_fileName is static, so every output panel proposes the file last chosen in any of
			// them. Its starting value is built from Defaults when the class first loads.
			fc.setSelectedFile(m_fileName);
			//show the filechooser in save mode
			int result = fc.showSaveDialog(this);
			//check if the user selected a valid file
			if(result == JFileChooser.APPROVE_OPTION) {
				m_fileName = fc.getSelectedFile();
				FileWriter fw = null;
				//create the new output file
				try {
					// An existing file is truncated and overwritten.
					fw = new FileWriter(fc.getSelectedFile());
				}
				catch(IOException err) {
					System.out.println("Error while writing output file");
					JOptionPane.showMessageDialog(this, "Error while writing output file", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				BufferedWriter bw = new BufferedWriter(fw);
				PrintWriter pw = new PrintWriter(bw);
				//write the data to file
				String output = m_outputField.getText();
				pw.write(output,0,output.length());
				try {					
					pw.flush();
					// The flush is needed before closing fw: closing only the FileWriter would
					// lose text still held in the PrintWriter and BufferedWriter buffers.
					fw.close();
				}
				catch(IOException err) {
					System.out.println("Error while writing output file");
					JOptionPane.showMessageDialog(this, "Error while writing output file", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}					
	}
	
	/**
	 * Repaints the panel.
	 * When the size of the containing frame is changed, the objects within this panel are also changed
	 */
	public void paint(Graphics g) {
		//get the new bounds
		Rectangle bounds = getBounds();
		//set the sizes and locations of the various components based on the new bounds
		m_outputField.setSize(bounds.width-10,bounds.height-70);
		// 70 pixels are kept below the scroll pane for the buttons, placed 60 from the bottom.
		// Example: a panel 400 high gets a 330-high scroll pane and buttons at y 340.
		m_scrollPane.setSize(bounds.width-10,bounds.height-70);
		m_toFile.setLocation(5,bounds.height-60);
		m_close.setLocation(170,bounds.height-60);
		//call the upper class to paint this panel anew
		super.paint(g);
	}//Method paint	
}//class OutputPanel
