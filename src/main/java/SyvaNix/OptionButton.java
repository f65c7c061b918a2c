package SyvaNix;

import javax.swing.JToggleButton;

/**
 * This class creates a button with an inherit check for saving its status
 */
class OptionButton extends JToggleButton {

	/**flag showing if the button was selected*/
	private boolean m_wasSelected;
		
	/**
	 * Class constructor, creates a new OptionButton
	 * @param text the text to use on the button
	 */	
	public OptionButton(String text) {
		super(text);
		m_wasSelected = false;
	}//constructor
	
	/**
	 * Checks the state of the button, 
	 * same as "isSelected", but saves its status
	 * @return true if the button is selected
	 */	
	public boolean wasSelected() {
		// This is a stored flag, separate from isSelected(). It changes only through the setter
		// below, never by clicking the button.
		return m_wasSelected;
	}//Method wasSelected
	
	/**
	 * Sets the flag indicating whether the button was selected
	 * by its panel
	 * @param wasSelected: true if selcted
	 */	
	public void wasSelected(boolean wasSelected) {
		m_wasSelected = wasSelected;
	}//Method wasSelected
}//class OptionButton
