/*
 * Holds one channel group: its title, optional name and logo, color, number and channel list, all
 * filled from a JSON object by load. load reads each scalar field on its own and then parses the
 * channel array into Channel objects. It gives each channel the group color, sorts the channels by
 * id with ChannelComparator, and moves channels carrying the AppState language tag to the front.
 * The display getters fall back to the title when the name or logo is empty.
 */
package de.almenex.NasheTV.base;

import android.graphics.Color;

import de.almenex.NasheTV.AppState;
import de.almenex.NasheTV.rest.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelGroup {
    /**
     * Field keys for load, built once when the class loads by running each literal through toChars
     * and then decode; the index order fixes which key load reads for each field.
     */
    private static final String[] keys = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};
    private ArrayList<Channel> channels;
    private int color;
    private String logo;
    private String name;
    private int number;
    private String title;

    /**
     * Copies through the getters, so an empty name or logo in the source arrives as its title, and
     * both groups hold the same channel ArrayList object.
     */
    public ChannelGroup(ChannelGroup that) {
        reset();
        setNumber(that.getNumber());
        setTitle(that.getTitle());
        setLogo(that.getDisplayLogo());
        this.color = that.getColor();
        this.channels = that.getChannels();
        this.name = that.getDisplayName();
    }

    public ArrayList<Channel> getChannels() {
        return this.channels;
    }

    public int getNumber() {
        return this.number;
    }

    public int getColor() {
        return this.color;
    }

    public String getTitle() {
        return this.title;
    }

    public ChannelGroup() {
        reset();
    }

    /**
     * Sets number -1, empty strings, opaque black 0xFF000000 and an empty list; only the
     * constructors call it, never load.
     */
    private void reset() {
        setNumber(-1);
        setTitle("");
        setLogo("");
        this.color = 0xFF000000;
        this.channels = new ArrayList();
        this.name = "";
    }

    /**
     * XORs each char in place with one of five fixed values, chosen by index mod 5 in a repeating
     * cycle, and then interns the result.
     */
    private static String decode(char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            int i2;
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    i2 = 40;
                    break;
                case 1:
                    i2 = 7;
                    break;
                case 2:
                    i2 = 108;
                    break;
                case 3:
                    i2 = 33;
                    break;
                default:
                    i2 = 93;
                    break;
            }
            chars[i] = (char) (c ^ i2);
        }
        return new String(chars).intern();
    }

    /**
     * Only a one-character string has its char XORed with a fixed value before decode; other
     * lengths pass through unchanged.
     */
    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ ']');
        }
        return chars;
    }

    public String getDisplayName() {
        if (!this.name.equals("")) {
            return this.name;
        }
        return this.title;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Nothing is reset first, so a field whose key is missing or fails to read keeps its current
     * value, and a null data leaves the whole group untouched. skip is read once from
     * Channel.skipFlag when the method starts.
     */
    public void load(JSONObject data) {
        int i = 0;
        String colorStr = "";
        boolean skip = Channel.skipFlag;
        if (data != null) {
            if (data.has(keys[5])) {
                try {
                    setTitle(data.getString(keys[5]));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data.has(keys[4])) {
                try {
                    setName(data.getString(keys[4]));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
            if (data.has(keys[2])) {
                try {
                    setLogo(data.getString(keys[2]));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data.has(keys[0])) {
                String temp;
                try {
                    temp = data.getString(keys[0]);
                } catch (JSONException e) {
                    e.printStackTrace();
                    temp = colorStr;
                }
                try {
                    // Any parse failure, including the empty fallback used when the string could
                    // not be read, leaves opaque black.
                    this.color = Color.parseColor(temp);
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e3) {
                    this.color = 0xFF000000;
                }
            }
            if (data.has(keys[1])) {
                try {
                    setNumber(data.getInt(keys[1]));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONArray myChannels = null;
            if (data.has(keys[3])) {
                try {
                    myChannels = data.getJSONArray(keys[3]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Whenever data is non-null the list is cleared, even without a channel array, so
            // reloading such data leaves the group with no channels.
            this.channels.clear();
            ArrayList<Channel> mytmpChannels = new ArrayList();
            if (myChannels != null && myChannels.length() > 0) {
                loadChannels:
                {
                    // An entry that throws JSONException is dropped by continue. Each kept channel
                    // takes this group's color, so the color must be loaded first. With skip set,
                    // the labeled break leaves after the first entry before it is added, which
                    // skips the sort and leaves no channels.
                    for (int i2 = 0; i2 < myChannels.length(); i2++) {
                        Channel c = new Channel();
                        try {
                            c.loadFromJson(myChannels.getJSONObject(i2));
                            // leaves without sorting
                            if (skip) {
                                break loadChannels;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }
                        c.setColor(this.color);
                        mytmpChannels.add(c);
                        if (skip) {
                            break;
                        }
                    }
                    Collections.sort(mytmpChannels, new ChannelComparator(this));
                }
                // channels matching the tag go first, the rest follow in sorted order
                String languageTag = AppState.getFormattedLabel(ApiClient.getInstance().getContext());
                // Stable partition: a matching channel is removed and appended, and i-- cancels
                // the i++ so the element shifted into slot i is still checked. Example: sorted ids
                // 2, 5, 9 with only 9 tagged gives channels 9, then the loop below appends 2 and
                // 5, for 9, 2, 5.
                while (i < mytmpChannels.size()) {
                    Channel c2 = mytmpChannels.get(i);
                    if (skip) {
                        return;
                    }
                    if (c2.hasTag(languageTag)) {
                        mytmpChannels.remove(i);
                        this.channels.add(c2);
                        i--;
                    }
                    i++;
                    if (skip) {
                        break;
                    }
                }
                Iterator it = mytmpChannels.iterator();
                while (it.hasNext()) {
                    this.channels.add((Channel) it.next());
                    if (skip) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * With no logo set, returns the title.
     */
    public String getDisplayLogo() {
        if (!this.logo.equals("")) {
            return this.logo;
        }
        return this.title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
