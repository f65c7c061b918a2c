package SyvaNix;

import javax.swing.JWindow;

class SplashScreen extends JWindow
{
    public SplashScreen()
    {
        // an undecorated window in the middle of the screen showing the splash image
        getContentPane().add(new ImagePanel("splash.png", 0, 0));
        setSize(320, 200);
        setLocationRelativeTo(null);
    }
}//EOFC
