/*
 * Declares an empty marker annotation with no members and default retention.
 */
package de.almenex.NasheTV.base;

public @interface Flag {}
