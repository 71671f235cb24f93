/*
 * Holds a stream's title, number, order, logo, url and rank, read once from a JSON object in the
 * constructor. Numbers default to -1 and strings to empty.
 */
package de.almenex.NasheTV.base;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamInfo {
    private static final String[] keys = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};
    private String title = "";
    private int number = -1;
    private int order = -1;
    private String logo = "";
    private String url = "";
    private int rank = -1;

    /**
     * data must be non-null. Each field has its own try, so one bad value leaves only that field
     * at its default and the remaining fields are still read.
     */
    public StreamInfo(JSONObject data) {
        try {
            if (data.has(keys[5])) {
                this.title = data.getString(keys[5]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (data.has(keys[2])) {
                // number, order and rank are fetched as strings and parsed with Integer.parseInt.
                // A value that is not a decimal int, such as "12a" or a fraction, is caught as
                // NumberFormatException and the field stays -1.
                this.number = Integer.parseInt(data.getString(keys[2]));
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            if (data.has(keys[3])) {
                this.order = Integer.parseInt(data.getString(keys[3]));
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            if (data.has(keys[0])) {
                this.logo = data.getString(keys[0]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (data.has(keys[4])) {
                this.url = data.getString(keys[4]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (data.has(keys[1])) {
                this.rank = Integer.parseInt(data.getString(keys[1]));
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces each key by XORing chars in place with five fixed values cycled by index mod 5,
     * then interns it.
     */
    private static String decode(char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            int i2;
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    i2 = 30;
                    break;
                case 1:
                    i2 = 65;
                    break;
                case 2:
                    i2 = 53;
                    break;
                case 3:
                    i2 = 119;
                    break;
                default:
                    i2 = 38;
                    break;
            }
            chars[i] = (char) (c ^ i2);
        }
        return new String(chars).intern();
    }

    /**
     * A lone character is XORed with 38 before decode; longer or empty input passes through
     * untouched.
     */
    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 38);
        }
        return chars;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }
}
