/*
 * Holds one int constant, resourceId, set to 0x7f050000.
 */
package de.almenex.NasheTV;

public final class ResourceIds3 {
  public static final int resourceId = 0x7f050000;
}
