/*
 * Holds one episode's title, summary, subtitle, image and link, all read from a JSON object in the
 * constructor. reset starts every field empty, and a field stays empty when its key is missing.
 */
package de.almenex.NasheTV.base;

import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeInfo {
    private static final String[] keys = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};
    private String image;
    private String link;
    private String subtitle;
    private String summary;
    private String title;

    public EpisodeInfo() {
        reset();
    }

    /**
     * data must be non-null, since has is called on it directly. Fields are read in the order
     * title, summary, subtitle, image, link inside nested tries that rethrow. The first
     * JSONException therefore skips every later field and is only printed at the outer catch, so
     * earlier fields stay set and the rest stay empty.
     */
    public EpisodeInfo(JSONObject data) {
        reset();
        try {
            if (data.has(keys[1])) {
                this.title = data.getString(keys[1]);
            }
            try {
                if (data.has(keys[2])) {
                    // The summary goes through Html.fromHtml and back to a plain string, so markup
                    // in the source is dropped and entities are resolved.
                    this.summary = Html.fromHtml(data.getString(keys[2])).toString();
                }
                try {
                    if (data.has(keys[4])) {
                        this.subtitle = data.getString(keys[4]);
                    }
                    try {
                        if (data.has(keys[3])) {
                            this.image = data.getString(keys[3]);
                        }
                        try {
                            if (data.has(keys[0])) {
                                this.link = data.getString(keys[0]);
                            }
                        } catch (JSONException e) {
                            throw e;
                        }
                    } catch (JSONException e) {
                        throw e;
                    }
                } catch (JSONException e) {
                    throw e;
                }
            } catch (JSONException e) {
                throw e;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void reset() {
        this.subtitle = "";
        this.title = "";
        this.image = "";
        this.summary = "";
        this.link = "";
    }

    /**
     * XORs each char in place with one of five fixed values picked by index mod 5, then interns
     * the string.
     */
    private static String decode(char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            int i2;
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    i2 = 36;
                    break;
                case 1:
                    i2 = 61;
                    break;
                case 2:
                    i2 = 22;
                    break;
                case 3:
                    i2 = 79;
                    break;
                default:
                    i2 = 47;
                    break;
            }
            chars[i] = (char) (c ^ i2);
        }
        return new String(chars).intern();
    }

    /**
     * A one-character string has its char XORed with a fixed value first; any other length is
     * returned as it is.
     */
    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ '/');
        }
        return chars;
    }

    public String getLink() {
        return this.link;
    }

    public void setSummary(String description) {
        this.summary = description;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getTitle() {
        return this.title;
    }

    public String getImage() {
        return this.image;
    }
}
