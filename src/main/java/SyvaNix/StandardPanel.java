package SyvaNix;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * This class is the panel titled "General options".
 */
class StandardPanel extends JPanel {
	/**
	 * Class constructor, creates a new standardPanel
	 */
	public StandardPanel() {
		//no layoutmanager
		super(null);
		
		//set this panel's title
		this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"General options"));
	}//contructor
}//class StandardPanel
