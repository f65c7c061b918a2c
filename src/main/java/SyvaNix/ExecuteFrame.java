/*
 * Shows a fixed-size progress window while an external process runs. When run executes, it wraps
 * the process's standard output in a reader and polls it every 100 ms, taking each line as a
 * decimal percentage for the bar and title, until quit clears the loop flag. Closing the window
 * marks the frame stopped, interrupts the linked UconThread and closes the reader.
 */
package SyvaNix;

import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

class ExecuteFrame extends JFrame implements Runnable
{
    private Process m_process;
    private JProgressBar m_bar;
    /**
     * Stays false until run creates m_br, so update and done never touch a null reader before
     * then.
     */
    private boolean m_doProgress = false;
    private BufferedReader m_br;
    UconThread m_uconThread;
    
    private boolean m_needsUpdate;
    boolean m_stopped = false;

    public ExecuteFrame(Process process, String message, UconThread run) 
    {
        super("Executing...");
        
        m_process = process;
        m_uconThread = run;
        m_needsUpdate = true;

        this.getContentPane().setLayout(null);
        this.setBounds(300,200,400,110);
        this.setResizable(false);
        this.setIconImage(Main.getIcon());

	JLabel waitLabel = new JLabel("Please wait while executing uCON64...");

        waitLabel.setBounds(10,5,350,20);

	JLabel messageLabel = new JLabel(message);
	messageLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
        messageLabel.setBounds(10,60,350,15);
        
        m_bar = new JProgressBar(0,100);
        m_bar.setBounds(10,30,350, 25);
        m_bar.setValue(0);
        m_bar.setStringPainted(true);
        
	getContentPane().add(waitLabel);
        getContentPane().add(messageLabel);
        
        addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent evt)
                {
                    m_stopped = true;
                    m_uconThread.interrupt();
                    done();
                }
            });

    }
    /**
     * Each line read is parsed as a base-10 percentage: "42" sets the bar to 42 and the title to
     * "Executing 42%". A non-numeric line or a read failure throws and ends this pass early.
     */
    public void update()
    {
        if(m_doProgress == false)
            return;

        String line;

        try
            {
                while((line = m_br.readLine())!= null)
                    {
                        m_bar.setValue(Integer.parseInt(line, 10));
                        m_bar.repaint();
                        this.setTitle("Executing " + Integer.parseInt(line, 10) + "%"); 
                    }
            }
        catch(Exception e)
            {
            }
    }

    public void done()
    {
        try
            {
                if(m_doProgress == true)
                    {
                        m_br.close();
                    }
            }
        catch(IOException ioe)
            {
            }
    }

    public void run()
    {
        m_br = new BufferedReader(new InputStreamReader(m_process.getInputStream()));
        m_doProgress = true;

        // The bar is added only here, so the window shows no bar until polling starts.
        getContentPane().add(m_bar);

        while(m_needsUpdate)
            {
                update();
                try
                    {
                        // After end of stream the loop keeps waking every 100 ms until quit clears
                        // m_needsUpdate.
                        Thread.sleep(100);
                    }
                catch(InterruptedException ie)
                    {
                    }
            }
    }

    public void quit()
    {
        m_needsUpdate = false;
    }
    
    public boolean isStopped()
    {
        return m_stopped;
    }
}//EOFC
