/*
 * Holds a stream URL together with a name and a label, with no setters; the constructor takes name
 * before label.
 */
package de.almenex.NasheTV;

import java.net.URL;

public class StreamEntry {
	private URL url;
	private String label;
	private String name;

	public StreamEntry(URL url, String name, String label) {
		this.url = url;
		this.name = name;
		this.label = label;
	}

	public URL getUrl() {
		return url;
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

}
