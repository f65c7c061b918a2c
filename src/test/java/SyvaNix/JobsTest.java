/*
 * Runs each user job of SyvaNix end to end by driving its real windows from the test thread. start
 * builds a 64 KiB ROM and a copy differing in one byte, captures System.out, launches Main.main
 * once and records the splash, the main frame and the initial ROM field in static fields that
 * every test shares. reset returns the frame to a known state before each test. Tests press
 * buttons by their text on the event dispatch thread. run, windowText and answer wait for the
 * Executing window, the output window or a modal dialog that each action opens, then read or close
 * it.
 */
package SyvaNix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.zip.CRC32;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * One test for each job of SyvaNix (Quit ends the virtual machine and is left out), then the rules
 * they rest on. SyvaNix is started once through Main.main, as a user starts it, and driven through
 * its windows; uCON64 is the stand-in in stubs/.
 */
class JobsTest
{
    /**
     * The space in "test roms" puts a space in every path the tests type, so each path must stay
     * one argument when quoted.
     */
    private static final Path DIR = Paths.get("target", "test roms");
    /**
     * The bytes of game.smc; name() reads expected header names back from here.
     */
    private static byte[] s_rom;
    private static File s_romFile;
    /**
     * Same bytes as s_rom except at 0x1234, giving Compare exactly one difference.
     */
    private static File s_copyFile;
    /**
     * Recorded during start, because the splash is gone before any test runs.
     */
    private static boolean s_splashSeen;
    /**
     * Read right after start, before reset overwrites field 0.
     */
    private static String s_romField;
    private static JFrame s_frame;
    /**
     * Receives System.out for the whole run; the Console output and command-line tests search it.
     */
    private static ByteArrayOutputStream s_console = new ByteArrayOutputStream();

    @BeforeAll
    static void start() throws Exception
    {
        // a 64 KiB ROM without copier header, with a name where each SNES header can be read
        s_rom = new byte[0x10000];
        // A fixed seed gives the same bytes on every run, so the CRC and compare lines are
        // reproducible.
        new Random(1).nextBytes(s_rom);
        // "NAME AT " is 8 characters and %-13X pads the hex offset to 13, so 0x7FC0 gives exactly
        // 21 characters, the length name() reads; 0x7FC0 is the LoROM header, 0x7FC0 + 512 is
        // where it lands once 512 header bytes are dropped, 0xFFC0 the HiROM header.
        for(int at : new int[] {0x7FC0, 0x7FC0 + 512, 0xFFC0})
            System.arraycopy(String.format("NAME AT %-13X", at).getBytes(StandardCharsets.ISO_8859_1), 0, s_rom, at, 21);
        Files.createDirectories(DIR);
        s_romFile = DIR.resolve("game.smc").toFile();
        s_copyFile = DIR.resolve("copy.smc").toFile();
        Files.write(s_romFile.toPath(), s_rom);
        byte[] copy = s_rom.clone();
        // XOR with 0x5A always changes the byte, so the copy differs in exactly one place.
        copy[0x1234] ^= 0x5A;
        Files.write(s_copyFile.toPath(), copy);

        // Set before Main runs so everything SyvaNix prints is captured; autoflush makes it
        // visible to polling at once.
        System.setOut(new PrintStream(s_console, true));
        // Main runs on its own thread so this thread can poll for the splash while it runs.
        Thread main = new Thread(() -> Main.main(new String[] {s_romFile.getPath()}));
        main.start();
        // waitFor fails on timeout, so if no splash shows within about 20 seconds the setup fails.
        s_splashSeen = waitFor(() -> findWindow(w -> w instanceof JWindow && w.isShowing())) != null;
        // The frame is looked up only once Main.main has returned.
        main.join();
        s_frame = (JFrame)findWindow(w -> w instanceof JFrame && "SyvaNix v1.0".equals(((JFrame)w).getTitle()));
        // The path was given relative; the field shows it quoted and absolute, which the start
        // test checks.
        s_romField = field(0).getText();
    }

    @BeforeEach
    void reset() throws Exception
    {
        // invokeAndWait finishes every reset step before the test body starts.
        edt(() -> {
            // Sticky options must be off first, otherwise the console switches below would keep
            // toggles left by an earlier test.
            if(checkBox("Sticky options").isSelected())
                checkBox("Sticky options").doClick();
            // Going to SNES and back rebuilds the General buttons with none selected, as
            // stickyOptionsKeptAcrossConsoles shows.
            combo().setSelectedItem("SNES");
            combo().setSelectedItem("General");
            // Sends output to the output window, which run and windowText read.
            checkBox("Gui").doClick();
            field(0).setText(quoted(s_romFile));
            // FILE starts empty, so only tests that set it can run Compare.
            field(1).setText("");
        });
    }

    @Test
    void startShowsSplashThenMainWindowWithRom()
    {
        assertTrue(s_splashSeen);
        assertNotNull(s_frame);
        assertTrue(s_frame.isShowing());
        assertEquals(640, s_frame.getWidth());
        assertEquals(480, s_frame.getHeight());
        assertNotNull(s_frame.getIconImage());
        // No undecorated window is showing any more, so the splash has closed.
        assertNull(findWindow(w -> w instanceof JWindow && w.isShowing()));
        assertEquals(quoted(s_romFile), s_romField);
    }

    @Test
    void optionsFileGivesSettingsConsolesAndOptions() throws Exception
    {
        // The working copy of the options file; the try block edits it and finally restores it.
        Path file = Paths.get("AllOptions.cfg");
        String cfg = new String(Files.readAllBytes(file));
        String here = "." + File.separator;
        // Expected and actual defaults are compared as arrays so one failure shows every value.
        assertArrayEquals(new Object[] {"ucon64", here, here, here, "output.txt", "General", Executor.OUTPUT_TO_GUI},
                new Object[] {Defaults.DEFAULT_UCON_PATH, Defaults.DEFAULT_ROM_PATH, Defaults.DEFAULT_EXECUTE_PATH,
                        Defaults.DEFAULT_OUTPUT_PATH, Defaults.DEFAULT_FILE_NAME, Defaults.DEFAULT_CONSOLE, Defaults.DEFAULT_OUTPUT_STREAM});
        assertEquals("SNES", combo().getItemAt(1));
        AbstractButton crc = button("Show CRC32");
        assertTrue(crc instanceof JButton);
        // A button's tooltip comes from the DESCRIPTION element of its option.
        assertTrue(cfg.contains("<DESCRIPTION>" + crc.getToolTipText() + "</DESCRIPTION>"));
        // Plain actions are JButtons while toggles such as Header are OptionButtons.
        assertTrue(button("Header") instanceof OptionButton);

        // a uCON64 path of "ididnotreadthedoc" brings a warning
        try
            {
                // Matches a line holding only "ucon64", the uCON64 path in the file.
                Files.write(file, cfg.replace("\nucon64\n", "\nididnotreadthedoc\n").getBytes());
                // The MainPanel's warning dialog is modal, so it is built through answer.
                answer(() -> new MainPanel(new JFrame(), null), dialog -> {
                    assertEquals("Warning", ((Dialog)dialog).getTitle());
                    dialog.dispose();
                });
            }
        finally
            {
                // Restored even when an assertion fails, so later tests read the unchanged file.
                Files.write(file, cfg.getBytes());
                new OptionBuilder();
            }
    }

    @Test
    void consoleChoiceRebuildsButtons() throws Exception
    {
        edt(() -> combo().setSelectedItem("SNES"));
        assertNotNull(button("Show info"));
        assertNotNull(button("HiROM"));
        // A General-only action is gone once SNES is chosen.
        assertNull(button("Show CRC32"));
        // The titled border of the HiROM button's panel names the chosen console.
        TitledBorder border = (TitledBorder)((JComponent)button("HiROM").getParent()).getBorder();
        assertEquals("Actions and options for SNES", border.getTitle());
    }

    @Test
    void filePickersFillTheirFields() throws Exception
    {
        // Picked files are appended, each quoted and space-separated: the ROM from reset plus ROM
        // and copy gives three quoted paths.
        answer(() -> buttons(s_frame, "Pick").get(0).doClick(), choose(s_romFile, s_copyFile));
        assertEquals(quoted(s_romFile) + " " + quoted(s_romFile) + " " + quoted(s_copyFile), field(0).getText());
        // Field 1 was empty after reset, so it ends holding only the quoted copy.
        answer(() -> buttons(s_frame, "Pick").get(1).doClick(), choose(s_copyFile));
        assertEquals(quoted(s_copyFile), field(1).getText());
        // The output-file picker is enabled only with File: chosen.
        edt(() -> checkBox("File:").doClick());
        File output = DIR.resolve("picked.txt").toFile();
        answer(() -> buttons(s_frame, "Pick").get(2).doClick(), choose(output));
        assertEquals(quoted(output), field(2).getText());
    }

    @Test
    void outputChoiceEnablesOutputFile() throws Exception
    {
        edt(() -> checkBox("File:").doClick());
        assertTrue(field(2).isEnabled() && buttons(s_frame, "Pick").get(2).isEnabled());
        edt(() -> checkBox("Console").doClick());
        assertFalse(field(2).isEnabled() || buttons(s_frame, "Pick").get(2).isEnabled());
        edt(() -> checkBox("Gui").doClick());
        assertFalse(field(2).isEnabled() || buttons(s_frame, "Pick").get(2).isEnabled());
    }

    @Test
    void selectedToggleJoinsTheAction() throws Exception
    {
        edt(() -> {
            combo().setSelectedItem("SNES");
            button("HiROM").doClick();
        });
        // HiROM adds " -hi " to the command run for Show info.
        assertTrue(run("Show info").contains(" -hi "));
        // The HiROM name at 0xFFC0 in the output shows that uCON64 read the header at that offset.
        assertTrue(windowText(OutputFrame.class).contains(name(0xFFC0)));
    }

    @Test
    void stickyOptionsKeptAcrossConsoles() throws Exception
    {
        edt(() -> {
            checkBox("Sticky options").doClick();
            button("Header").doClick();
            combo().setSelectedItem("SNES");
        });
        run("Show info");
        // Header is sticky so -hd still applies on SNES; dropping 512 bytes moves the LoROM header
        // read to 0x7FC0 + 512 of the file.
        assertTrue(windowText(OutputFrame.class).contains(name(0x7FC0 + 512)));
        edt(() -> combo().setSelectedItem("General"));
        assertTrue(button("Header").isSelected());
        edt(() -> {
            checkBox("Sticky options").doClick();
            combo().setSelectedItem("SNES");
            combo().setSelectedItem("General");
        });
        assertFalse(button("Header").isSelected());
    }

    @Test
    void actionRunsWithRomAndFileOrRefusesWithout() throws Exception
    {
        // With FILE empty, Compare brings an Error dialog instead of running.
        answer(() -> button("Compare").doClick(), dialog -> {
            assertEquals("Error", ((Dialog)dialog).getTitle());
            dialog.dispose();
        });
        // No UconThread among all live threads shows that nothing was started.
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof UconThread));

        edt(() -> field(1).setText(quoted(s_copyFile)));
        assertTrue(run("Compare").startsWith(Defaults.DEFAULT_UCON_PATH + " -c "));
        // Matches Ucon64's compare line: offset 0x00001234, then the original and the flipped
        // byte.
        assertTrue(windowText(OutputFrame.class).contains(String.format("0x%08x: 0x%02x 0x%02x", 0x1234, s_rom[0x1234] & 0xff, (s_rom[0x1234] ^ 0x5A) & 0xff)));
    }

    @Test
    void outputGoesToFileConsoleOrWindow() throws Exception
    {
        CRC32 crc = new CRC32();
        crc.update(s_rom);
        // 0x10000 % 1024 is 0, so no header is dropped and the CRC covers the whole ROM.
        String line = String.format("0x%08x  %s", crc.getValue(), s_romFile.getAbsolutePath());
        File output = DIR.resolve("output.txt").toFile();
        // Deleting first means content can only come from this run.
        output.delete();
        edt(() -> {
            checkBox("File:").doClick();
            field(2).setText(quoted(output));
        });
        run("Show CRC32");
        // Polls until the file has content, up to waitFor's limit, before reading it.
        waitFor(() -> output.length() > 0 ? output : null);
        assertTrue(new String(Files.readAllBytes(output.toPath())).contains(line));

        edt(() -> checkBox("Console").doClick());
        run("Show CRC32");
        waitFor(() -> s_console.toString().contains(line) ? line : null);

        // an output file that can't be written is reported, and SyvaNix goes on
        edt(() -> {
            checkBox("File:").doClick();
            // The directory "missing" does not exist, so the file can't be created.
            field(2).setText(quoted(DIR.resolve("missing").resolve("output.txt").toFile()));
        });
        run("Show CRC32");
        Window error = waitFor(() -> findWindow(w -> w.isShowing() && w instanceof Dialog));
        assertEquals("Error", ((Dialog)error).getTitle());
        edt(() -> error.dispose());

        // the error output follows, with no "null" for the empty standard output
        edt(() -> {
            checkBox("Gui").doClick();
            // Ucon64 then only writes "ERROR: can't read ..." to standard error, so the window
            // must start with it.
            field(0).setText(quoted(new File(DIR.toFile(), "missing.smc")));
        });
        run("Show CRC32");
        assertTrue(windowText(OutputFrame.class).startsWith("ERROR: can't read "));
    }

    @Test
    void outputWindowWritesToFileAndCloses() throws Exception
    {
        run("Show CRC32");
        Window window = waitFor(() -> findWindow(w -> w.isShowing() && w instanceof OutputFrame));
        // The output window's text, expected byte for byte in the saved file.
        String text = all(window, JTextArea.class).get(0).getText();
        File saved = DIR.resolve("saved.txt").toFile();
        answer(() -> buttons(window, "Write to file").get(0).doClick(), choose(saved));
        assertEquals(text, new String(Files.readAllBytes(saved.toPath())));
        // a file that can't be written is reported, and the window stays
        answer(() -> buttons(window, "Write to file").get(0).doClick(), choose(DIR.resolve("missing").resolve("saved.txt").toFile()));
        Window error = waitFor(() -> findWindow(w -> w.isShowing() && w instanceof Dialog));
        assertEquals("Error", ((Dialog)error).getTitle());
        edt(() -> error.dispose());
        // A failed write leaves the output window open; only close hides it.
        assertTrue(window.isShowing());
        edt(() -> buttons(window, "close").get(0).doClick());
        assertFalse(window.isShowing());
    }

    @Test
    void showCommandLine() throws Exception
    {
        run("Show CRC32");
        // Closes the CRC output so it isn't left showing.
        windowText(OutputFrame.class);
        edt(() -> {
            button("No header").doClick();
            button("Show command line").doClick();
        });
        String command = windowText(MessageFrame.class);
        // No header puts -nhd before -crc; the command line ends with a space after the quoted
        // ROM.
        assertEquals(Defaults.DEFAULT_UCON_PATH + " -nhd -crc " + quoted(s_romFile) + " ", command);
        assertTrue(s_console.toString().contains(command + System.lineSeparator()));
    }

    @Test
    void splitInStringsKeepsQuotedPathsWhole()
    {
        // Runs of spaces and a trailing space give no empty words, and quotes are dropped.
        assertArrayEquals(new String[] {"ucon64", "-crc", "/a b/c.smc", "/d.smc"},
                new Executor().splitInStrings("ucon64  -crc \"/a b/c.smc\" \"/d.smc\" "));
        // an option's quoted value with spaces stays one argument of the command that is run
        Executor command = new Executor();
        command.addOption("-o \"/a b/c.smc\"");
        assertArrayEquals(new String[] {"ucon64", "-o", "/a b/c.smc"}, command.splitInStrings(command.getCMD()));
    }

    @Test
    void singleChoiceGroupSelectsOneOrNone() throws Exception
    {
        edt(() -> button("Header").doClick());
        assertTrue(button("Header").isSelected());
        edt(() -> button("No header").doClick());
        assertFalse(button("Header").isSelected());
        assertTrue(button("No header").isSelected());
        edt(() -> button("No header").doClick());
        // Clicking the selected member again deselects it, leaving the group empty.
        assertFalse(button("No header").isSelected());

        // a group toggle that needs the empty ROM field leaves the group as it was
        Path file = Paths.get("AllOptions.cfg");
        String cfg = new String(Files.readAllBytes(file));
        // An array so the lambda on the event thread can hand the panel back.
        MainPanel[] panel = new MainPanel[1];
        try
            {
                // Only the -hd option, Header, becomes NEEDSROM YES; "-nhd" lacks "-hd" as a
                // substring, so No header keeps NO.
                Files.write(file, cfg.replace("-hd</OPTIONTEXT>\n<NEEDSROM>NO", "-hd</OPTIONTEXT>\n<NEEDSROM>YES").getBytes());
                // Built while the edited file is in place; the panel keeps its buttons after the
                // file is restored.
                edt(() -> panel[0] = new MainPanel(new JFrame(), null));
            }
        finally
            {
                Files.write(file, cfg.getBytes());
            }
        edt(() -> buttons(panel[0], "No header").get(0).doClick());
        // The new panel's ROM field is empty, so Header brings a dialog, which is closed.
        answer(() -> buttons(panel[0], "Header").get(0).doClick(), dialog -> dialog.dispose());
        assertFalse(buttons(panel[0], "Header").get(0).isSelected());
        assertTrue(buttons(panel[0], "No header").get(0).isSelected());
    }

    @Test
    void stickyOptionIsNotDoubled() throws Exception
    {
        edt(() -> {
            checkBox("Sticky options").doClick();
            button("Header").doClick();
            button("Show command line").doClick();
        });
        String command = windowText(MessageFrame.class);
        // Splitting on spaces, -hd must appear once even though it is both sticky and selected.
        assertEquals(1, Collections.frequency(Arrays.asList(command.split(" ")), "-hd"));
    }

    // presses an action button; returns the command that the "Executing..." window shows while it runs
    private static String run(String action) throws Exception
    {
        edt(() -> button(action).doClick());
        Window executing = waitFor(() -> findWindow(w -> w.isShowing() && w instanceof ExecuteFrame));
        // The second label of the Executing window holds the command.
        String command = all(executing, JLabel.class).get(1).getText();
        // Returns only once the Executing window has closed.
        waitFor(() -> executing.isShowing() ? null : executing);
        return command;
    }

    // the text of the next window of that kind (the "uCON64 output" or "Command line" window), which is then closed
    private static String windowText(Class<? extends Window> type) throws Exception
    {
        Window window = waitFor(() -> findWindow(w -> w.isShowing() && type.isInstance(w)));
        String text = all(window, JTextArea.class).get(0).getText();
        // Disposing it lets the next call find a new window rather than this one.
        edt(() -> window.dispose());
        return text;
    }

    // does what opens a modal dialog, and answers the dialog from this thread
    private static void answer(Runnable opener, Consumer<Window> reply) throws Exception
    {
        // invokeLater, because a modal dialog keeps the opener from returning until it closes and
        // invokeAndWait would block this thread forever.
        SwingUtilities.invokeLater(opener);
        Window dialog = waitFor(() -> findWindow(w -> w.isShowing() && w instanceof Dialog));
        edt(() -> reply.accept(dialog));
        // the opener goes on once the dialog is closed, before the next event
        edt(() -> {});
    }

    /**
     * Returns a reply that picks the given files in a file chooser dialog and approves them.
     */
    private static Consumer<Window> choose(File... files)
    {
        return dialog -> {
            JFileChooser chooser = all(dialog, JFileChooser.class).get(0);
            // A multi-selection chooser gets every file, otherwise only the first.
            if(chooser.isMultiSelectionEnabled())
                chooser.setSelectedFiles(files);
            else
                chooser.setSelectedFile(files[0]);
            chooser.approveSelection();
        };
    }

    private static String name(int at)
    {
        // The 21 bytes written at that offset in start.
        return new String(s_rom, at, 21, StandardCharsets.ISO_8859_1);
    }

    private static String quoted(File file)
    {
        return "\"" + file.getAbsolutePath() + "\"";
    }

    /**
     * Window.getWindows also lists hidden windows, so callers test isShowing.
     */
    private static Window findWindow(Predicate<Window> test)
    {
        for(Window window : Window.getWindows())
            if(test.test(window))
                return window;
        return null;
    }

    private static <T> T waitFor(Supplier<T> found) throws InterruptedException
    {
        // At most 1000 polls 20 ms apart, about 20 seconds.
        for(int i = 0; i < 1000; i++)
            {
                T value = found.get();
                if(value != null)
                    return value;
                Thread.sleep(20);
            }
        // fail throws, so the return below is never reached.
        fail("timed out");
        return null;
    }

    private static void edt(Runnable task) throws Exception
    {
        // An exception thrown by the task reaches the caller wrapped in InvocationTargetException,
        // so failed asserts inside still fail the test.
        SwingUtilities.invokeAndWait(task);
    }

    /**
     * Depth-first in component order, which gives field indexes their meaning; a matching
     * container is also searched.
     */
    private static <T> List<T> all(Container container, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for(Component child : container.getComponents())
            {
                if(type.isInstance(child))
                    found.add(type.cast(child));
                if(child instanceof Container)
                    found.addAll(all((Container)child, type));
            }
        return found;
    }

    private static List<AbstractButton> buttons(Container container, String text)
    {
        List<AbstractButton> found = new ArrayList<AbstractButton>();
        for(AbstractButton button : all(container, AbstractButton.class))
            if(text.equals(button.getText()))
                found.add(button);
        return found;
    }

    private static AbstractButton button(String text)
    {
        List<AbstractButton> found = buttons(s_frame, text);
        // Null when absent, which tests use to check that a button is gone.
        return found.isEmpty() ? null : found.get(0);
    }

    private static JCheckBox checkBox(String text)
    {
        return (JCheckBox)button(text);
    }

    private static JTextField field(int index)
    {
        // In component order: 0 is the ROM field, 1 the FILE field, 2 the output file.
        return all(s_frame, JTextField.class).get(index);
    }

    private static JComboBox combo()
    {
        // The only combo box, the console choice.
        return all(s_frame, JComboBox.class).get(0);
    }
}//EOFC
