/*
 * Eighteen int constants that cover 2130968576 to 2130968593 with no gaps, though they are not all
 * declared in numeric order.
 */
package de.almenex.NasheTV;

public final class MiscResources {
  public static final int miscResR = 2130968576;
  public static final int miscResK = 2130968577;

  public static final int miscResI = 2130968578;
  public static final int miscResH = 2130968579;
  public static final int miscResA = 2130968580;

  public static final int miscResC = 2130968581;
  public static final int miscResF = 2130968582;
  public static final int miscResG = 2130968583;
  public static final int miscResJ = 2130968584;
  public static final int miscResL = 2130968585;
  public static final int miscResP = 2130968586;
  public static final int miscResN = 2130968587;
  public static final int miscResO = 2130968588;
  public static final int miscResQ = 2130968589;
  public static final int miscResM = 2130968590;
  public static final int miscResE = 2130968592;
  public static final int miscResD = 2130968593;
  /**
   * Declared last but numerically between miscResM (2130968590) and miscResE (2130968592).
   */
  public static final int miscResB = 2130968591;
}
