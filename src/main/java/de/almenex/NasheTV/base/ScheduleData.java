/*
 * Collects four lists from one JSON object: Rating entries as categories, Badge entries as
 * programs, Genre entries, and Stats entries as channels. load reads the sections in that order,
 * each on its own, and appends to the existing lists, so callers clear first to avoid duplicates.
 * The getters return the live lists themselves.
 */
package de.almenex.NasheTV.base;

import de.almenex.NasheTV.AppState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleData {
    /**
     * Section keys as load uses them: index 0 categories, 1 channels, 2 genres, 3 programs.
     */
    private static final String[] keys = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};
    private ArrayList<Stats> channels = new ArrayList();
    private ArrayList<Rating> categories = new ArrayList();
    private ArrayList<Genre> genres = new ArrayList();
    private ArrayList<Badge> programs = new ArrayList();

    public ArrayList<Rating> getCategories() {
        return this.categories;
    }

    public ArrayList<Badge> getPrograms() {
        return this.programs;
    }

    public ArrayList<Genre> getGenres() {
        return this.genres;
    }

    public ArrayList<Stats> getChannels() {
        return this.channels;
    }

    /**
     * A missing or non-array section only prints the exception and is skipped. An element that
     * fails to read is still added as a default object, so each list matches its source array in
     * length. With Channel.skipFlag set, read once at entry, each section keeps only its first
     * element.
     */
    public void load(JSONObject data) {
        boolean skip = Channel.skipFlag;
        if (data != null) {
            JSONArray _categories = null;
            JSONArray _channels = null;
            JSONArray _genres = null;
            JSONArray _programs = null;
            try {
                _categories = data.getJSONArray(keys[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (_categories != null) {
                for (int i = 0; i < _categories.length(); i++) {
                    Rating c = new Rating();
                    try {
                        c.load(_categories.getJSONObject(i));
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    this.categories.add(c);
                    if (skip) {
                        break;
                    }
                }
            }
            try {
                _programs = data.getJSONArray(keys[3]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Whenever data is non-null, a Badge built from 5672 and AppState.newFilmsTitle goes
            // first in programs, even when the array is absent, so parsed badges start at index 1.
            this.programs.add(new Badge(5672, AppState.newFilmsTitle));
            if (_programs != null) {
                for (int i2 = 0; i2 < _programs.length(); i2++) {
                    Badge b = new Badge();
                    try {
                        b.parse(_programs.getJSONObject(i2));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    this.programs.add(b);
                    if (skip) {
                        break;
                    }
                }
            }
            try {
                _genres = data.getJSONArray(keys[2]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (_genres != null) {
                for (int i3 = 0; i3 < _genres.length(); i3++) {
                    Genre g = new Genre();
                    try {
                        g.load(_genres.getJSONObject(i3));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    this.genres.add(g);
                    if (skip) {
                        break;
                    }
                }
            }
            try {
                _channels = data.getJSONArray(keys[1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Channels are read last, so returning here when the section is missing skips nothing
            // else, and the return inside the loop below ends only the channel loop.
            if (_channels == null) {
                return;
            }
            for (int i4 = 0; i4 < _channels.length(); i4++) {
                Stats c2 = new Stats();
                try {
                    c2.load(_channels.getJSONObject(i4));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.channels.add(c2);
                if (skip) {
                    return;
                }
            }
        }
    }

    /**
     * Empties all four lists in place; call it before load to replace the lists rather than append
     * to them.
     */
    public void clear() {
        this.programs.clear();
        this.genres.clear();
        this.categories.clear();
        this.channels.clear();
    }

    /**
     * Builds a key by XORing each char in place with five fixed chars chosen by index mod 5, then
     * interns it.
     */
    private static String decode(char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            int i2;
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    i2 = 'y';
                    break;
                case 1:
                    i2 = 'x';
                    break;
                case 2:
                    i2 = 'm';
                    break;
                case 3:
                    i2 = '>';
                    break;
                default:
                    i2 = 'Q';
                    break;
            }
            chars[i] = (char) (c ^ i2);
        }
        return new String(chars).intern();
    }

    /**
     * Only a single-char string is XORed here before decode; other lengths pass through.
     */
    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 'Q');
        }
        return chars;
    }
}
