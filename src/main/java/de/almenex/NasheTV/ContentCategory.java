package de.almenex.NasheTV;

/**
 * Provides general and basic behavior and properties for content types like TV
 * or VOD.
 * 
 */
public abstract class ContentCategory {

	/**
	 * Reference to parent which is {@link SelectionRegistry}.
	 * 
	 */
	final SelectionRegistry parent;

	private int index;


	/**
	 * Default constructor.
	 * Requires a reference to the parent {@link SelectionRegistry}.
	 * 
	 */
	public ContentCategory(final SelectionRegistry parent, final int index) {
		super();
		this.parent = parent;
		this.index = index;
	}


	/**
	 * Defines the type and thus the concrete implementation.
	 * 
	 */
	ContentType getType() {
		return ContentType.undef;
	}


	public int getIndex() {
		return this.index;
	}
}
