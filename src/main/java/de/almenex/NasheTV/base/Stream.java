package de.almenex.NasheTV.base;

public class Stream {

	private String id, url, thumbnail, subtitle;
	private long duration, start;

	public Stream(){
		reset();
	}

	public Stream(String id, String url, String thumbnail,
			long start, long duration, String subtitle) {
		this.id = id;
		this.url = url;
		this.thumbnail = thumbnail;
		this.start = start;
		this.duration = duration;
		this.subtitle = subtitle;
	}

	private void reset(){
		url = "";
		thumbnail = "";
		start = 0l;
		duration = 0l;
		subtitle = "";
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	@SuppressWarnings("unused")
	public void setId(String id) {
		this.id = id;
	}

	public long getDuration() {
		return duration;
	}

	public String getUrl() {
		return url;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getId() {
		return id;
	}
}
