package SyvaNix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**This class reads the options from a file and places those options in a new
 * option object in a vector. This class also reads the different consoles from a file
 * and places the console objects in a vector.
 * @see Option and Console for more info
 */
class OptionBuilder {
	/**Vector containing all Option objects*/
	private Vector m_options;
	
	/**Vector containing all Console objects*/
	private Vector m_consoles;
	
	/**Name of the options file*/
	private String m_file = "." + File.separator + "AllOptions.cfg";
	
	/**Constant for comment state*/
	private static final int STATE_COMMENT = 1;
	
	/**Constant for console state*/
	private static final int STATE_CONSOLE = 2;
	
	/**Constant for option state*/
	private static final int STATE_OPTION = 3;
	
	/**BufferedReader used to read the options*/
	private BufferedReader m_br;
	
	/**Nummer of the line read from the file*/
	private int m_lineNumber;
	
	/**The line that has currently been read from the file*/
	private String m_line;
	
	/**Indicates if at end of file*/
	private boolean m_done;
	
	/**Current state*/
	private int m_state;
	
	/**Number of groups*/
	private int m_groupNumber;

	/**
	 * Class constructor, initialises members, reads the file and builds the option and console objects
	 */
	public OptionBuilder() {
		//instantiate members
		m_options = new Vector();
		m_consoles = new Vector();		
		
		//initialise members
		m_br = null;
		m_lineNumber = 0;
		m_line = "";
		m_done = false;
		m_state = STATE_COMMENT;
		int inGroup = 0;
		String buttonText = "";
		String description = "";
		String optionText = "";
		String needsRomText = "";
		String needsFileText = "";
		String consoleType = "";
		String isToggleText = "";
		String consoleName = "";
		String forceTag = "";
		m_groupNumber = 0;
		
		//open the file
		init();
		//go to start of file
		advance(0);
		
		try {
			//while the end of the file has not been reached
			while(!m_done) {
				// GROUP tags count only outside an option or console block. Groups are numbered
				// from 1 in file order, so 0 is left free to mean "no group".
				if(m_line.startsWith("<GROUP>") && m_state == STATE_COMMENT) {
					inGroup = 1;
					// Skips the 7 characters of "<GROUP>"; every advance offset below is likewise
					// the length of the tag just matched.
					advance(7);
					m_groupNumber++;
					continue;
				}
				else if(m_line.startsWith("</GROUP>") && m_state == STATE_COMMENT ) {
						inGroup = 0;
						advance(8);
						continue;
				}
				else
					//identify the next tag
				if(m_line.startsWith("<OPTION>")) {				
					m_state = STATE_OPTION;
					advance(8);
					continue;
				}
				else
					//identify the next tag
				if(m_line.startsWith("<CONSOLE>")) {				
					m_state = STATE_CONSOLE;
					advance(9);
					continue;
				}
				else
					//end tag found?
				if(m_line.startsWith("</OPTION>")) {
					// A closing tag turns the collected fields into an object. Only the exact,
					// case-sensitive text "YES" yields true; any other value, or a missing one,
					// yields false.
					m_state = STATE_COMMENT;
					
					advance(9);
					
					boolean needsRom;
					if(needsRomText.equals("YES"))
						//needs rom = true
						needsRom = true;
					else 
						//needs rom = false
						needsRom = false;
						
					boolean needsFile;
					if(needsFileText.equals("YES"))
						//need file = true
						needsFile = true;
					else 
						//need file = false
						needsFile = false;
					boolean isToggle;
					if(isToggleText.equals("YES"))
						//toggle button = true
						isToggle = true;
					else
						isToggle = false;
						
					// Options outside a GROUP block get 0. Inside one they get the number of the
					// current group.
					int groupNum = 0;
					if(inGroup != 0)
						groupNum = m_groupNumber;
					
					//build an option object and add it to m_options
					m_options.add(new Option(buttonText,description,optionText,
						needsRom,needsFile,consoleType,isToggle,groupNum));
						
					//reset variables
					buttonText = "";
					description = "";
					optionText = "";
					needsRomText = "";
					needsFileText = "";
					consoleType = "";
					isToggleText = "";
					continue;
				}
				else
					//end tag found?
				if(m_line.startsWith("</CONSOLE>")) {
					m_state = STATE_COMMENT;
					
					advance(10);
					
					//build a new console then
					m_consoles.add(new Console(consoleName,forceTag));
						
					//reset variables
					consoleName = "";
					forceTag = "";
					continue;
				}
				else
					//identify the next tag
				if(m_line.startsWith("<NAME>") && m_state == STATE_CONSOLE) {
					// Example: "<NAME>SNES</NAME>" becomes "SNES</NAME>", readTo returns "SNES"
					// and leaves "</NAME>", and advance(7) empties the line so the next one is
					// read.
					advance(6);
					consoleName = readTo("</NAME>");
					advance(7);
					continue;
				}
				else
					//identify the next tag
				if(m_line.startsWith("<FORCETAG>") && m_state == STATE_CONSOLE) {
					advance(10);
					forceTag = readTo("</FORCETAG>");
					advance(11);
					continue;
				}
				else
					//identify the next tag
				if(m_line.startsWith("<BUTTONTEXT>") && m_state == STATE_OPTION) {
					advance(12);
					buttonText = readTo("</BUTTONTEXT>");
					advance(13);
					continue;
				}
				else
					//identify the next tag
				if(m_line.startsWith("<DESCRIPTION>") && m_state == STATE_OPTION) {
					advance(13);
					description = readTo("</DESCRIPTION>");
					advance(14);
					continue;
				}
				else
					//identify the next tag
				if(m_line.startsWith("<OPTIONTEXT>") && m_state == STATE_OPTION) {
					advance(12);
					optionText = readTo("</OPTIONTEXT>");
					advance(13);
					continue;
				}
				else
					//identify the next tag
				if(m_line.startsWith("<NEEDSROM>") && m_state == STATE_OPTION) {
					advance(10);
					needsRomText = readTo("</NEEDSROM>");
					advance(11);
					continue;
				}
				else
					//identify the next tag
				if(m_line.startsWith("<NEEDSFILE>") && m_state == STATE_OPTION) {
					advance(11);
					needsFileText = readTo("</NEEDSFILE>");
					advance(12);
					continue;
				}
				else
					//identify the next tag
				if(m_line.startsWith("<CONSOLETYPE>") && m_state == STATE_OPTION) {
					advance(13);
					consoleType = readTo("</CONSOLETYPE>");
					advance(14);
					continue;
				}
				else
					//identify the next tag
				if(m_line.startsWith("<ISTOGGLE>") && m_state == STATE_OPTION) {
					advance(10);
					isToggleText = readTo("</ISTOGGLE>");
					advance(11);
					continue;
				}
				else
					//default rom path
				if(m_line.startsWith("$DEFAULT_ROM_PATH")) {
					// A setting's value is the whole next line, untrimmed. There is no else
					// between these checks, so the line just read is tested against the later keys
					// too.
					m_line = m_br.readLine();
					m_lineNumber++;
					Defaults.DEFAULT_ROM_PATH = m_line + File.separator;
				}
				
				if(m_line.startsWith("$DEFAULT_UCON_PATH")) {
					m_line = m_br.readLine();
					m_lineNumber++;
					Defaults.DEFAULT_UCON_PATH = m_line;
				}
				
				if(m_line.startsWith("$DEFAULT_EXECUTE_PATH")) {
					m_line = m_br.readLine();
					m_lineNumber++;
					Defaults.DEFAULT_EXECUTE_PATH = m_line + File.separator;
				}
				
				if(m_line.startsWith("$DEFAULT_OUTPUT_PATH")) {
					m_line = m_br.readLine();
					m_lineNumber++;
					Defaults.DEFAULT_OUTPUT_PATH = m_line + File.separator;
				}
				
				if(m_line.startsWith("$DEFAULT_FILE_NAME")) {
					m_line = m_br.readLine();
					m_lineNumber++;
					Defaults.DEFAULT_FILE_NAME = m_line;
				}
				if(m_line.startsWith("$DEFAULT_CONSOLE")) {
					m_line = m_br.readLine();
					m_lineNumber++;
					Defaults.DEFAULT_CONSOLE = m_line;
				}
				// A value other than the three known names leaves DEFAULT_OUTPUT_STREAM unchanged.
				if(m_line.startsWith("$DEFAULT_OUTPUT_STREAM")) {
					m_line = m_br.readLine();
					m_lineNumber++;
					if(m_line.equals("OUTPUT_TO_GUI"))
						Defaults.DEFAULT_OUTPUT_STREAM = Executor.OUTPUT_TO_GUI;
					if(m_line.equals("OUTPUT_TO_JAVACONSOLE"))
						Defaults.DEFAULT_OUTPUT_STREAM = Executor.OUTPUT_TO_JAVACONSOLE;
					if(m_line.equals("OUTPUT_TO_FILE"))
						Defaults.DEFAULT_OUTPUT_STREAM = Executor.OUTPUT_TO_FILE;
				}
					
				// Any line that matched no tag is dropped whole. This is how free comment text
				// between blocks is skipped.
				advance(m_line.length());
			}//while (!done)
		}//try
		catch(IOException e) {
			System.out.println("IOException occured while reading options file \"AllOptions.txt\":");
			System.out.println("at line " + m_lineNumber);
			System.exit(1);
		}
	}//OptionBuilder Constructor
	
	/**
	 * opens the options file for reading
	 */
	private void init() {
		try {
			FileReader fr = new FileReader(m_file);
			m_br = new BufferedReader(fr);
		}//try
		catch(FileNotFoundException e) {
			System.out.println("Options file could not be found");
			System.exit(1);
		}//catch
	}//Method init
	/**
	 * advances position on the current line with offset positions
	 */
	private void advance(int offset) {
		//remove parsed characters
		m_line = m_line.substring(offset);
		//remove whitespace for clarity
		m_line = m_line.trim();
		
		//check if end of line reached
		if(m_line.equals("")) {
			try {
				//read a new line
				m_line = m_br.readLine();
			}
			catch(IOException e) {
				System.out.println("Error while reading AllOptions.txt");
				System.exit(1);
			}
			m_lineNumber++;
			//check for end of file
			if(m_line == null) {
				// m_line is null from here on; the main loop stops on m_done before touching it
				// again.
				m_done = true;
			}
			else
				//remove whitespace for clarity
				m_line = m_line.trim();
		}
	}//Method advance
	
	/**
	 * Reads text from the current line to the end tag, advances the file position to the
	 * end tag and returns the read text
	 * @param endTag the end tag to seek
	 * @return the read text
	 */
	private String readTo(String endTag) {
		int found = 0;
		String text = "";
		while(found == 0) {
			// A value spanning several lines is joined with no separator between the lines.
			if(m_line.indexOf(endTag) == -1) {
				//end tag not found, even if the line is empty, continue reading, read a new line
				
				text = text + m_line;
				try {
					m_line = m_br.readLine();
				}
				catch(IOException e) {
					System.out.println("Error while reading AllOptions.txt");
					System.exit(1);
				}
				if(m_line == null)
					this.printError();
			}
			else {
				//end tag found
				text = text + m_line.substring(0,m_line.indexOf(endTag));
				// Leaves m_line beginning with endTag, so the caller's advance by the tag length
				// removes it. An empty value gives advance(0).
				advance(m_line.substring(0,m_line.indexOf(endTag)).length());
				found = 1;
			}
		}
		
		return text;		
		
	}//Method readTo

	/**
	 * Returns the option objects
	 * @return the options 
	 */
	public Vector getOptions() {
		// Callers get the same Vector this builder fills, not a copy.
		return m_options;
	}//Method getOptions
	
	/**
	 * Returns the console objects
	 * @return the consoles
	 */
	public Vector getConsoles() {
		return m_consoles;
	}//Method getConsoles
	
	/**
	 * Checks if a Console object with the given name exists
	 * @return true if the console exists
	 */
	public boolean existsConsole(String consoleName) {
		//start at first element
		for(Enumeration e = m_consoles.elements(); e.hasMoreElements();) {
			// consoleName must not be null. The first console with that name wins.
			if(consoleName.equals(((Console)e.nextElement()).getName()))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns the Console object identified by his name
	 * @return the console object, null if there is no console with that name
	 */
	public Console getConsole(String name) {
		//start at first element
		for(Enumeration e = m_consoles.elements(); e.hasMoreElements();) {
			Console next = (Console)e.nextElement();
			if(name.equals(next.getName()))
				return next;
		}
		return null;
	}//Method getConsole
	
	/**
	 * Returns the Option object specified by a console type and a buttontext
	 * @return the option object, null if there is no matching Option object
	 */
	public Option getOption(String buttonText, String console) {
		//start at first element
		for(Enumeration e = m_options.elements(); e.hasMoreElements();) {
			Option next = (Option)e.nextElement();
			// The first match in file order is returned, so a later duplicate of the same button
			// text and console is never found.
			if(buttonText.equals(next.getButtonText()) && console.equals(next.getConsole()))
				return next;
		}
		return null;
	}//Method getOption
	
	/**
	 * Notifies the user of a parse error in the options file
	 */
	public void printError() {
		String stateName = "Comment";
		if(m_state == STATE_CONSOLE)
			stateName = "console";
		if(m_state == STATE_OPTION)
			stateName = "option";
		System.out.println("An error occured during the reading of the AllOptions.txt file:");
		System.out.println("at line: " + m_lineNumber + ", in state: " + m_state);
	}//Method printError
	
	/**
	 * Returns the number of groups
	 * @return the numer of groups
	 */
	public int getNumGroups() {
		// Equals the highest group number handed to an option, since groups are numbered from 1.
		return this.m_groupNumber;
	}//Method getNumGroups
}//class OptionBuilder
