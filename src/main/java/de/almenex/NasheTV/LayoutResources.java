/*
 * Forty-four int constants with consecutive values from 2130903040 to 2130903083. Each value is
 * unique, and the letter suffixes are in no relation to the numeric order.
 */
package de.almenex.NasheTV;

/**
 * Blank lines split the constants into groups, but the values continue without gaps across them.
 * Anything that uses these constants depends only on the numbers, so reordering declarations
 * changes nothing, while renumbering changes what each name stands for.
 */
public final class LayoutResources {
  public static final int layoutResLowerQ = 2130903040;
  public static final int layoutResUpperN = 2130903041;
  public static final int layoutResLowerA = 2130903042;
  public static final int layoutResLowerY = 2130903043;
  public static final int layoutResLowerS = 2130903044;
  public static final int layoutResLowerZ = 2130903045;
  public static final int layoutResLowerE = 2130903046;
  public static final int layoutResUpperE = 2130903047;
  public static final int layoutResLowerI = 2130903048;
  public static final int layoutResUpperG = 2130903049;
  public static final int layoutResLowerR = 2130903050;

  /**
   * This group holds values 2130903051 to 2130903053.
   */
  public static final int layoutResLowerL = 2130903051;
  public static final int layoutResLowerH = 2130903052;
  public static final int layoutResLowerC = 2130903053;

  /**
   * This group holds values 2130903054 to 2130903062.
   */
  public static final int layoutResUpperB = 2130903054;
  public static final int layoutResUpperF = 2130903055;
  public static final int layoutResLowerT = 2130903056;
  public static final int layoutResUpperH = 2130903057;
  public static final int layoutResLowerX = 2130903058;
  public static final int layoutResLowerJ = 2130903059;
  public static final int layoutResLowerB = 2130903060;
  public static final int layoutResUpperJ = 2130903061;
  public static final int layoutResUpperQ = 2130903062;

  /**
   * This group holds values 2130903063 to 2130903068.
   */
  public static final int layoutResLowerU = 2130903063;
  public static final int layoutResLowerM = 2130903064;
  public static final int layoutResUpperR = 2130903065;
  public static final int layoutResLowerG = 2130903066;
  public static final int layoutResUpperK = 2130903067;
  public static final int layoutResUpperA = 2130903068;

  /**
   * The last group holds values 2130903069 to 2130903083, fifteen in all.
   */
  public static final int layoutResLowerW = 2130903069;
  public static final int layoutResLowerP = 2130903070;
  public static final int layoutResUpperL = 2130903071;
  public static final int layoutResUpperI = 2130903072;
  public static final int layoutResUpperD = 2130903073;
  public static final int layoutResLowerD = 2130903074;
  public static final int layoutResUpperM = 2130903075;
  public static final int layoutResLowerN = 2130903076;
  public static final int layoutResUpperO = 2130903077;
  public static final int layoutResUpperC = 2130903078;
  public static final int layoutResLowerK = 2130903079;
  public static final int layoutResLowerF = 2130903080;
  public static final int layoutResUpperP = 2130903081;
  public static final int layoutResLowerV = 2130903082;
  public static final int layoutResLowerO = 2130903083;
}
