/*
 * ModeMap gives TV 1 and VOD 2, and undef keeps 0.
 */
package de.almenex.NasheTV;

/**
 * The kind of content an entry of the {@link SelectionRegistry} belongs to.
 */
public enum ContentType {
	TV,
	VOD,
	undef
}
