/*
 * Holds one video-on-demand item, or a paging marker, and passes it between Android components as
 * a Parcelable. loadFromJson resets every field, then reads each field present in the JSON, using
 * names from the static keys table. markPreviousPage and markNextPage turn an item into a marker
 * by setting its id to 10000 or 20000, and isPreviousPage and isNextPage recognise those ids.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package de.almenex.NasheTV.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Video implements android.os.Parcelable
{
    private int id;
    private String title;
    private String genre;
    private String coverUrl;
    private int rating;
    private int duration;
    private int episode;
    private String releaseDate;
    private String description;
    private String country;
    private String source;
    private int progress;
    
    private boolean watched;
    
    private static final String [] keys = new String [] {
        decode (toChars ("")), decode (toChars ("")), decode (toChars ("")), decode (toChars ("")),
        decode (toChars ("")), decode (toChars ("")), decode (toChars ("")), decode (toChars ("")),
        decode (toChars ("")), decode (toChars ("")), decode (toChars ("")), decode (toChars ("")), decode (toChars (""))
    };
    
    public Video ()
    {
        this.reset ();
    }
    
    /**
     * The value -1 for id, rating, episode and progress marks "not given", while duration starts
     * at 0 and strings start empty. isSourceEmpty and isProtected depend on these defaults.
     */
    private void reset ()
    {
        this.id = -1;
        this.title = "";
        this.genre = "";
        this.coverUrl = "";
        this.rating = -1;
        this.duration = 0;
        this.episode = -1;
        this.releaseDate = "";
        this.description = "";
        this.country = "";
        this.source = "";
        this.progress = -1;
        this.watched = false;
    }
    
    /**
     * Replaces rather than merges: reset runs first, so any key missing from the JSON returns its
     * field to the default, unlike Channel.loadFromJson. Each field is read inside its own try
     * block, so a bad value is logged and the rest still load. A null argument leaves the object
     * in its reset state.
     */
    public void loadFromJson (JSONObject details)
    {
        this.reset ();
        if (details != null)
        {
            if (details.has (keys [0]))
            {
                try
                {
                    this.id = details.getInt (keys [0]);
                }
                catch (JSONException jEx)
                {
                    jEx.printStackTrace ();
                }
            }
            if (details.has (keys [2]))
                try
                {
                    this.progress = details.getInt (keys [2]);
                }
                catch (JSONException jEx)
                {
                    jEx.printStackTrace ();
                }
            if (details.has (keys [4]))
                try
                {
                    this.title = details.getString (keys [4]);
                }
                catch (JSONException jEx)
                {
                    jEx.printStackTrace ();
                }
            if (details.has (keys [9]))
                try
                {
                    this.episode = details.getInt (keys [9]);
                }
                catch (JSONException jEx)
                {
                    jEx.printStackTrace ();
                }
            if (details.has (keys [8]))
                try
                {
                    this.releaseDate = details.getString (keys [8]);
                }
                catch (JSONException jEx)
                {
                    jEx.printStackTrace ();
                }
            if (details.has (keys [12]))
                try
                {
                    this.genre = details.getString (keys [12]);
                }
                catch (JSONException jEx)
                {
                    jEx.printStackTrace ();
                }
            if (details.has (keys [11]))
                try
                {
                    this.duration = details.getInt (keys [11]);
                }
                catch (JSONException jEx)
                {
                    jEx.printStackTrace ();
                }
            if (details.has (keys [1]))
                try
                {
                    this.rating = details.getInt (keys [1]);
                }
                catch (JSONException jEx)
                {
                    jEx.printStackTrace ();
                }
            if (details.has (keys [5]))
                try
                {
                    this.coverUrl = details.getString (keys [5]);
                }
                catch (JSONException jEx)
                {
                    jEx.printStackTrace ();
                }
            if (details.has (keys [7]))
                try
                {
                    this.description = details.getString (keys [7]);
                }
                catch (JSONException jEx)
                {
                    jEx.printStackTrace ();
                }
            if (details.has (keys [10]))
                try
                {
                    this.country = details.getString (keys [10]);
                }
                catch (JSONException jEx)
                {
                    jEx.printStackTrace ();
                }
            if (details.has (keys [3]))
                try
                {
                    this.source = details.getString (keys [3]);
                }
                catch (JSONException jEx)
                {
                    jEx.printStackTrace ();
                }
            if (details.has (keys [6]))
                try
                {
                    // Only the int 1 sets watched; any other number leaves it false.
                    this.watched = details.getInt (keys [6]) == 1;
                }
                catch (JSONException jEx)
                {
                    jEx.printStackTrace ();
                }
        }
    }
    
    public int getProgress ()
    {
        return progress;
    }

    public String getTitle ()
    {
        return title;
    }
    
    public int getId ()
    {
        return id;
    }
    
    /**
     * Any item whose id is 10000 counts as this marker, including one loaded from JSON with that
     * id.
     */
    public boolean isPreviousPage ()
    {
        return this.id == 10000;
    }
    
    public boolean isNextPage ()
    {
        return this.id == 20000;
    }
    
    // a protected video needs the parental code; the server marks it with 1
    public boolean isProtected ()
    {
        return this.rating == 1;
    }
    
    /**
     * Only id and coverUrl change; the title and the other fields keep whatever the item held
     * before.
     */
    public void markPreviousPage ()
    {
        this.id = 10000;
        this.coverUrl = "";
    }
    
    public void markNextPage ()
    {
        this.id = 20000;
        this.coverUrl = "";
    }

    public String getGenre ()
    {
        return genre;
    }

    public String getDescription ()
    {
        return description;
    }

    public String getCountry ()
    {
        return country;
    }

    public String getCoverUrl ()
    {
        return coverUrl;
    }

    public int getDuration ()
    {
        return duration;
    }
    
    public int describeContents ()
    {
        return 0;
    }

    /**
     * This write order, including watched as one byte before progress, is mirrored by the Parcel
     * constructor. Changing one side without the other shifts every later value.
     */
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeInt (this.id);
        dest.writeString (this.title);
        dest.writeString (this.genre);
        dest.writeString (this.coverUrl);
        dest.writeInt (this.rating);
        dest.writeInt (this.duration);
        dest.writeInt (this.episode);
        dest.writeString (this.releaseDate);
        dest.writeString (this.description);
        dest.writeString (this.country);
        dest.writeString (this.source);
        dest.writeByte ((byte) (this.watched ? 1 : 0));
        dest.writeInt (this.progress);
    }
    
    public static final Parcelable.Creator <Video> CREATOR = new Parcelable.Creator <Video> ()
    {
        public Video createFromParcel (Parcel in)
        {
            return new Video (in);
        }

        public Video [] newArray (int size)
        {
            return new Video [size];
        }
    };
    
    /**
     * Reads the fields back in writeToParcel's order.
     */
    public Video (Parcel p)
    {
        this.id = p.readInt ();
        this.title = p.readString ();
        this.genre = p.readString ();
        this.coverUrl = p.readString ();
        this.rating = p.readInt ();
        this.duration = p.readInt ();
        this.episode = p.readInt ();
        this.releaseDate = p.readString ();
        this.description = p.readString ();
        this.country = p.readString ();
        this.source = p.readString ();
        this.watched = p.readByte () != 0;
        this.progress = p.readInt ();
    }
    
    /**
     * True for a new or reset item and for one whose JSON carried no source key.
     */
    public boolean isSourceEmpty ()
    {
        return this.source.equals ("");
    }
    
    public String getReleaseDate ()
    {
        return this.releaseDate;
    }
    
    public void setWatched (boolean watched)
    {
        this.watched = watched;
    }
    
    public boolean isWatched ()
    {
        return this.watched;
    }
    
    /**
     * Returns the title as stored, with nothing such as the episode added.
     */
    public String getDisplayTitle ()
    {
        return this.getTitle ();
    }
    
    // strings are stored XOR-encoded with a five-step key
    private static String decode (char [] chars)
    {
        // Same in-place XOR as in Channel, using this class's own five constants; the result is
        // interned.
        int length = chars.length;
        for (int i = 0; length > i; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars [i] = (char) (key ^ chars [i]);
        }
        return new String (chars).intern ();
    }
    
    private static char [] toChars (String s)
    {
        // A one-character string is XORed with 0x3a first; other lengths pass through unchanged.
        char [] chars = s.toCharArray ();
        if (chars.length == 1)
            chars [0] ^= 0x3a;
        return chars;
    }
}
