/**
 * The tables that PrimoRandom.DesignP reads: the IUPAC codes in toInd's order, which of them share
 * a base, and the nearest-neighbour enthalpy and entropy of each dinucleotide step.
 */
public class ScoreMatrix {

    /**
     * A code's index in this string is its row and column in matrix, so a code cannot be added or
     * moved without changing both.
     */
    public static final String seq = "ACGTUMRWSYKVHDBN";

    /** 1 where codes i and j share a base (U as T), else 0; only the lower triangle, j <= i. */
    public static final int[][] matrix = {
        { 1 }, // A
        { 0, 1 }, // C
        { 0, 0, 1 }, // G
        { 0, 0, 0, 1 }, // T
        { 0, 0, 0, 1, 1 }, // U
        { 1, 1, 0, 0, 0, 1 }, // M
        { 1, 0, 1, 0, 0, 1, 1 }, // R
        { 1, 0, 0, 1, 1, 1, 1, 1 }, // W
        { 0, 1, 1, 0, 0, 1, 1, 0, 1 }, // S
        { 0, 1, 0, 1, 1, 1, 0, 1, 1, 1 }, // Y
        { 0, 0, 1, 1, 1, 0, 1, 1, 1, 1, 1 }, // K
        { 1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1 }, // V
        { 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }, // H
        { 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }, // D
        { 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }, // B
        { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } // N
    };

    /*
     * Unified nearest-neighbour set (SantaLucia 1998), [5' base][3' base] in A, C, G, T order:
     * ΔH in kcal/mol and ΔS in cal/(K·mol).
     */
    public static final double[][] nnHMatrix = {
        { -7.9, -8.4, -7.8, -7.2 },
        { -8.5, -8.0, -10.6, -7.8 },
        { -8.2, -9.8, -8.0, -8.4 },
        { -7.2, -8.2, -8.5, -7.9 }
    };

    /**
     * Indexed like nnHMatrix, so one step's ΔH and ΔS share [i][j]; ΔH is in kcal and ΔS in cal,
     * hence the factor 1000 when they are combined.
     */
    public static final double[][] nnSMatrix = {
        { -22.2, -22.4, -21.0, -20.4 },
        { -22.7, -19.9, -27.2, -21.0 },
        { -22.2, -24.4, -19.9, -22.4 },
        { -21.3, -22.2, -22.7, -22.2 }
    };

}
