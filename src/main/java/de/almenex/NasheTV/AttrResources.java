/*
 * Twelve int constants with consecutive values from 2130771968 to 2130771979. They are declared in
 * numeric order, but their letter suffixes do not follow that order.
 */
package de.almenex.NasheTV;

public final class AttrResources {
  public static final int attrResF = 2130771968;
  public static final int attrResI = 2130771969;
  public static final int attrResJ = 2130771970;
  public static final int attrResD = 2130771971;
  public static final int attrResL = 2130771972;
  public static final int attrResE = 2130771973;
  public static final int attrResK = 2130771974;
  public static final int attrResH = 2130771975;
  public static final int attrResC = 2130771976;
  public static final int attrResG = 2130771977;
  public static final int attrResA = 2130771978;
  public static final int attrResB = 2130771979;
}
