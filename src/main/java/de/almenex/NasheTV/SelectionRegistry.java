/*
 * Keeps one process-wide list of selected ids, each tagged with a content type, and answers
 * lookups, additions, removals and bulk replacement per type. getInstance creates the single
 * instance on its first call and returns it afterwards. addEntry and replaceEntries turn a type
 * into a TvCategory or VodCategory through ModeMap.indexes. idsFor and encodedIds read back the
 * ids of one type, the latter as a URL-encoded string. Several loops check AppState.guard and stop
 * or return early when it is nonzero.
 */
package de.almenex.NasheTV;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Singleton holding selected entry ids per content type.
 *
 */
public class SelectionRegistry {
    private static SelectionRegistry instance = null;

    /**
     * One list holding categories of all types in insertion order; every method filters it by
     * type.
     */
    private ArrayList <ContentCategory> entries = null;

    private static final String encoding;

    static {
        encoding = decode(toChars(""));
    }

    private SelectionRegistry() {
        entries = new ArrayList <ContentCategory>();
    }

    /**
     * A single-character input gets one extra XOR with 0x72 before decode.
     */
    private static char[] toChars(String s) {
        char[] result = s.toCharArray();

        if (result.length == 1)
            result[0] ^= 0x72;
        return result;
    }

    /**
     * Decodes in place with a five-key XOR cycle, where index modulo 5 picks the key, then interns
     * the string.
     */
    private static String decode(char[] results)
    {
        int ilin = results.length;
        for (int i = 0; ilin > i; ++i) {
            char original;
            switch (i % 5) {
                case 0:
                    original = 'i';
                    break;
                case 1:
                    original = 'z';
                    break;
                case 2:
                    original = '0';
                    break;
                case 3:
                    original = '5';
                    break;
                default:
                    original = 0x72;
                    break;
            }

            results[i] ^= original;
        }

        return new String(results).intern();
    }

    public static SelectionRegistry getInstance() {
        try {
            // The instance is created on the first call only, and every later call returns the
            // same object.
            if (instance == null) {
                instance = new SelectionRegistry();
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        return instance;
    }

    public ArrayList<Integer> idsFor(ContentType type) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < entries.size(); ++i) {
            ContentCategory entry = entries.get(i);
            if (entry == null)
                continue;
            // Entries with index -1 are left out of the result. A nonzero guard ends the loop
            // after the first entry checked.
            if (entry.getType() == type && entry.getIndex() != -1)
                result.add(entry.getIndex());
            if (AppState.guard != 0)
                break;
        }
        return result;
    }

    public boolean containsEntry(int index, ContentType type) {
        boolean result = false;
        for (int i = 0; i < entries.size(); ++i) {
            ContentCategory entry = entries.get(i);
            if (entry == null)
                continue;
            try {
                // The first entry matching both type and index ends the search; a match on index
                // alone, with another type, does not count.
                if (entry.getType() == type && entry.getIndex() == index) {
                    result = true;
                    break;
                }
            } catch (NumberFormatException e) {
                throw e;
            }
            if (AppState.guard != 0)
                break;
        }
        return result;
    }

    public boolean addEntry(int index, ContentType type) {
        boolean result = true;
        // Adds only when no entry has this index and type, so repeated calls keep a single entry.
        // The method returns true either way.
        if (!containsEntry(index, type)) {
            try {
                // ModeMap.indexes maps the type's ordinal to a case: 1 adds a TvCategory, 2 a
                // VodCategory, and any other value adds nothing. In case 1, a nonzero
                // AppState.guard skips the break and falls through, so a VodCategory is added as
                // well.
                switch (ModeMap.indexes[type.ordinal()]) {
                    case 1:
                        entries.add(new TvCategory(this, index));
                        if (AppState.guard == 0)
                            break;
                    case 2:
                        entries.add(new VodCategory(this, index));
                        break;
                }
            } catch (NumberFormatException e) {
                throw e;
            }
        }
        return result;
    }

    public void removeEntry(int index, ContentType type) {
        for (int i = 0; i < entries.size(); ++i) {
            ContentCategory entry = entries.get(i);
            // With guard zero, only the first match is removed and the method returns. A nonzero
            // guard ends the loop after the first entry checked.
            if (entry != null && entry.getType() == type && entry.getIndex() == index) {
                entries.remove(i);
                if (AppState.guard == 0)
                    return;
            }
            if (AppState.guard != 0)
                break;
        }
    }

    public void replaceEntries(String sids, ContentType type) {
        // Removal goes through the iterator, so the list can shrink while it is being walked.
        // Entries of other types stay.
        Iterator <ContentCategory> it = entries.iterator();
        while (it.hasNext()) {
            ContentCategory item = it.next();
            if (item.getType() != type)
                continue;
            it.remove();
            if (AppState.guard != 0)
                break;
        }
        StringTokenizer tokenizer = new StringTokenizer(sids, "");
        while (tokenizer.hasMoreTokens()) {
            String sid = tokenizer.nextToken();
            int id = -1;
            try {
                // Tokens that do not parse leave id at -1 and are skipped, as is a literal -1.
                // Unlike addEntry, there is no duplicate check here, so a repeated id in sids
                // yields two entries.
                id = Integer.valueOf(sid);
            } catch (NumberFormatException e) {
            }
            if (id != -1) {
                try {
                    // Uses the same type-to-category mapping and guard fall-through as addEntry.
                    switch (ModeMap.indexes[type.ordinal()]) {
                        case 1:
                            entries.add(new TvCategory(this, id));
                            if (AppState.guard == 0)
                                break;
                        case 2:
                            entries.add(new VodCategory(this, id));
                            break;
                        default:
                            break;
                    }
                } catch (NumberFormatException e) {
                    throw e;
                }
            }
            if (AppState.guard != 0)
                break;
        }
    }

    public String encodedIds(ContentType type) {
        ArrayList<String> ids = new ArrayList<String>();
        for (int i = 0; i < entries.size(); ++i) {
            ContentCategory entry = entries.get(i);
            // A nonzero guard returns an empty string before any entry is looked at.
            if (AppState.guard != 0)
                return "";
            if (entry == null)
                continue;
            if (entry.getType() == type && entry.getIndex() != -1)
                ids.add(Integer.toString(entry.getIndex()));
        }
        // With no matching ids, the result is an empty string. If the encoding constant is not
        // supported, the exception is printed and an empty string is returned as well.
        if (ids.size() > 0) {
            String result = "";
            try {
                result = URLEncoder.encode(TextUtils.join("", ids), encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return result;
        }
        else
            return "";
    }
}
