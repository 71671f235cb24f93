package de.almenex.NasheTV;

/**
 * A category for VOD content.
 * 
 */
class VodCategory extends ContentCategory {

	/**
	 * Direct reference to parent which is {@link SelectionRegistry}.
	 * 
	 */
	final SelectionRegistry registry;

	/**
	 * Default constructor.
	 * Requires a reference to the parent {@link SelectionRegistry}.
	 * 
	 */
	public VodCategory(final SelectionRegistry parent, final int index) {
		super(parent, index);
		this.registry = parent;
	}


	/**
	 * Returns <code>ContentType.VOD</code>.
	 * 
	 */
	@Override
	ContentType getType() {
		return ContentType.VOD;
	}
}
