/*
 * Holds a rating's integer level and text label, filled from a JSON object by load; level -1 and
 * an empty label mark values not supplied.
 */
package de.almenex.NasheTV.base;

import org.json.JSONException;
import org.json.JSONObject;

public class Rating {
    private static final String[] keys = new String[]{decode(toChars("")), decode(toChars(""))};
    private int level;
    private String label;

    public String getLabel() {
        return this.label;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Calls reset first, so a reload never keeps old values. A null data, a missing key or a
     * failed read leaves that field at its default of -1 or empty. Level is read before label,
     * each in its own try, so one failure does not stop the other.
     */
    public void load(JSONObject data) {
        reset();
        if (data != null) {
            if (data.has(keys[1])) {
                try {
                    this.level = data.getInt(keys[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data.has(keys[0])) {
                try {
                    this.label = data.getString(keys[0]);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public Rating() {
        reset();
    }

    private void reset() {
        this.level = -1;
        this.label = "";
    }

    /**
     * Builds each key by XORing chars in place with a five-value cycle indexed by position mod 5,
     * then interns it.
     */
    private static String decode(char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            int i2;
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    i2 = 96;
                    break;
                case 1:
                    i2 = 104;
                    break;
                case 2:
                    i2 = 126;
                    break;
                case 3:
                    i2 = 94;
                    break;
                default:
                    i2 = 111;
                    break;
            }
            chars[i] = (char) (c ^ i2);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 'o');
        }
        return chars;
    }
}
