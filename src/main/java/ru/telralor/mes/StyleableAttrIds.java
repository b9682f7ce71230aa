/*
 * Holds only constant int arrays, each an ordered list of attribute ids that other code reads by
 * position, so an entry's meaning depends on its index as well as its value. There are no methods
 * and no mutable fields besides the arrays; every array is built once when the class is
 * initialized and then shared by all readers. Each non-empty array lists its ids in ascending
 * order, many ids recur across several arrays, and a few arrays are exact copies or subsets of
 * others. The declaration is final only for the reference, so any element written by a caller is
 * seen by every other reader of that array.
 */
package ru.telralor.mes;

/**
 * Attribute id arrays for the app's styleable resources.
 */
public final class StyleableAttrIds {

  /**
   * Nine ids, so valid positions run 0 to 8; position 0 holds 2130969149 and position 8 holds
   * 2130969880. Reading position 9 throws ArrayIndexOutOfBoundsException, and that holds for every
   * array here once an index reaches its length.
   */
  public static final int[] attrIdsSetA = new int[] {
      2130969149,
      2130969150,
      2130969165,
      2130969185,
      2130969186,
      2130969559,
      2130969560,
      2130969561,
      2130969880
  };

  /**
   * Twenty-nine ids in ascending order, positions 0 to 28. The run 2130968870 to 2130968875 also
   * appears, in the same order, inside attrIdsM3. Five of these ids reappear in attrIdsSetF, so an
   * edit to one list does not carry over to the other.
   */
  public static final int[] attrIdsSetB = new int[] {
      2130968653,
      2130968660,
      2130968661,
      2130968870,
      2130968871,
      2130968872,
      2130968873,
      2130968874,
      2130968875,
      2130968915,
      2130968942,
      2130968943,
      2130968979,
      2130969099,
      2130969106,
      2130969114,
      2130969115,
      2130969119,
      2130969139,
      2130969166,
      2130969304,
      2130969421,
      2130969478,
      2130969498,
      2130969499,
      2130969660,
      2130969664,
      2130969814,
      2130969827
  };

  /**
   * A single id, so the only valid position is 0. The same value also opens attrIdsE0, attrIdsR1
   * and attrIdsSetF2, each at position 0 because it is the smallest id in those lists.
   */
  public static final int[] attrIdsSetC = new int[] {
      16842931
  };

  /**
   * A single id at position 0; the same value appears inside attrIdsG, attrIdsK3, attrIdsN3,
   * attrIdsX, attrIdsY, attrIdsB0 and attrIdsC0.
   */
  public static final int[] attrIdsSetD = new int[] {
      16843071
  };

  /**
   * Empty, so its length is 0: a loop over it runs no iterations, and any indexed read throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] attrIdsSetE = new int[] {};

  /**
   * Six ids. All but 2130968805 also occur in attrIdsSetB, but at different positions. For example
   * 2130969099 sits at position 3 here and at position 13 there, so an index taken from one array
   * must not be used on the other.
   */
  public static final int[] attrIdsSetF = new int[] {
      2130968653,
      2130968660,
      2130968805,
      2130969099,
      2130969664,
      2130969827
  };

  /**
   * Two ids, positions 0 and 1, in ascending order like every non-empty list in this class.
   */
  public static final int[] attrIdsSetG = new int[] {
      2130969006,
      2130969146
  };

  /**
   * A single id at position 0.
   */
  public static final int[] attrIdsSetH = new int[] {
      2130968619
  };

  /**
   * Eight ids. The one smaller value, 16842994, comes first at position 0, and the seven larger
   * ids follow at positions 1 to 7 because the list is kept in ascending order.
   */
  public static final int[] attrIdsSetI = new int[] {
      16842994,
      2130968721,
      2130968722,
      2130969293,
      2130969294,
      2130969409,
      2130969584,
      2130969598
  };

  /**
   * Six ids, holding exactly the same values in the same order as attrIdsSetS3. They are still two
   * separate array objects, so writing an element of one leaves the other unchanged.
   */
  public static final int[] attrIdsSetJ = new int[] {
      16843036,
      16843156,
      16843157,
      16843158,
      16843532,
      16843533
  };

  /**
   * Two ids. The second, 16843161, is also the first entry of attrIdsSetL and the only entry of
   * attrIdsSetT3, so a reader that expects it at position 1 here finds it at position 0 in those
   * arrays.
   */
  public static final int[] attrIdsSetK = new int[] {
      16842960,
      16843161
  };

  /**
   * Four ids in ascending order; position 0 holds 16843161, the value shared with attrIdsSetK and
   * attrIdsSetT3.
   */
  public static final int[] attrIdsSetL = new int[] {
      16843161,
      16843849,
      16843850,
      16843851
  };

  /**
   * Eight ids. The three smaller values fill positions 0 to 2 and the five larger ones fill
   * positions 3 to 7; 2130968979 at position 3 is an id that recurs across many arrays in this
   * class.
   */
  public static final int[] attrIdsSetM = new int[] {
      16842964,
      16843919,
      16844096,
      2130968979,
      2130969009,
      2130969283,
      2130969284,
      2130969640
  };

  /**
   * Four ids, positions 0 to 3, in ascending order.
   */
  public static final int[] attrIdsSetN = new int[] {
      2130969627,
      2130969628,
      2130969633,
      2130969634
  };

  /**
   * Three consecutive values, 2130969277 to 2130969279, so position i holds 2130969277 + i; for
   * example position 2 holds 2130969279.
   */
  public static final int[] attrIdsSetO = new int[] {
      2130969277,
      2130969278,
      2130969279
  };

  /**
   * Empty, like attrIdsSetE, attrIdsJ1, attrIdsK1 and attrIdsL1. Its length is 0 and any indexed
   * read throws.
   */
  public static final int[] attrIdsSetP = new int[] {};

  /**
   * Four ids: one smaller value at position 0 followed by three larger ones, the same layout
   * attrIdsSetR uses.
   */
  public static final int[] attrIdsSetQ = new int[] {
      16843033,
      2130969617,
      2130969812,
      2130969813
  };

  /**
   * Four ids laid out like attrIdsSetQ, with one small value first and three larger ones after.
   * Only the values differ, so the two arrays cannot stand in for each other.
   */
  public static final int[] attrIdsSetR = new int[] {
      16843074,
      2130969807,
      2130969808,
      2130969809
  };

  /**
   * Seven ids in ascending order. Position 0 holds 16842804, which is also the first entry of
   * attrIdsSetT, attrIdsK, attrIdsL3, attrIdsN3 and attrIdsSetL1.
   */
  public static final int[] attrIdsSetS = new int[] {
      16842804,
      16843117,
      16843118,
      16843119,
      16843120,
      16843666,
      16843667
  };

  /**
   * Twenty-two ids, positions 0 to 21. Position 0 holds 16842804 and the other twenty-one are
   * larger values. Because the list is sorted, adding an id between existing ones would shift
   * every later position by one.
   */
  public static final int[] attrIdsSetT = new int[] {
      16842804,
      2130968646,
      2130968647,
      2130968648,
      2130968649,
      2130968650,
      2130968958,
      2130968959,
      2130968960,
      2130968961,
      2130968963,
      2130968964,
      2130968965,
      2130968966,
      2130968983,
      2130969038,
      2130969071,
      2130969080,
      2130969197,
      2130969286,
      2130969727,
      2130969782
  };

  /**
   * The longest list among the early arrays: 127 ids, positions 0 to 126. The first two entries
   * are the only small values. Long runs of consecutive ids follow, such as 2130968579 to
   * 2130968591 at positions 2 to 14 and 2130969890 to 2130969899 at positions 117 to 126. Position
   * 126 therefore holds 2130969899, and any index above 126 throws.
   */
  public static final int[] attrIdsSetU = new int[] {
      16842839,
      16842926,
      2130968579,
      2130968580,
      2130968581,
      2130968582,
      2130968583,
      2130968584,
      2130968585,
      2130968586,
      2130968587,
      2130968588,
      2130968589,
      2130968590,
      2130968591,
      2130968593,
      2130968594,
      2130968595,
      2130968596,
      2130968597,
      2130968598,
      2130968599,
      2130968600,
      2130968601,
      2130968602,
      2130968603,
      2130968604,
      2130968605,
      2130968606,
      2130968607,
      2130968608,
      2130968609,
      2130968610,
      2130968611,
      2130968616,
      2130968621,
      2130968622,
      2130968623,
      2130968624,
      2130968645,
      2130968691,
      2130968714,
      2130968715,
      2130968716,
      2130968717,
      2130968718,
      2130968724,
      2130968725,
      2130968752,
      2130968763,
      2130968820,
      2130968821,
      2130968822,
      2130968824,
      2130968825,
      2130968826,
      2130968827,
      2130968844,
      2130968846,
      2130968857,
      2130968885,
      2130968933,
      2130968938,
      2130968939,
      2130968948,
      2130968953,
      2130968970,
      2130968971,
      2130968975,
      2130968976,
      2130968978,
      2130969114,
      2130969133,
      2130969289,
      2130969290,
      2130969291,
      2130969292,
      2130969295,
      2130969296,
      2130969297,
      2130969298,
      2130969299,
      2130969300,
      2130969301,
      2130969302,
      2130969303,
      2130969450,
      2130969451,
      2130969452,
      2130969477,
      2130969479,
      2130969507,
      2130969511,
      2130969512,
      2130969513,
      2130969551,
      2130969555,
      2130969557,
      2130969558,
      2130969609,
      2130969610,
      2130969689,
      2130969750,
      2130969752,
      2130969753,
      2130969754,
      2130969756,
      2130969757,
      2130969758,
      2130969759,
      2130969770,
      2130969771,
      2130969829,
      2130969830,
      2130969833,
      2130969834,
      2130969874,
      2130969890,
      2130969891,
      2130969892,
      2130969893,
      2130969894,
      2130969895,
      2130969896,
      2130969897,
      2130969898,
      2130969899
  };

  /**
   * Ten ids, positions 0 to 9. Several of them, including 2130968827, 2130968844 and 2130969071,
   * also occur in attrIdsV, but at different positions.
   */
  public static final int[] attrIdsSetV = new int[] {
      16842801,
      16842806,
      16843692,
      2130968820,
      2130968827,
      2130968844,
      2130968846,
      2130969071,
      2130969151,
      2130969890
  };

  /**
   * A single id at position 0; the same value also appears in attrIdsSetJ2 and attrIdsSetW3.
   */
  public static final int[] attrIdsSetW = new int[] {
      2130969531
  };

  /**
   * Two ids. The second, 2130969557, also appears in attrIdsSetU.
   */
  public static final int[] attrIdsSetX = new int[] {
      16843534,
      2130969557
  };

  /**
   * Twelve ids, positions 0 to 11, ascending from 2130968654 to 2130969873.
   */
  public static final int[] attrIdsSetY = new int[] {
      2130968654,
      2130968664,
      2130968665,
      2130968667,
      2130968668,
      2130968669,
      2130969116,
      2130969117,
      2130969355,
      2130969429,
      2130969872,
      2130969873
  };

  /**
   * Nine ids. 16843065 is the smallest and sits at position 0; the remaining eight follow in
   * ascending order up to 2130969849 at position 8.
   */
  public static final int[] attrIdsSetZ = new int[] {
      16843065,
      2130969104,
      2130969140,
      2130969370,
      2130969573,
      2130969575,
      2130969844,
      2130969847,
      2130969849
  };

  /**
   * Twelve ids, positions 0 to 11. The last three, 2130969443, 2130969445 and 2130969446, also
   * appear together in attrIdsC and attrIdsF1.
   */
  public static final int[] attrIdsA = new int[] {
      2130968662,
      2130968979,
      2130969026,
      2130969027,
      2130969028,
      2130969029,
      2130969030,
      2130969107,
      2130969412,
      2130969443,
      2130969445,
      2130969446
  };

  /**
   * Two ids: 16843072 at position 0 and 2130969159 at position 1.
   */
  public static final int[] attrIdsB = new int[] {
      16843072,
      2130969159
  };

  /**
   * Twenty-two ids. Every entry of attrIdsF1 appears here in the same relative order, but shifted:
   * 2130969309 is position 0 in attrIdsF1 and position 13 here. Positions therefore cannot be
   * carried from one list to the other.
   */
  public static final int[] attrIdsC = new int[] {
      16843039,
      16843040,
      16843840,
      2130968662,
      2130968678,
      2130968679,
      2130968680,
      2130968681,
      2130968682,
      2130968684,
      2130968685,
      2130968686,
      2130969087,
      2130969309,
      2130969310,
      2130969311,
      2130969443,
      2130969445,
      2130969446,
      2130969449,
      2130969566,
      2130969569
  };

  /**
   * Four consecutive values, 2130968697 to 2130968700, so position i holds 2130968697 + i.
   */
  public static final int[] attrIdsD = new int[] {
      2130968697,
      2130968698,
      2130968699,
      2130968700
  };

  /**
   * A single id at position 0.
   */
  public static final int[] attrIdsE = new int[] {
      2130968630
  };

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] attrIdsF = new int[] {
      2130969506,
      2130969571
  };

  /**
   * Thirteen ids: two small values at positions 0 and 1, then eleven larger ones. Its entries from
   * 2130968876 onward also appear in attrIdsSetI3, which lists further ids between them.
   */
  public static final int[] attrIdsG = new int[] {
      16843071,
      16843072,
      2130968728,
      2130968729,
      2130968730,
      2130968732,
      2130968733,
      2130968734,
      2130968876,
      2130968877,
      2130968879,
      2130968880,
      2130968882
  };

  /**
   * Ten consecutive values, so position i holds 2130968736 + i; position 9 holds 2130968745.
   */
  public static final int[] attrIdsH = new int[] {
      2130968736,
      2130968737,
      2130968738,
      2130968739,
      2130968740,
      2130968741,
      2130968742,
      2130968743,
      2130968744,
      2130968745
  };

  /**
   * Six ids. All six also appear in attrIdsB3 and attrIdsC3, which insert 16843627 and 16843628
   * after the third entry. As a result, 2130968941 is at position 3 here and at position 5 there.
   */
  public static final int[] attrIdsI = new int[] {
      16843247,
      16843248,
      16843249,
      2130968941,
      2130969670,
      2130969671
  };

  /**
   * Four ids: one small value at position 0, then 2130968749 to 2130968751 at positions 1 to 3.
   */
  public static final int[] attrIdsJ = new int[] {
      16843016,
      2130968749,
      2130968750,
      2130968751
  };

  /**
   * Forty-two ids, positions 0 to 41. The seven small values fill positions 0 to 6, and 2130968755
   * starts the larger ones at position 7. Because later positions depend on every earlier entry,
   * any insertion or removal moves the rest of the list.
   */
  public static final int[] attrIdsK = new int[] {
      16842804,
      16842901,
      16842904,
      16842923,
      16843039,
      16843087,
      16843237,
      2130968755,
      2130968756,
      2130968760,
      2130968761,
      2130968764,
      2130968765,
      2130968766,
      2130968768,
      2130968769,
      2130968770,
      2130968771,
      2130968772,
      2130968773,
      2130968774,
      2130968779,
      2130968780,
      2130968781,
      2130968783,
      2130968798,
      2130968799,
      2130968800,
      2130968801,
      2130968802,
      2130968803,
      2130968804,
      2130968996,
      2130969105,
      2130969120,
      2130969125,
      2130969533,
      2130969566,
      2130969569,
      2130969580,
      2130969772,
      2130969787
  };

  /**
   * Seven ids. Two of them, 2130969563 and 2130969601, also appear in attrIdsSetA1, at positions 1
   * and 2 there.
   */
  public static final int[] attrIdsL = new int[] {
      2130968754,
      2130968775,
      2130968776,
      2130968777,
      2130969563,
      2130969599,
      2130969601
  };

  /**
   * Three ids in ascending order, positions 0 to 2.
   */
  public static final int[] attrIdsM = new int[] {
      2130969141,
      2130969143,
      2130969144
  };

  /**
   * A single id at position 0.
   */
  public static final int[] attrIdsN = new int[] {
      2130969631
  };

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] attrIdsO = new int[] {
      2130968794,
      2130968797
  };

  /**
   * Three ids. The middle one, 2130969340, is also the only entry of attrIdsSetV2.
   */
  public static final int[] attrIdsP = new int[] {
      2130968795,
      2130969340,
      2130969564
  };

  /**
   * Twenty-three ids, positions 0 to 22. Positions 5 to 11 hold the consecutive run 2130969012 to
   * 2130969018.
   */
  public static final int[] attrIdsQ = new int[] {
      2130968811,
      2130968812,
      2130968813,
      2130968883,
      2130969011,
      2130969012,
      2130969013,
      2130969014,
      2130969015,
      2130969016,
      2130969017,
      2130969018,
      2130969025,
      2130969082,
      2130969359,
      2130969540,
      2130969542,
      2130969641,
      2130969814,
      2130969816,
      2130969817,
      2130969824,
      2130969828
  };

  /**
   * Two consecutive values, 2130969207 and 2130969208.
   */
  public static final int[] attrIdsR = new int[] {
      2130969207,
      2130969208
  };

  /**
   * Five ids: three small values at positions 0 to 2, then two larger ones at positions 3 and 4.
   */
  public static final int[] attrIdsS = new int[] {
      16843173,
      16843551,
      16844359,
      2130968631,
      2130969193
  };

  /**
   * Six ids, all of which also appear in attrIdsSetH3. That array adds 2130968889 to 2130968892
   * after the first entry, so 2130968894 sits at position 1 here but at position 5 there.
   */
  public static final int[] attrIdsT = new int[] {
      2130968888,
      2130968894,
      2130968895,
      2130968896,
      2130968897,
      2130968898
  };

  /**
   * Sixteen ids. The first four, 16842901 to 16842904, open this array and attrIdsSetW1; attrIdsH3
   * and attrIdsI3 also begin with 16842901. Only the last two entries are large values.
   */
  public static final int[] attrIdsU = new int[] {
      16842901,
      16842902,
      16842903,
      16842904,
      16843105,
      16843106,
      16843107,
      16843108,
      16843692,
      16843958,
      16843959,
      16844144,
      16844159,
      16844165,
      2130969071,
      2130969286
  };

  /**
   * Thirty-two ids, positions 0 to 31. Only positions 0 and 1 hold small values. Position 31 holds
   * 2130969761.
   */
  public static final int[] attrIdsV = new int[] {
      16842801,
      16843692,
      2130968827,
      2130968829,
      2130968831,
      2130968833,
      2130968836,
      2130968838,
      2130968844,
      2130968849,
      2130968851,
      2130968853,
      2130968854,
      2130969071,
      2130969151,
      2130969153,
      2130969567,
      2130969568,
      2130969570,
      2130969728,
      2130969729,
      2130969733,
      2130969734,
      2130969738,
      2130969739,
      2130969740,
      2130969741,
      2130969742,
      2130969743,
      2130969755,
      2130969760,
      2130969761
  };

  /**
   * Four ids: one small value at position 0 and three larger ones after it.
   */
  public static final int[] attrIdsW = new int[] {
      16843015,
      2130968719,
      2130968726,
      2130968727
  };

  /**
   * The longest list in the class: 124 ids, positions 0 to 123. Positions 0 to 26 hold the small
   * values. The large ones include the run 2130969209 to 2130969254 at positions 56 to 101.
   * attrIdsB0 is this list with seventeen entries removed and 2130969405 added. Every entry of
   * attrIdsSetT2 and attrIdsO3 also appears here.
   */
  public static final int[] attrIdsX = new int[] {
      16842948,
      16842960,
      16842972,
      16842996,
      16842997,
      16842999,
      16843000,
      16843001,
      16843002,
      16843039,
      16843040,
      16843071,
      16843072,
      16843551,
      16843552,
      16843553,
      16843554,
      16843555,
      16843556,
      16843557,
      16843558,
      16843559,
      16843560,
      16843701,
      16843702,
      16843770,
      16843840,
      2130968634,
      2130968635,
      2130968673,
      2130968674,
      2130968675,
      2130968747,
      2130968865,
      2130968866,
      2130968957,
      2130969051,
      2130969052,
      2130969053,
      2130969054,
      2130969055,
      2130969056,
      2130969057,
      2130969058,
      2130969059,
      2130969060,
      2130969061,
      2130969062,
      2130969063,
      2130969065,
      2130969066,
      2130969067,
      2130969068,
      2130969069,
      2130969089,
      2130969209,
      2130969210,
      2130969211,
      2130969212,
      2130969213,
      2130969214,
      2130969215,
      2130969216,
      2130969217,
      2130969218,
      2130969219,
      2130969220,
      2130969221,
      2130969222,
      2130969223,
      2130969224,
      2130969225,
      2130969226,
      2130969227,
      2130969228,
      2130969229,
      2130969230,
      2130969231,
      2130969232,
      2130969233,
      2130969234,
      2130969235,
      2130969236,
      2130969237,
      2130969238,
      2130969239,
      2130969240,
      2130969241,
      2130969242,
      2130969243,
      2130969244,
      2130969245,
      2130969246,
      2130969247,
      2130969248,
      2130969249,
      2130969250,
      2130969251,
      2130969252,
      2130969253,
      2130969254,
      2130969256,
      2130969257,
      2130969261,
      2130969262,
      2130969263,
      2130969264,
      2130969265,
      2130969266,
      2130969267,
      2130969270,
      2130969281,
      2130969403,
      2130969404,
      2130969458,
      2130969466,
      2130969475,
      2130969501,
      2130969502,
      2130969503,
      2130969852,
      2130969854,
      2130969856,
      2130969879
  };

  /**
   * 115 ids, positions 0 to 114. Many entries match attrIdsX, but this list adds small values such
   * as 16842965 to 16842969 near the front. Shared ids therefore sit at different positions in the
   * two arrays.
   */
  public static final int[] attrIdsY = new int[] {
      16842948,
      16842965,
      16842966,
      16842967,
      16842968,
      16842969,
      16842972,
      16842996,
      16842997,
      16842998,
      16842999,
      16843000,
      16843001,
      16843002,
      16843039,
      16843040,
      16843071,
      16843072,
      16843699,
      16843700,
      16843701,
      16843702,
      16843840,
      16844091,
      16844092,
      2130968673,
      2130968674,
      2130968675,
      2130968747,
      2130968787,
      2130968788,
      2130968789,
      2130968790,
      2130968791,
      2130968862,
      2130968865,
      2130968866,
      2130969051,
      2130969052,
      2130969053,
      2130969054,
      2130969055,
      2130969056,
      2130969057,
      2130969058,
      2130969059,
      2130969060,
      2130969061,
      2130969062,
      2130969063,
      2130969065,
      2130969066,
      2130969067,
      2130969068,
      2130969069,
      2130969089,
      2130969200,
      2130969209,
      2130969210,
      2130969211,
      2130969212,
      2130969213,
      2130969214,
      2130969215,
      2130969216,
      2130969217,
      2130969218,
      2130969219,
      2130969220,
      2130969221,
      2130969222,
      2130969223,
      2130969224,
      2130969225,
      2130969226,
      2130969227,
      2130969228,
      2130969229,
      2130969230,
      2130969231,
      2130969232,
      2130969233,
      2130969234,
      2130969235,
      2130969236,
      2130969237,
      2130969238,
      2130969239,
      2130969240,
      2130969241,
      2130969242,
      2130969243,
      2130969244,
      2130969245,
      2130969246,
      2130969247,
      2130969248,
      2130969249,
      2130969250,
      2130969251,
      2130969252,
      2130969253,
      2130969254,
      2130969256,
      2130969257,
      2130969261,
      2130969262,
      2130969263,
      2130969264,
      2130969265,
      2130969266,
      2130969267,
      2130969270,
      2130969275,
      2130969281
  };

  /**
   * Four consecutive values, so position i holds 2130969520 + i.
   */
  public static final int[] attrIdsZ = new int[] {
      2130969520,
      2130969521,
      2130969522,
      2130969523
  };

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] attrIdsA0 = new int[] {
      2130968868,
      2130969471
  };

  /**
   * 108 ids. It matches attrIdsX except that seventeen ids are absent, among them 2130968866 and
   * 2130969212 to 2130969214, and 2130969405 is present. For example, 2130968957 is position 34
   * here but position 35 in attrIdsX, because 2130968866 is missing before it.
   */
  public static final int[] attrIdsB0 = new int[] {
      16842948,
      16842960,
      16842972,
      16842996,
      16842997,
      16842999,
      16843000,
      16843001,
      16843002,
      16843039,
      16843040,
      16843071,
      16843072,
      16843551,
      16843552,
      16843553,
      16843554,
      16843555,
      16843556,
      16843557,
      16843558,
      16843559,
      16843560,
      16843701,
      16843702,
      16843770,
      16843840,
      2130968634,
      2130968635,
      2130968673,
      2130968674,
      2130968675,
      2130968747,
      2130968865,
      2130968957,
      2130969051,
      2130969052,
      2130969053,
      2130969054,
      2130969055,
      2130969056,
      2130969057,
      2130969058,
      2130969059,
      2130969060,
      2130969061,
      2130969062,
      2130969063,
      2130969065,
      2130969066,
      2130969067,
      2130969068,
      2130969069,
      2130969089,
      2130969209,
      2130969210,
      2130969211,
      2130969215,
      2130969219,
      2130969220,
      2130969221,
      2130969224,
      2130969225,
      2130969226,
      2130969227,
      2130969228,
      2130969229,
      2130969230,
      2130969231,
      2130969232,
      2130969233,
      2130969234,
      2130969235,
      2130969238,
      2130969243,
      2130969244,
      2130969247,
      2130969248,
      2130969249,
      2130969250,
      2130969251,
      2130969252,
      2130969253,
      2130969254,
      2130969256,
      2130969257,
      2130969261,
      2130969262,
      2130969263,
      2130969264,
      2130969265,
      2130969266,
      2130969267,
      2130969270,
      2130969281,
      2130969403,
      2130969404,
      2130969405,
      2130969458,
      2130969466,
      2130969475,
      2130969501,
      2130969502,
      2130969503,
      2130969852,
      2130969854,
      2130969856,
      2130969879
  };

  /**
   * 122 ids, positions 0 to 121. It overlaps heavily with attrIdsX and attrIdsB0 but also holds
   * values they lack, such as 16843189, 16843190, 2130968861 and 2130968932. Every position after
   * the first such extra differs from theirs.
   */
  public static final int[] attrIdsC0 = new int[] {
      16842948,
      16842960,
      16842972,
      16842996,
      16842997,
      16842999,
      16843000,
      16843001,
      16843002,
      16843039,
      16843040,
      16843071,
      16843072,
      16843189,
      16843190,
      16843551,
      16843552,
      16843553,
      16843554,
      16843555,
      16843556,
      16843557,
      16843558,
      16843559,
      16843560,
      16843701,
      16843702,
      16843770,
      16843840,
      2130968634,
      2130968635,
      2130968673,
      2130968674,
      2130968675,
      2130968747,
      2130968861,
      2130968865,
      2130968866,
      2130968932,
      2130968957,
      2130969051,
      2130969052,
      2130969053,
      2130969054,
      2130969055,
      2130969056,
      2130969057,
      2130969058,
      2130969059,
      2130969060,
      2130969061,
      2130969062,
      2130969063,
      2130969065,
      2130969066,
      2130969067,
      2130969068,
      2130969069,
      2130969089,
      2130969209,
      2130969210,
      2130969211,
      2130969212,
      2130969213,
      2130969214,
      2130969215,
      2130969216,
      2130969217,
      2130969218,
      2130969219,
      2130969220,
      2130969221,
      2130969222,
      2130969223,
      2130969224,
      2130969225,
      2130969226,
      2130969228,
      2130969229,
      2130969230,
      2130969231,
      2130969232,
      2130969233,
      2130969234,
      2130969235,
      2130969236,
      2130969237,
      2130969238,
      2130969239,
      2130969240,
      2130969241,
      2130969242,
      2130969243,
      2130969244,
      2130969245,
      2130969246,
      2130969247,
      2130969248,
      2130969249,
      2130969251,
      2130969252,
      2130969253,
      2130969254,
      2130969256,
      2130969257,
      2130969261,
      2130969262,
      2130969263,
      2130969264,
      2130969265,
      2130969266,
      2130969267,
      2130969270,
      2130969281,
      2130969403,
      2130969404,
      2130969458,
      2130969466,
      2130969475,
      2130969503,
      2130969854,
      2130969856
  };

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] attrIdsD0 = new int[] {
      2130969192,
      2130969639
  };

  /**
   * Seven ids. Position 0 holds 16842931, the only entry of attrIdsSetC, and six larger ids
   * follow.
   */
  public static final int[] attrIdsE0 = new int[] {
      16842931,
      2130969204,
      2130969205,
      2130969206,
      2130969255,
      2130969268,
      2130969269
  };

  /**
   * Eleven ids. Positions 1 to 6 hold the consecutive values 2130968909 to 2130968914, and
   * 2130968915 is skipped before 2130968916 at position 7.
   */
  public static final int[] attrIdsF0 = new int[] {
      2130968643,
      2130968909,
      2130968910,
      2130968911,
      2130968912,
      2130968913,
      2130968914,
      2130968916,
      2130968917,
      2130968918,
      2130969367
  };

  /**
   * A single id at position 0.
   */
  public static final int[] attrIdsG0 = new int[] {
      2130969543
  };

  /**
   * Fourteen ids, all of which also appear in attrIdsSetI2 and attrIdsSetV3, which list extra ids
   * between them.
   */
  public static final int[] attrIdsH0 = new int[] {
      2130968617,
      2130968618,
      2130968671,
      2130968672,
      2130968713,
      2130969472,
      2130969473,
      2130969544,
      2130969545,
      2130969546,
      2130969547,
      2130969548,
      2130969842,
      2130969863
  };

  /**
   * Twelve ids. Positions 0 to 5 hold the consecutive values 16843250 to 16843255, so position i
   * below 6 holds 16843250 + i.
   */
  public static final int[] attrIdsI0 = new int[] {
      16843250,
      16843251,
      16843252,
      16843253,
      16843254,
      16843255,
      2130968934,
      2130968935,
      2130968936,
      2130968940,
      2130969424,
      2130969480
  };

  /**
   * Eight ids, positions 0 to 7, ascending.
   */
  public static final int[] attrIdsJ0 = new int[] {
      2130968641,
      2130968642,
      2130968670,
      2130968819,
      2130968962,
      2130969086,
      2130969608,
      2130969795
  };

  /**
   * A single id, 2130968979, which also appears in attrIdsSetB, attrIdsSetM, attrIdsA, attrIdsO0,
   * attrIdsT0, attrIdsZ1 and several others, at a different position in each.
   */
  public static final int[] attrIdsK0 = new int[] {
      2130968979
  };

  /**
   * A single id; it equals the last entry of attrIdsU1.
   */
  public static final int[] attrIdsL0 = new int[] {
      2130969868
  };

  /**
   * Eight consecutive values, so position i holds 2130969646 + i; position 7 holds 2130969653.
   */
  public static final int[] attrIdsM0 = new int[] {
      2130969646,
      2130969647,
      2130969648,
      2130969649,
      2130969650,
      2130969651,
      2130969652,
      2130969653
  };

  /**
   * Three ids, positions 0 to 2.
   */
  public static final int[] attrIdsN0 = new int[] {
      2130969282,
      2130969428,
      2130969838
  };

  /**
   * Six ids; 2130968979 sits at position 1 here.
   */
  public static final int[] attrIdsO0 = new int[] {
      2130968810,
      2130968979,
      2130969019,
      2130969105,
      2130969580,
      2130969594
  };

  /**
   * Two consecutive values; attrIdsU0 holds only the first of them.
   */
  public static final int[] attrIdsP0 = new int[] {
      2130968676,
      2130968677
  };

  /**
   * A single id at position 0.
   */
  public static final int[] attrIdsQ0 = new int[] {
      2130968762
  };

  /**
   * Twelve ids, positions 0 to 11, in ascending order.
   */
  public static final int[] attrIdsR0 = new int[] {
      2130968625,
      2130968626,
      2130968945,
      2130968946,
      2130968947,
      2130969039,
      2130969040,
      2130969187,
      2130969358,
      2130969576,
      2130969577,
      2130969578
  };

  /**
   * Ten ids. Positions 4 to 7 hold the consecutive run 2130969271 to 2130969274.
   */
  public static final int[] attrIdsS0 = new int[] {
      2130969203,
      2130969258,
      2130969259,
      2130969260,
      2130969271,
      2130969272,
      2130969273,
      2130969274,
      2130969276,
      2130969280
  };

  /**
   * Seventeen ids. Position 0 holds the small value 16842766, and the pair 2130969566 and
   * 2130969569 appears here as in many other arrays.
   */
  public static final int[] attrIdsT0 = new int[] {
      16842766,
      2130968662,
      2130968663,
      2130968690,
      2130968979,
      2130968996,
      2130969031,
      2130969032,
      2130969105,
      2130969118,
      2130969357,
      2130969494,
      2130969533,
      2130969566,
      2130969569,
      2130969580,
      2130969866
  };

  /**
   * A single id equal to position 0 of attrIdsP0.
   */
  public static final int[] attrIdsU0 = new int[] {
      2130968676
  };

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] attrIdsV0 = new int[] {
      2130969177,
      2130969287
  };

  /**
   * Seven consecutive values, so position i holds 2130969072 + i.
   */
  public static final int[] attrIdsW0 = new int[] {
      2130969072,
      2130969073,
      2130969074,
      2130969075,
      2130969076,
      2130969077,
      2130969078
  };

  /**
   * Ten ids: five small values at positions 0 to 4, then five larger ones.
   */
  public static final int[] attrIdsX0 = new int[] {
      16844082,
      16844083,
      16844095,
      16844143,
      16844144,
      2130969070,
      2130969079,
      2130969080,
      2130969081,
      2130969861
  };

  /**
   * Three ids: two small values, then 2130969083 at position 2.
   */
  public static final int[] attrIdsY0 = new int[] {
      16843017,
      16843264,
      2130969083
  };

  /**
   * Three ids. attrIdsA1 holds the first and last of them but not 16842960, so 16842961 is at
   * position 2 here and at position 1 there.
   */
  public static final int[] attrIdsZ0 = new int[] {
      16842755,
      16842960,
      16842961
  };

  /**
   * Two ids, both also in attrIdsZ0.
   */
  public static final int[] attrIdsA1 = new int[] {
      16842755,
      16842961
  };

  /**
   * Twelve ids, all small values. The list ends with the consecutive run 16844048 to 16844051 at
   * positions 8 to 11.
   */
  public static final int[] attrIdsB1 = new int[] {
      16843165,
      16843166,
      16843169,
      16843170,
      16843171,
      16843172,
      16843265,
      16843275,
      16844048,
      16844049,
      16844050,
      16844051
  };

  /**
   * Two ids; 16843173 at position 0 also appears in attrIdsS and attrIdsSetB2.
   */
  public static final int[] attrIdsC1 = new int[] {
      16843173,
      16844052
  };

  /**
   * Five consecutive values, so position i holds 2130969094 + i.
   */
  public static final int[] attrIdsD1 = new int[] {
      2130969094,
      2130969095,
      2130969096,
      2130969097,
      2130969098
  };

  /**
   * Fourteen ids, positions 0 to 13. Positions 5 to 8 hold the run 2130969134 to 2130969137.
   */
  public static final int[] attrIdsE1 = new int[] {
      2130968633,
      2130968687,
      2130968712,
      2130968884,
      2130968906,
      2130969134,
      2130969135,
      2130969136,
      2130969137,
      2130969441,
      2130969535,
      2130969536,
      2130969537,
      2130969882
  };

  /**
   * Seven ids, all taken in the same order from attrIdsC, where they sit at positions 13 to 15 and
   * 16 to 19.
   */
  public static final int[] attrIdsF1 = new int[] {
      2130969309,
      2130969310,
      2130969311,
      2130969443,
      2130969445,
      2130969446,
      2130969449
  };

  /**
   * Two consecutive values, positions 0 and 1.
   */
  public static final int[] attrIdsG1 = new int[] {
      2130969642,
      2130969643
  };

  /**
   * Nineteen ids. Positions 0 to 9 hold the run 16843551 to 16843560, all also present in
   * attrIdsX. attrIdsI1 and attrIdsN1 leave out 16843552 and 16843553.
   */
  public static final int[] attrIdsH1 = new int[] {
      16843551,
      16843552,
      16843553,
      16843554,
      16843555,
      16843556,
      16843557,
      16843558,
      16843559,
      16843560,
      16843770,
      16843840,
      2130968908,
      2130969085,
      2130969403,
      2130969405,
      2130969852,
      2130969854,
      2130969856
  };

  /**
   * Twenty-one ids. The first sixteen are identical to the first sixteen of attrIdsN1. The tails
   * differ: this one ends with 2130969884 to 2130969888, while attrIdsN1 ends with 2130969883 to
   * 2130969887, so position 16 differs between them.
   */
  public static final int[] attrIdsI1 = new int[] {
      16843551,
      16843554,
      16843555,
      16843556,
      16843557,
      16843558,
      16843559,
      16843560,
      16843770,
      16843840,
      2130968908,
      2130969085,
      2130969403,
      2130969405,
      2130969854,
      2130969856,
      2130969884,
      2130969885,
      2130969886,
      2130969887,
      2130969888
  };

  /**
   * Empty; any indexed read throws and loops over it do nothing.
   */
  public static final int[] attrIdsJ1 = new int[] {};

  /**
   * Empty, with length 0, just like attrIdsJ1.
   */
  public static final int[] attrIdsK1 = new int[] {};

  /**
   * Empty, with length 0, just like attrIdsJ1 and attrIdsK1.
   */
  public static final int[] attrIdsL1 = new int[] {};

  /**
   * Twelve ids; positions 6 to 9 hold the consecutive run 2130969460 to 2130969463.
   */
  public static final int[] attrIdsM1 = new int[] {
      2130968908,
      2130968957,
      2130969085,
      2130969190,
      2130969405,
      2130969458,
      2130969460,
      2130969461,
      2130969462,
      2130969463,
      2130969602,
      2130969854
  };

  /**
   * Twenty-one ids sharing their first sixteen with attrIdsI1. Position 16 holds 2130969883, where
   * attrIdsI1 has 2130969884.
   */
  public static final int[] attrIdsN1 = new int[] {
      16843551,
      16843554,
      16843555,
      16843556,
      16843557,
      16843558,
      16843559,
      16843560,
      16843770,
      16843840,
      2130968908,
      2130969085,
      2130969403,
      2130969405,
      2130969854,
      2130969856,
      2130969883,
      2130969884,
      2130969885,
      2130969886,
      2130969887
  };

  /**
   * Thirteen ids, positions 0 to 12, ascending.
   */
  public static final int[] attrIdsO1 = new int[] {
      2130969085,
      2130969405,
      2130969406,
      2130969407,
      2130969431,
      2130969433,
      2130969434,
      2130969858,
      2130969859,
      2130969860,
      2130969876,
      2130969877,
      2130969878
  };

  /**
   * Seventy-six ids. Positions 0 to 8 hold small values; from 2130968673 on, the larger ids
   * follow, including a long run starting at 2130969209. Its last entry, 2130969373, is at
   * position 75.
   */
  public static final int[] attrIdsP1 = new int[] {
      16842948,
      16842996,
      16842997,
      16842999,
      16843000,
      16843001,
      16843002,
      16843701,
      16843702,
      2130968673,
      2130968674,
      2130968675,
      2130968747,
      2130968865,
      2130968866,
      2130969089,
      2130969209,
      2130969210,
      2130969211,
      2130969212,
      2130969213,
      2130969214,
      2130969215,
      2130969216,
      2130969217,
      2130969218,
      2130969219,
      2130969220,
      2130969221,
      2130969222,
      2130969223,
      2130969224,
      2130969225,
      2130969226,
      2130969227,
      2130969228,
      2130969229,
      2130969230,
      2130969231,
      2130969232,
      2130969233,
      2130969234,
      2130969235,
      2130969236,
      2130969237,
      2130969238,
      2130969239,
      2130969240,
      2130969241,
      2130969242,
      2130969244,
      2130969245,
      2130969246,
      2130969247,
      2130969248,
      2130969249,
      2130969250,
      2130969251,
      2130969252,
      2130969253,
      2130969254,
      2130969256,
      2130969257,
      2130969261,
      2130969262,
      2130969263,
      2130969264,
      2130969265,
      2130969266,
      2130969267,
      2130969270,
      2130969281,
      2130969356,
      2130969362,
      2130969369,
      2130969373
  };

  /**
   * Nine ids: five small values at positions 0 to 4, then four larger ones.
   */
  public static final int[] attrIdsQ1 = new int[] {
      16842927,
      16842948,
      16843046,
      16843047,
      16843048,
      2130968943,
      2130968951,
      2130969364,
      2130969579
  };

  /**
   * Four ids, all small values, in ascending order.
   */
  public static final int[] attrIdsR1 = new int[] {
      16842931,
      16842996,
      16842997,
      16843137
  };

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] attrIdsS1 = new int[] {
      2130969138,
      2130969142
  };

  /**
   * Two consecutive values, 16843436 and 16843437.
   */
  public static final int[] attrIdsT1 = new int[] {
      16843436,
      16843437
  };

  /**
   * Five ids. Its first four are exactly attrIdsSetA2, and its last, 2130969868, is the only entry
   * of attrIdsL0.
   */
  public static final int[] attrIdsU1 = new int[] {
      16842930,
      16843256,
      2130968997,
      2130968998,
      2130969868
  };

  /**
   * Three ids, positions 0 to 2.
   */
  public static final int[] attrIdsV1 = new int[] {
      2130968784,
      2130969131,
      2130969132
  };

  /**
   * Four consecutive values, so position i holds 2130968655 + i.
   */
  public static final int[] attrIdsW1 = new int[] {
      2130968655,
      2130968656,
      2130968657,
      2130968658
  };

  /**
   * Six consecutive values, so position i holds 2130969312 + i; position 5 holds 2130969317.
   */
  public static final int[] attrIdsX1 = new int[] {
      2130969312,
      2130969313,
      2130969314,
      2130969315,
      2130969316,
      2130969317
  };

  /**
   * Three ids: 16843296 at position 0, then two consecutive larger values.
   */
  public static final int[] attrIdsY1 = new int[] {
      16843296,
      2130969596,
      2130969597
  };

  /**
   * Twenty-one ids. Positions 1 to 4 hold 16843191 to 16843194, the same run that opens
   * attrIdsSetC1.
   */
  public static final int[] attrIdsZ1 = new int[] {
      16842964,
      16843191,
      16843192,
      16843193,
      16843194,
      16843237,
      2130968662,
      2130968663,
      2130968893,
      2130968979,
      2130969119,
      2130969121,
      2130969122,
      2130969123,
      2130969126,
      2130969127,
      2130969533,
      2130969566,
      2130969569,
      2130969644,
      2130969645
  };

  /**
   * Three ids. The last two also appear in attrIdsL, where they sit at positions 4 and 6.
   */
  public static final int[] attrIdsSetA1 = new int[] {
      2130968753,
      2130969563,
      2130969601
  };

  /**
   * Ten ids. The list ends with the consecutive run 2130969900 to 2130969902 at positions 7 to 9.
   */
  public static final int[] attrIdsSetB1 = new int[] {
      16843277,
      2130968919,
      2130968920,
      2130968921,
      2130968922,
      2130969427,
      2130969510,
      2130969900,
      2130969901,
      2130969902
  };

  /**
   * Ten ids: the run 16843191 to 16843194 at positions 0 to 3, followed by six larger values.
   */
  public static final int[] attrIdsSetC1 = new int[] {
      16843191,
      16843192,
      16843193,
      16843194,
      2130969157,
      2130969170,
      2130969171,
      2130969178,
      2130969179,
      2130969183
  };

  /**
   * Thirteen ids. Positions 3 to 6 hold the run 2130968757 to 2130968760, and the list ends with
   * the pair 2130969644 and 2130969645.
   */
  public static final int[] attrIdsSetD1 = new int[] {
      16843237,
      2130968731,
      2130968755,
      2130968757,
      2130968758,
      2130968759,
      2130968760,
      2130969533,
      2130969566,
      2130969569,
      2130969632,
      2130969644,
      2130969645
  };

  /**
   * Three ids. attrIdsSetI1 holds the first and last of them, so 2130969867 is position 2 here and
   * position 1 there.
   */
  public static final int[] attrIdsSetE1 = new int[] {
      2130968726,
      2130968746,
      2130969867
  };

  /**
   * Five ids, positions 0 to 4.
   */
  public static final int[] attrIdsSetF1 = new int[] {
      2130968944,
      2130968949,
      2130968950,
      2130968952,
      2130969198
  };

  /**
   * Four ids, positions 0 to 3.
   */
  public static final int[] attrIdsSetG1 = new int[] {
      2130968808,
      2130968809,
      2130969007,
      2130969145
  };

  /**
   * Three consecutive values, so position i holds 2130969345 + i.
   */
  public static final int[] attrIdsSetH1 = new int[] {
      2130969345,
      2130969346,
      2130969347
  };

  /**
   * Two ids, both also in attrIdsSetE1.
   */
  public static final int[] attrIdsSetI1 = new int[] {
      2130968726,
      2130969867
  };

  /**
   * Two ids, 2130969566 and 2130969569. This pair appears in that order in attrIdsC, attrIdsK,
   * attrIdsT0, attrIdsZ1, attrIdsSetD1, attrIdsSetF2, attrIdsSetI3 and attrIdsK3.
   */
  public static final int[] attrIdsSetJ1 = new int[] {
      2130969566,
      2130969569
  };

  /**
   * Three ids; its last two are the same as the last two of attrIdsSetL1, and only position 0
   * differs.
   */
  public static final int[] attrIdsSetK1 = new int[] {
      16843958,
      16844159,
      2130969286
  };

  /**
   * Three ids, differing from attrIdsSetK1 only at position 0.
   */
  public static final int[] attrIdsSetL1 = new int[] {
      16842804,
      16844159,
      2130969286
  };

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] attrIdsSetM1 = new int[] {
      2130968796,
      2130969191
  };

  /**
   * Five ids, positions 0 to 4.
   */
  public static final int[] attrIdsSetN1 = new int[] {
      2130969305,
      2130969307,
      2130969412,
      2130969661,
      2130969815
  };

  /**
   * A single id at position 0.
   */
  public static final int[] attrIdsSetO1 = new int[] {
      2130969788
  };

  /**
   * Six ids, all small values; positions 3 to 5 hold the run 16843230 to 16843232.
   */
  public static final int[] attrIdsSetP1 = new int[] {
      16842766,
      16842960,
      16843156,
      16843230,
      16843231,
      16843232
  };

  /**
   * Twenty-three ids. Thirteen small values fill positions 0 to 12 and ten larger ones follow, up
   * to 2130969836 at position 22.
   */
  public static final int[] attrIdsSetQ1 = new int[] {
      16842754,
      16842766,
      16842960,
      16843014,
      16843156,
      16843230,
      16843231,
      16843233,
      16843234,
      16843235,
      16843236,
      16843237,
      16843375,
      2130968592,
      2130968612,
      2130968614,
      2130968632,
      2130968869,
      2130969126,
      2130969127,
      2130969430,
      2130969574,
      2130969836
  };

  /**
   * Nine ids. Positions 1 to 6 hold the consecutive run 16843052 to 16843057.
   */
  public static final int[] attrIdsSetR1 = new int[] {
      16842926,
      16843052,
      16843053,
      16843054,
      16843055,
      16843056,
      16843057,
      2130969493,
      2130969654
  };

  /**
   * Six consecutive values, so position i holds 2130969374 + i.
   */
  public static final int[] attrIdsSetS1 = new int[] {
      2130969374,
      2130969375,
      2130969376,
      2130969377,
      2130969378,
      2130969379
  };

  /**
   * Ten ids, positions 0 to 9, ascending.
   */
  public static final int[] attrIdsSetT1 = new int[] {
      2130968634,
      2130968635,
      2130968957,
      2130969402,
      2130969404,
      2130969458,
      2130969501,
      2130969502,
      2130969503,
      2130969854
  };

  /**
   * Eight consecutive values, so position i holds 2130969392 + i; position 7 holds 2130969399.
   */
  public static final int[] attrIdsSetU1 = new int[] {
      2130969392,
      2130969393,
      2130969394,
      2130969395,
      2130969396,
      2130969397,
      2130969398,
      2130969399
  };

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] attrIdsSetV1 = new int[] {
      2130969432,
      2130969435
  };

  /**
   * Twenty-five ids. It opens with 16842901 to 16842904, like attrIdsU, and contains the runs
   * 2130969765 to 2130969769 and 2130969789 to 2130969792.
   */
  public static final int[] attrIdsSetW1 = new int[] {
      16842901,
      16842902,
      16842903,
      16842904,
      16842927,
      16843087,
      16843108,
      16843692,
      16844085,
      2130968688,
      2130968689,
      2130969538,
      2130969765,
      2130969766,
      2130969767,
      2130969768,
      2130969769,
      2130969783,
      2130969784,
      2130969785,
      2130969786,
      2130969789,
      2130969790,
      2130969791,
      2130969792
  };

  /**
   * Six ids, positions 0 to 5.
   */
  public static final int[] attrIdsSetX1 = new int[] {
      2130968639,
      2130968907,
      2130969200,
      2130969380,
      2130969403,
      2130969581
  };

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] attrIdsSetY1 = new int[] {
      2130968923,
      2130969201
  };

  /**
   * Three consecutive values, so position i holds 2130969724 + i.
   */
  public static final int[] attrIdsSetZ1 = new int[] {
      2130969724,
      2130969725,
      2130969726
  };

  /**
   * Four ids, equal to the first four entries of attrIdsU1.
   */
  public static final int[] attrIdsSetA2 = new int[] {
      16842930,
      16843256,
      2130968997,
      2130968998
  };

  /**
   * Five ids: three small values, then two larger ones.
   */
  public static final int[] attrIdsSetB2 = new int[] {
      16843093,
      16843097,
      16843173,
      2130969308,
      2130969566
  };

  /**
   * Fourteen ids, positions 0 to 13. Several of them, such as 2130969156, 2130969161 and
   * 2130969183, also appear in attrIdsSetF2, but at different positions.
   */
  public static final int[] attrIdsSetC2 = new int[] {
      2130968662,
      2130968979,
      2130969155,
      2130969156,
      2130969161,
      2130969162,
      2130969167,
      2130969168,
      2130969169,
      2130969181,
      2130969182,
      2130969183,
      2130969196,
      2130969365
  };

  /**
   * Eight consecutive values, so position i holds 2130969413 + i.
   */
  public static final int[] attrIdsSetD2 = new int[] {
      2130969413,
      2130969414,
      2130969415,
      2130969416,
      2130969417,
      2130969418,
      2130969419,
      2130969420
  };

  /**
   * Five ids; its last two, 2130969443 and 2130969449, also end attrIdsF1.
   */
  public static final int[] attrIdsSetE2 = new int[] {
      2130969093,
      2130969164,
      2130969366,
      2130969443,
      2130969449
  };

  /**
   * Thirty-five ids. Four small values fill positions 0 to 3. Positions 17 to 24 hold the run
   * 2130969169 to 2130969176, and 2130969837 ends the list at position 34.
   */
  public static final int[] attrIdsSetF2 = new int[] {
      16842931,
      16842964,
      16842973,
      16843039,
      2130968693,
      2130968949,
      2130968950,
      2130968968,
      2130968979,
      2130969093,
      2130969156,
      2130969158,
      2130969160,
      2130969161,
      2130969162,
      2130969163,
      2130969169,
      2130969170,
      2130969171,
      2130969172,
      2130969173,
      2130969174,
      2130969175,
      2130969176,
      2130969180,
      2130969183,
      2130969184,
      2130969365,
      2130969566,
      2130969569,
      2130969655,
      2130969656,
      2130969657,
      2130969658,
      2130969837
  };

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] attrIdsSetG2 = new int[] {
      2130968793,
      2130969723
  };

  /**
   * Nineteen ids. Positions 12 to 16 hold the run 2130969612 to 2130969616.
   */
  public static final int[] attrIdsSetH2 = new int[] {
      2130968644,
      2130968954,
      2130968955,
      2130968956,
      2130969285,
      2130969352,
      2130969361,
      2130969408,
      2130969425,
      2130969437,
      2130969534,
      2130969612,
      2130969613,
      2130969614,
      2130969615,
      2130969616,
      2130969839,
      2130969840,
      2130969841
  };

  /**
   * Twenty-three ids. attrIdsSetV3 is this list plus 2130968637, 2130969591 and 2130969593, so it
   * has 26 ids, and each added id moves the positions of the ids after it.
   */
  public static final int[] attrIdsSetI2 = new int[] {
      2130968617,
      2130968618,
      2130968671,
      2130968672,
      2130968713,
      2130968886,
      2130969472,
      2130969473,
      2130969530,
      2130969544,
      2130969545,
      2130969546,
      2130969547,
      2130969548,
      2130969586,
      2130969587,
      2130969588,
      2130969589,
      2130969590,
      2130969592,
      2130969811,
      2130969842,
      2130969863
  };

  /**
   * Thirty ids. attrIdsSetW3 is this list plus 2130968637, 2130968671, 2130969591 and 2130969593,
   * so it has 34 ids. For example, 2130968652 is position 2 here and position 3 there.
   */
  public static final int[] attrIdsSetJ2 = new int[] {
      2130968617,
      2130968618,
      2130968652,
      2130968672,
      2130968713,
      2130968886,
      2130968927,
      2130969108,
      2130969109,
      2130969188,
      2130969472,
      2130969473,
      2130969474,
      2130969530,
      2130969531,
      2130969544,
      2130969545,
      2130969546,
      2130969547,
      2130969548,
      2130969585,
      2130969590,
      2130969592,
      2130969595,
      2130969672,
      2130969811,
      2130969842,
      2130969863,
      2130969869,
      2130969870
  };

  /**
   * Three ids; 16843126 at position 0 also appears in attrIdsSetQ3 at position 1.
   */
  public static final int[] attrIdsSetK2 = new int[] {
      16843126,
      16843465,
      2130969440
  };

  /**
   * A single id at position 0.
   */
  public static final int[] attrIdsSetL2 = new int[] {
      2130969626
  };

  /**
   * Thirty-six ids. Sixteen small values fill positions 0 to 15, and twenty larger ones follow,
   * ending with 2130969889 at position 35.
   */
  public static final int[] attrIdsSetM2 = new int[] {
      16842754,
      16842765,
      16842766,
      16842994,
      16843233,
      16843238,
      16843240,
      16843241,
      16843242,
      16843243,
      16843244,
      16843245,
      16843246,
      16843491,
      16844124,
      16844129,
      2130968627,
      2130968629,
      2130968926,
      2130968931,
      2130968984,
      2130968986,
      2130969084,
      2130969119,
      2130969124,
      2130969154,
      2130969189,
      2130969199,
      2130969438,
      2130969465,
      2130969556,
      2130969572,
      2130969600,
      2130969669,
      2130969814,
      2130969889
  };

  /**
   * Four ids, identical in value and order to attrIdsSetO2, though the two are separate array
   * objects.
   */
  public static final int[] attrIdsSetN2 = new int[] {
      16842994,
      16843049,
      16843050,
      2130968628
  };

  /**
   * Four ids, identical to attrIdsSetN2.
   */
  public static final int[] attrIdsSetO2 = new int[] {
      16842994,
      16843049,
      16843050,
      2130968628
  };

  /**
   * Three ids: one small value, then two larger ones.
   */
  public static final int[] attrIdsSetP2 = new int[] {
      16843239,
      2130969147,
      2130969439
  };

  /**
   * Four ids. Its last two, 2130969356 and 2130969362, also appear together in attrIdsP1.
   */
  public static final int[] attrIdsSetQ2 = new int[] {
      16843039,
      16843040,
      2130969356,
      2130969362
  };

  /**
   * Sixteen ids. Positions 4 to 12 hold the run 2130969481 to 2130969489.
   */
  public static final int[] attrIdsSetR2 = new int[] {
      2130968748,
      2130968937,
      2130968972,
      2130968977,
      2130969481,
      2130969482,
      2130969483,
      2130969484,
      2130969485,
      2130969486,
      2130969487,
      2130969488,
      2130969489,
      2130969554,
      2130969687,
      2130969688
  };

  /**
   * Three consecutive values, so position i holds 2130969495 + i.
   */
  public static final int[] attrIdsSetS2 = new int[] {
      2130969495,
      2130969496,
      2130969497
  };

  /**
   * Five ids, all of which also appear in attrIdsX.
   */
  public static final int[] attrIdsSetT2 = new int[] {
      16842972,
      16843551,
      2130969243,
      2130969403,
      2130969879
  };

  /**
   * A single id at position 0.
   */
  public static final int[] attrIdsSetU2 = new int[] {
      2130969500
  };

  /**
   * A single id, also found at position 1 of attrIdsP.
   */
  public static final int[] attrIdsSetV2 = new int[] {
      2130969340
  };

  /**
   * Two consecutive values, positions 0 and 1.
   */
  public static final int[] attrIdsSetW2 = new int[] {
      2130969508,
      2130969509
  };

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] attrIdsSetX2 = new int[] {
      2130969371,
      2130969871
  };

  /**
   * Six consecutive values, so position i holds 2130969514 + i.
   */
  public static final int[] attrIdsSetY2 = new int[] {
      2130969514,
      2130969515,
      2130969516,
      2130969517,
      2130969518,
      2130969519
  };

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] attrIdsSetZ2 = new int[] {
      2130969442,
      2130969448
  };

  /**
   * Twelve ids: three small values, then the run 2130969033 to 2130969037 at positions 3 to 7.
   */
  public static final int[] attrIdsSetA3 = new int[] {
      16842948,
      16842987,
      16842993,
      2130969033,
      2130969034,
      2130969035,
      2130969036,
      2130969037,
      2130969202,
      2130969532,
      2130969607,
      2130969618
  };

  /**
   * Three ids, positions 0 to 2.
   */
  public static final int[] attrIdsSetB3 = new int[] {
      2130969119,
      2130969525,
      2130969814
  };

  /**
   * A single id at position 0.
   */
  public static final int[] attrIdsSetC3 = new int[] {
      2130969148
  };

  /**
   * A single id at position 0.
   */
  public static final int[] attrIdsSetD3 = new int[] {
      2130968683
  };

  /**
   * Seventeen ids: four small values at positions 0 to 3, then thirteen larger ones.
   */
  public static final int[] attrIdsSetE3 = new int[] {
      16842970,
      16843039,
      16843296,
      16843364,
      2130968798,
      2130968860,
      2130968924,
      2130969088,
      2130969128,
      2130969199,
      2130969504,
      2130969505,
      2130969549,
      2130969550,
      2130969659,
      2130969668,
      2130969881
  };

  /**
   * Seven ids: two small values, then five larger ones.
   */
  public static final int[] attrIdsSetF3 = new int[] {
      16842994,
      16843062,
      2130968620,
      2130969368,
      2130969553,
      2130969582,
      2130969865
  };

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] attrIdsSetG3 = new int[] {
      2130968928,
      2130969360
  };

  /**
   * Ten ids that contain all of attrIdsT. Here the run 2130968888 to 2130968892 fills positions 0
   * to 4, 2130968893 is skipped, and 2130968894 sits at position 5.
   */
  public static final int[] attrIdsSetH3 = new int[] {
      2130968888,
      2130968889,
      2130968890,
      2130968891,
      2130968892,
      2130968894,
      2130968895,
      2130968896,
      2130968897,
      2130968898
  };

  /**
   * Eleven ids. Positions 0 to 6 hold the run 2130968876 to 2130968882, followed by 2130969566,
   * 2130969569, 2130969644 and 2130969645.
   */
  public static final int[] attrIdsSetI3 = new int[] {
      2130968876,
      2130968877,
      2130968878,
      2130968879,
      2130968880,
      2130968881,
      2130968882,
      2130969566,
      2130969569,
      2130969644,
      2130969645
  };

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] attrIdsSetJ3 = new int[] {
      2130968993,
      2130969625
  };

  /**
   * Three ids, positions 0 to 2.
   */
  public static final int[] attrIdsSetK3 = new int[] {
      2130968723,
      2130968850,
      2130969539
  };

  /**
   * Twenty-two ids. Positions 10 to 14 hold the run 2130969796 to 2130969800.
   */
  public static final int[] attrIdsSetL3 = new int[] {
      16842766,
      16842788,
      16843078,
      16843486,
      16843487,
      2130969090,
      2130969091,
      2130969194,
      2130969195,
      2130969796,
      2130969797,
      2130969798,
      2130969799,
      2130969800,
      2130969804,
      2130969805,
      2130969806,
      2130969810,
      2130969844,
      2130969845,
      2130969846,
      2130969848
  };

  /**
   * Two ids, positions 0 and 1.
   */
  public static final int[] attrIdsSetM3 = new int[] {
      2130968899,
      2130969092
  };

  /**
   * A single id at position 0.
   */
  public static final int[] attrIdsSetN3 = new int[] {
      2130969862
  };

  /**
   * Three consecutive values, so position i holds 2130969604 + i.
   */
  public static final int[] attrIdsSetO3 = new int[] {
      2130969604,
      2130969605,
      2130969606
  };

  /**
   * Eight ids: 16843039 at position 0, then seven larger ones.
   */
  public static final int[] attrIdsSetP3 = new int[] {
      16843039,
      2130968613,
      2130968636,
      2130968659,
      2130968662,
      2130968663,
      2130968979,
      2130969353
  };

  /**
   * Five ids: four small values, then 2130969478 at position 4.
   */
  public static final int[] attrIdsSetQ3 = new int[] {
      16842930,
      16843126,
      16843131,
      16843362,
      2130969478
  };

  /**
   * Two ids; 2130968867 at position 1 is also the first entry of attrIdsQ3.
   */
  public static final int[] attrIdsSetR3 = new int[] {
      16842960,
      2130968867
  };

  /**
   * Six ids, identical to attrIdsSetJ.
   */
  public static final int[] attrIdsSetS3 = new int[] {
      16843036,
      16843156,
      16843157,
      16843158,
      16843532,
      16843533
  };

  /**
   * A single id, also present in attrIdsSetK and attrIdsSetL.
   */
  public static final int[] attrIdsSetT3 = new int[] {
      16843161
  };

  /**
   * A single id at position 0.
   */
  public static final int[] attrIdsSetU3 = new int[] {
      2130968925
  };

  /**
   * Twenty-six ids: attrIdsSetI2 plus three ids. For example, 2130968671 is position 2 in
   * attrIdsSetI2 and position 3 here.
   */
  public static final int[] attrIdsSetV3 = new int[] {
      2130968617,
      2130968618,
      2130968637,
      2130968671,
      2130968672,
      2130968713,
      2130968886,
      2130969472,
      2130969473,
      2130969530,
      2130969544,
      2130969545,
      2130969546,
      2130969547,
      2130969548,
      2130969586,
      2130969587,
      2130969588,
      2130969589,
      2130969590,
      2130969591,
      2130969592,
      2130969593,
      2130969811,
      2130969842,
      2130969863
  };

  /**
   * Thirty-four ids: attrIdsSetJ2 plus four ids, with 2130969870 at position 33.
   */
  public static final int[] attrIdsSetW3 = new int[] {
      2130968617,
      2130968618,
      2130968637,
      2130968652,
      2130968671,
      2130968672,
      2130968713,
      2130968886,
      2130968927,
      2130969108,
      2130969109,
      2130969188,
      2130969472,
      2130969473,
      2130969474,
      2130969530,
      2130969531,
      2130969544,
      2130969545,
      2130969546,
      2130969547,
      2130969548,
      2130969585,
      2130969590,
      2130969591,
      2130969592,
      2130969593,
      2130969595,
      2130969672,
      2130969811,
      2130969842,
      2130969863,
      2130969869,
      2130969870
  };

  /**
   * A single id at position 0.
   */
  public static final int[] attrIdsSetX3 = new int[] {
      2130969673
  };

  /**
   * Fourteen ids: three small values, then eleven larger ones.
   */
  public static final int[] attrIdsSetY3 = new int[] {
      16843044,
      16843045,
      16843074,
      2130969583,
      2130969611,
      2130969685,
      2130969686,
      2130969690,
      2130969801,
      2130969802,
      2130969803,
      2130969843,
      2130969850,
      2130969851
  };

  /**
   * Eleven consecutive values, so position i holds 2130969674 + i; position 10 holds 2130969684.
   */
  public static final int[] attrIdsSetZ3 = new int[] {
      2130969674,
      2130969675,
      2130969676,
      2130969677,
      2130969678,
      2130969679,
      2130969680,
      2130969681,
      2130969682,
      2130969683,
      2130969684
  };

  /**
   * A single id, also found in attrIdsSetE1 and attrIdsSetI1.
   */
  public static final int[] attrIdsA3 = new int[] {
      2130969867
  };

  /**
   * Ten ids, identical to attrIdsC3 and a superset of attrIdsI.
   */
  public static final int[] attrIdsB3 = new int[] {
      16843247,
      16843248,
      16843249,
      16843627,
      16843628,
      2130968941,
      2130969670,
      2130969671,
      2130969691,
      2130969692
  };

  /**
   * Ten ids, identical to attrIdsB3.
   */
  public static final int[] attrIdsC3 = new int[] {
      16843247,
      16843248,
      16843249,
      16843627,
      16843628,
      2130968941,
      2130969670,
      2130969671,
      2130969691,
      2130969692
  };

  /**
   * Three ids, identical to attrIdsE3.
   */
  public static final int[] attrIdsD3 = new int[] {
      2130969470,
      2130969693,
      2130969694
  };

  /**
   * Three ids, identical to attrIdsD3.
   */
  public static final int[] attrIdsE3 = new int[] {
      2130969470,
      2130969693,
      2130969694
  };

  /**
   * Three small values, positions 0 to 2.
   */
  public static final int[] attrIdsF3 = new int[] {
      16842754,
      16842994,
      16843087
  };

  /**
   * Twenty-six ids. Positions 0 to 21 hold 2130969695 + i. After that, 2130969717 and 2130969719
   * are skipped, so position 22 holds 2130969718 and position 23 holds 2130969720.
   */
  public static final int[] attrIdsG3 = new int[] {
      2130969695,
      2130969696,
      2130969697,
      2130969698,
      2130969699,
      2130969700,
      2130969701,
      2130969702,
      2130969703,
      2130969704,
      2130969705,
      2130969706,
      2130969707,
      2130969708,
      2130969709,
      2130969710,
      2130969711,
      2130969712,
      2130969713,
      2130969714,
      2130969715,
      2130969716,
      2130969718,
      2130969720,
      2130969721,
      2130969722
  };

  /**
   * Sixteen ids: twelve small values, then four larger ones ending with 2130969782.
   */
  public static final int[] attrIdsH3 = new int[] {
      16842901,
      16842902,
      16842903,
      16842904,
      16842906,
      16842907,
      16843105,
      16843106,
      16843107,
      16843108,
      16843692,
      16844165,
      2130969071,
      2130969080,
      2130969727,
      2130969782
  };

  /**
   * Fourteen ids. Nine small values fill positions 0 to 8, and 2130968688 starts the larger ones
   * at position 9.
   */
  public static final int[] attrIdsI3 = new int[] {
      16842901,
      16842902,
      16842903,
      16843087,
      16843105,
      16843106,
      16843107,
      16843108,
      16843692,
      2130968688,
      2130968689,
      2130969773,
      2130969783,
      2130969784
  };

  /**
   * A single id at position 0.
   */
  public static final int[] attrIdsJ3 = new int[] {
      2130969777
  };

  /**
   * Sixty-seven ids. Seven small values fill positions 0 to 6, then the run 2130968701 to
   * 2130968711 fills positions 7 to 17. The list ends with 2130969667 at position 66.
   */
  public static final int[] attrIdsK3 = new int[] {
      16842766,
      16842906,
      16843039,
      16843071,
      16843088,
      16843095,
      16843098,
      2130968701,
      2130968702,
      2130968703,
      2130968704,
      2130968705,
      2130968706,
      2130968707,
      2130968708,
      2130968709,
      2130968710,
      2130968711,
      2130968900,
      2130968901,
      2130968902,
      2130968903,
      2130968904,
      2130968905,
      2130968987,
      2130968988,
      2130968989,
      2130968990,
      2130968991,
      2130968992,
      2130968999,
      2130969000,
      2130969001,
      2130969002,
      2130969003,
      2130969004,
      2130969005,
      2130969010,
      2130969100,
      2130969101,
      2130969102,
      2130969103,
      2130969110,
      2130969111,
      2130969112,
      2130969113,
      2130969453,
      2130969454,
      2130969455,
      2130969456,
      2130969457,
      2130969467,
      2130969468,
      2130969469,
      2130969490,
      2130969491,
      2130969492,
      2130969566,
      2130969569,
      2130969620,
      2130969621,
      2130969622,
      2130969623,
      2130969624,
      2130969665,
      2130969666,
      2130969667
  };

  /**
   * Three ids: 16842804, then two consecutive larger values.
   */
  public static final int[] attrIdsL3 = new int[] {
      16842804,
      2130968994,
      2130968995
  };

  /**
   * Thirty ids. Positions 5 to 10 hold the run 2130968870 to 2130968875, which also appears in
   * attrIdsSetB.
   */
  public static final int[] attrIdsM3 = new int[] {
      16842927,
      16843072,
      2130968720,
      2130968806,
      2130968807,
      2130968870,
      2130968871,
      2130968872,
      2130968873,
      2130968874,
      2130968875,
      2130969304,
      2130969306,
      2130969354,
      2130969365,
      2130969410,
      2130969411,
      2130969478,
      2130969660,
      2130969662,
      2130969663,
      2130969814,
      2130969818,
      2130969819,
      2130969820,
      2130969821,
      2130969822,
      2130969823,
      2130969825,
      2130969826
  };

  /**
   * Eight ids: seven small values, then 2130968662 at position 7.
   */
  public static final int[] attrIdsN3 = new int[] {
      16842804,
      16842904,
      16842965,
      16842998,
      16843071,
      16843072,
      16843087,
      2130968662
  };

  /**
   * Twelve ids, all of which also appear in attrIdsX and attrIdsH1.
   */
  public static final int[] attrIdsO3 = new int[] {
      16843552,
      16843553,
      16843554,
      16843555,
      16843556,
      16843557,
      16843558,
      16843559,
      16843560,
      16843770,
      16843840,
      2130969852
  };

  /**
   * Eleven ids: 16842960 at position 0, then ten larger ones.
   */
  public static final int[] attrIdsP3 = new int[] {
      16842960,
      2130968651,
      2130968863,
      2130968864,
      2130968973,
      2130969201,
      2130969400,
      2130969458,
      2130969619,
      2130969853,
      2130969855
  };

  /**
   * Five ids. Positions 1 to 4 hold the run 2130969526 to 2130969529.
   */
  public static final int[] attrIdsQ3 = new int[] {
      2130968867,
      2130969526,
      2130969527,
      2130969528,
      2130969529
  };

  /**
   * Five ids: two small values, then three larger ones.
   */
  public static final int[] attrIdsR3 = new int[] {
      16842752,
      16842970,
      2130969444,
      2130969447,
      2130969793
  };

  /**
   * Three ids: one small value, then two consecutive larger ones.
   */
  public static final int[] attrIdsS3 = new int[] {
      16842964,
      2130968662,
      2130968663
  };

  /**
   * A single id at position 0.
   */
  public static final int[] attrIdsT3 = new int[] {
      16842948
  };

  /**
   * Three small values, the last two consecutive.
   */
  public static final int[] attrIdsU3 = new int[] {
      16842960,
      16842994,
      16842995
  };

  /**
   * Fifteen ids. Position 0 holds the only small value, and the two smallest of the larger ids,
   * 2130968576 and 2130968577, follow at positions 1 and 2.
   */
  public static final int[] attrIdsV3 = new int[] {
      16842960,
      2130968576,
      2130968577,
      2130968792,
      2130968973,
      2130969129,
      2130969130,
      2130969400,
      2130969405,
      2130969436,
      2130969458,
      2130969565,
      2130969853,
      2130969864,
      2130969875
  };

  /**
   * A single id at position 0.
   */
  public static final int[] attrIdsW3 = new int[] {
      2130969562
  };

  /**
   * A single id, also found in attrIdsY.
   */
  public static final int[] attrIdsX3 = new int[] {
      2130968862
  };

  /**
   * The last list: six ids, 2130969629 and 2130969630 at positions 0 and 1, then the run
   * 2130969635 to 2130969638 at positions 2 to 5.
   */
  public static final int[] attrIdsY3 = new int[] {
      2130969629,
      2130969630,
      2130969635,
      2130969636,
      2130969637,
      2130969638
  };

  // The styleables of the app's custom views, under the names the views read them by. Each view
  // reads its values by index, so the attrs of each declare-styleable (res/values/attrs.xml)
  // stand in the order of those indices.
  public static final int[] SwitchItemView = R.styleable.SwitchItemView;
  public static final int[] headerBarAttrs = R.styleable.HeaderBar;
  public static final int[] navigationItemView = R.styleable.NavigationItemView;
  public static final int[] ratingBarView = R.styleable.RatingBarView;
  public static final int[] materialTypeView = R.styleable.MaterialTypeView;
  public static final int[] emptyDataStubViewAttrs = R.styleable.EmptyDataStubView;
  public static final int[] bottomSheetDialogView = R.styleable.BottomSheetDialogView;
  public static final int[] publisherPictureView = R.styleable.PublisherPictureView;
  public static final int[] MaterialInformationButton = R.styleable.MaterialInformationButton;
  public static final int[] MaterialInfoContainerView = R.styleable.MaterialInfoContainerView;
  public static final int[] ADDITIONAL_INFO_ITEM_VIEW = R.styleable.AdditionalInfoItemView;
  public static final int[] RadioButtonWithSubtitle = R.styleable.RadioButtonWithSubtitle;
  public static final int[] REDIRECT_BUTTON = R.styleable.RedirectButton;
}
