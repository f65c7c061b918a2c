/*
 * Builds the fixed 640 by 480 window at the screen origin holding a MainPanel, given the
 * command-line ROM, which may be null; Main's icon must be loaded first or getIcon exits.
 */
package SyvaNix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class MainFrame extends JFrame 
{
    private MainPanel m_panel;

    public MainFrame(String commandROM)
    {
        setTitle("SyvaNix v1.0");
        this.setLocation(0,0);
        this.setSize(640,480);
        this.setResizable(false);
        this.setIconImage(Main.getIcon());
        addWindowListener(new WindowAdapter() 
            {
                public void windowClosing(WindowEvent e) 
                {
		    System.out.println();
		    System.out.println("Please send comments/bug reports to Quill\nquill@mail.example");
                    // Closing the window ends the whole JVM with status 0.
                    System.exit(0);
                }
            });

        // create mainPanel and add it to our jframe
        m_panel = new MainPanel(this, commandROM);
        getContentPane().add(m_panel);
    }

}//EOFC
