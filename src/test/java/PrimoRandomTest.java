/*
 * Tests the primer-design plug-in end to end. start launches it through the PlugInI entry point,
 * finds its frame by title, takes the PrimoRandom panel as the frame's first child and flattens
 * every nested widget into one list. The helpers find a widget by the label before it, press
 * buttons, and fire key releases so that listeners run as they would for a user. search presses Go
 * and polls the result text. The tests check the result rows against the two-four rule, the
 * nearest-neighbour Tm, the 3' end filter, the linked fields, Clear, and the dimer,
 * reverse-complement and list helpers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Drives the window as a user would; needs a display (xvfb-run). */
public class PrimoRandomTest {

    private Frame window;

    private PrimoRandom applet;

    /**
     * Filled in depth-first pre-order, each container before its children, which is the order
     * after() depends on.
     */
    private final List<Component> widgets = new ArrayList<Component>();

    @Before
    public void start() {
        PlugInI plugIn = new PlugInPrimoR();
        plugIn.execute();
        // Frames disposed by earlier tests stay in getFrames(), so isDisplayable filters them out;
        // if no frame matches, window stays null and the next line fails.
        for (Frame f : Frame.getFrames())
            if (f.isDisplayable() && f.getTitle().equals("Primo Random 3.0"))
                window = f;
        applet = (PrimoRandom) window.getComponent(0);
        collect(window);
    }

    @After
    public void close() {
        // Disposing makes the frame undisplayable, so the next start() will not pick it up again.
        window.dispose();
    }

    private void collect(Container container) {
        for (Component c : container.getComponents()) {
            widgets.add(c);
            if (c instanceof Container)
                collect((Container) c);
        }
    }

    /** The first widget of the type that follows the label. */
    private <T extends Component> T after(String label, Class<T> type) {
        // Once the label is met, seen stays true; for example, after("%GC", Choice.class) returns
        // the first Choice found after that label in traversal order.
        boolean seen = false;
        for (Component c : widgets) {
            seen = seen || c instanceof Label && ((Label) c).getText().equals(label);
            if (seen && type.isInstance(c))
                return type.cast(c);
        }
        throw new AssertionError("no widget after " + label);
    }

    private void press(String label) {
        // Every button with the label gets the event; an unknown label does nothing.
        for (Component c : widgets)
            if (c instanceof Button && ((Button) c).getLabel().equals(label))
                c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, label));
    }

    private void type(String label, String text) {
        TextField field = after(label, TextField.class);
        field.setText(text);
        // setText alone fires no key event, so a KEY_RELEASED is dispatched to make any key
        // listener on the field run, as after a real keystroke.
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                KeyEvent.VK_UNDEFINED, KeyEvent.CHAR_UNDEFINED));
    }

    private String search() throws InterruptedException {
        press("Go");
        // Waits at most 30 seconds, polling every 50 ms; on timeout it returns whatever text is
        // there.
        long end = System.currentTimeMillis() + 30000;
        while (applet.getResult().startsWith("Searching...") && System.currentTimeMillis() < end)
            Thread.sleep(50);
        return applet.getResult();
    }

    /** The rows under the header, each {Tm, sequence}; at least one. */
    private String[][] rows(String result) {
        String[] lines = result.split("\n");
        assertEquals("Tm\tSequence(5'->3')", lines[0]);
        // At least one row and at most 21 under the header.
        assertTrue(result, lines.length > 1 && lines.length <= 22);
        String[][] rows = new String[lines.length - 1][];
        for (int i = 1; i < lines.length; i++)
            rows[i - 1] = lines[i].split("\t");
        return rows;
    }

    @Test
    public void startsAsPlugInAndClosesOnWindowClosing() {
        assertTrue(window.isShowing());
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        assertFalse(window.isDisplayable());
    }

    @Test
    public void goWithDefaultsListsPrimersByTheTwoFourRule() throws Exception {
        PrimoRandom.DesignP dp = applet.new DesignP();
        for (String[] row : rows(search())) {
            assertTrue(row[1], row[1].matches("[ACGT]{10}"));
            // With 6 of 10 bases G or C, the rule gives 2*4 + 4*6 = 32, the default Tm.
            int gc = row[1].replaceAll("[AT]", "").length();
            assertEquals(6, gc);
            assertEquals("32", row[0]);
            assertEquals(2 * (10 - gc) + 4 * gc, Integer.parseInt(row[0]));
            assertFalse(dp.ppDimer(row[1], row[1]));
        }
        // By the same rule, a 10-base primer at 80% G/C would give 2*2 + 4*8 = 36, not the 32
        // asked for.
        after("%GC", Choice.class).select("80");
        assertEquals("Tm\tSequence(5'->3')\nNo primer found. Check your input parameters.", search());
        // An empty Tm field must give the number error rather than a search.
        after("Melting Tm", TextField.class).setText("");
        assertEquals("Melting Tm and Primer Length must be numbers. Check your input parameters.", search());
    }

    @Test
    public void nearestNeighbourTmComesFromTheTable() throws Exception {
        PrimoRandom.DesignP dp = applet.new DesignP();
        dp.init();
        // dH = -74.7 + 2 * 0.1 kcal/mol; dS = -198.6 + 2 * -2.8 + 0.368 * 10 * ln 0.05 cal/(K mol);
        // 1000 dH / (dS + 1.987 ln 2e-7) - 273.15 = 29.85
        assertEquals(30, dp.calTM("GGAATCGGAC", 0.05, 2e-7));
        after("Tm formula", Choice.class).select("Nearest N");
        for (String[] row : rows(search())) {
            int tm = Integer.parseInt(row[0]);
            // Nearest-neighbour rows only need to be within 3 of the 32 target, but each must
            // match calTM exactly at the same 0.05 and 2e-7.
            assertTrue(row[0], Math.abs(tm - 32) < 4);
            assertEquals(dp.calTM(row[1], 0.05, 2e-7), tm);
        }
    }

    @Test
    public void strongEndsListOnlyPrimersEndingInTwoOfGC() throws Exception {
        after("3' ends", Choice.class).select("SS");
        String lastBases = "";
        for (String[] row : rows(search())) {
            assertTrue(row[1], row[1].matches("[ACGT]*[GC][GC]"));
            // For a 10-base primer, substring(8) is its last two bases.
            lastBases += row[1].substring(8);
        }
        // S stands for G as well as C
        assertTrue(lastBases, lastBases.contains("G") && lastBases.contains("C"));
    }

    @Test
    public void lengthAndTmFieldsUpdateEachOther() {
        type("Primer Length", "12");
        // With 12 bases at 60% G/C, 7 G/C and 5 A/T give 4*7 + 2*5 = 38.
        assertEquals("38", after("Melting Tm", TextField.class).getText());
        type("Melting Tm", "40");
        assertEquals("12", after("Primer Length", TextField.class).getText());
    }

    @Test
    public void clearRestoresTheDefaults() throws Exception {
        after("%GC", Choice.class).select("80");
        after("3' ends", Choice.class).select("SS");
        type("Melting Tm", "40");
        // Running a search first means Clear must reset the result text as well as the fields.
        search();
        press("Clear");
        assertEquals("Search Results\n", applet.getResult());
        assertEquals("32", after("Melting Tm", TextField.class).getText());
        assertEquals("60", after("%GC", Choice.class).getSelectedItem());
        assertEquals("any", after("3' ends", Choice.class).getSelectedItem());
    }

    @Test
    public void dimerReverseComplementAndListRules() {
        PrimoRandom.DesignP dp = applet.new DesignP();
        // The palindrome GAATTC counts as a dimer inside the 10-mer but not on its own, and poly-A
        // never pairs with itself.
        assertTrue(dp.ppDimer("AAAAGAATTC", "AAAAGAATTC"));
        assertFalse(dp.ppDimer("AAAAAAAAAA", "AAAAAAAAAA"));
        assertFalse(dp.ppDimer("GAATTC", "GAATTC"));
        // Reversing AACGTMRNAC and complementing each code (M to K, R to Y, N to itself) gives
        // GTNYKACGTT; an unknown code such as X gives null.
        assertEquals("GTNYKACGTT", dp.RC("AACGTMRNAC"));
        assertNull(dp.RC("ACXG"));
        MyLinkedList list = new MyLinkedList();
        list.add(0, "AAAAGAATTC");
        list.add("AAAAAAAAAA");
        list.add("AAAAGAATTC");
        assertEquals(3, list.size());
        assertEquals(1, dp.ppDimer(list, "AAAAGAATTC").size());
        list.add(0, "AAAAGAATTC");
        list.add(0, "AAAAGAATTC");
        // remove(Object) leaves only AAAAAAAAAA, so every copy of the string is gone, not just the
        // first.
        list.remove("AAAAGAATTC");
        assertEquals(1, list.size());
        assertEquals("AAAAAAAAAA", list.get(0));
    }

}
