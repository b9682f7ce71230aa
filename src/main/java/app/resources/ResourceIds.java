/*
 * Holds fixed lookup data and no behaviour: many int constants that each give a zero-based
 * position, and many int arrays of identifiers, all static and set once when the class
 * initializes. A caller reads an entry by pairing an array with a position, as in array[position].
 * The class does not tie any constant to any array, so the caller decides which position goes with
 * which array. Every array here lists its values in ascending order. The constants are
 * compile-time constants, while the arrays are built as objects at class initialization.
 */
package app.resources;

/**
 * Styleable attribute arrays and the indices of the entries within them.
 */
public final class ResourceIds {

    /**
     * Each position constant is a static final int with a constant initializer, so javac copies
     * its value into every class that reads it. Changing a number here takes effect in those
     * classes only after they are recompiled. A position is valid only if it is below the length
     * of the array it is used with. The value 6 needs at least seven entries, and an array with
     * fewer entries throws ArrayIndexOutOfBoundsException when read at that position.
     */
    public static final int INDEX_A0 = 6;
    public static final int INDEX_A3 = 5;
    public static final int INDEX_A4 = 4;
    /**
     * Values repeat across names: INDEX_A6, INDEX_E, INDEX_E5, INDEX_F8, INDEX_G5 and several
     * others all hold 0. These constants therefore cannot serve as unique keys. Two of them with
     * the same value cannot both be case labels in one switch, because javac rejects duplicate
     * labels.
     */
    public static final int INDEX_A6 = 0;
    public static final int INDEX_A7 = 9;
    /**
     * At 63 this is among the largest positions, next to INDEX_B8 through INDEX_D8 at 64 to 66. It
     * fits only an array with at least 64 entries. Read against ATTRS_LOWER_A, which has 29
     * entries, it would throw. ATTRS_LOWER_Q7 has 67 entries, so its last valid position is 66,
     * the value of INDEX_D8.
     */
    public static final int INDEX_A8 = 63;
    public static final int INDEX_B0 = 7;
    public static final int INDEX_B3 = 6;
    public static final int INDEX_B4 = 5;
    public static final int INDEX_B6 = 1;
    public static final int INDEX_B7 = 10;
    public static final int INDEX_B8 = 64;
    public static final int INDEX_C0 = 8;
    public static final int INDEX_C3 = 7;
    public static final int INDEX_C4 = 6;
    public static final int INDEX_C6 = 2;
    public static final int INDEX_C7 = 11;
    public static final int INDEX_C8 = 65;
    public static final int INDEX_D0 = 9;
    public static final int INDEX_D3 = 8;
    public static final int INDEX_D4 = 7;
    public static final int INDEX_D6 = 3;
    public static final int INDEX_D7 = 12;
    public static final int INDEX_D8 = 66;
    /**
     * INDEX_E through INDEX_P count from 0 to 11 in steps of one, which spans every position of a
     * 12-entry array. Read against ATTRS_D, which has 12 entries, 0 gives 2130968654 and 11 gives
     * its last value, 2130969873. Against a shorter array, the upper part of this run is out of
     * range.
     */
    public static final int INDEX_E = 0;
    public static final int INDEX_E0 = 10;
    public static final int INDEX_E3 = 9;
    public static final int INDEX_E4 = 8;
    public static final int INDEX_E5 = 0;
    public static final int INDEX_E6 = 4;
    public static final int INDEX_E7 = 13;
    public static final int INDEX_F = 1;
    public static final int INDEX_F0 = 11;
    public static final int INDEX_F4 = 9;
    public static final int INDEX_F6 = 5;
    public static final int INDEX_F7 = 14;
    public static final int INDEX_F8 = 0;
    public static final int INDEX_G = 2;
    public static final int INDEX_G0 = 12;
    public static final int INDEX_G4 = 10;
    public static final int INDEX_G5 = 0;
    public static final int INDEX_G6 = 6;
    public static final int INDEX_G7 = 15;
    public static final int INDEX_G8 = 1;
    public static final int INDEX_H = 3;
    public static final int INDEX_H0 = 13;
    public static final int INDEX_H3 = 0;
    public static final int INDEX_H4 = 11;
    public static final int INDEX_H6 = 7;
    public static final int INDEX_H7 = 16;
    public static final int INDEX_H8 = 2;
    public static final int INDEX_I = 4;
    public static final int INDEX_I0 = 14;
    public static final int INDEX_I3 = 1;
    public static final int INDEX_I4 = 12;
    public static final int INDEX_I6 = 8;
    public static final int INDEX_I7 = 17;
    public static final int INDEX_J = 5;
    public static final int INDEX_J0 = 15;
    public static final int INDEX_J3 = 2;
    public static final int INDEX_J4 = 13;
    public static final int INDEX_J5 = 0;
    public static final int INDEX_J6 = 9;
    public static final int INDEX_J7 = 18;
    public static final int INDEX_K = 6;
    public static final int INDEX_K0 = 16;
    /**
     * INDEX_K2, INDEX_L2 and INDEX_M2 give 0, 1 and 2. A three-entry array such as ATTRS_LOWER_R2
     * has exactly those positions, and 2 reads its last value, 16842961. In the two-entry
     * ATTRS_LOWER_S2, that same value 16842961 sits at position 1, and reading position 2 there
     * would throw.
     */
    public static final int INDEX_K2 = 0;
    public static final int INDEX_K5 = 1;
    public static final int INDEX_K6 = 10;
    public static final int INDEX_K7 = 19;
    public static final int INDEX_L = 7;
    public static final int INDEX_L0 = 17;
    public static final int INDEX_L2 = 1;
    public static final int INDEX_L5 = 2;
    public static final int INDEX_L6 = 11;
    public static final int INDEX_L7 = 20;
    public static final int INDEX_M = 8;
    public static final int INDEX_M0 = 18;
    public static final int INDEX_M2 = 2;
    public static final int INDEX_M3 = 0;
    public static final int INDEX_M4 = 0;
    public static final int INDEX_M5 = 3;
    public static final int INDEX_M6 = 12;
    public static final int INDEX_M7 = 21;
    public static final int INDEX_N = 9;
    public static final int INDEX_N0 = 19;
    public static final int INDEX_N3 = 1;
    public static final int INDEX_N4 = 1;
    public static final int INDEX_N5 = 4;
    public static final int INDEX_N6 = 13;
    public static final int INDEX_N7 = 22;
    public static final int INDEX_O = 10;
    public static final int INDEX_O0 = 20;
    public static final int INDEX_O1 = 0;
    public static final int INDEX_O2 = 0;
    public static final int INDEX_O4 = 2;
    public static final int INDEX_O5 = 5;
    public static final int INDEX_O6 = 14;
    public static final int INDEX_O7 = 23;
    public static final int INDEX_P = 11;
    public static final int INDEX_P0 = 21;
    public static final int INDEX_P1 = 1;
    public static final int INDEX_P2 = 1;
    public static final int INDEX_P3 = 0;
    public static final int INDEX_P4 = 3;
    public static final int INDEX_P5 = 6;
    public static final int INDEX_P6 = 15;
    public static final int INDEX_P7 = 24;
    public static final int INDEX_Q0 = 22;
    public static final int INDEX_Q2 = 2;
    public static final int INDEX_Q3 = 1;
    public static final int INDEX_Q4 = 4;
    public static final int INDEX_Q5 = 7;
    public static final int INDEX_Q6 = 16;
    public static final int INDEX_Q7 = 25;
    public static final int INDEX_R0 = 23;
    public static final int INDEX_R1 = 0;
    public static final int INDEX_R2 = 3;
    public static final int INDEX_R4 = 5;
    public static final int INDEX_R5 = 8;
    public static final int INDEX_R6 = 17;
    public static final int INDEX_R7 = 26;
    public static final int INDEX_S0 = 24;
    public static final int INDEX_S1 = 1;
    public static final int INDEX_S2 = 4;
    public static final int INDEX_S3 = 0;
    public static final int INDEX_S4 = 6;
    public static final int INDEX_S5 = 9;
    public static final int INDEX_S6 = 18;
    public static final int INDEX_S7 = 27;
    /**
     * Read against the four-entry ATTRS_LOWER_T, 0 gives 2130969627. INDEX_U is 1, so against the
     * three-entry ATTRS_LOWER_U it selects the middle value, 2130969278. The choice of array
     * decides the result, because the same int means a different entry in each array.
     */
    public static final int INDEX_T = 0;
    public static final int INDEX_T0 = 25;
    public static final int INDEX_T1 = 2;
    public static final int INDEX_T2 = 5;
    public static final int INDEX_T3 = 1;
    public static final int INDEX_T4 = 7;
    public static final int INDEX_T6 = 19;
    public static final int INDEX_T7 = 28;
    public static final int INDEX_U = 1;
    public static final int INDEX_U0 = 26;
    public static final int INDEX_U1 = 3;
    public static final int INDEX_U2 = 6;
    public static final int INDEX_U3 = 2;
    public static final int INDEX_U4 = 8;
    public static final int INDEX_U5 = 0;
    public static final int INDEX_U6 = 20;
    public static final int INDEX_U7 = 29;
    public static final int INDEX_V0 = 27;
    public static final int INDEX_V1 = 4;
    public static final int INDEX_V2 = 7;
    public static final int INDEX_V4 = 9;
    public static final int INDEX_V5 = 1;
    public static final int INDEX_V6 = 21;
    public static final int INDEX_V7 = 30;
    /**
     * INDEX_W, INDEX_X, INDEX_Y and INDEX_Z give 0 to 3, the four positions of a four-entry array.
     * Against ATTRS_LOWER_Y, 2 gives 2130969812. Against ATTRS_LOWER_Z, 3 gives its last value,
     * 2130969809. Against a three-entry array such as ATTRS_LOWER_U, 3 would throw.
     */
    public static final int INDEX_W = 0;
    public static final int INDEX_W0 = 28;
    public static final int INDEX_W1 = 5;
    public static final int INDEX_W2 = 8;
    public static final int INDEX_W3 = 0;
    public static final int INDEX_W4 = 10;
    public static final int INDEX_W5 = 2;
    public static final int INDEX_W6 = 22;
    public static final int INDEX_W7 = 31;
    public static final int INDEX_X = 1;
    public static final int INDEX_X0 = 29;
    public static final int INDEX_X1 = 6;
    public static final int INDEX_X2 = 9;
    public static final int INDEX_X3 = 1;
    public static final int INDEX_X4 = 11;
    public static final int INDEX_X5 = 3;
    public static final int INDEX_X6 = 23;
    public static final int INDEX_X7 = 32;
    public static final int INDEX_Y = 2;
    public static final int INDEX_Y0 = 30;
    public static final int INDEX_Y1 = 7;
    public static final int INDEX_Y2 = 10;
    public static final int INDEX_Y3 = 2;
    public static final int INDEX_Y4 = 12;
    public static final int INDEX_Y5 = 4;
    public static final int INDEX_Y6 = 24;
    public static final int INDEX_Y7 = 33;
    public static final int INDEX_Z = 3;
    public static final int INDEX_Z0 = 31;
    public static final int INDEX_Z1 = 8;
    public static final int INDEX_Z2 = 11;
    public static final int INDEX_Z4 = 13;
    public static final int INDEX_Z5 = 5;
    public static final int INDEX_Z6 = 25;
    public static final int INDEX_Z7 = 34;
    /**
     * The INDEX_LOWER_ names start at 4, not 0. A value's place in the alphabetical listing says
     * nothing about which array it belongs to. Only the array a caller reads decides whether 4 is
     * in range and which entry it picks.
     */
    public static final int INDEX_LOWER_A0 = 4;
    public static final int INDEX_LOWER_A1 = 32;
    public static final int INDEX_LOWER_A2 = 9;
    public static final int INDEX_LOWER_A3 = 12;
    public static final int INDEX_LOWER_A5 = 14;
    public static final int INDEX_LOWER_A6 = 6;
    public static final int INDEX_LOWER_A8 = 35;
    public static final int INDEX_LOWER_B0 = 5;
    public static final int INDEX_LOWER_B1 = 33;
    public static final int INDEX_LOWER_B2 = 10;
    public static final int INDEX_LOWER_B3 = 13;
    public static final int INDEX_LOWER_B4 = 0;
    public static final int INDEX_LOWER_B5 = 15;
    public static final int INDEX_LOWER_B6 = 9;
    public static final int INDEX_LOWER_B7 = 0;
    public static final int INDEX_LOWER_B8 = 36;
    public static final int INDEX_LOWER_C0 = 6;
    public static final int INDEX_LOWER_C1 = 34;
    public static final int INDEX_LOWER_C2 = 11;
    public static final int INDEX_LOWER_C3 = 14;
    public static final int INDEX_LOWER_C4 = 1;
    public static final int INDEX_LOWER_C5 = 16;
    public static final int INDEX_LOWER_C6 = 10;
    public static final int INDEX_LOWER_C7 = 1;
    public static final int INDEX_LOWER_C8 = 37;
    public static final int INDEX_LOWER_D0 = 7;
    public static final int INDEX_LOWER_D1 = 35;
    public static final int INDEX_LOWER_D2 = 12;
    public static final int INDEX_LOWER_D3 = 15;
    public static final int INDEX_LOWER_D4 = 2;
    public static final int INDEX_LOWER_D5 = 17;
    public static final int INDEX_LOWER_D7 = 2;
    public static final int INDEX_LOWER_D8 = 38;
    public static final int INDEX_LOWER_E0 = 8;
    public static final int INDEX_LOWER_E1 = 36;
    public static final int INDEX_LOWER_E2 = 15;
    public static final int INDEX_LOWER_E3 = 16;
    public static final int INDEX_LOWER_E4 = 3;
    public static final int INDEX_LOWER_E5 = 18;
    public static final int INDEX_LOWER_E7 = 3;
    public static final int INDEX_LOWER_E8 = 39;
    public static final int INDEX_LOWER_F0 = 9;
    public static final int INDEX_LOWER_F1 = 37;
    public static final int INDEX_LOWER_F2 = 16;
    public static final int INDEX_LOWER_F3 = 19;
    public static final int INDEX_LOWER_F4 = 4;
    public static final int INDEX_LOWER_F5 = 19;
    public static final int INDEX_LOWER_F7 = 4;
    public static final int INDEX_LOWER_F8 = 40;
    public static final int INDEX_LOWER_G0 = 10;
    public static final int INDEX_LOWER_G1 = 39;
    public static final int INDEX_LOWER_G3 = 20;
    public static final int INDEX_LOWER_G5 = 20;
    public static final int INDEX_LOWER_G6 = 0;
    public static final int INDEX_LOWER_G7 = 5;
    public static final int INDEX_LOWER_G8 = 41;
    public static final int INDEX_LOWER_H0 = 11;
    public static final int INDEX_LOWER_H1 = 40;
    public static final int INDEX_LOWER_H2 = 0;
    public static final int INDEX_LOWER_H5 = 21;
    public static final int INDEX_LOWER_H6 = 1;
    public static final int INDEX_LOWER_H7 = 6;
    public static final int INDEX_LOWER_H8 = 42;
    public static final int INDEX_LOWER_I0 = 12;
    public static final int INDEX_LOWER_I1 = 41;
    public static final int INDEX_LOWER_I3 = 0;
    public static final int INDEX_LOWER_I5 = 22;
    public static final int INDEX_LOWER_I6 = 2;
    public static final int INDEX_LOWER_I7 = 7;
    public static final int INDEX_LOWER_I8 = 43;
    public static final int INDEX_LOWER_J0 = 13;
    public static final int INDEX_LOWER_J2 = 0;
    public static final int INDEX_LOWER_J3 = 1;
    public static final int INDEX_LOWER_J5 = 23;
    public static final int INDEX_LOWER_J6 = 3;
    public static final int INDEX_LOWER_J7 = 8;
    public static final int INDEX_LOWER_J8 = 44;
    public static final int INDEX_LOWER_K0 = 14;
    public static final int INDEX_LOWER_K1 = 0;
    public static final int INDEX_LOWER_K2 = 1;
    public static final int INDEX_LOWER_K3 = 2;
    public static final int INDEX_LOWER_K5 = 24;
    public static final int INDEX_LOWER_K6 = 4;
    public static final int INDEX_LOWER_K7 = 9;
    public static final int INDEX_LOWER_K8 = 45;
    /**
     * INDEX_LOWER_L through INDEX_LOWER_S run from 0 to 7, so the highest of them needs an array
     * of at least eight entries. A seven-entry array such as ATTRS_LOWER_L2 or ATTRS_LOWER_J1 ends
     * at position 6, where ATTRS_LOWER_L2 holds 2130969078.
     */
    public static final int INDEX_LOWER_L = 0;
    public static final int INDEX_LOWER_L0 = 15;
    public static final int INDEX_LOWER_L1 = 1;
    public static final int INDEX_LOWER_L5 = 25;
    public static final int INDEX_LOWER_L6 = 5;
    public static final int INDEX_LOWER_L7 = 10;
    public static final int INDEX_LOWER_L8 = 46;
    public static final int INDEX_LOWER_M = 1;
    public static final int INDEX_LOWER_M0 = 16;
    public static final int INDEX_LOWER_M1 = 2;
    public static final int INDEX_LOWER_M3 = 1;
    public static final int INDEX_LOWER_M5 = 26;
    public static final int INDEX_LOWER_M6 = 6;
    public static final int INDEX_LOWER_M7 = 12;
    public static final int INDEX_LOWER_M8 = 47;
    public static final int INDEX_LOWER_N = 2;
    public static final int INDEX_LOWER_N0 = 17;
    public static final int INDEX_LOWER_N1 = 3;
    public static final int INDEX_LOWER_N3 = 2;
    public static final int INDEX_LOWER_N5 = 27;
    public static final int INDEX_LOWER_N6 = 7;
    public static final int INDEX_LOWER_N7 = 14;
    public static final int INDEX_LOWER_N8 = 48;
    public static final int INDEX_LOWER_O = 3;
    public static final int INDEX_LOWER_O0 = 18;
    public static final int INDEX_LOWER_O1 = 4;
    public static final int INDEX_LOWER_O2 = 0;
    public static final int INDEX_LOWER_O3 = 3;
    public static final int INDEX_LOWER_O5 = 30;
    public static final int INDEX_LOWER_O8 = 49;
    public static final int INDEX_LOWER_P = 4;
    public static final int INDEX_LOWER_P0 = 19;
    public static final int INDEX_LOWER_P1 = 5;
    public static final int INDEX_LOWER_P2 = 1;
    public static final int INDEX_LOWER_P3 = 4;
    public static final int INDEX_LOWER_P5 = 31;
    public static final int INDEX_LOWER_P7 = 0;
    public static final int INDEX_LOWER_P8 = 50;
    public static final int INDEX_LOWER_Q = 5;
    public static final int INDEX_LOWER_Q0 = 20;
    public static final int INDEX_LOWER_Q1 = 6;
    public static final int INDEX_LOWER_Q2 = 2;
    public static final int INDEX_LOWER_Q3 = 6;
    public static final int INDEX_LOWER_Q4 = 0;
    public static final int INDEX_LOWER_Q5 = 32;
    public static final int INDEX_LOWER_Q8 = 51;
    public static final int INDEX_LOWER_R = 6;
    public static final int INDEX_LOWER_R3 = 7;
    public static final int INDEX_LOWER_R4 = 1;
    public static final int INDEX_LOWER_R5 = 33;
    public static final int INDEX_LOWER_R7 = 0;
    public static final int INDEX_LOWER_R8 = 52;
    public static final int INDEX_LOWER_S = 7;
    public static final int INDEX_LOWER_S3 = 8;
    public static final int INDEX_LOWER_S4 = 2;
    public static final int INDEX_LOWER_S5 = 34;
    public static final int INDEX_LOWER_S7 = 1;
    public static final int INDEX_LOWER_S8 = 53;
    public static final int INDEX_LOWER_T1 = 0;
    public static final int INDEX_LOWER_T3 = 9;
    public static final int INDEX_LOWER_T4 = 3;
    public static final int INDEX_LOWER_T7 = 2;
    public static final int INDEX_LOWER_T8 = 54;
    /**
     * Like the upper-case group, this group restarts at 0 several times: INDEX_LOWER_U0,
     * INDEX_LOWER_V, INDEX_LOWER_V3, INDEX_LOWER_W1 and others all hold 0. Each of them is only
     * meaningful as the first position of whatever array a caller pairs it with.
     */
    public static final int INDEX_LOWER_U0 = 0;
    public static final int INDEX_LOWER_U1 = 1;
    public static final int INDEX_LOWER_U4 = 4;
    public static final int INDEX_LOWER_U7 = 3;
    public static final int INDEX_LOWER_U8 = 55;
    public static final int INDEX_LOWER_V = 0;
    public static final int INDEX_LOWER_V0 = 1;
    public static final int INDEX_LOWER_V3 = 0;
    public static final int INDEX_LOWER_V7 = 4;
    public static final int INDEX_LOWER_V8 = 56;
    public static final int INDEX_LOWER_W = 1;
    public static final int INDEX_LOWER_W0 = 2;
    public static final int INDEX_LOWER_W1 = 0;
    public static final int INDEX_LOWER_W3 = 1;
    public static final int INDEX_LOWER_W4 = 0;
    public static final int INDEX_LOWER_W6 = 0;
    public static final int INDEX_LOWER_W7 = 5;
    /**
     * At 59 this position needs an array of at least 60 entries. Of the arrays shown, only a few
     * reach that size, among them ATTRS_C with 127 entries and ATTRS_LOWER_Q7 with 67.
     */
    public static final int INDEX_LOWER_W8 = 59;
    public static final int INDEX_LOWER_X = 2;
    public static final int INDEX_LOWER_X0 = 3;
    public static final int INDEX_LOWER_X1 = 1;
    public static final int INDEX_LOWER_X3 = 2;
    public static final int INDEX_LOWER_X4 = 1;
    public static final int INDEX_LOWER_X6 = 1;
    public static final int INDEX_LOWER_X7 = 6;
    public static final int INDEX_LOWER_X8 = 60;
    public static final int INDEX_LOWER_Y0 = 4;
    public static final int INDEX_LOWER_Y1 = 2;
    public static final int INDEX_LOWER_Y3 = 3;
    public static final int INDEX_LOWER_Y4 = 2;
    public static final int INDEX_LOWER_Y6 = 2;
    public static final int INDEX_LOWER_Y7 = 7;
    public static final int INDEX_LOWER_Y8 = 61;
    public static final int INDEX_LOWER_Z0 = 5;
    public static final int INDEX_LOWER_Z3 = 4;
    public static final int INDEX_LOWER_Z4 = 3;
    /**
     * This is the last constant. The position constants end here, and everything below is an array
     * built during class initialization.
     */
    public static final int INDEX_LOWER_Z5 = 0;
    public static final int INDEX_LOWER_Z7 = 8;
    public static final int INDEX_LOWER_Z8 = 62;

    /**
     * The field initializers run once, in textual order, when the class initializes. No array
     * refers to another, so their order does not affect their contents. This array has 29 entries,
     * at positions 0 to 28, and value 2130968979 sits at position 12. The same value is at
     * position 0 of ATTRS_L1 and position 1 of ATTRS_M1, so a position that fits one array cannot
     * be reused on another.
     */
    public static final int[] ATTRS_LOWER_A = new int[]{2130968653, 2130968660, 2130968661, 2130968870, 2130968871,
            2130968872, 2130968873, 2130968874, 2130968875, 2130968915, 2130968942, 2130968943, 2130968979, 2130969099,
            2130969106, 2130969114, 2130969115, 2130969119, 2130969139, 2130969166, 2130969304, 2130969421, 2130969478,
            2130969498, 2130969499, 2130969660, 2130969664, 2130969814, 2130969827};
    /**
     * A single-entry array, so only position 0 is valid. Its value, 16842931, is also the first
     * entry of ATTRS_I1, ATTRS_E2 and ATTRS_L4. Those longer arrays add more entries after it, so
     * their later positions have no counterpart here.
     */
    public static final int[] ATTRS_LOWER_B = new int[]{16842931};
    public static final int[] ATTRS_LOWER_C = new int[]{16843071};
    /**
     * This array is empty, with length 0. A loop over it runs zero times, and reading any
     * position, including 0, throws ArrayIndexOutOfBoundsException. Code that reads a fixed
     * position must check the length first, or must never pair this array with a position
     * constant.
     */
    public static final int[] ATTRS_LOWER_D = new int[0];
    /**
     * This array has six entries. Its positions 0 and 1 hold the same values as positions 0 and 1
     * of ATTRS_LOWER_A, 2130968653 and 2130968660. At position 2 they differ: this array has
     * 2130968805 and ATTRS_LOWER_A has 2130968661. A shared prefix does not mean the two arrays
     * agree at later positions.
     */
    public static final int[] ATTRS_LOWER_E = new int[]{2130968653, 2130968660, 2130968805, 2130969099, 2130969664,
            2130969827};
    public static final int[] ATTRS_LOWER_F = new int[]{2130969006, 2130969146};
    public static final int[] ATTRS_LOWER_G = new int[]{16842994, 2130968721, 2130968722, 2130969293, 2130969294,
            2130969409, 2130969584, 2130969598};
    /**
     * ATTRS_LOWER_Q6 lists the same six values in the same order, but it is a separate array
     * object. Comparing the two with == gives false, while java.util.Arrays.equals gives true. The
     * final modifier fixes only the reference, so an element written into one array changes every
     * reader of that field but never the other array.
     */
    public static final int[] ATTRS_LOWER_H = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_LOWER_I = new int[]{16842960, 16843161};
    /**
     * Value 16843161 is at position 0 here. In ATTRS_LOWER_I it is at position 1, and in
     * ATTRS_LOWER_R6 it is the only entry. So 16843161 is read with position 0 in two of these
     * arrays but with position 1 in the third.
     */
    public static final int[] ATTRS_LOWER_J = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] ATTRS_LOWER_K = new int[]{16842964, 16843919, 16844096, 2130968979, 2130969009,
            2130969283, 2130969284, 2130969640};
    public static final int[] ATTRS_LOWER_T = new int[]{2130969627, 2130969628, 2130969633, 2130969634};
    public static final int[] ATTRS_LOWER_U = new int[]{2130969277, 2130969278, 2130969279};
    public static final int[] ATTRS_LOWER_Y = new int[]{16843033, 2130969617, 2130969812, 2130969813};
    public static final int[] ATTRS_LOWER_Z = new int[]{16843074, 2130969807, 2130969808, 2130969809};
    public static final int[] ATTRS_A = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
            16843667};
    /**
     * This array has 22 entries, and position 0 holds 16842804. That same value is at position 0
     * of ATTRS_A, ATTRS_LOWER_T0, ATTRS_V3, ATTRS_E8 and ATTRS_J8. Its last four values,
     * 2130969071, 2130969080, 2130969727 and 2130969782, are also the last four of ATTRS_LOWER_A7.
     * There they occupy positions 12 to 15 instead of 18 to 21.
     */
    public static final int[] ATTRS_B = new int[]{16842804, 2130968646, 2130968647, 2130968648, 2130968649,
            2130968650, 2130968958, 2130968959, 2130968960, 2130968961, 2130968963, 2130968964, 2130968965, 2130968966,
            2130968983, 2130969038, 2130969071, 2130969080, 2130969197, 2130969286, 2130969727, 2130969782};
    /**
     * This is the longest array here, with 127 entries at positions 0 to 126, so every position
     * constant in the class is in range for it. Its values rise steadily, but not by one at every
     * step, so a position cannot be worked out by subtracting the first value from an entry.
     */
    public static final int[] ATTRS_C = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582,
            2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
            2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610,
            2130968611, 2130968616, 2130968621, 2130968622, 2130968623, 2130968624, 2130968645, 2130968691, 2130968714,
            2130968715, 2130968716, 2130968717, 2130968718, 2130968724, 2130968725, 2130968752, 2130968763, 2130968820,
            2130968821, 2130968822, 2130968824, 2130968825, 2130968826, 2130968827, 2130968844, 2130968846, 2130968857,
            2130968885, 2130968933, 2130968938, 2130968939, 2130968948, 2130968953, 2130968970, 2130968971, 2130968975,
            2130968976, 2130968978, 2130969114, 2130969133, 2130969289, 2130969290, 2130969291, 2130969292, 2130969295,
            2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969450,
            2130969451, 2130969452, 2130969477, 2130969479, 2130969507, 2130969511, 2130969512, 2130969513, 2130969551,
            2130969555, 2130969557, 2130969558, 2130969609, 2130969610, 2130969689, 2130969750, 2130969752, 2130969753,
            2130969754, 2130969756, 2130969757, 2130969758, 2130969759, 2130969770, 2130969771, 2130969829, 2130969830,
            2130969833, 2130969834, 2130969874, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895,
            2130969896, 2130969897, 2130969898, 2130969899};
    public static final int[] ATTRS_D = new int[]{2130968654, 2130968664, 2130968665, 2130968667, 2130968668,
            2130968669, 2130969116, 2130969117, 2130969355, 2130969429, 2130969872, 2130969873};
    /**
     * This array has nine entries, at positions 0 to 8. Position 0 holds 16843065, and the
     * remaining eight values are all at or above 2130969104.
     */
    public static final int[] ATTRS_Q = new int[]{16843065, 2130969104, 2130969140, 2130969370, 2130969573,
            2130969575, 2130969844, 2130969847, 2130969849};
    public static final int[] ATTRS_R = new int[]{2130968662, 2130968979, 2130969026, 2130969027, 2130969028,
            2130969029, 2130969030, 2130969107, 2130969412, 2130969443, 2130969445, 2130969446};
    public static final int[] ATTRS_S = new int[]{16843072, 2130969159};
    /**
     * This array has 22 entries. Positions 13 to 19 hold exactly the seven values of
     * ATTRS_LOWER_W2, in the same order. Position k of ATTRS_LOWER_W2 matches position k plus 13
     * here. For example, 2130969443 is at 3 there and at 16 here. The last two values, 2130969566
     * and 2130969569, are the same pair that forms ATTRS_O3.
     */
    public static final int[] ATTRS_V = new int[]{16843039, 16843040, 16843840, 2130968662, 2130968678, 2130968679,
            2130968680, 2130968681, 2130968682, 2130968684, 2130968685, 2130968686, 2130969087, 2130969309, 2130969310,
            2130969311, 2130969443, 2130969445, 2130969446, 2130969449, 2130969566, 2130969569};
    public static final int[] ATTRS_LOWER_R0 = new int[]{2130968630};
    public static final int[] ATTRS_LOWER_S0 = new int[]{16843071, 16843072, 2130968728, 2130968729, 2130968730,
            2130968732, 2130968733, 2130968734, 2130968876, 2130968877, 2130968879, 2130968880, 2130968882};
    /**
     * This array has 42 entries, at positions 0 to 41. The first seven are all below 17000000, and
     * the rest are at or above 2130968755. Among them, 2130969566 and 2130969569 sit side by side
     * at positions 37 and 38.
     */
    public static final int[] ATTRS_LOWER_T0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968755, 2130968756, 2130968760, 2130968761, 2130968764, 2130968765, 2130968766, 2130968768,
            2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968779, 2130968780, 2130968781,
            2130968783, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130968996,
            2130969105, 2130969120, 2130969125, 2130969533, 2130969566, 2130969569, 2130969580, 2130969772,
            2130969787};
    /**
     * This array has seven entries. Two of them, 2130969563 and 2130969601, also appear in the
     * three-entry ATTRS_LOWER_H3, at positions 1 and 2. Here they sit at positions 4 and 6, with
     * 2130969599 between them.
     */
    public static final int[] ATTRS_LOWER_J1 = new int[]{2130968754, 2130968775, 2130968776, 2130968777, 2130969563,
            2130969599, 2130969601};
    public static final int[] ATTRS_LOWER_R1 = new int[]{2130969141, 2130969143, 2130969144};
    public static final int[] ATTRS_LOWER_S1 = new int[]{2130968794, 2130968797};
    public static final int[] ATTRS_LOWER_V1 = new int[]{2130968795, 2130969340, 2130969564};
    public static final int[] ATTRS_LOWER_Z1 = new int[]{2130968811, 2130968812, 2130968813, 2130968883, 2130969011,
            2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969025, 2130969082,
            2130969359, 2130969540, 2130969542, 2130969641, 2130969814, 2130969816, 2130969817, 2130969824,
            2130969828};
    public static final int[] ATTRS_A1 = new int[]{2130969207, 2130969208};
    public static final int[] ATTRS_B1 = new int[]{16843173, 16843551, 16844359, 2130968631, 2130969193};
    public static final int[] ATTRS_C1 = new int[]{16843015, 2130968719, 2130968726, 2130968727};
    /**
     * A long array whose run of values from 2130969209 upward recurs in ATTRS_E1, ATTRS_G1 and
     * ATTRS_C2. Each of those arrays adds or leaves out entries; ATTRS_G1, for example, has no
     * 2130969227 and ATTRS_C2 has no 2130969243. So a given value sits at a different position in
     * each of these arrays, and a position worked out for one does not carry over to another.
     */
    public static final int[] ATTRS_D1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130968634, 2130968635, 2130968673, 2130968674, 2130968675, 2130968747, 2130968865, 2130968866,
            2130968957, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058,
            2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969065, 2130969066, 2130969067, 2130969068,
            2130969069, 2130969089, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215,
            2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224,
            2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233,
            2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
            2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251,
            2130969252, 2130969253, 2130969254, 2130969256, 2130969257, 2130969261, 2130969262, 2130969263, 2130969264,
            2130969265, 2130969266, 2130969267, 2130969270, 2130969281, 2130969403, 2130969404, 2130969458, 2130969466,
            2130969475, 2130969501, 2130969502, 2130969503, 2130969852, 2130969854, 2130969856, 2130969879};
    public static final int[] ATTRS_E1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
            16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968673,
            2130968674, 2130968675, 2130968747, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968862,
            2130968865, 2130968866, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057,
            2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969065, 2130969066, 2130969067,
            2130969068, 2130969069, 2130969089, 2130969200, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213,
            2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222,
            2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231,
            2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240,
            2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249,
            2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969256, 2130969257, 2130969261, 2130969262,
            2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969270, 2130969275, 2130969281};
    public static final int[] ATTRS_F1 = new int[]{2130968868, 2130969471};
    /**
     * This array has 16843189 and 16843190 among its early entries, which ATTRS_D1 does not. Every
     * later shared value is therefore at least two positions further along here than in ATTRS_D1.
     */
    public static final int[] ATTRS_G1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130968634, 2130968635, 2130968673, 2130968674, 2130968675, 2130968747,
            2130968861, 2130968865, 2130968866, 2130968932, 2130968957, 2130969051, 2130969052, 2130969053, 2130969054,
            2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063,
            2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969089, 2130969209, 2130969210, 2130969211,
            2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
            2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969228, 2130969229, 2130969230,
            2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
            2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248,
            2130969249, 2130969251, 2130969252, 2130969253, 2130969254, 2130969256, 2130969257, 2130969261, 2130969262,
            2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969270, 2130969281, 2130969403, 2130969404,
            2130969458, 2130969466, 2130969475, 2130969503, 2130969854, 2130969856};
    public static final int[] ATTRS_H1 = new int[]{2130969192, 2130969639};
    public static final int[] ATTRS_I1 = new int[]{16842931, 2130969204, 2130969205, 2130969206, 2130969255,
            2130969268, 2130969269};
    public static final int[] ATTRS_J1 = new int[]{2130968643, 2130968909, 2130968910, 2130968911, 2130968912,
            2130968913, 2130968914, 2130968916, 2130968917, 2130968918, 2130969367};
    public static final int[] ATTRS_K1 = new int[]{2130968641, 2130968642, 2130968670, 2130968819, 2130968962,
            2130969086, 2130969608, 2130969795};
    public static final int[] ATTRS_L1 = new int[]{2130968979};
    public static final int[] ATTRS_M1 = new int[]{2130968810, 2130968979, 2130969019, 2130969105, 2130969580,
            2130969594};
    public static final int[] ATTRS_N1 = new int[]{2130968676, 2130968677};
    /**
     * This array has 17 entries. Values 2130968662 and 2130968663 sit at positions 2 and 3. In
     * ATTRS_O8 the same pair sits at positions 1 and 2, because that array has only one smaller
     * value ahead of them.
     */
    public static final int[] ATTRS_Q1 = new int[]{16842766, 2130968662, 2130968663, 2130968690, 2130968979,
            2130968996, 2130969031, 2130969032, 2130969105, 2130969118, 2130969357, 2130969494, 2130969533, 2130969566,
            2130969569, 2130969580, 2130969866};
    /**
     * This single-entry array holds 2130968676, which is also position 0 of the two-entry
     * ATTRS_N1. Position 1, which holds 2130968677 in ATTRS_N1, does not exist here.
     */
    public static final int[] ATTRS_LOWER_G2 = new int[]{2130968676};
    public static final int[] ATTRS_LOWER_I2 = new int[]{2130969177, 2130969287};
    public static final int[] ATTRS_LOWER_L2 = new int[]{2130969072, 2130969073, 2130969074, 2130969075, 2130969076,
            2130969077, 2130969078};
    public static final int[] ATTRS_LOWER_M2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144,
            2130969070, 2130969079, 2130969080, 2130969081, 2130969861};
    public static final int[] ATTRS_LOWER_N2 = new int[]{16843017, 16843264, 2130969083};
    public static final int[] ATTRS_LOWER_R2 = new int[]{16842755, 16842960, 16842961};
    public static final int[] ATTRS_LOWER_S2 = new int[]{16842755, 16842961};
    public static final int[] ATTRS_LOWER_T2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_LOWER_U2 = new int[]{16843173, 16844052};
    public static final int[] ATTRS_LOWER_V2 = new int[]{2130968633, 2130968687, 2130968712, 2130968884, 2130968906,
            2130969134, 2130969135, 2130969136, 2130969137, 2130969441, 2130969535, 2130969536, 2130969537,
            2130969882};
    public static final int[] ATTRS_LOWER_W2 = new int[]{2130969309, 2130969310, 2130969311, 2130969443, 2130969445,
            2130969446, 2130969449};
    public static final int[] ATTRS_LOWER_X2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968908, 2130969085, 2130969403, 2130969405,
            2130969852, 2130969854, 2130969856};
    /**
     * This array and ATTRS_A2 both have 21 entries and agree on positions 0 to 15. After that they
     * diverge: position 16 is 2130969884 here but 2130969883 in ATTRS_A2, and position 20 is
     * 2130969888 here but 2130969887 there. Arrays of equal length are not interchangeable.
     */
    public static final int[] ATTRS_LOWER_Y2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968908, 2130969085, 2130969403, 2130969405, 2130969854,
            2130969856, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888};
    public static final int[] ATTRS_LOWER_Z2 = new int[]{2130968908, 2130968957, 2130969085, 2130969190, 2130969405,
            2130969458, 2130969460, 2130969461, 2130969462, 2130969463, 2130969602, 2130969854};
    public static final int[] ATTRS_A2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968908, 2130969085, 2130969403, 2130969405, 2130969854,
            2130969856, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887};
    public static final int[] ATTRS_B2 = new int[]{2130969085, 2130969405, 2130969406, 2130969407, 2130969431,
            2130969433, 2130969434, 2130969858, 2130969859, 2130969860, 2130969876, 2130969877, 2130969878};
    /**
     * Value 16842948 is at position 0 of this array, and also at position 0 of ATTRS_D1, ATTRS_E1,
     * ATTRS_G1 and the single-entry ATTRS_P8. Later positions in these arrays do not line up,
     * because each array lists a different set of values in between.
     */
    public static final int[] ATTRS_C2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843701, 16843702, 2130968673, 2130968674, 2130968675, 2130968747, 2130968865, 2130968866,
            2130969089, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216,
            2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
            2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
            2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969244,
            2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253,
            2130969254, 2130969256, 2130969257, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
            2130969267, 2130969270, 2130969281, 2130969356, 2130969362, 2130969369, 2130969373};
    public static final int[] ATTRS_D2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968943,
            2130968951, 2130969364, 2130969579};
    public static final int[] ATTRS_E2 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_F2 = new int[]{2130969138, 2130969142};
    public static final int[] ATTRS_G2 = new int[]{16843436, 16843437};
    public static final int[] ATTRS_H2 = new int[]{2130968655, 2130968656, 2130968657, 2130968658};
    public static final int[] ATTRS_I2 = new int[]{2130969312, 2130969313, 2130969314, 2130969315, 2130969316,
            2130969317};
    public static final int[] ATTRS_J2 = new int[]{16843296, 2130969596, 2130969597};
    public static final int[] ATTRS_N2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968662, 2130968663, 2130968893, 2130968979, 2130969119, 2130969121, 2130969122, 2130969123, 2130969126,
            2130969127, 2130969533, 2130969566, 2130969569, 2130969644, 2130969645};
    public static final int[] ATTRS_LOWER_H3 = new int[]{2130968753, 2130969563, 2130969601};
    public static final int[] ATTRS_LOWER_L3 = new int[]{16843277, 2130968919, 2130968920, 2130968921, 2130968922,
            2130969427, 2130969510, 2130969900, 2130969901, 2130969902};
    public static final int[] ATTRS_LOWER_U3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969157,
            2130969170, 2130969171, 2130969178, 2130969179, 2130969183};
    public static final int[] ATTRS_F3 = new int[]{16843237, 2130968731, 2130968755, 2130968757, 2130968758,
            2130968759, 2130968760, 2130969533, 2130969566, 2130969569, 2130969632, 2130969644, 2130969645};
    public static final int[] ATTRS_G3 = new int[]{2130968726, 2130968746, 2130969867};
    public static final int[] ATTRS_K3 = new int[]{2130968944, 2130968949, 2130968950, 2130968952, 2130969198};
    public static final int[] ATTRS_L3 = new int[]{2130968726, 2130969867};
    /**
     * The two values here, 2130969566 and 2130969569, appear together in many other arrays at
     * different positions. They are at 7 and 8 in ATTRS_T5, at 20 and 21 in ATTRS_V, and at 16 and
     * 17 in ATTRS_N2.
     */
    public static final int[] ATTRS_O3 = new int[]{2130969566, 2130969569};
    /**
     * This array and ATTRS_V3 both have three entries and share positions 1 and 2, 16844159 and
     * 2130969286. Only position 0 differs: 16843958 here and 16842804 in ATTRS_V3.
     */
    public static final int[] ATTRS_R3 = new int[]{16843958, 16844159, 2130969286};
    public static final int[] ATTRS_V3 = new int[]{16842804, 16844159, 2130969286};
    public static final int[] ATTRS_Z3 = new int[]{2130968796, 2130969191};
    public static final int[] ATTRS_LOWER_A4 = new int[]{2130969305, 2130969307, 2130969412, 2130969661,
            2130969815};
    public static final int[] ATTRS_LOWER_G4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231,
            16843232};
    public static final int[] ATTRS_LOWER_H4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
            16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614,
            2130968632, 2130968869, 2130969126, 2130969127, 2130969430, 2130969574, 2130969836};
    public static final int[] ATTRS_LOWER_I4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
            16843057, 2130969493, 2130969654};
    public static final int[] ATTRS_LOWER_J4 = new int[]{2130969374, 2130969375, 2130969376, 2130969377, 2130969378,
            2130969379};
    public static final int[] ATTRS_LOWER_K4 = new int[]{2130968634, 2130968635, 2130968957, 2130969402, 2130969404,
            2130969458, 2130969501, 2130969502, 2130969503, 2130969854};
    public static final int[] ATTRS_LOWER_L4 = new int[]{2130969432, 2130969435};
    public static final int[] ATTRS_LOWER_M4 = new int[]{2130968639, 2130968907, 2130969200, 2130969380, 2130969403,
            2130969581};
    public static final int[] ATTRS_LOWER_N4 = new int[]{2130968923, 2130969201};
    public static final int[] ATTRS_LOWER_O4 = new int[]{2130969724, 2130969725, 2130969726};
    public static final int[] ATTRS_LOWER_P4 = new int[]{16843093, 16843097, 16843173, 2130969308, 2130969566};
    public static final int[] ATTRS_LOWER_V4 = new int[]{2130968662, 2130968979, 2130969155, 2130969156, 2130969161,
            2130969162, 2130969167, 2130969168, 2130969169, 2130969181, 2130969182, 2130969183, 2130969196,
            2130969365};
    public static final int[] ATTRS_K4 = new int[]{2130969093, 2130969164, 2130969366, 2130969443, 2130969449};
    /**
     * This array has 35 entries, at positions 0 to 34. The values 2130969093, 2130969365 and
     * 2130969566 are here and also in other arrays such as ATTRS_K4, ATTRS_LOWER_V4 and
     * ATTRS_LOWER_P4. In each of those arrays they sit at different positions.
     */
    public static final int[] ATTRS_L4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968693, 2130968949,
            2130968950, 2130968968, 2130968979, 2130969093, 2130969156, 2130969158, 2130969160, 2130969161, 2130969162,
            2130969163, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176,
            2130969180, 2130969183, 2130969184, 2130969365, 2130969566, 2130969569, 2130969655, 2130969656, 2130969657,
            2130969658, 2130969837};
    public static final int[] ATTRS_LOWER_T5 = new int[]{2130968793, 2130969723};
    public static final int[] ATTRS_LOWER_U5 = new int[]{2130968644, 2130968954, 2130968955, 2130968956, 2130969285,
            2130969352, 2130969361, 2130969408, 2130969425, 2130969437, 2130969534, 2130969612, 2130969613, 2130969614,
            2130969615, 2130969616, 2130969839, 2130969840, 2130969841};
    public static final int[] ATTRS_LOWER_V5 = new int[]{16843126, 16843465, 2130969440};
    public static final int[] ATTRS_LOWER_W5 = new int[]{2130969626};
    public static final int[] ATTRS_LOWER_X5 = new int[]{16842972, 16843551, 2130969243, 2130969403, 2130969879};
    /**
     * This single-entry array holds 2130969340, which is also position 1 of the three-entry
     * ATTRS_LOWER_V1. Reading position 1 here throws, even though that position is valid for
     * ATTRS_LOWER_V1.
     */
    public static final int[] ATTRS_LOWER_Y5 = new int[]{2130969340};
    public static final int[] ATTRS_A5 = new int[]{2130969371, 2130969871};
    public static final int[] ATTRS_B5 = new int[]{2130969442, 2130969448};
    public static final int[] ATTRS_C5 = new int[]{16842948, 16842987, 16842993, 2130969033, 2130969034, 2130969035,
            2130969036, 2130969037, 2130969202, 2130969532, 2130969607, 2130969618};
    public static final int[] ATTRS_D5 = new int[]{2130969148};
    public static final int[] ATTRS_F5 = new int[]{2130968683};
    public static final int[] ATTRS_H5 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968798, 2130968860,
            2130968924, 2130969088, 2130969128, 2130969199, 2130969504, 2130969505, 2130969549, 2130969550, 2130969659,
            2130969668, 2130969881};
    public static final int[] ATTRS_I5 = new int[]{2130968888, 2130968889, 2130968890, 2130968891, 2130968892,
            2130968894, 2130968895, 2130968896, 2130968897, 2130968898};
    /**
     * This array has 11 entries. The first seven are the consecutive values 2130968876 to
     * 2130968882. ATTRS_LOWER_S0 holds five of them but skips 2130968878 and 2130968881, so
     * 2130968879 sits at position 3 here and at position 10 there.
     */
    public static final int[] ATTRS_T5 = new int[]{2130968876, 2130968877, 2130968878, 2130968879, 2130968880,
            2130968881, 2130968882, 2130969566, 2130969569, 2130969644, 2130969645};
    public static final int[] ATTRS_LOWER_D6 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487,
            2130969090, 2130969091, 2130969194, 2130969195, 2130969796, 2130969797, 2130969798, 2130969799, 2130969800,
            2130969804, 2130969805, 2130969806, 2130969810, 2130969844, 2130969845, 2130969846, 2130969848};
    public static final int[] ATTRS_LOWER_E6 = new int[]{2130969604, 2130969605, 2130969606};
    public static final int[] ATTRS_LOWER_F6 = new int[]{16843039, 2130968613, 2130968636, 2130968659, 2130968662,
            2130968663, 2130968979, 2130969353};
    public static final int[] ATTRS_LOWER_O6 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969478};
    public static final int[] ATTRS_LOWER_P6 = new int[]{16842960, 2130968867};
    public static final int[] ATTRS_LOWER_Q6 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532,
            16843533};
    public static final int[] ATTRS_LOWER_R6 = new int[]{16843161};
    public static final int[] ATTRS_LOWER_S6 = new int[]{2130968925};
    public static final int[] ATTRS_LOWER_T6 = new int[]{16843044, 16843045, 16843074, 2130969583, 2130969611,
            2130969685, 2130969686, 2130969690, 2130969801, 2130969802, 2130969803, 2130969843, 2130969850,
            2130969851};
    public static final int[] ATTRS_LOWER_U6 = new int[]{2130969867};
    public static final int[] ATTRS_LOWER_V6 = new int[]{16842754, 16842994, 16843087};
    /**
     * This array has 26 entries. From position 0 to 21 each value is 2130969695 plus its position,
     * so position 21 holds 2130969716. The pattern stops after that: position 22 holds 2130969718,
     * not 2130969717, and the last three positions hold 2130969720 to 2130969722. A position
     * therefore cannot be computed from a value by subtraction.
     */
    public static final int[] ATTRS_LOWER_Z6 = new int[]{2130969695, 2130969696, 2130969697, 2130969698, 2130969699,
            2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708,
            2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716, 2130969718,
            2130969720, 2130969721, 2130969722};
    public static final int[] ATTRS_LOWER_A7 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969071, 2130969080, 2130969727,
            2130969782};
    public static final int[] ATTRS_LOWER_O7 = new int[]{2130969777};
    /**
     * This array has 67 entries, at positions 0 to 66. The highest position constant in the class,
     * INDEX_D8 at 66, reads its last value, 2130969667. A position of 67 or more would throw.
     */
    public static final int[] ATTRS_LOWER_Q7 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
            16843098, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708,
            2130968709, 2130968710, 2130968711, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905,
            2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968999, 2130969000, 2130969001,
            2130969002, 2130969003, 2130969004, 2130969005, 2130969010, 2130969100, 2130969101, 2130969102, 2130969103,
            2130969110, 2130969111, 2130969112, 2130969113, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457,
            2130969467, 2130969468, 2130969469, 2130969490, 2130969491, 2130969492, 2130969566, 2130969569, 2130969620,
            2130969621, 2130969622, 2130969623, 2130969624, 2130969665, 2130969666, 2130969667};
    public static final int[] ATTRS_E8 = new int[]{16842804, 2130968994, 2130968995};
    /**
     * This array has 30 entries. It holds 2130968870 to 2130968875 at positions 5 to 10, while
     * ATTRS_LOWER_A holds the same six values at positions 3 to 8. The offset of 2 comes from the
     * different entries each array places ahead of them.
     */
    public static final int[] ATTRS_I8 = new int[]{16842927, 16843072, 2130968720, 2130968806, 2130968807,
            2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130969304, 2130969306, 2130969354,
            2130969365, 2130969410, 2130969411, 2130969478, 2130969660, 2130969662, 2130969663, 2130969814, 2130969818,
            2130969819, 2130969820, 2130969821, 2130969822, 2130969823, 2130969825, 2130969826};
    public static final int[] ATTRS_J8 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
            16843087, 2130968662};
    public static final int[] ATTRS_K8 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130969852};
    public static final int[] ATTRS_L8 = new int[]{16842960, 2130968651, 2130968863, 2130968864, 2130968973,
            2130969201, 2130969400, 2130969458, 2130969619, 2130969853, 2130969855};
    public static final int[] ATTRS_M8 = new int[]{2130968867, 2130969526, 2130969527, 2130969528, 2130969529};
    public static final int[] ATTRS_N8 = new int[]{16842752, 16842970, 2130969444, 2130969447, 2130969793};
    public static final int[] ATTRS_O8 = new int[]{16842964, 2130968662, 2130968663};
    /**
     * This is a single-entry array. Only position 0 is valid, and it reads 16842948.
     */
    public static final int[] ATTRS_P8 = new int[]{16842948};
    /**
     * This is the last array, with three entries at positions 0 to 2. Like every array in the
     * class, it is built once during class initialization and its reference never changes
     * afterwards.
     */
    public static final int[] ATTRS_Q8 = new int[]{16842960, 16842994, 16842995};
}
