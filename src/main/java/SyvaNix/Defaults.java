/*
 * Shared defaults: every path points at the current directory, output goes to output.txt, and
 * results show in a GUI window; the fields are not final, so they can be reassigned.
 */
package SyvaNix;

import java.io.File;

class Defaults
{
    public static String DEFAULT_ROM_PATH = "." + File.separator;
    public static String DEFAULT_UCON_PATH = "." + File.separator;
    public static String DEFAULT_EXECUTE_PATH = "." + File.separator;
    public static String DEFAULT_OUTPUT_PATH = "." + File.separator;
    public static String DEFAULT_FILE_NAME = "output.txt";   
    public static String DEFAULT_CONSOLE = "General";
    public static int DEFAULT_OUTPUT_STREAM = Executor.OUTPUT_TO_GUI;
}//EOFC
