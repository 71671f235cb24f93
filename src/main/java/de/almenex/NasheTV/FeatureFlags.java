/*
 * A compile-time switch; ApkInstaller.debugMode copies it as its own constant.
 */
package de.almenex.NasheTV;

public final class FeatureFlags {
  public static final boolean debugEnabled = false;
}
