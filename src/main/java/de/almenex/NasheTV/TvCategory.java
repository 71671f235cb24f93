package de.almenex.NasheTV;

/**
 * A category for TV content.
 * 
 */
class TvCategory extends ContentCategory {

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
	public TvCategory(final SelectionRegistry parent, final int index) {
		super(parent, index);
		this.registry = parent;
	}


	/**
	 * Returns <code>ContentType.TV</code>.
	 * 
	 */
	@Override
	ContentType getType() {
		return ContentType.TV;
	}
}
