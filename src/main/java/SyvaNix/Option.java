package SyvaNix;

/**
 * One configured button: its text, tooltip, option token, required fields, console and, for
 * toggles, a group number.
 */
class Option
{
	private String m_buttonText;        // The text that the button has
	private String m_description;       // The description of a option which appears in the tooltip
	private String m_option;            // The actual option identifer for the uCON64 binary
	
	private boolean m_requireRom;       // If a button needs a rom path to execute
	private boolean m_requireFile;      // If a button needs a file path to execute
	
	private String m_console;           // The console this option belongs to
	
	private boolean m_toggle;			// If this button can be toggled or not
	/**
	 * 0 means not in a single-choice group; toggles of one console with the same nonzero number
	 * share a group.
	 */
	private int m_groupNumber;          // Groups toggle buttons
	

	/**
	 * Defaults: an action button for no console, needing no fields and outside any group.
	 */
	public Option()
	{
		m_buttonText = "Undefined option";
		m_description = "No description available";
		m_option = "";
		m_requireRom = false;
		m_requireFile = false;
		m_console = "";
		m_toggle = false;
		m_groupNumber = 0;		
	}
	
	// Constructor
	public Option(String buttonText, String description, String option, 
				  boolean needROM, boolean needFile, String console, boolean toggle, int groupNumber)
	{
		m_buttonText = buttonText;
		m_description = description;
		m_option = option;
		m_requireRom = needROM;
		m_requireFile = needFile;
		m_console = console;
		
		m_toggle = toggle;
		m_groupNumber = groupNumber;
	}

	
	public String getButtonText()
	{
		return m_buttonText;
	}
	
	public String getDescription()
	{
		return m_description;
	}
	
	public String getOption()
	{
		return m_option;
	}
	
	public boolean requiresRom()
	{
		return m_requireRom;
	}
	
	public boolean requiresFile()
	{
		return m_requireFile;
	}
	
	// SETTERS
	public void setButtonText(String buttonText)
	{
		m_buttonText = buttonText;
	}
	
	public void setDescription(String description)
	{
		m_description = description;
	}
	
	public void setOption(String option)
	{
		m_option = option;
	}
	
	/**
	 * Same name as the getter; the boolean argument makes this the setter.
	 */
	public void requiresRom(boolean state)
	{
		m_requireRom = state;
	}
	
	public void requiresFile(boolean state)
	{
		m_requireFile = state;
	}
	
	public String getConsole()
	{
		return m_console;
	}
	
	public void setConsole(String console)
	{
		m_console = console;
	}
	
	public boolean isToggle()
	{
		return m_toggle;
	}
	
	public void setToggle(boolean isToggle)
	{
		m_toggle = isToggle;
	}
	
	public int getGroupNumber()
	{
		return m_groupNumber;
	}
	
	public void setGroupNumber(int groupNumber)
	{
		m_groupNumber = groupNumber;
	}
}
