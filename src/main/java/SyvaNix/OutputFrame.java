package SyvaNix;

import javax.swing.JFrame;

/**Class that allows user to track the output of uCON64 in a seperate window
 */
class OutputFrame extends JFrame {
	/**the panel that tracks the output of uCON64*/
	private OutputPanel m_panel;
	
	/**
	 * Class constructor, creates a new frame that tracks the output of uCON64
	 * @param The text to display in the output window
	 */
	public OutputFrame(String text) {
		super();
		this.setTitle("uCON64 output");
		// The 600x400 size matches the fixed layout OutputPanel starts with: a 590x330 scroll pane
		// and buttons at y 340.
		this.setBounds(50,50,600,400);
		this.setIconImage(Main.getIcon());
		m_panel = new OutputPanel(this,text);
		this.getContentPane().add(m_panel);	
	}//Constructor
	
	/**
	 *Clears the output shown in this frame
	 */	
	public void clear() {
		m_panel.clear();
	}//Method clear
	
	/**
	 *Sets the text of this frame to text
	 *@param text the text to place in the field
	 */
	public void setText(String text) {
		m_panel.setText(text);
	}//Method setText
}//class OutputFrame
