package SyvaNix;

import java.awt.Container;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

class Main
{
    private static String m_lineSeparator;
    private static Image m_image;
    private static boolean m_iconLoaded = false;

    public static void main(String[] args)
    {
        // get the "official" line separator so that we can use it later to
        // create the output file.
        try
            {
                // getProperty may throw SecurityException; the fallback keeps a usable separator.
                m_lineSeparator = System.getProperty("line.separator");
            }
        catch(Exception e)
            {
                m_lineSeparator = "\n";
            }
        

        // show a splash image
        SplashScreen splash = new SplashScreen();
        splash.show();

        // load window icon
        String iconPath = "SyvaNix.png";
        // Must run before any frame is built: getIcon ends the program if this has not happened.
        loadIcon(iconPath);

        // get first command line argument (a ROM), if any

        String commandROM = null;
        // Only the first argument is used, and a blank one counts as no ROM.
        if(args.length >= 1 && args[0].trim().length()>0)
            {
                commandROM = args[0];
            }

        MainFrame mainFrame = new MainFrame(commandROM);

        // you should have atleast seen a splash screen for a few seconds, right?
        // that is what this is all about
        try
            {
                Thread.sleep(1500);
            }
        catch(Exception e)
            {
            }

        // Show the main frame before disposing the splash so a window is on screen throughout.
        mainFrame.show();
        splash.dispose();
    }

    private static void loadIcon(String icon)
    {
        m_image = Toolkit.getDefaultToolkit ().getImage (icon);
        MediaTracker tracker = new MediaTracker (new Container ());
        tracker.addImage (m_image, 0);
        try 
            {
                tracker.waitForID (0);
            } 
        catch (InterruptedException ignored) 
            {
            }
        // Set even if the image failed to load; it only records that loading was attempted.
        m_iconLoaded = true;
    }

    public static Image getIcon()
    {
        if(m_iconLoaded == false)
            {
                System.out.println("Icon is not loaded!");
                System.exit(1);
            }
        return m_image;
    }

    // get "official" line separator(now what would '\n' be on a mac?)
    public static String getLineSeparator()
    {
	return m_lineSeparator;
    }
}//EOFC
