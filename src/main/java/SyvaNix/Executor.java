/*
 * Collects options, a ROM and a file, and runs the external program with them on a UconThread from
 * the default execute directory. getCMD joins everything into one command string, re-quoting
 * arguments that contain spaces, and execute passes it back through splitInStrings so each quoted
 * value stays one argument. ready reads the output of the UconThread it is given and sends it to
 * standard output, a new OutputFrame or a file, by the current output method.
 */
package SyvaNix;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

class Executor
{
    // output methods
    public static final int OUTPUT_TO_FILE = 1;
    public static final int OUTPUT_TO_JAVACONSOLE = 2;
    public static final int OUTPUT_TO_GUI = 3;
    
    private Vector m_options = new Vector();
    private String m_rom = "";
    private String m_file = "";
    private String m_outputFile = Defaults.DEFAULT_FILE_NAME;
    /**
     * Read by ready; only the three constants above produce output, and any other value writes
     * nothing.
     */
    private int m_outputMethod = OUTPUT_TO_FILE;

    public Executor()
    {
    }

    /**
     * Empty or whitespace-only options are skipped; others are stored untrimmed.
     */
    public void addOption(String option)
    {
        if(option.trim().length() > 0)
            m_options.add(option);
    }

    /**
     * Removes only the first equal entry and returns at once, so the enumeration is not advanced
     * after the Vector changes; later duplicates stay.
     */
    public void removeOption(String option)
    {
        for(Enumeration e = m_options.elements(); e.hasMoreElements();)
            {
                String current = (String)e.nextElement();
                if(current.equals(option))
                    {
                        m_options.remove(current);
                        return;
                    }
            }
        return;
    }

    public boolean containsOption(String option)
    {
        for(Enumeration e = m_options.elements(); e.hasMoreElements();)
            {
                if(e.nextElement().equals(option))
                    return true;
            }
        return false;
    }

    public void setRom(String rom)
    {
        m_rom = rom;
    }
    public void setFile(String file)
    {
        m_file = file;
    }
    public void setOutputFile(String file)
    {
        m_outputFile = file;
    }

    public void setOutputMethod(int method)
    {
        m_outputMethod = method;
    }

    public void execute()
    {
	// getCMD's string is split back into an argument array here, so spaces inside quoted values do
	// not start new arguments.
	new UconThread(splitInStrings(getCMD()), null, new File(Defaults.DEFAULT_EXECUTE_PATH), this).start();
    }

    public void ready(UconThread run)
    {
        String contents = run.getOutput();

        if(m_outputMethod == OUTPUT_TO_JAVACONSOLE)
            {
                System.out.println(contents);
            }
        if(m_outputMethod == OUTPUT_TO_GUI)
            {
                new OutputFrame(contents).show();
            }
        if(m_outputMethod == OUTPUT_TO_FILE)
            {
                m_outputFile = m_outputFile.trim();
                // A name wrapped in quotes loses its first and last characters, so "\"my
                // out.txt\"" becomes my out.txt; the trimmed name stays in m_outputFile.
                if(m_outputFile.startsWith("\"")) m_outputFile = m_outputFile.substring(1,m_outputFile.length()-1);
                 
                FileWriter fw = null;
                try
                    {
                        fw = new FileWriter(m_outputFile);
                    }
                catch(IOException ioe)
                    {
                        System.out.println("Error while writing output file");
                        JOptionPane.showMessageDialog(null, "Error while writing output file", "Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                BufferedWriter bufferedWriter = new BufferedWriter(fw);
                PrintWriter printWriter = new PrintWriter(bufferedWriter);
                printWriter.write(contents, 0, contents.length());
                try
                    {
                        printWriter.flush();
                        fw.close();
                    }
                catch(IOException ioe)
                    {
                        System.out.println("Error while writing output file");
                        JOptionPane.showMessageDialog(null, "Error while writing output file", "Error", JOptionPane.ERROR_MESSAGE);
                    }
            }
    }

    public void consoleCommandLine(String[] tokens)
    {
        for(int i=0;i<tokens.length;i++)
            {
                System.out.print(tokens[i]);
            }
        System.out.println();
    }

    public String getCMD()
    {
        String cmd = Defaults.DEFAULT_UCON_PATH + " ";
        String[] parsed = null;

        for(int i=0;i<m_options.size();i++)
            {
                // Each stored option may hold several arguments; for example -o "a b" splits into
                // -o and a b before rejoining with single spaces.
                parsed = splitInStrings(((String)m_options.get(i)));
                for(int k=0;k<parsed.length;k++)
                    {
                        // quote a value with spaces again, so that execute keeps it one argument
                        if(parsed[k].indexOf(' ') >= 0) parsed[k] = "\"" + parsed[k] + "\"";
                        cmd = cmd + parsed[k] + " ";
                    }
            }

        // ROM and file always follow all options; an empty ROM still adds a separator space.
        cmd = cmd + m_rom + " ";
        cmd = cmd + m_file;
        cmd.trim();

        return cmd;
    }

    public void reset()
    {
        m_options.clear();
        m_rom = "";
        m_file = "";
        m_outputFile = Defaults.DEFAULT_FILE_NAME;
        m_outputMethod = OUTPUT_TO_FILE;
    }

    /**
     * Prints the stack trace and a message to standard error, then ends the whole JVM with status
     * 1.
     */
    public void IOError(IOException e)
    {
        e.printStackTrace();
        System.err.println("Error: IO exception while reading output from uCON64\n" +
                   "Nothing I can do about that.");
        System.exit(1);
    }

    /**
     * Splits on unquoted spaces and keeps spaces inside double quotes, dropping the quote marks;
     * runs of spaces give no empty tokens. Example: a "b c"  d yields a, b c and d.
     */
    public String[] splitInStrings(String input)
    {
        boolean inQuotes = false;

        Vector result = new Vector();
        String now = "";

        for (int x = 0; x < input.length(); x ++)
            {
                char ch = input.charAt(x);

                if (ch == '"')
                    {
                        inQuotes = !inQuotes;
                        // A closing quote ends the current token even without a following space,
                        // so "x"y yields x and y; an empty pair "" adds nothing.
                        if(inQuotes == false && now.length()>0) { result.add(now);now = "";}
                    }
                else if (ch != ' ')
                    {
                        now += ch;
                    }
                else
                    {
                        if (ch == ' ')
                            {
                                if (inQuotes)
                                    {
                                        now += ch;
                                    }
                                else
                                    {
                                        if(now.trim().length() > 0) { result.add(now);now = "";}
                                    }
                            }
                    }
            }

        // Flushes a last token with no trailing space, such as d in the example above.
        if(now.trim().length() > 0) result.add(now);

        String[] r = new String[result.size()];

        int index = 0;
        for(Enumeration e = result.elements(); e.hasMoreElements();)
            {
                r[index++] = (String)e.nextElement();
            }

        return r;
    }

}//EOFC
