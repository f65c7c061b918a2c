package SyvaNix;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Read-only, word-wrapped text window with scrolling.
 */
class MessageFrame extends JFrame 
{
	private JTextArea m_text;	                // Hold the output to be displayed
	private JScrollPane m_scroll;             // For scrolling through clipped text
	

    // Just set the data for the frame
	public MessageFrame (String title, String message)
	{
		super(title);
		
		final int sizeX = 400;
		final int sizeY = 200;

		// No layout manager, so paint keeps the sizes in step with the frame.
		getContentPane().setLayout(null);
		
		setBounds (300, 200, sizeX, sizeY);
		setIconImage (Main.getIcon());


		m_text = new JTextArea(message);
		m_text.setEditable(false);
		m_text.setLineWrap(true);
		m_text.setWrapStyleWord(true);
	
		m_scroll = new JScrollPane(m_text);
		m_scroll.setBounds (0, 0, sizeX - 10, sizeY - 31);		

		getContentPane().add(m_scroll);
	}

	
	// *** PAINT ***
	// Pre: the gui has appeared
	// Post: components are refreshed
	public void paint(Graphics g)
    {	
    	// Resize the text area and scroll pane to the frame
    	Rectangle messageSize = getBounds();
    	// Keeps the constructor's 10 and 31 pixel margins; a 400 x 200 frame gives 390 x 169.
    	m_text.setSize(messageSize.width - 10, messageSize.height - 31);
		m_scroll.setSize(messageSize.width - 10, messageSize.height - 31);
		 	
        super.paint(g);    
    }
}
