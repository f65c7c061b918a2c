package SyvaNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Top panel with absolute positioning. It holds the file fields and output choice on top, option
 * buttons lower left, and console choice and controls lower right. It listens to every button it
 * creates.
 */
class MainPanel extends JPanel implements ActionListener 
{
	private OptionBuilder m_builder;                 // Loads in the console types and all options
	private String m_latestOption;					// The last action run, appended to the shown command line
	
	
	/**
	 * Entries are "console$option" strings, split again by readConsole and readOption.
	 */
	private Vector m_stickyOptions;	                 // Holds the selected options when user has selected to keep them between console changes
	
	private ButtonPanel m_buttons;	                 // The panel that shows all option buttons
	private StandardPanel m_standard;	             // A JPanel for the text fields	
	private StandardPanel m_forcedOptions;           // Holds the console choice, sticky options, command line and quit controls
	
	private JTextField m_rom;	                     // Text field for ROM string
	private JTextField m_file;	                     // Text field for FILE string
	
	private JButton m_selectRom;		             // Brings up filebrowser for ROM text
	private JButton m_selectFile;                    // Brings up filebrowser for FILE text
	
	private JCheckBox m_outputFile;	                 // These buttons set the type of output
	private JCheckBox m_outputConsole;
	private JCheckBox m_outputGui;                   // (mutually exclusive)
	
	private JTextField m_redirectFile;               // For setting output to file
	private JButton m_selectRedirect;
	private ButtonGroup m_group;                     // This groups up the three JCheckBoxes
	
	private JComboBox m_consoleChoice;               // Holds the different console names
	private JCheckBox m_sticky;                      // Sticky options
	private JButton m_showCMD;                       // Brings up a message box with full cmdline statement
	private JButton m_exit;                          // And what this one does should be obvious
	
	/**
	 * Keys are Integer group numbers; group 0 never gets an entry.
	 */
	private HashMap m_singleChoices;            	 // A map of group numbers and their respective ButtonGroups
	private String m_currentConsole;                 // Which console the buttons are currently displaying
	private File m_romPath;                          // The path where the user last selected a ROM path
	private File m_fileName;                         // The path/name where user last selected
	private Color m_colorToggle;                     // Button color for toggle buttons
	private Color m_colorAction;                     // Button color for action buttons
	
	
	public MainPanel (JFrame frame, String commandROM)
	{
		super();
		
		// With no layout manager each child needs setBounds, or it stays zero-sized and unseen.
		setLayout(null);
		m_buttons = new ButtonPanel();
		m_standard = new StandardPanel();
		m_forcedOptions = new StandardPanel();
		
		m_builder = new OptionBuilder();
		
		// Only warns; the panel is still built with the configured values.
		if (Defaults.DEFAULT_UCON_PATH.trim().equalsIgnoreCase("ididnotreadthedoc"))
			JOptionPane.showMessageDialog(null, "Please read the document readme.txt.\n\n" + 
					"SyvaNix won't work correctly with the\ncurrent settings in AllOptions.cfg.",
					"Warning", JOptionPane.WARNING_MESSAGE);
	
		
		// Shown as the final token by "Show command line" until an action button passes its field
		// checks.
		m_latestOption = "action";
		
		
		m_singleChoices = new HashMap();
		m_stickyOptions = new Vector();
		
		// Init the group of jcheckboxes
		m_buttons.setMessage("Actions and options for General");
		m_group = new ButtonGroup();
		m_outputFile = new JCheckBox("File:", false);
		m_outputConsole = new JCheckBox("Console", false);
		m_outputGui = new JCheckBox("Gui", false);

		// Select the default output method
		if (Defaults.DEFAULT_OUTPUT_STREAM == Executor.OUTPUT_TO_JAVACONSOLE)	m_outputConsole.setSelected(true);
		if (Defaults.DEFAULT_OUTPUT_STREAM == Executor.OUTPUT_TO_GUI)	m_outputGui.setSelected(true);
		if (Defaults.DEFAULT_OUTPUT_STREAM == Executor.OUTPUT_TO_FILE)	m_outputFile.setSelected(true);
		
		// Add them to the group
		m_group.add(m_outputFile);
		m_group.add(m_outputConsole);
		m_group.add(m_outputGui);
		
		JLabel outputLabel = new JLabel("Send uCON64 output to:");
		m_redirectFile = new JTextField(Defaults.DEFAULT_OUTPUT_PATH + Defaults.DEFAULT_FILE_NAME);
		m_selectRedirect = new JButton("Pick");
			
		m_rom = new JTextField("");
		m_file = new JTextField("");
		m_selectRom = new JButton("Pick");
		m_selectFile = new JButton("Pick");
	
		JLabel romLabel = new JLabel("ROM:");
		JLabel fileLabel = new JLabel("FILE:");
		m_standard.add(romLabel);
		m_standard.add(fileLabel);
		m_standard.add(m_rom);
		m_standard.add(m_file);
		m_standard.add(m_selectRom);
		m_standard.add(m_selectFile);
		
		m_standard.add(m_outputFile);					// Check box for file output
		m_standard.add(m_outputConsole);			// Check box for console output
		m_standard.add(m_outputGui);					// Check box for MessageFrame output
		m_standard.add(outputLabel);
		m_standard.add(m_redirectFile);				// Text field for file
		m_standard.add(m_selectRedirect);			// Button to choose output

		m_outputFile.addActionListener(this);
		m_outputGui.addActionListener(this);
		m_outputConsole.addActionListener(this);
	

		
	    romLabel.setBounds(10, 22, 100, 20);			// ROM label
		fileLabel.setBounds(10, 45, 100, 20);			// FILE label
		m_rom.setBounds(120, 22, 300, 20);				// ROM text field
		m_file.setBounds(120, 45, 300, 20);			// FILE text field
		
		m_selectRom.setBounds(430, 22, 100, 20);			// ROM select button
		m_selectFile.setBounds(430, 45, 100, 20);			// FILE select button
	
		outputLabel.setBounds(10, 70, 300, 20);				// The output method
		m_outputConsole.setBounds(10, 90, 100, 20);		// Console
		m_outputGui.setBounds(110, 90, 100, 20);
		m_outputFile.setBounds(210, 90, 100, 20);		// File
		m_redirectFile.setBounds(210, 110, 210, 20);
		m_selectRedirect.setBounds(430, 110, 100, 20);
		
		m_selectRom.addActionListener(this);
		m_selectFile.addActionListener(this);
		m_selectRedirect.addActionListener(this);
		
		// Same rule as in actionPerformed: the redirect field and its Pick button are usable only
		// for file output.
		if (m_outputFile.isSelected())
		{
			m_redirectFile.setEnabled(true);				// Can now modify redirect text field
			m_selectRedirect.setEnabled(true);		// Can now choose file
		}
		else
		{
			m_redirectFile.setEnabled(false);				// Can no longer modify redirect text field
			m_selectRedirect.setEnabled(false);		// Can no longer choose file
		}
			

		
		JLabel text = new JLabel("Choose consoletype:");
		m_consoleChoice = new JComboBox();
		m_sticky = new JCheckBox("Sticky options");
		m_showCMD = new JButton("Show command line");
		m_exit = new JButton("Quit SyvaNix");
		
		
		text.setBounds(10, 20, 160, 20);
		m_consoleChoice.setBounds(10, 45, 160, 25);
		m_sticky.setBounds(10, 80, 160, 20);
		m_showCMD.setBounds(10, 200, 160, 20);
		m_exit.setBounds(10, 230, 160, 20);
		
		m_forcedOptions.add(text);
		m_forcedOptions.add(m_consoleChoice);
		m_forcedOptions.add(m_sticky);
		m_forcedOptions.add(m_showCMD);
		m_forcedOptions.add(m_exit);
		
		m_sticky.addActionListener(this);
		m_consoleChoice.setEditable(false);
		m_showCMD.addActionListener(this);
		m_exit.addActionListener(this);
		
		// Fill the console list
		Enumeration e = m_builder.getConsoles().elements();
		while (e.hasMoreElements())
		{
			Console ct = (Console)e.nextElement();
			m_consoleChoice.addItem(ct.getName());
		}
		
		// So the default console can fill the gui
		m_consoleChoice.setSelectedItem(Defaults.DEFAULT_CONSOLE);	
		
		m_consoleChoice.addActionListener(this);
	

		// Colors must exist before buildButtons applies them to the new buttons.
		m_colorAction = new Color(0.528f, 0.660f, 0.825f);
	    m_colorToggle = new Color(1.0f, 1.0f, 0.4f);
		buildButtons((String)m_consoleChoice.getSelectedItem());
		
		m_buttons.setBounds(0, 150, 440, 300);
		m_standard.setBounds(0, 0, 630, 140);	    
	    m_forcedOptions.setBounds(450, 150, 180, 300);
	    
	    add(m_buttons);
	    add(m_standard);
	    add(m_forcedOptions);
	    
	    
		m_romPath = new File(Defaults.DEFAULT_ROM_PATH);
		
		
		// Default file for redirected output
	    m_fileName = new File (new File(Defaults.DEFAULT_OUTPUT_PATH).getAbsoluteFile() + File.separator +
				  			     Defaults.DEFAULT_FILE_NAME);
		
		// If user gave us a argument, build this path as the rom text
		if (commandROM != null)
		{
			// Quoted the same way as paths from the Pick buttons.
			m_rom.setText ("\"" + new File(commandROM).getAbsolutePath() + "\"");
		}		
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Ends the whole JVM; nothing below runs.
		if (e.getSource() == m_exit)
		{
			System.out.println();
			System.out.println ("Please send comments/bug reports to Alex\nalex@mail.example");
			System.exit(0);
		}
		
		if (e.getSource() == m_outputFile)
		{
			m_redirectFile.setEnabled(true);				// Can now modify redirect text field
			m_selectRedirect.setEnabled(true);		// Can now choose file
		}
		else if (e.getSource() == m_outputGui || e.getSource() == m_outputConsole)
		{
			m_redirectFile.setEnabled(false);				// Can no longer modify redirect text field
			m_selectRedirect.setEnabled(false);		// Can no longer choose file
		}
		else if (e.getSource() == m_selectRom)
		{
			JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(m_romPath);
			chooser.setFileHidingEnabled(false);
			// Several files or folders can be picked. Each absolute path is quoted and joined by
			// spaces, then appended after a space to what the field holds. Picking a.smc and b.smc
			// in /r adds  "/r/a.smc" "/r/b.smc".
			chooser.setMultiSelectionEnabled(true);
			
			// Allow directories as well as files to be selected
			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			
			int returnVal = chooser.showOpenDialog (this);
		
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				// The directory is shared with the FILE chooser, which opens there next.
				m_romPath = chooser.getCurrentDirectory();
				
				// Get the selected files
				File[] files = chooser.getSelectedFiles();
				String temp_file_string = "";
				
				// Build the path string
				for (int i = 0; i < files.length; i++)
				{ 
					if (i != 0)
						temp_file_string += " ";
						
					// Append the path and file
					temp_file_string += ("\"" + files[i].getAbsolutePath() + "\"");
				}
				
				// A space will be added between paths
				m_rom.setText (m_rom.getText() + " " + temp_file_string);
			}
		}
		else if (e.getSource() == m_selectFile)
		{
			JFileChooser chooser = new JFileChooser();
			chooser.setFileHidingEnabled(false);
			chooser.setCurrentDirectory(m_romPath);
			int returnVal = chooser.showOpenDialog (this);
			
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				m_romPath = chooser.getCurrentDirectory();
				m_file.setText("\"" + chooser.getSelectedFile().getAbsolutePath() + "\"");
			}
		}
		else if (e.getSource() == m_selectRedirect)
		{
			JFileChooser chooser = new JFileChooser();
			chooser.setFileHidingEnabled(false);
			// Opens on the last output file chosen, or the default one.
			chooser.setSelectedFile(m_fileName);
			
			int returnVal = chooser.showSaveDialog (this);
			
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				m_fileName = chooser.getSelectedFile();
				m_redirectFile.setText ("\"" + chooser.getSelectedFile().getAbsolutePath() + "\"");
			}
		}
		else if (e.getSource() == m_consoleChoice)
		{
			// Rebuilding reselects this console's buttons still held in the sticky list.
			buildButtons((String)m_consoleChoice.getSelectedItem());
			
			m_buttons.setMessage("Actions and options for " + m_consoleChoice.getSelectedItem());
			m_buttons.repaint();
		}
		else if (e.getSource() == m_showCMD)
		{
			// Only shows the line; nothing runs. Order: ROM, FILE, selected toggles, sticky
			// options not yet present, then the last action.
			Executor command = new Executor();
			command.setRom(m_rom.getText());
			command.setFile(m_file.getText());
			
			// Add selected options to command data
			Component[] components = m_buttons.getComponents();
			for (int i = 0; i < components.length; ++i)
			{
				if (components[i] instanceof OptionButton && ((OptionButton)components[i]).isSelected())
				{
					String buttonText = ((OptionButton)components[i]).getText();
					command.addOption (m_builder.getOption (
									buttonText, (String)m_consoleChoice.getSelectedItem()).getOption());
				}
			}
			
			// Add the sticky choices needed from each console
			Enumeration stickys = m_stickyOptions.elements();
			
			while (stickys.hasMoreElements())
			{
				String whatOpt = (String) stickys.nextElement();
				
				// Don't add duplicate choices
				if (!command.containsOption(readOption(whatOpt)))
					command.addOption (readOption(whatOpt));
			}
			
			command.addOption(m_latestOption);
			
			System.out.println (command.getCMD());
			MessageFrame message = new MessageFrame ("Command line", command.getCMD());
			message.show();
		}
		else if (e.getSource() instanceof OptionButton)
		{
			// Toggle button: checks its required fields, then keeps group exclusivity, wasSelected
			// and the sticky list in step.
			OptionButton cause = (OptionButton) e.getSource();
			
			// The button should contain the info needed
			Option options = m_builder.getOption (cause.getText(), (String)m_consoleChoice.getSelectedItem());
			
			// Check that the required fields are filled in
			boolean errorFreeExecution = true;
			if (options.requiresRom() && m_rom.getText().equals(""))
			{
				JOptionPane.showMessageDialog (null, "This action requires information in\n the " +
											   "ROM field.", "Error", JOptionPane.INFORMATION_MESSAGE);
				errorFreeExecution = false;
			}
			
			if (options.requiresFile() && m_file.getText().equals(""))
			{
				JOptionPane.showMessageDialog (null, "This action requires information in\n the " +
											   "FILE field.", "Error", JOptionPane.INFORMATION_MESSAGE);
				errorFreeExecution = false;
			}
			
			// If a field is missing, restore the previous selection state
			if (!errorFreeExecution)
			{
				// Puts the button back to the state wasSelected recorded before this click.
				if (!cause.wasSelected())
					cause.setSelected (false);
				else
					cause.setSelected (true);
			}			
			
			// Check whether this toggle belongs to a single choice group
			if (m_singleChoices.containsKey(new Integer(options.getGroupNumber())))
			{
				// Get the group of single options for this button						 	
				ButtonGroup single = (ButtonGroup) m_singleChoices.get(
										new Integer(options.getGroupNumber()));
				
				// A missing field selects the saved option again, else the hidden "Deselect all" button
				if (!errorFreeExecution)
				{
					// Option buttons come before the hidden button in the group, so a previously
					// selected option is found first; with none, the hidden button clears the
					// group. The cast only sees option buttons, as the JButton test comes first.
					Enumeration buttons = single.getElements();
					while (buttons.hasMoreElements())
					{
						AbstractButton item = (AbstractButton) buttons.nextElement();
						if (item instanceof JButton || ((OptionButton)item).wasSelected())
						{
							single.setSelected(item.getModel(), true);
							break;
						}
					}
					// Nothing changed, so the sticky list is left as it was.
					return;
				}
													
				// Iterate
				Enumeration buttons = single.getElements();
				// Resets every other member and drops its sticky entry. The loop stops at the
				// hidden button, which is last, and selecting it clears the visible selection
				// before cause is handled.
				while (buttons.hasMoreElements())
				{
					ItemSelectable item = (ItemSelectable) buttons.nextElement();

					// Handle the other buttons of the group
					if (item instanceof OptionButton)
					{
						OptionButton button = (OptionButton)item; 
						if (button != cause)
						{
							// Deselect the others and remove them from sticky list
							button.wasSelected(false);
							if (m_sticky.isSelected())
							{
					  			Option newOpt = m_builder.getOption(button.getText(),
								  (String)m_consoleChoice.getSelectedItem());
		  					m_stickyOptions.remove(m_consoleChoice.getSelectedItem() +
					  		  "$" + newOpt.getOption());
							}
						}
					}
					// The hidden "Deselect all" button clears the group selection
					if (item instanceof JButton)
					{
						single.setSelected(((JButton)item).getModel(), true);
						break;
					}
				}

				// However if the saved option was selected, dont select it again
				if (!cause.wasSelected())
				{
					// Select the save option
					single.setSelected(cause.getModel(), true);
					cause.wasSelected(true);
					
					if (m_sticky.isSelected())
						m_stickyOptions.add(m_consoleChoice.getSelectedItem() +
								  "$" + options.getOption());
				}
				// Was selected, now deselect
				else
				{
					cause.wasSelected(false);
					
					if (m_sticky.isSelected())
						m_stickyOptions.remove(m_consoleChoice.getSelectedItem() +
								  "$" + options.getOption());
				}
			}
			else
			{
				// If this button is not part of the single group
				
				// Add the option to the sticky list if selected
				if (m_sticky.isSelected() && cause.isSelected())
				{
					m_stickyOptions.add(m_consoleChoice.getSelectedItem() +
					  "$" + options.getOption());
				}
				
				// Now remove this deselection
				if (m_sticky.isSelected() && !cause.isSelected())
				{
					m_stickyOptions.remove(m_consoleChoice.getSelectedItem() +
			      	"$" + options.getOption());
				}
			}
		}
		// Action buttons
		else if (e.getSource() instanceof JButton)
		{
			// Action button: builds the command from this option, "-frontend", the selected
			// toggles and the sticky options, then runs it with the chosen output.
			JButton cause = (JButton) e.getSource();
			
			// Prepare the command
			Executor command = new Executor();
			
			// Build the option
			// The button should contain the info needed
			Option options = m_builder.getOption (cause.getText(), m_currentConsole);
			command.setRom(m_rom.getText());
			command.setFile(m_file.getText());
			command.addOption(options.getOption());
			command.addOption("-frontend");
			
			// Now look through other toggle buttons and add them
			Component[] components = m_buttons.getComponents();
			for (int i = 0; i < components.length; ++i)
			{
				if (components[i] instanceof OptionButton && ((OptionButton)components[i]).isSelected())
				{
					String buttonText = ((OptionButton)components[i]).getText();
					command.addOption (m_builder.getOption (buttonText, 
							(String)m_consoleChoice.getSelectedItem()).getOption());					
				}
			}
			
			
			// Add the sticky choices from other consoles
			Enumeration stickys = m_stickyOptions.elements();
			
			while (stickys.hasMoreElements())
			{
				String whatOpt = (String) stickys.nextElement();
				
				// Don't double add
				if (!command.containsOption(readOption(whatOpt)))
					command.addOption (readOption(whatOpt));
			}
			
			// If setting output to file
			if (m_outputFile.isSelected())
			{
				command.setOutputFile(m_redirectFile.getText()); 
				command.setOutputMethod (Executor.OUTPUT_TO_FILE);
			}
			// Set other output method
			else if (m_outputConsole.isSelected())
				command.setOutputMethod(Executor.OUTPUT_TO_JAVACONSOLE);
			else
				command.setOutputMethod(Executor.OUTPUT_TO_GUI);

			
			
			// Checks run after the command is built but before anything changes; a failure leaves
			// m_latestOption as it was.
			if (options.requiresRom() && m_rom.getText().equals(""))
			{
				JOptionPane.showMessageDialog (null, "This action requires information in\n the " +
											   "ROM field.", "Error", JOptionPane.INFORMATION_MESSAGE);
				return;											
			}
			
			if (options.requiresFile() && m_file.getText().equals(""))
			{
				JOptionPane.showMessageDialog (null, "This action requires information in\n the " +
											   "FILE field.", "Error", JOptionPane.INFORMATION_MESSAGE);
				return;
			}			
			
			
			// Only an action that passed the checks becomes the one shown by "Show command line".
			m_latestOption = options.getOption();
			
			command.execute();
			repaint();
		}
		// Sticky options toggled
		else if (e.getSource() == m_sticky)
		{
			// Turning sticky on captures the current console's selections; turning it off forgets
			// every console's.
			if (m_sticky.isSelected())
			{
				// Add selected options to sticky options
				Component[] components = m_buttons.getComponents();
				for (int i = 0; i < components.length; ++i)
				{
					if (components[i] instanceof OptionButton && ((OptionButton)components[i]).isSelected())
					{
						String buttonText = ((OptionButton)components[i]).getText();
						m_stickyOptions.add(m_consoleChoice.getSelectedItem() + "$" +
											m_builder.getOption (buttonText, 
								  (String)m_consoleChoice.getSelectedItem()).getOption());
					}
				}
			}
			// Empty the optionlist
			else
			   m_stickyOptions.clear();
		}
	}
	
	/**
	 * Replaces all buttons with those of the given console. Toggles get single-choice groups when
	 * their group number is nonzero and are preselected from the sticky list; other options become
	 * action buttons.
	 */
	public void buildButtons(String console)
	{
		
		// Clear the previous interface
		Component[] components = m_buttons.getComponents();
		for (int i = 0; i < components.length; ++i)
		{
			m_buttons.remove(components[i]);
		}
		
		m_currentConsole = console;
		// Old groups belong to removed buttons; numbers start over for this console.
		m_singleChoices.clear();
		
		// Count the options for a specific console
		int counter = 0;

		Enumeration e = m_builder.getOptions().elements();
		
		while (e.hasMoreElements())
		{
			Option appOption = (Option) e.nextElement();
			AbstractButton button;
			
			// Add the necessary buttons
			if (appOption.getConsole().equals(console))
			{
				// Create a toggle button
				if (appOption.isToggle())
				{
					button = new OptionButton(appOption.getButtonText());
					button.setBackground(m_colorToggle);
					button.setFont (new Font("Dialog", Font.PLAIN, 10));

					// Group 0 means the toggle is independent.
					if (appOption.getGroupNumber() != 0)
					{
						// Create a group in the hashmap
						if (!m_singleChoices.containsKey(new Integer(appOption.getGroupNumber()))) 
						   m_singleChoices.put(new Integer(appOption.getGroupNumber()), new ButtonGroup());
							
					   // Add this button to the group for the hashtable						 	
						((ButtonGroup) m_singleChoices.get(new Integer(appOption.getGroupNumber()))).add(button);
					}
					
					// Add the listener to the button
					button.addActionListener(this);
					
					
					// Check the sticky if it contains this option
					// For highlighting buttons
					{
						Enumeration stickys = m_stickyOptions.elements();
						// Only for same console
						while (stickys.hasMoreElements())
						{
							String whatOpt = (String) stickys.nextElement();
							
							// Make sure this option is for this console
							if (readConsole(whatOpt).equals(console) && readOption(whatOpt).equals(appOption.getOption()))
							{
								// wasSelected is set too, so the next click on it reads as a
								// deselect.
								button.setSelected(true);
								((OptionButton)button).wasSelected(true);
							}
						}				
					}					
				}
				else
				{
					// Read the text from the option list
					button = new JButton(appOption.getButtonText());	
					button.setBackground(m_colorAction);
					button.setFont (new Font("Dialog", Font.PLAIN, 10));

					// Add the listener to the button
					button.addActionListener(this);
				}
				
				// Add the buttons to the panel
				m_buttons.add(button);
				
				// Add the tooltips for this button
				button.setToolTipText(appOption.getDescription());

				counter++;
			}
		}
		
		// Only numbers 1 to getNumGroups are checked. The hidden button goes in the group, never
		// in the panel, so it stays unseen.
		for (int i = 1; i <= m_builder.getNumGroups(); ++i)
		{
			if (m_singleChoices.containsKey(new Integer(i)))
			{
				// Add "Deselect all" button to each button group
				((ButtonGroup) m_singleChoices.get(new Integer(i))).add (new JButton ("Deselect all"));
			}
		}		

		
		// Pad the panel with empty labels
		int maxButtons = 36;
		
		for (int i = counter; i < maxButtons; ++i)
		{
			 m_buttons.add(new JLabel(""));
		}
			
		
		// Lays out the newly added children.
		validate();
	}
	
	// This returns the short name of the console in the optionlist
	public String readConsole(String theSource)
	{
		// Text before the first '$'; "snes$-opt" gives "snes". A string without '$' throws
		// StringIndexOutOfBoundsException.
		return theSource.substring (0, theSource.indexOf('$'));
	}
	
	public String readOption(String theSource)
	{
		// Text after the first '$', so an option may itself contain '$'; with no '$' the whole
		// string comes back.
		return theSource.substring (theSource.indexOf('$') + 1);
	}
}
