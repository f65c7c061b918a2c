/*
 * Panel that lays out its children in a 12-row by 3-column grid inside an etched titled border;
 * setMessage replaces the caption and repaints.
 */
package SyvaNix;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class ButtonPanel extends JPanel
{
    public ButtonPanel()
    {
	super(new GridLayout(12, 3));

        this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Actions for General"));
    }
    public void setMessage(String message)
    {
        this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), message));
        this.repaint();
    }

}//EOFC
