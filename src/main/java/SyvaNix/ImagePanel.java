/*
 * Panel that draws one image file at a fixed offset. The constructor ends the program with status
 * 1 if the file is missing, then waits on a MediaTracker until loading finishes, so paintComponent
 * can draw it at (m_x, m_y).
 */
package SyvaNix;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JPanel;

class ImagePanel extends JPanel 
{
    private String m_file;
    private Image m_image;
    private int m_x;
    private int m_y;

    public ImagePanel (String file, int x, int y) 
    {
        m_file = file;
        m_x = x;
        m_y = y;
        
        
        if(!(new File(m_file).exists()))
            {
                System.out.println ("Missing file: " + m_file);
                System.out.println("Aborting...");
                System.exit(1);
            }

        m_image = Toolkit.getDefaultToolkit ().getImage (m_file);
        MediaTracker tracker = new MediaTracker (this);
        tracker.addImage (m_image, 0);
        try 
            {
                // An interrupt ends this wait early, and the image may still be loading.
                tracker.waitForID (0);
            } 
        catch (InterruptedException ignored) 
            {
            }
    }
    public void paintComponent (Graphics g) 
    {
    g.drawImage (m_image, m_x, m_y, this);
    }
}//EOFC
