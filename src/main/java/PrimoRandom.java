/*
 * Builds an AWT applet, which can also run in its own window, that generates random DNA primers of
 * a chosen length and lists each with its melting temperature. ControlPane lays out the shared
 * controls and keeps the Tm and length fields in step as the user types. Go calls getQuery to
 * clean the pasted text into the static multi_inputs, then searching starts a fresh DesignP
 * thread. That thread's run reads the controls, builds candidates in findRandomPrimers, and
 * filters them by Tm (AT), %GC (percentGC), 3' end (endsWith) and self-dimer (ppDimer). It writes
 * printResult's table into rtextArea and stops itself after one pass, while Stop and Clear stop it
 * earlier.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.StringTokenizer;

@SuppressWarnings("deprecation")
public class PrimoRandom extends Applet implements ActionListener, ItemListener {

    /**
     * One cleaned, upper-case sequence per input entry, filled by getQuery: a single element
     * outside batch mode, one per '>' entry in it. Static, so every instance shares the same
     * array.
     */
    private static String[] multi_inputs;

    /**
     * Description line for each entry, parallel to multi_inputs by index; the single element is ""
     * outside batch mode.
     */
    private static String[] infos;

    private DesignP dpClass; // runs the primer search

    /**
     * Size used both by main for the frame and by init for the applet; each text area is sized to
     * a third of it.
     */
    private static int appletW = 600, appletH = 400;

    private TextArea textArea, rtextArea;

    private Button goButton = new Button("Go"), stopButton = new Button("Stop"), clearButton = new Button("Clear");

    private Label gcLabel = new Label("%GC"), endsLabel = new Label("3' ends"), fivePrimerWithinLabel = new Label("within"),

    threePrimerWithinLabel = new Label("within"), secondPrimerLabel = new Label("2nd primer"), transcriptomeLabel = new Label("Transcriptome"),

    specificityLabel = new Label("Specificity"), tmFormulaLabel = new Label("Tm formula");

    private Label copyRight = new Label("primertools.example");

    /**
     * Items of gcChoice in this order. "any" turns the %GC filter off; every other item is parsed
     * as the target percent. defaultStates selects index 5, which is "60".
     */
    private String[] pGC = { "any", "40", "45", "50", "55", "60", "65", "70", "75", "80" };

    /**
     * Items of endsChoice. run upper-cases the choice and maps "S G/C" to "S"; "SS" stays two
     * letters and is matched against the last two bases by endsWith.
     */
    private String[] threeEnd = { "any", "G", "C", "S G/C", "SS" };

    private Choice gcChoice = new Choice();

    /**
     * Target melting Tm, read by run through getTextFields()[2]; the key listeners in ControlPane
     * rewrite it or pLfield whenever the other is typed into.
     */
    TextField tmField = new TextField(3);

    private Choice endsChoice = new Choice();

    private Checkbox dimerCheck = new Checkbox("Check primer-primer dimers");

    private Checkbox fivePrimerCheck = new Checkbox("5'-primer");

    private Checkbox threePrimerCheck = new Checkbox("3'-primer");

    /**
     * Position ranges returned as getTextFields()[0] and [1]; defaultStates puts back these same
     * defaults.
     */
    private TextField fivePrimerRange = new TextField("0-100", 6), threePrimerRange = new TextField("-100-0", 6);

    private Label tmLabel = new Label("Melting Tm");

    /**
     * Clicking this field (see init) computes the typed sequence's Tm with AT and writes it into
     * tmField; the default text is treated as empty.
     */
    private TextField secondPrimerField = new TextField("sequence here", 10);

    private Choice transcriptomeChoice = new Choice();

    private Choice specificityChoice = new Choice();

    private Choice tmFormulaChoice = new Choice();

    /**
     * Toggles the transcriptome and specificity controls through showTXtome and hideTXtome.
     */
    Checkbox backgroundCheck = new Checkbox("Avoid background priming:", false);

    Checkbox batchCheck = new Checkbox("Batch mode", false);

    /**
     * Shown only while batchCheck is checked.
     */
    TextField batchField = new TextField(4);

    /**
     * Length of each background sequence; matchBg compares this many letters near the primer's 3'
     * end.
     */
    private int dataStringL = 8;

    /**
     * Flat pairs read by matchBg: even indices hold a background sequence, odd indices its numeric
     * level as text. With no entries, matchBg never finds a match.
     */
    private String[] data = new String[0];

    private String bgSpecificity = "High"; // avoid background priming

    /**
     * Mirrors batchCheck's state and decides which branch getQuery takes.
     */
    boolean batchmode = false;

    // primer length on Random mode
    TextField pLfield = new TextField("10", 5);

    /**
     * Builds the lower control panel from its owner's components and installs the listeners that
     * couple them. It is static, so it reaches the owner's private fields only through the
     * reference it is given.
     */
    public static class ControlPane extends Panel {

        final PrimoRandom owner;

        public ControlPane(final PrimoRandom owner) {

            this.owner = owner;

            // Two columns of FlowLayout panels: x=0 on the left, x=1 on the right, each anchored
            // to the west edge of its cell.
            setLayout(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints();

            gbc.anchor = GridBagConstraints.WEST;

            Panel measurePanel = new Panel();

            measurePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            measurePanel.add(owner.gcLabel);

            measurePanel.add(owner.gcChoice);

            measurePanel.add(owner.endsLabel);

            measurePanel.add(owner.endsChoice);

            Panel tmPanel = new Panel();

            tmPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            tmPanel.add(owner.tmLabel);

            // Typing a Tm recomputes the primer length that would reach it, so pLfield, which run
            // actually uses, follows the Tm.
            owner.tmField.addKeyListener(new KeyListener() {

                public void keyTyped(KeyEvent arg0) {
                }

                public void keyPressed(KeyEvent arg0) {
                }

                public void keyReleased(KeyEvent arg0) {
                    // Parsed through Double so that input such as "32.5" is accepted, then
                    // truncated to an int. An empty or non-numeric field leaves the length as it is.
                    int tms;
                    try {
                        tms = new Double(owner.tmField.getText()).intValue();
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // "any" GC is treated as 50% for the conversion. A chosen percent such as "60"
                    // gives 60*4/100 + 40*2/100 = 3.2 per base, so 32 becomes a length of 10.
                    int gcs = 50;
                    if (!owner.getCombo()[0].equals("any"))
                        gcs = (int) new Double(owner.getCombo()[0]).doubleValue();
                    // Converts a target Tm back to a length using the same GC weighting as the
                    // other field: each G/C adds 4 and each A/T adds 2. With 50% GC a base adds 3,
                    // so typing 32 gives 32 / 3.0 = 10.67, truncated to 10.
                    owner.pLfield.setText((new Integer((int) (tms / ((gcs * 4) / 100.0 + ((100 - gcs) * 2) / 100.0)))).toString());
                }
            });

            tmPanel.add(owner.tmField);

            tmPanel.add(owner.tmFormulaLabel);

            tmPanel.add(owner.tmFormulaChoice);

            Panel dimerPanel = new Panel();

            dimerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            dimerPanel.add(owner.dimerCheck);

            Panel lengthPanel = new Panel();

            lengthPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            lengthPanel.add(new Label("Primer Length"));

            // The reverse coupling: typing a length writes the Tm that length would give at the
            // selected %GC.
            owner.pLfield.addKeyListener(new KeyListener() {

                public void keyTyped(KeyEvent arg0) {
                }

                public void keyPressed(KeyEvent arg0) {
                }

                public void keyReleased(KeyEvent arg0) {
                    // Parsed through Double so "10.5" gives 10; an empty or non-numeric field
                    // returns early and leaves tmField unchanged.
                    int lengths;
                    try {
                        lengths = new Double(owner.pLfield.getText()).intValue();
                    } catch (NumberFormatException e) {
                        return;
                    }
                    int gcs = 50;
                    if (!owner.getCombo()[0].equals("any"))
                        gcs = (int) new Double(owner.getCombo()[0]).doubleValue();
                    // Each G/C adds 4 and each A/T adds 2 in proportion to %GC. Length 10 at 60%
                    // gives 10*60*4/100 + 10*40*2/100 = 24 + 8 = 32, matching the defaults of both
                    // fields; at 50% it gives 30.
                    owner.tmField.setText((new Integer((int) (lengths * gcs * 4 / 100.0 + lengths * (100 - gcs) * 2 / 100.0))).toString());
                }
            });

            lengthPanel.add(owner.pLfield);

            Panel copyRightPanel = new Panel();

            copyRightPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            copyRightPanel.add(owner.copyRight);

            Panel buttonPanel = new Panel();

            buttonPanel.add(owner.goButton);

            buttonPanel.add(owner.stopButton);

            buttonPanel.add(owner.clearButton);

            Panel fivePrimerPanel = new Panel();

            fivePrimerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            fivePrimerPanel.add(owner.fivePrimerCheck);

            fivePrimerPanel.add(owner.fivePrimerWithinLabel);

            fivePrimerPanel.add(owner.fivePrimerRange);

            Panel threePrimerPanel = new Panel();

            threePrimerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            threePrimerPanel.add(owner.threePrimerCheck);

            threePrimerPanel.add(owner.threePrimerWithinLabel);

            threePrimerPanel.add(owner.threePrimerRange);

            Panel backgroundPanel = new Panel();

            backgroundPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            // Checking the box shows the transcriptome and specificity controls, and unchecking
            // hides them again.
            owner.backgroundCheck.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent arg0) {
                    if (owner.backgroundCheck.getState()) {
                        owner.showTXtome();
                    } else {
                        owner.hideTXtome();
                    }
                }
            });

            backgroundPanel.add(owner.backgroundCheck);

            Panel transcriptomePanel = new Panel();// TRANSCRIPTOME LABEL
            transcriptomePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            transcriptomePanel.add(owner.transcriptomeLabel);
            // Replaces the field's earlier Choice, so showTXtome and hideTXtome act on this
            // instance with its single "Human" item.
            owner.transcriptomeChoice = new Choice();
            owner.transcriptomeChoice.add("Human");
            transcriptomePanel.add(owner.transcriptomeChoice);

            Panel batchPanel = new Panel(); // BATCH MODE
            batchPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            batchPanel.add(owner.batchCheck);
            batchPanel.add(owner.batchField);
            // Keeps batchmode, read by getQuery, and batchField's visibility in step with the box.
            owner.batchCheck.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent arg0) {
                    owner.batchmode = owner.batchCheck.getState();
                    if (owner.batchCheck.getState())
                        owner.batchField.setVisible(true);
                    else
                        owner.batchField.setVisible(false);
                }
            });

            Panel specificityPanel = new Panel(); // BACKGROUND CHECK LABEL
            specificityPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            specificityPanel.add(owner.specificityLabel);
            // These labels match the three levels matchBg recognises; any other string is scored
            // like "Low".
            owner.specificityChoice = new Choice();
            owner.specificityChoice.add("High");
            owner.specificityChoice.add("Medium");
            owner.specificityChoice.add("Low");
            specificityPanel.add(owner.specificityChoice);

            gbc.gridx = 0;
            gbc.gridy = 0;

            gbc.gridx = 1;

            // Only rows 1, 2 and 5 receive panels: Tm and measure, then dimer and length, then the
            // credit label and the buttons.
            gbc.gridx = 0;
            gbc.gridy = 1;
            add(tmPanel, gbc);
            gbc.gridx = 1;
            add(measurePanel, gbc);

            gbc.gridx = 0;
            gbc.gridy = 2;
            add(dimerPanel, gbc);
            gbc.gridx = 1;
            add(lengthPanel, gbc);
            gbc.gridx = 0;
            gbc.gridy = 3;

            gbc.gridx = 1;
            gbc.gridy = 3;

            gbc.gridx = 0;
            gbc.gridy = 4;

            gbc.gridx = 1;
            gbc.gridy = 4;

            gbc.gridx = 0;
            gbc.gridy = 5;
            add(copyRightPanel, gbc);
            gbc.gridx = 1;
            gbc.gridy = 5;
            add(buttonPanel, gbc);
        }

    }

    /**
     * Shared by dimerCheck, fivePrimerCheck and threePrimerCheck (see init). As an inner class it
     * reads their states and calls hidePPDimer and showPPDimer on the enclosing applet.
     */
    public class CheckBoxListener implements ItemListener {
        // restricts states for primer-primer dimers
        public void itemStateChanged(ItemEvent e) {
            // Every change re-evaluates all three boxes together.
            // The checks below run in order, so a later one overrides an earlier one. With
            // dimerCheck off, the second-primer field is hidden, unless neither fivePrimerCheck nor
            // threePrimerCheck is checked, in which case the last check shows it again.
            if (fivePrimerCheck.getState() && threePrimerCheck.getState()) {
                hidePPDimer();
            }

            if (fivePrimerCheck.getState() && !threePrimerCheck.getState() && dimerCheck.getState()) {
                showPPDimer();
            }

            if (threePrimerCheck.getState() && !fivePrimerCheck.getState() && dimerCheck.getState()) {
                showPPDimer();
            }

            if (!dimerCheck.getState()) {
                hidePPDimer();
            }

            if (!threePrimerCheck.getState() && !fivePrimerCheck.getState()) {
                showPPDimer();
            }
        }

    }

    // --------------------inner class---------------------------//

    public class DesignP implements Runnable {

        /**
         * Worker thread, or null before start and after stop. start only creates a thread while
         * this is null, so a second start on a running engine does nothing.
         */
        Thread runner;

        /**
         * Volatile so the worker sees a stop set from the AWT event thread.
         */
        volatile boolean shouldRun = false;

        int index;

        int queryIndex;

        /**
         * Window length for ktuples and align. ktuples lowers it to a shorter sequence's length,
         * and the lowered value stays for later calls on the same engine.
         */
        final int ktLengthDefault = 16;

        int ktLength = ktLengthDefault;

        /**
         * Number of non-matching positions align still accepts in a window.
         */
        final int mmatchDefault = 2;

        int mmatch = mmatchDefault;

        /**
         * Square table indexed by toInd codes, filled from ScoreMatrix.matrix by start or init. It
         * must be filled before any Tm, degeneracy or end-matching method is called.
         */
        int[][] matrix = new int[ScoreMatrix.seq.length()][ScoreMatrix.seq.length()];

        String query = null;

        MyLinkedList firstList, secondList, thirdList;

        /**
         * Bounds on primer length for findSinglePrimers; the target Tm may narrow them further.
         */
        private final int minLength = 12;

        private final int maxLength = 60;

        /**
         * Cap on the list size that findSinglePrimers applies only while dimer checking is off.
         */
        private final int maxNumInList = 20;

        /**
         * Salt and primer concentrations that AT passes to calTM when the "Nearest N" formula is
         * selected.
         */
        private final double cationC = 0.05;

        private final double primerC = 2e-07;

        public DesignP() {
            firstList = new MyLinkedList();
            secondList = new MyLinkedList();
            thirdList = new MyLinkedList();
        }

        /**
         * Fills matrix before runner.start(), so the new thread sees the filled table.
         * Synchronized so two callers cannot both find runner null.
         */
        public synchronized void start() {
            if (runner == null) {
                runner = new Thread(this);

                shouldRun = true;

                for (int i = 0; i < ScoreMatrix.seq.length(); i++) {
                    for (int j = 0; j <= i; j++) {
                        matrix[i][j] = ScoreMatrix.matrix[i][j];
                        matrix[j][i] = matrix[i][j];
                    }

                }

                runner.start();
            }
        }

        /**
         * Called by run at the end of each pass and by the applet's Stop and Clear. The thread
         * exits once its loop sees shouldRun false; searching always builds a new engine instead
         * of restarting this one.
         */
        public void stop() {
            shouldRun = false;
            runner = null;
        }

        /**
         * Fills matrix without starting a thread, for engines used directly from the UI, as the
         * second-primer click handler does before calling AT.
         */
        public void init() {
            for (int i = 0; i < ScoreMatrix.seq.length(); i++) {
                for (int j = 0; j <= i; j++) {
                    matrix[i][j] = ScoreMatrix.matrix[i][j];
                    matrix[j][i] = matrix[i][j];
                }

            }

        }

        /**
         * Maps each IUPAC letter to its row in matrix: A C G T U are 0 to 4, ambiguity codes 5 to
         * 14, N is 15. Any other character, including lower case and spaces, becomes -1, so "ACGN"
         * gives {0,1,2,15}.
         */
        public int[] toInd(String seq) {
            int[] indSeq = new int[seq.length()];
            int c = 90;
            for (int i = 0; i < seq.length(); i++) {
                switch (seq.charAt(i)) {
                case 'A':
                    c = 0;
                    break;

                case 'C':
                    c = 1;
                    break;

                case 'G':
                    c = 2;
                    break;

                case 'T':
                    c = 3;
                    break;

                case 'U':
                    c = 4;
                    break;

                case 'M':
                    c = 5;
                    break;

                case 'R':
                    c = 6;
                    break;

                case 'W':
                    c = 7;
                    break;

                case 'S':
                    c = 8;
                    break;

                case 'Y':
                    c = 9;
                    break;

                case 'K':
                    c = 10;
                    break;

                case 'V':
                    c = 11;
                    break;

                case 'H':
                    c = 12;
                    break;

                case 'D':
                    c = 13;
                    break;

                case 'B':
                    c = 14;
                    break;

                case 'N':
                    c = 15;
                    break;

                default:
                    c = -1;

                }

                indSeq[i] = c;
            }
            return (indSeq);
        }

        /**
         * Every row takes seq[0]'s length: longer strings are cut to it, shorter ones throw, and
         * an empty array throws on seq[0].
         */
        public int[][] toInd(String[] seq) {
            int[][] indSeq = new int[seq.length][seq[0].length()];
            for (int i = 0; i < seq.length; i++) {
                for (int j = 0; j < seq[0].length(); j++) {
                    indSeq[i][j] = toInd(seq[i])[j];
                }
            }
            return (indSeq);
        }

        /**
         * Returns the overlapping windows of ktLength letters. An 18-letter sequence with ktLength
         * 16 gives three windows starting at 0, 1 and 2. A sequence no longer than ktLength comes
         * back whole as a single window, and ktLength is set to its length.
         */
        public String[] ktuples(String seq) {
            int kt = seq.length() - ktLength + 1;
            if (seq.length() < ktLength) {
                kt = 1;
            }

            String[] ktseq = new String[kt];

            if (seq.length() > ktLength) {
                for (int i = 0; i < seq.length() - ktLength + 1; i++) {
                    ktseq[i] = seq.substring(i, i + ktLength);
                }
            } else {
                ktLength = seq.length();
                ktseq[0] = seq;
            }

            return (ktseq);
        }

        /**
         * Sums matrix scores position by position and skips any -1 code. It leaves the loop early
         * once i minus the score exceeds mmatch - 1. The window passes when ktLength - score <=
         * mmatch: with ktLength 16 and mmatch 2, a score of 14 passes and 13 fails. queryi must be
         * at least as long as seqi.
         */
        public boolean align(int[] seqi, int[] queryi) {
            int alignScore = 0;

            for (int i = 0; i < seqi.length; i++) {
                if (seqi[i] > -1 && queryi[i] > -1)
                    alignScore += matrix[seqi[i]][queryi[i]];
                if ((i - alignScore) > (mmatch - 1)) {
                    i = seqi.length;
                } // end of if
            } // end of for

            return ((ktLength - alignScore) < (mmatch + 1));
        }

        /**
         * Returns false when seq is shorter than the query. Otherwise it tries each k-tuple of seq
         * and returns true on the first one that aligns.
         */
        public boolean align(String seq, int[] queryi) {

            boolean ck = false;
            if (seq.length() < queryi.length)
                return (ck);

            String[] _seq = new String[seq.length() - ktLength + 1];

            String[] seqt = ktuples(seq);

            for (int k = 0; k < seqt.length; k++) {
                ck = align(toInd(seqt[k]), queryi);
                if (ck) {
                    return (ck);
                }
            }

            return (ck);
        }

        /* -------------------Reverse Complement----------------------- */

        public String RC(String seq) { // it generates the reverse
                                       // complement of sequence
                                       // 'seq'
            int ck1 = 0;
            // Complement table for the IUPAC letters; W, S and N map to themselves.
            HashMap<String, String> t = new HashMap<String, String>();
            t.put("A", "T");
            t.put("C", "G");
            t.put("G", "C");

            t.put("T", "A");
            t.put("U", "A");
            t.put("M", "K");

            t.put("R", "Y");
            t.put("W", "W");
            t.put("S", "S");

            t.put("Y", "R");
            t.put("K", "M");
            t.put("V", "B");

            t.put("H", "D");
            t.put("D", "H");
            t.put("B", "V");

            t.put("N", "N");

            seq.trim();
            // Input is upper-cased first, so lower-case bases are accepted.
            seq = seq.toUpperCase();
            char[] cs = seq.toCharArray();

            String bpc = new String();
            char[] rc = new char[seq.length()];

            char[] charC = new char[1];
            // Each letter is written to its mirrored slot, so reversing and complementing happen
            // in one pass: "ACGN" gives "NCGT". A space stays in its mirrored slot.
            for (int i = 0; i < seq.length(); i++) {
                charC[0] = cs[i];

                if (new String(charC).equals(" "))
                    rc[seq.length() - 1 - i] = ' ';
                else {
                    if (t.containsKey(new String(charC))) {
                        bpc = t.get(new String(charC));
                        rc[seq.length() - 1 - i] = bpc.toCharArray()[0];
                    } else {
                        ck1 = 1;

                    }

                }
            }

            // A single letter outside the table makes the whole result null instead of a partial
            // string.
            if (ck1 != 0)
                return null;
            else
                return (new String(rc));
        }

        /* -------------finished generating reverse complement--------------* */
        /* --------------- melting temperature calculation and others-------------*/
        public int AT(String seq) {
            int result = 0;
            // The result depends on the live tmFormulaChoice selection. An unrecognised label leaves
            // it at 0.
            if (tmFormulaChoice.getSelectedItem().equals("AT2 CG4")) {
                result = AT1(seq);
            }
            if (tmFormulaChoice.getSelectedItem().equals("Nearest N")) {
                result = calTM(seq, cationC, primerC);
            }

            return result;

        }

        /**
         * Simple Tm: 2 for each A, T, U or W and 4 for each G, C or S. Ambiguity codes take the
         * average over the bases they stand for, for example V (A/C/G) gives 3.3. So "ACGT" scores
         * 2+4+4+2 = 12.
         */
        public int AT1(String seq) {
            int ck1 = 0;
            HashMap<String, Double> t = new HashMap<String, Double>();
            t.put("A", new Double(2));
            t.put("C", new Double(4));
            t.put("G", new Double(4));

            t.put("T", new Double(2));
            t.put("U", new Double(2));
            t.put("M", new Double(3));

            t.put("R", new Double(3));
            t.put("W", new Double(2));
            t.put("S", new Double(4));

            t.put("Y", new Double(3));
            t.put("K", new Double(3));
            t.put("V", new Double(3.3));

            t.put("H", new Double(2.7));
            t.put("D", new Double(2.7));
            t.put("B", new Double(3.3));

            t.put("N", new Double(3));

            seq.trim();
            seq = seq.toUpperCase();
            char[] cs = seq.toCharArray();

            double total = 0;
            char[] charC = new char[1];
            for (int i = 0; i < seq.length(); i++) {
                charC[0] = cs[i];

                // Spaces are skipped, while any other letter outside the table zeroes the whole
                // result below.
                if (new String(charC).equals(" "))

                    continue;
                else {
                    if (t.containsKey(new String(charC))) {

                        total = total + t.get(new String(charC));

                    } else {
                        ck1 = 1;

                    }

                }
            }

            if (ck1 != 0)
                total = 0;

            // Truncated, so "VV" at 6.6 returns 6.
            return (int) total;
        }

        // **************************************************************
        // begin: calculate Tm
        // **************************************************************

        public double calDeltaH(String seq) {// calculate enthalpy
            // Enthalpy as both end-initiation terms plus the sum of all nearest-neighbour pair
            // terms.
            return (calDelta(seq, "H", calInit(seq, "H")));
        }

        // according to primer seq.
        public double calDeltaS(String seq) {// calculate enthropy
            return (calDelta(seq, "S", calInit(seq, "S")));
        }

        /**
         * For each end letter, averages the initH or initS entry over the four bases A, C, G, T,
         * weighting by that letter's first four matrix columns and dividing by their sum. The 3'
         * end is added first and then the 5' end. Both ends of a one-letter sequence are the same
         * letter, so it is counted twice.
         */
        public double calInit(String seq, String hs) { // according to init table

            int[] freq = new int[4];
            int sum = 0;
            int[] seqi = toInd(seq);

            double[] initH = { 2.3, 0.1, 0.1, 2.3 }; // hsIndex:A-C G-T
            double[] initS = { 4.1, -2.8, -2.8, 4.1 };
            double table = 0.0;

            sum = 0;
            for (int j = 0; j < 4; j++) {
                freq[j] = matrix[seqi[seq.length() - 1]][j];
                sum = sum + freq[j];
            }
            for (int i = 0; i < 4; i++) {
                if (hs.equals("H"))
                    table = table + freq[i] * initH[i] / sum;
                if (hs.equals("S"))
                    table = table + freq[i] * initS[i] / sum;
            }

            sum = 0;
            for (int j = 0; j < 4; j++) {
                freq[j] = matrix[seqi[0]][j];
                sum = sum + freq[j];
            }
            for (int i = 0; i < 4; i++) {
                if (hs.equals("H"))
                    table = table + freq[i] * initH[i] / sum;
                if (hs.equals("S"))
                    table = table + freq[i] * initS[i] / sum;
            }

            return (table);
        }

        /**
         * Adds the salt term 0.368 * length * ln(cationC). For 10 bases at 0.05 this is 3.68 * ln
         * 0.05, about -11.02.
         */
        public double calDeltaS(String seq, double cationC) { // enthropy
                                                             // of
                                                             // primer
                                                             // seq
            return (calDeltaS(seq) + (0.368 * seq.length() * Math.log(cationC)));
        }

        public int calTM(String seq, double cationC, double primerC) { // Tm
                                                                       // of
                                                                       // seq

            double c = Math.log(primerC / degen(seq));
            // Tm in Celsius = 1000 * dH / (dS + 1.987 * ln(primerC / degeneracy)) - 273.15,
            // rounded. 1.987 is the gas constant in cal/(mol K), and dividing primerC by the
            // degeneracy spreads the concentration over all the sequences an ambiguous primer
            // stands for.
            int tm = (int) (Math.round(1000 * calDeltaH(seq) / (calDeltaS(seq, cationC) + 1.987 * c) - 273.15));
            return tm;
        }

        /**
         * Multiplies, over all positions, the sum of that letter's first four matrix columns. A
         * letter outside the IUPAC set has code -1 and makes the row lookup throw.
         */
        public double degen(String seq) {
            int sum = 0;
            int[] seqi = toInd(seq);
            double f = 1.0;
            sum = 0;

            for (int i = 0; i < seqi.length; i++) {
                sum = 0;
                for (int j = 0; j < 4; j++) {
                    sum = sum + matrix[seqi[i]][j];
                }
                f = f * sum;
            }

            return f;

        }

        public double calDelta(String seq, String hs, double init) {
            return (calDelta(calDeltai(seq, hs), init));
        }

        /**
         * Starts from the initiation value and adds every pair term.
         */
        public double calDelta(double[] deltai, double init) {
            double delta = init;
            for (int i = 0; i < deltai.length; i++) {
                delta += deltai[i];
            }
            return (delta);
        }

        /**
         * One term per adjacent pair, so n letters give n - 1 terms; a single letter gives none
         * and only the initiation terms count.
         */
        public double[] calDeltai(String seq, String hs) {
            int[] seqi = toInd(seq);
            double[] deltai = new double[seq.length() - 1];
            for (int i = 0; i < (seq.length() - 1); i++) {
                deltai[i] = calDeltai(seqi[i], seqi[i + 1], hs);
            }
            return (deltai);
        }

        // get the enthalpy or entropy of two neighboring nucleotides from the nearest neighbor table

        public double calDeltai(int a, int b, String hs) {
            // Averages the 4x4 nearest-neighbour table over every pair of bases the two letters
            // can stand for. Each entry is weighted by both letters' matrix columns, then divided
            // by both row sums.
            double delta = 0.0;
            int[] freq1 = new int[4];
            int[] freq2 = new int[4];
            int f1 = 0;
            int f2 = 0;

            for (int i = 0; i < 4; i++) {
                freq1[i] = matrix[a][i];

                f1 = f1 + freq1[i];
                freq2[i] = matrix[b][i];
                f2 = f2 + freq2[i];
            }

            for (int i = 0; i < 4; i++) {
                for (int i1 = 0; i1 < 4; i1++) {
                    if (hs.equals("H")) {
                        delta = delta + freq1[i] * ScoreMatrix.nnHMatrix[i][i1] * freq2[i1];
                    }
                    if (hs.equals("S")) {
                        delta = delta + freq1[i] * ScoreMatrix.nnSMatrix[i][i1] * freq2[i1];
                    }
                }
            }
            return delta / f1 / f2;
        }

        /**
         * Compacts the buffer in place, keeping only characters that may start a Java identifier
         * (letters, '$', '_' and similar). Digits, spaces and line breaks are dropped. "AC G1T\n"
         * becomes "ACGT": i first stops at the space, then G and T are copied down to slots 2 and
         * 3, and the length is cut to 4.
         */
        public String removeAllNonLetters(String line) {

            StringBuffer cleanBuffer = new StringBuffer(line);

            int i = 0;

            while (i < cleanBuffer.length() && Character.isJavaIdentifierStart(cleanBuffer.charAt(i))) {
                i++;
            }

            if (i < cleanBuffer.length()) {
                for (int j = i + 1; j < cleanBuffer.length(); j++) {
                    if (Character.isJavaIdentifierStart(cleanBuffer.charAt(j))) {
                        cleanBuffer.setCharAt(i, cleanBuffer.charAt(j));
                        i++;
                    }

                }
            }

            cleanBuffer.setLength(i);

            return (cleanBuffer.toString());

        }

        /*----------------------- end: calculate Tm----------------------*/
        /*----------------------- primer primer dimers----------------------*/

        public boolean ppDimer(String primer1, String primer2) {

            // Tests whether primer1's 3' end can pair with primer2 by comparing it with the start
            // of primer2's reverse complement, for shifts i from 0 to 9. Either primer shorter
            // than 10 returns false. For "GGGGGGGGCG" against itself the reverse complement starts
            // with C, which equals the second-last base, so it is flagged at i = 1.
            int nmatch = 0;
            int mismatch = 0;
            boolean ck = false; // default-primer1 does not interfere with
            // primer2

            String primer2r = RC(primer2);

            if (primer1.length() < 10 || primer2r.length() < 10)
                return ck;

            for (int i = 0; i < 10; i++) {
                nmatch = 0;
                mismatch = 0;
                for (int j = 0; j < i; j++) {
                    // Compares the i bases of primer1 that start i places from its last base with
                    // the first i bases of the reverse complement, counting matches and
                    // mismatches.
                    if (primer1.charAt(primer1.length() + j - 1 - i) == primer2r.charAt(j)) {
                        nmatch++;
                    } else
                        mismatch++;
                }

                // A shift counts only when matches outnumber mismatches and the base where the
                // overlap starts pairs with the reverse complement's first base.
                if (nmatch > mismatch && primer1.charAt(primer1.length() - 1 - i) == primer2r.charAt(0))
                    ck = true;

                // Zero overhang: primer1's last base equal to the first base of the reverse
                // complement is enough on its own.
                if (i == 0 && (primer1.charAt(primer1.length() - 1) == primer2r.charAt(0))) {
                    ck = true;

                }

            }

            return ck;
        }

        /**
         * Walks the list backwards so that removals do not shift entries still to be visited.
         * Each match is removed by its index.
         */
        public MyLinkedList ppDimer(MyLinkedList list, String primer) {
            // insure no dimmers in array elements
            // and remove from primer list
            for (int i = list.size() - 1; i > -1; i--) {
                // Each list entry is tested as primer1, so its 3' end is checked against the given
                // primer.
                String p = list.get(i);
                if (ppDimer(p, primer))
                    list.remove(i);
            }
            return (list);
        }

        /*-----------------end: primer primer Dimers-----------------*/
        /*----------------priming out on background-----------------*/

        public boolean matchBg(String primer, String level) {

            // The level maps High to 2, Medium to 1 and Low to 0, and any other string stays 0.
            // Background entries whose stored level is at most lv are tested, so High tests the
            // most.
            boolean ck = false;
            String bgseq = null;
            int lv = 0;

            if (level.equals("High")) {
                lv = 2;
            }

            if (level.equals("Medium")) {
                lv = 1;
            }

            if (level.equals("Low")) {
                lv = 0;
            }

            // check the 3' end for an exact match and then the other 2
            // possible shifts
            for (int j = 0; j < data.length - 1; j += 2) {
                bgseq = data[j];
                if (new Integer(data[j + 1]).intValue() <= lv) {
                    for (int k = 0; k < 3; k++)
                        if (primer.substring(primer.length() - dataStringL - k, primer.length() - k).equals(bgseq))
                            ck = true;
                }
            }

            return ck;
        }

        public MyLinkedList checkBg(MyLinkedList list, String level) {
            // remove primers that match the background sequences
            String primer = null;

            // Walks backwards while removing. A primer is dropped when it or its reverse
            // complement matches the background at the given level.
            for (int i = list.size() - 1; i > -1; i--) {
                primer = list.get(i);
                if (matchBg(primer, level))
                    list.remove(primer);
                else if (matchBg(RC(primer), level))
                    list.remove(primer);
            }
            return (list);
        }

        /*-----------------end: priming out on background-----------------*/
        /* -------------------GC related-------------------*/
        public int percentGC(String seq) {
            // G, C and S count as one GC base, two-base ambiguity codes and N as half, and
            // three-base codes by their GC share. A, T, U, W and lower case count as none.
            // "ACGTGC" gives 4 * 100 / 6 = 66 after truncation, and an empty string gives 0
            // because the NaN casts to 0.
            HashMap<String, Double> t = new HashMap<String, Double>();
            t.put("G", new Double(1));
            t.put("C", new Double(1));
            t.put("M", new Double(.5));
            t.put("R", new Double(.5));
            t.put("S", new Double(1));
            t.put("Y", new Double(.5));
            t.put("K", new Double(.5));
            t.put("V", new Double(.67));
            t.put("H", new Double(.33));
            t.put("D", new Double(.33));
            t.put("B", new Double(.67));
            t.put("N", new Double(.5));

            char[] cs = seq.toCharArray();

            double total = 0;
            char[] charC = new char[1];
            for (int i = 0; i < seq.length(); i++) {
                charC[0] = cs[i];
                if (t.containsKey(new String(charC))) {
                    total = total + t.get(new String(charC));

                }

            }

            return (int) (total * 100 / seq.length());
        }

        /*------------------end: -GC related-----------------*/
        /*---------------3' robustness control ------------------*/

        public boolean endsWith(String primer, String ends) { // primer
                                                              // ends
                                                              // with
                                                              // ends

            boolean ck = true;
            // "any" accepts every primer. Otherwise the last ends.length() bases are scored
            // against the end pattern with matrix, and the primer passes only when the summed
            // score equals the number of pattern letters.
            int nmatch = 0;

            if (ends.equals("any") || ends == null)
                return ck;

            ck = false;
            // A primer shorter than the pattern can never end with it.
            if (primer.length() < ends.length() && ends.length() > 0)
                return ck;

            primer = primer.substring(primer.length() - ends.length(), primer.length());

            int[] primeri = toInd(primer);
            int[] endsi = toInd(ends);

            for (int j = 0; j < primeri.length; j++) {
                if (primeri[j] > -1 && endsi[j] > -1) {
                    nmatch = nmatch + matrix[primeri[j]][endsi[j]];
                }

            }

            if (nmatch == ends.length())
                return true;

            return ck;

        }

        /*------------end:----- 3' robustness control------------------*/
        /*---------output single primers from given seq----------*/

        public MyLinkedList findSinglePrimers(String seq, boolean checkDimer, int end, int start, int gcV, boolean gc,
                int tmV, boolean tmc, String ends, boolean en) {

            // Scans every start in [start, end) and every length the Tm allows. It keeps
            // candidates whose Tm lies strictly within 2 of tmV and whose %GC lies strictly within
            // 5 of gcV, and which also pass the 3' end and dimer tests.
            MyLinkedList primerList = new MyLinkedList();
            String s2 = null;
            int selengths = minLength;
            int seleng = maxLength;

            // Bounds from Tm: tmV / 4 and tmV / 2. For tmV 60, sl runs from 15 to 29, and since
            // the substring takes sl + 1 letters the primers are 16 to 30 long.
            if (selengths < tmV / 4)
                selengths = tmV / 4; // low-bounds from Tm
            if (seleng > tmV / 2)
                seleng = tmV / 2; // high bounds from Tm

            int s1 = 0; // result temp variable
            for (int j1 = start; j1 < end; j1++)
            {
                for (int sl = selengths; sl < seleng; sl++) {
                    s2 = "";
                    // Windows that reach or pass end are skipped, so every primer lies fully
                    // before end.
                    if ((j1 + sl + 1) < end)
                        s2 = seq.substring(j1, j1 + sl + 1);
                    else
                        continue;
                    if (tmc)
                        s1 = AT(s2);// calculate Tm
                    if (!tmc || (s1 > tmV - 2 && s1 < tmV + 2)) { // checks Tm is within range
                        if (gc)
                            s1 = percentGC(s2);// calculate %GC
                        // && binds tighter than ||, so a candidate is added either when dimer
                        // checking is off and the list is below maxNumInList, or when it forms no
                        // self-dimer.
                        if (!gc || (s1 > gcV - 5 && s1 < gcV + 5)) // checks %GC is within range
                            if (!en || (endsWith(s2, ends)))
                                if (!checkDimer && primerList.size() < maxNumInList || !ppDimer(s2, s2))
                                    primerList.add(s2);
                    }
                }

            }
            return primerList;
        }

        /*----------end: print single primers----------*/
        /*---------print a primer list given some info----------*/
        public String printList(MyLinkedList pl, String seq, String dir) {
            // Tab-separated table with one row per primer. Reverse primers are placed at the end
            // of their reverse complement in seq: a 20-letter primer whose complement starts at
            // 100 shows 120. A primer not found shows -1 (plus its length for reverse). An empty
            // list gives only the "No ... found" line, with no header.
            String s = "Direction\t5'-Pos\tTm\tPrimer Sequence (5'->3')";
            if (pl.size() != 0)
                for (int i = 0; i < pl.size(); i++) {
                    String primer = pl.get(i);
                    if (dir.equals("Reverse"))
                        s = s + "\n" + dir + "\t" + (seq.indexOf(RC(primer), 0) + primer.length()) + "\t"
                                + AT(primer) + "\t" + primer;
                    else
                        s = s + "\n" + dir + " \t" + seq.indexOf(primer, 0) + "\t" + AT(primer) + "\t" + primer;
                }
            else
                s = "No " + dir + " primers found.";

            s = s + "\n\n";
            return s;
        }

        public String printList(MyLinkedList pl, String seq, String dir, String title) {
            String s = "";
            // A non-blank title is prefixed FASTA-style with '>'; a blank one leaves just a
            // newline.
            if (title.trim().length() > 0)
                s = ">" + title + "\n" + printList(pl, seq, dir);
            else
                s = "\n" + printList(pl, seq, dir);
            return s;
        }

        /*----------end: print a primer list given some info----------*/
        /*---------print a primer pair list given some info----------*/
        public String printPairList(MyLinkedList pl, String seq) {
            // The list must alternate forward and reverse primers; i advances twice per pass.
            // Product length is reverse end minus forward start plus one: forward at 10 and a
            // 20-letter reverse whose complement starts at 200 give 220 - 10 + 1 = 211.
            String s = "Direction\t5'-Pos\tTm\tPrimer Sequence (5'->3')\tProduct Length";
            String f = "";
            String r = "";
            if (pl.size() != 0)
                for (int i = 0; i < pl.size(); i++) {
                    f = pl.get(i);
                    i++;
                    r = pl.get(i);
                    s = s + "\nForward \t" + seq.indexOf(f, 0) + "\t" + AT(f) + "\t" + f + "\t"
                            + (seq.indexOf(RC(r), 0) + r.length() - seq.indexOf(f, 0) + 1);
                    s = s + "\nReverse\t" + (seq.indexOf(RC(r), 0) + r.length()) + "\t" + AT(r)
                            + "\t" + r + "\t ";
                    s = s + "\n";
                }
            else
                s = "No paired primers found.\n";
            s = s + "\n";
            return s;
        }

        public String printPairList(MyLinkedList pl, String seq, String title) {
            String s = "";
            if (title.trim().length() > 0)
                s = ">" + title + "\n" + printPairList(pl, seq);
            else
                s = "\n" + printPairList(pl, seq);

            return s;
        }

        /*----------end: print a primer pair list given some info----------*/
        /* ------------counts primers in a sequence-----------*/

        public int count(String seq, String primer) {
            // Counts occurrences, overlaps included, by cutting the text one character past each
            // hit. count("AAAA", "AA") returns 3. Starting sum at -1 offsets the final failed
            // search.
            int sum = -1;
            int pos = 0;
            while (pos > -1) {
                pos = seq.indexOf(primer, 0);
                sum++;

                if (pos > -1)
                    seq = seq.substring(pos + 1);
            }

            return sum;
        }

        /*---------end: counts primers in a sequence---------*/

        /*--------- find Random Primers----------*/
        // create random primers within specified parameters
        public MyLinkedList findRandomPrimers(int selengths, boolean checkDimer, int gcV, boolean gc, int tmV,
                boolean tmc, String ends, boolean en) {

            // Draws random candidates of selengths bases until 20000 tries have been made or the
            // list holds maxSeqs + 1 = 21 primers. The same sequence can be added more than once,
            // since nothing checks for repeats.
            MyLinkedList primerList = new MyLinkedList();
            int maxSeqs = 20;
            String s2 = null;
            int s1 = 0; // result temp variable
            int i = 0;

            boolean going = true;

            while (going && i < 20000 && primerList.size() < maxSeqs + 1) {// this is the maximum number of tries
                i++;
                s2 = "";
                for (int p = 0; p < selengths; p++) {
                    // Math.random() is below 1, so r is 0 to 3 and each base is equally likely.
                    int r = (int) (Math.random() * 4);
                    if (r < 1)
                        s2 += "A";
                    else if (r < 2)
                        s2 += "C";
                    else if (r < 3)
                        s2 += "G";
                    else if (r < 4)
                        s2 += "T";
                }

                if (tmc)
                    s1 = AT(s2);// calculate Tm
                // The Tm window here is strictly within 4 of tmV. For length 10 at Tm 32 and 60%
                // GC, the %GC test below accepts only 60, because %GC moves in steps of 10. A
                // candidate with 6 G/C and 4 A/T scores 6*4 + 4*2 = 32 and is accepted.
                if (!tmc || (s1 > tmV - 4 && s1 < tmV + 4)) { // checks Tm is within range
                    if (gc)
                        s1 = percentGC(s2);
                    if (!gc || (s1 > gcV - 5 && s1 < gcV + 5))
                        if (!en || (endsWith(s2, ends)))
                            if (!checkDimer && primerList.size() < maxSeqs + 1 || !ppDimer(s2, s2))
                                primerList.add(s2);

                }

            }

            return primerList;
        }

        /*-------- end: find Random Primers---------*/
        /*-------- print primer results-------*/

        public String printResult(MyLinkedList primerList) {
            // Uses AT, so each listed Tm follows the formula selected when printing, which can
            // differ from the one in use during the search.
            String s = "Tm\tSequence(5'->3')\n";

            String primer = null;

            for (int i = 0; i < primerList.size(); i++) {

                primer = primerList.get(i);
                s = s + AT(primer) + "\t" + primer + "\n";
            }

            if (primerList.size() == 0)
                s = s + "No primer found. Check your input parameters.";

            return s;
        }

        /*-------- end: print primer results-------*/
        public void run() {
            // The loop runs once per Go press, because stop() clears this engine's shouldRun at
            // the end of the first pass.
            while (shouldRun) {
                try {

                    // Reads the Tm field, which the length field keeps in sync. A non-numeric value
                    // ends the pass with a message in place of the results.
                    int tm = (int) new Double(getTextFields()[2]).doubleValue();
                    int gcV = 0;
                    // With "any", gcV stays 0 and the gc flag below turns the %GC test off.
                    if (!getCombo()[0].equals("any"))
                        gcV = (int) new Double(getCombo()[0]).doubleValue();
                    String end = getCombo()[1];

                    boolean checkDimer = getCheckBoxStates()[3];

                    boolean gc = true;
                    if (getCombo()[0].equals("any"))
                        gc = false;

                    // Index 2 of getCheckBoxStates is always true, so the Tm filter is always
                    // applied.
                    boolean tm2 = getCheckBoxStates()[2];

                    boolean end2b = true;
                    if (end.equals("any")) {
                        end2b = false;
                    }

                    // Upper-casing leaves the choices unchanged; "S G/C" is then reduced to the
                    // one-letter pattern "S" that endsWith expects.
                    end = end.toUpperCase();

                    if (end.equals("S G/C"))
                        end = "S";

                    String result = "";

                    // The primer length comes from pLfield, truncated through Double. A
                    // non-numeric value falls into the catch below.
                    result = printResult(findRandomPrimers((new Double(pLfield.getText()).intValue()), checkDimer, gcV, gc, tm, tm2,
                            end, end2b));

                    setResult(result);
                } catch (NumberFormatException e) {
                    setResult("Melting Tm and Primer Length must be numbers. Check your input parameters.");
                }
                stop();

            }
        }

    }

    public static void main(String[] args) {

        // Runs the applet outside a browser: it is placed in a Frame and init is called directly.
        // Closing the window only disposes it.
        final PrimoRandom applet = new PrimoRandom();

        final Frame window = new Frame();

        window.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                window.dispose();
            }

        });

        window.setTitle("Primo Random 3.0");

        window.add(applet, BorderLayout.CENTER);

        applet.init();

        window.setSize(appletW, appletH);

        Dimension frameSize = window.getSize();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Centres the frame: a 1920x1080 screen with a 600x400 frame gives (660, 340).
        window.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

        window.setVisible(true);

    }

    public void init() {

        setSize(appletW, appletH);

        // getQuery reads this area and removeFirstLine strips the prompt written here. Clear
        // writes the same prompt back.
        textArea = new TextArea(5, 10);
        textArea.setSize(appletW / 3, appletH / 3);
        textArea.setText("Paste (control+v or apple+v) your target sequence here:\n");

        rtextArea = new TextArea(5, 10);
        rtextArea.setSize(appletW / 3, appletH / 3);

        setResult("Search Results:");

        for (int i = 0; i < pGC.length; i++) {
            gcChoice.addItem(pGC[i]);
        }

        for (int i = 0; i < threeEnd.length; i++) {
            endsChoice.addItem(threeEnd[i]);
        }

        // A click writes the typed sequence's Tm into tmField. A DesignP is created only for real
        // text longer than one character, and init fills its matrix because that engine is never
        // started. setText fires no key event, so pLfield keeps its value.
        secondPrimerField.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                String p = secondPrimerField.getText();
                if (!p.equals("sequence here") && p.trim().length() > 1) {
                    if (dpClass == null)
                        dpClass = new DesignP();
                }
                dpClass.init();
                tmField.setText((new Integer(dpClass.AT(p.trim().toUpperCase()))).toString());

            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }
        });

        // The first item is selected by default. AT compares these exact labels to pick its
        // formula.
        tmFormulaChoice.addItem("AT2 CG4");
        tmFormulaChoice.addItem("Nearest N");

        // Go cleans the input first, then replaces any running engine with a new one.
        goButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                getQuery();
                searching();
            }
        });

        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                stopSearching();
            }
        });

        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                clearSearching();
            }
        });

        // One listener serves all three boxes, because its checks read their combined state.
        CheckBoxListener cb = new CheckBoxListener();
        dimerCheck.addItemListener(cb);
        // PRIMER PRIMER DIMMER
        fivePrimerCheck.addItemListener(cb);
        threePrimerCheck.addItemListener(cb);
        setLayout(new BorderLayout());

        add(rtextArea, BorderLayout.CENTER);
        add(new ControlPane(this), BorderLayout.SOUTH);

        // Runs after the controls exist so their starting values are set; pLfield keeps its own
        // default.
        defaultStates();
    }

    public void actionPerformed(ActionEvent ae) {
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == gcChoice || e.getSource() == endsChoice) {
        }

    }

    /**
     * Stops the previous engine before replacing it. The new DesignP also resets per-engine state
     * such as ktLength.
     */
    public void searching() {
        stopSearching();
        rtextArea.setText("Searching...\n");
        dpClass = new DesignP();
        dpClass.start();
    }

    /**
     * Does nothing before the first Go, when no engine exists yet.
     */
    public void stopSearching() {
        if (dpClass != null)
            dpClass.stop();
    }

    /**
     * Stops any search, then resets the output, the input prompt and the controls that
     * defaultStates covers.
     */
    public void clearSearching() {
        stopSearching();
        setResult("Search Results\n");
        textArea.setText("Paste (control+v or apple+v) your target sequence here:\n");
        defaultStates();
    }

    public void getQuery() {

        // Batch mode splits the text on '>' into entries: ">a\nAC\n>b\nGT" gives n = 2 and the
        // tokens "a\nAC\n" and "b\nGT". n is one more than the number of '>' found past the first
        // character of each remaining piece.
        if (batchmode) {
            String rest = removeFirstLine(textArea.getText());
            String tmp = rest;
            int idx = 0;
            int n = 0;
            // count the FASTA entries
            while (idx > -1) {
                idx = tmp.indexOf('>', 1);
                n++;
                if (idx > -1)
                    tmp = tmp.substring(idx);
            }

            multi_inputs = new String[n];
            infos = new String[n];

            StringTokenizer st = new StringTokenizer(rest, ">");

            int i = 0;
            String s;
            while (st.hasMoreTokens()) {
                // Each entry needs a newline after its description; getInfoLine and removeInfoLine
                // throw without one.
                s = removeFirstLine(st.nextToken());
                // first line of the entry is its description
                infos[i] = getInfoLine(s);

                // the sequence is everything after the description line
                s = removeInfoLine(s);
                s = removeAllNonLetters(s).trim();
                s = s.toUpperCase();
                multi_inputs[i++] = s;
            }

        } else {
            // Single mode treats the whole text after the prompt as one sequence with an empty
            // description.
            multi_inputs = new String[1];
            infos = new String[1];
            infos[0] = "";
            String s = removeFirstLine(textArea.getText());
            s = removeAllNonLetters(s).trim();
            s = s.toUpperCase();
            multi_inputs[0] = s;
        }

    }

    /**
     * Replaces the whole output area; run calls this from the worker thread.
     */
    public void setResult(String s) {

        rtextArea.setText(s);
    }

    public boolean[] getCheckBoxStates() {

        // Index 0 is the 5'-primer box, 1 the 3'-primer box, 2 is always true and 3 is the dimer
        // box.
        boolean[] cbStates = { fivePrimerCheck.getState(), threePrimerCheck.getState(), true, dimerCheck.getState() };
        return cbStates;
    }

    public String[] getTextFields() {

        // run() reads [2], the Tm field; [3] is the second-primer field.
        String[] parameters = { fivePrimerRange.getText(), threePrimerRange.getText(), tmField.getText(), secondPrimerField.getText() };

        return (parameters);
    }

    public String[] getCombo() {
        // Index 0 is the %GC choice and index 1 the 3'-end choice, both as their display text.
        String[] combo = { gcChoice.getSelectedItem(), endsChoice.getSelectedItem() };
        return combo;
    }

    public String getResult() {
        return (rtextArea.getText());
    }

    public void hidePPDimer() {
        secondPrimerField.setVisible(false);
        secondPrimerLabel.setVisible(false);
    }

    public void showPPDimer() {
        secondPrimerField.setVisible(true);
        secondPrimerLabel.setVisible(true);
    }

    public void hideTXtome() {
        transcriptomeLabel.setVisible(false);
        specificityLabel.setVisible(false);
        transcriptomeChoice.setVisible(false);
        specificityChoice.setVisible(false);
    }

    public void showTXtome() {
        transcriptomeLabel.setVisible(true);
        specificityLabel.setVisible(true);
        transcriptomeChoice.setVisible(true);
        specificityChoice.setVisible(true);
    }

    public void defaultStates() {
        // Combo choice
        gcChoice.select(5);
        endsChoice.select(0);

        // CheckBox
        dimerCheck.setState(true);// PRIMER PRIMER DIMMER

        fivePrimerCheck.setState(true);
        threePrimerCheck.setState(true);

        // Text Box
        fivePrimerRange.setText("0-100");
        threePrimerRange.setText("-100-0");
        tmField.setText("32");

    }

    // strips the 1st line (sequence name) off
    public String removeInfoLine(String entry) {

        // Keeps the text from the first newline onward; the newline itself is removed later by
        // removeAllNonLetters.
        int index = entry.indexOf("\n", 0);
        return entry.substring(index, entry.length());
    }

    public String getInfoLine(String entry) {
        // Text before the first newline, the entry's description.
        int index = entry.indexOf("\n", 0);
        return entry.substring(0, index);
    }

    public String removeFirstLine(String text) {
        // init and Clear put this prompt at the start of textArea, so cutting its length from the
        // front removes it and leaves the newline that follows.
        String bs = "Paste (control+v or apple+v) your target sequence here:";
        int index = text.indexOf(bs, 0);
        if (index > -1)
            return text.substring(bs.length(), text.length());
        else
            return text;
    }

    public String removeAllNonLetters(String line) {

        // Same in-place compaction as DesignP.removeAllNonLetters; getQuery uses this copy, so
        // digits, spaces and line breaks vanish from the pasted sequence.
        StringBuffer cleanBuffer = new StringBuffer(line);

        int i = 0;

        while (i < cleanBuffer.length() && Character.isJavaIdentifierStart(cleanBuffer.charAt(i))) {
            i++;
        }

        if (i < cleanBuffer.length()) {
            for (int j = i + 1; j < cleanBuffer.length(); j++) {
                if (Character.isJavaIdentifierStart(cleanBuffer.charAt(j))) {
                    cleanBuffer.setCharAt(i, cleanBuffer.charAt(j));
                    i++;
                }

            }
        }

        cleanBuffer.setLength(i);

        return (cleanBuffer.toString());

    }

}
