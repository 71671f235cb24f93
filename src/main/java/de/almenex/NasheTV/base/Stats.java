/*
 * Holds a count, name and description read from a JSON object by load; count -1 and empty strings
 * are the defaults for anything not supplied.
 */
package de.almenex.NasheTV.base;

import org.json.JSONException;
import org.json.JSONObject;

public class Stats {
    private static final String[] keys = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars(""))};
    private int count;
    private String description;
    private String name;

    public String getName() {
        return this.name;
    }

    public Stats() {
        reset();
    }

    private void reset() {
        this.count = -1;
        this.name = "";
        this.description = "";
    }

    /**
     * reset runs first, so a reload drops earlier values and a null data yields the defaults. The
     * count is read with getInt, then the name, then the description, each guarded on its own. A
     * failed read prints the stack trace and leaves only that field at its default.
     */
    public void load(JSONObject data) {
        reset();
        if (data != null) {
            if (data.has(keys[1])) {
                try {
                    this.count = data.getInt(keys[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data.has(keys[2])) {
                try {
                    this.name = data.getString(keys[2]);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
            if (data.has(keys[0])) {
                try {
                    this.description = data.getString(keys[0]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getDescription() {
        return this.description;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * XORs each char in place with a value picked from a five-entry cycle by index mod 5 and
     * returns the interned string.
     */
    private static String decode(char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            int i2;
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    i2 = 32;
                    break;
                case 1:
                    i2 = 'x';
                    break;
                case 2:
                    i2 = 3;
                    break;
                case 3:
                    i2 = 24;
                    break;
                default:
                    i2 = 59;
                    break;
            }
            chars[i] = (char) (c ^ i2);
        }
        return new String(chars).intern();
    }

    /**
     * A one-char string gets an extra XOR before decode; other strings are unchanged.
     */
    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ ';');
        }
        return chars;
    }
}
