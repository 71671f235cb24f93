/*
 * Holds one programme entry: a heading, title, description and icon URL, plus start and end as
 * longs. These are set by the full constructor or by the setters.
 */
package de.almenex.NasheTV.base;

public class Stream {

	private String heading, title, description, iconUrl;
	private long end, start;

	public Stream(){
		reset();
	}

	public Stream(String heading, String title, String description,
			long start, long end, String iconUrl) {
		this.heading = heading;
		this.title = title;
		this.description = description;
		this.start = start;
		this.end = end;
		this.iconUrl = iconUrl;
	}

	/**
	 * heading is left untouched, so a Stream made with the empty constructor returns null from
	 * getHeading while its other strings are empty.
	 */
	private void reset(){
		title = "";
		description = "";
		start = 0l;
		end = 0l;
		iconUrl = "";
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	@SuppressWarnings("unused")
	public void setHeading(String heading) {
		this.heading = heading;
	}

	public long getEnd() {
		return end;
	}

	public String getTitle() {
		return title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getHeading() {
		return heading;
	}
}
