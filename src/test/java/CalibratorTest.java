/*
 * Starts the Calibrator MIDlet in MicroEmulator's headless host before each test, then drives it
 * by choosing menu entries and firing screen commands straight into commandAction. waitFor polls
 * the title of the current screen, so each step waits for the screen the MIDlet sets next.
 * runProbe chains Main Menu, Testing... and Basic Results, then returns the benchmark's results
 * buffer. The posting test points the JVM's HTTP proxy at a free local port and later starts the
 * results server process on that port.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Drives Calibrator in MicroEmulator's headless host, with the commands as its screens hold them. */
public class CalibratorTest {

    private Calibrator midlet;

    @Before
    public void startMidlet() throws Exception {
        // Loading Calibrator with the system class loader makes it the same class the test uses,
        // so the cast below and the field reads on midlet work.
        Headless.main(new String[] {"--appclassloader", "system", "Calibrator"});
        midlet = (Calibrator) MIDletBridge.getCurrentMIDlet();
    }

    private Displayable screen() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Display.setCurrent takes effect a moment later, and a probe runs for some seconds. */
    private Displayable waitFor(String title) throws InterruptedException {
        // The loop makes 1200 tries of 100 ms, so it waits up to 120 seconds. getCurrent is null
        // until the first setCurrent takes effect. On timeout, the assert shows the title actually
        // reached.
        for (int i = 0; i < 1200 && (screen() == null || !title.equals(screen().getTitle())); i++)
            Thread.sleep(100);
        assertEquals(title, screen().getTitle());
        return screen();
    }

    /** Fires the command that the screen shows under this label, as a key press does. */
    private void press(Displayable screen, String label) throws Exception {
        // getCommands is not public, so it is reached by reflection.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector<?>) commands.invoke(screen))
            if (((Command) command).getLabel().equals(label)) {
                midlet.commandAction((Command) command, screen);
                return;
            }
        fail(label + " is not on " + screen.getTitle());
    }

    /** Picks a main menu entry and waits for the probe to end; returns its results. */
    private String runProbe(int entry) throws Exception {
        List menu = (List) waitFor("Main Menu");
        // An implicit List reports a pick as SELECT_COMMAND with the selected index. Entry 0 is
        // the optimised test and entry 1 is the basic one.
        menu.setSelectedIndex(entry, true);
        midlet.commandAction(List.SELECT_COMMAND, menu);
        // Seeing Testing... first shows this probe has started, so the Basic Results screen
        // awaited next is this run's.
        waitFor("Testing...");
        waitFor("Basic Results");
        return midlet.benchmark.results.toString();
    }

    private static String text(Displayable form) {
        // The text is taken from the form's first item, which must be a StringItem.
        return ((StringItem) ((Form) form).get(0)).getText();
    }

    @Test
    public void mainMenuListsBothTestsAndExitEndsTheMidlet() throws Exception {
        List menu = (List) waitFor("Main Menu");
        assertEquals(2, menu.size());
        assertEquals("Start Optimised Test", menu.getString(0));
        assertEquals("Start Basic Test", menu.getString(1));
        press(menu, "Exit");
        // The loop gives the host up to 5 seconds (50 × 100 ms) to drop the MIDlet after Exit.
        for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
            Thread.sleep(100);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void basicTestReportsTheSpeedsButNoClassesAndBackShowsTheMenu() throws Exception {
        String results = runProbe(1);
        assertFalse(results.contains("CLASSES|"));
        Matcher read = Pattern.compile("Memory read speed= ([0-9.]+)MB/s").matcher(results);
        assertTrue(results, read.find());
        assertTrue(Double.parseDouble(read.group(1)) > 0);
        assertTrue(text(screen()).contains("SYSTEM PROPERTIES"));
        // a pause and resume, as an incoming call makes them, keep the results on screen
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        Thread.sleep(1000);
        assertEquals("Basic Results", screen().getTitle());
        press(screen(), "Back");
        waitFor("Main Menu");
    }

    @Test
    public void optimisedTestChecksEveryClassOfTheListAndWritesTheReportToTheConsole() throws Exception {
        java.util.List<String> classes = Files.readAllLines(new File("src/main/resources/classeso.txt").toPath());
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The console is captured as UTF-8 to match the decoding below. It is restored in finally,
        // even when the probe fails.
        System.setOut(new PrintStream(console, true, "UTF-8"));
        String results;
        try {
            results = runProbe(0);
        } finally {
            System.setOut(out);
        }
        // The class section is "CLASSES|", then the 0x1E character, then one digit per line of
        // classeso.txt up to the newline. A digit at position i gives the result for line i, for
        // example 1 for GameCanvas.
        Matcher found = Pattern.compile("CLASSES\\|\u001e([01]*)\n").matcher(results);
        assertTrue(results, found.find());
        String digits = found.group(1);
        assertEquals(classes.size(), digits.length());
        assertEquals('1', digits.charAt(classes.indexOf("javax.microedition.lcdui.game.GameCanvas")));
        assertEquals('0', digits.charAt(classes.indexOf("javax.microedition.m3g.Graphics3D")));
        assertTrue(console.toString("UTF-8").contains(results));
        // the probe's record stores are all deleted again
        assertNull(RecordStore.listRecordStores());
    }

    @Test
    public void failedPostCanBeRetriedAndResultsArePostedOnce() throws Exception {
        int port;
        // Port 0 yields a free port. The socket is closed at once so the server can bind the port
        // later, and until then the first post finds nothing listening.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        runProbe(1);
        press(screen(), "Add Notes");
        TextBox notes = (TextBox) waitFor("Comments on the Phone");
        notes.setString("Good screen\nSlow keys");
        press(notes, "Continue>");
        Form rating = (Form) waitFor("Phone Rating out of 10");
        ChoiceGroup stars = (ChoiceGroup) rating.get(0);
        // Index 6 holds "7 Stars", but the post carries the index, so the reply checked below
        // contains "Rating=6".
        assertEquals("7 Stars", stars.getString(6));
        stars.setSelectedIndex(6, true);

        // nothing listens yet
        press(rating, "Post Results");
        assertTrue(text(waitFor("Posting Status")).startsWith("Problem with posting"));

        File log = File.createTempFile("results-server", ".log");
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "stubs/ResultsServer.java", String.valueOf(port)).redirectErrorStream(true).redirectOutput(log).start();
        try {
            // The loop waits up to 30 seconds for the server's "listening" line in its log.
            for (int i = 0; i < 300 && !new String(Files.readAllBytes(log.toPath())).contains("listening"); i++)
                Thread.sleep(100);
            // Posting leaves the Posting Status screen showing, so the rating form is put back
            // before pressing again.
            Display.getDisplay(midlet).setCurrent(rating);
            press(waitFor("Phone Rating out of 10"), "Post Results");
            String message = text(waitFor("Posting Status"));
            assertTrue(message, message.startsWith("Server message:\n"));
            assertTrue(message, message.contains(midlet.benchmark.platform));
            assertTrue(message, message.contains("Rating=6"));
            // The notes come back with real newlines because the server turns character 29 back
            // into '\n'.
            assertTrue(message, message.contains("Good screen\nSlow keys"));

            Display.getDisplay(midlet).setCurrent(rating);
            press(waitFor("Phone Rating out of 10"), "Post Results");
            // The third press is refused, so only the second post reaches the server.
            assertTrue(text(waitFor("Posting Status")).contains("already posted"));
            // The pause lets any extra post reach the log before the server is stopped.
            Thread.sleep(1000);
        } finally {
            server.destroy();
            server.waitFor();
        }
        String received = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // Splitting on "POST from" gives one more piece than the number of posts; one post gives
        // two pieces, so the count is 1.
        assertEquals(received, 1, received.split("POST from").length - 1);
    }
}
