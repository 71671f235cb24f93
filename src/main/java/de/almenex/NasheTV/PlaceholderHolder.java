/*
 * An empty final class with no fields or methods.
 */
package de.almenex.NasheTV;

public final class PlaceholderHolder {}
