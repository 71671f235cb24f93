/*
 * Holds one genre, an int id and a text label, filled from a JSON object whose two key names are
 * decoded once at class load. load always resets first, so each call leaves only what that object
 * supplies.
 */
package de.almenex.NasheTV.base;

import org.json.JSONException;
import org.json.JSONObject;

public class Genre {
    private static final String[] keys = new String[]{decode(toChars("")), decode(toChars(""))};
    private String label;
    private int id;

    public String getLabel() {
        return this.label;
    }

    public Genre() {
        reset();
    }

    /**
     * An id of -1 marks a genre for which no id was read.
     */
    private void reset() {
        this.id = -1;
        this.label = "";
    }

    public void load(JSONObject data) {
        reset();
        if (data != null) {
            // Each key is read on its own: a missing key or a wrong-typed value leaves that field
            // at its reset value, and the JSONException is only printed.
            if (data.has(keys[0])) {
                try {
                    this.id = data.getInt(keys[0]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data.has(keys[1])) {
                try {
                    this.label = data.getString(keys[1]);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public int getId() {
        return this.id;
    }

    private static String decode(char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            int i2;
            char c = chars[i];
            // Every character is XORed with a key chosen by its index modulo 5, so index 6 uses
            // the same key as index 1.
            switch (i % 5) {
                case 0:
                    i2 = 4;
                    break;
                case 1:
                    i2 = 107;
                    break;
                case 2:
                    i2 = 75;
                    break;
                case 3:
                    i2 = 65;
                    break;
                default:
                    i2 = 10;
                    break;
            }
            chars[i] = (char) (c ^ i2);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        // A one-character input is XORed once here before decode XORs it again.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 10);
        }
        return chars;
    }
}
