/*
 * Holds one TV channel and its current and next programme, and passes it between Android
 * components as a Parcelable. A channel starts from defaults, from a copy of another channel, from
 * a Parcel, or from loadFromJson. loadFromJson reads the top-level fields, then hands two entries
 * of a nested object to applyJsonFields, once for the current programme and once for the next.
 * Every JSON field name and the title format pattern come from the shared static keys table,
 * looked up by fixed index. writeToParcel and the Parcel constructor must write and read the same
 * fields in the same order.
 */
package de.almenex.NasheTV.base;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel implements android.os.Parcelable
{
	private int	  channelId;
	private int	  number;
	private String name;
	private String nextTitle;
	private String currentTitle;
	private String currentInfo;
	private String nextInfo;
	private boolean locked;
	private long	currentStart;
	private long	nextStart;
	private String logoUrl;
	private String replacement;

	private boolean favorite;
	
	private long currentEnd;
	private long nextEnd;
	
	/**
	 * Filled by splitTags and copied element by element by the copy constructor. getTags returns
	 * this live list, so changes made by callers alter the channel.
	 */
	private ArrayList<String> tags;
	
	private int color;
	private String category;
	
	private boolean archive;
	
	private long offset;
	
	private boolean inFavorites;
	
	/**
	 * Set to the current time on construction and at the start of every loadFromJson call, even
	 * when that call gets null, so it records the last load attempt.
	 */
	private long timestamp;
	private String note;

	public static boolean skipFlag;
	
	/**
	 * Built once, when the class loads, by running each entry through toChars and then decode.
	 * Methods reach entries only by index, so reordering this array changes which JSON field each
	 * setter reads.
	 */
	private static final String [] keys = new String [] {
		decode (toChars ("")), decode (toChars ("")), decode (toChars ("")), decode (toChars ("")),
		decode (toChars ("")), decode (toChars ("")), decode (toChars ("")),
		decode (toChars ("")), decode (toChars ("")), decode (toChars ("")), decode (toChars ("")),
		decode (toChars ("")), decode (toChars ("")), decode (toChars ("")), decode (toChars ("")),
		decode (toChars ("")), decode (toChars ("")),
		decode (toChars ("")), decode (toChars ("")), decode (toChars (""))
	};
	
    /**
     * Number and channelId start at -1 as "unset" values, and isPlaceholder tests number against
     * -1. Strings start empty rather than null, which keeps the equals calls in isPlaceholder and
     * the replace in setLogoUrl from failing on a fresh channel. favorite starts true while
     * inFavorites starts false.
     */
    public Channel ()
    {
        this.setNumber (-1);
        this.setName ("");
        this.setCurrentTitle ("");
        this.setNextTitle ("");
        this.currentInfo = "";
        this.nextInfo = "";
        this.setCurrentStart (0);
        this.setNextStart (0);
        this.setCurrentEnd (0);
        this.setNextEnd (0);
        this.setFavorite (true);
        this.setReplacement ("");
        this.setArchive (false);
        this.color = Color.BLACK;
        this.channelId = -1;
        
        this.logoUrl = "";
        this.locked = false;
        
        this.category = "";
        this.inFavorites = false;
        
        this.setOffset (0);
        
        this.timestamp = System.currentTimeMillis ();
        this.note = "";
        
        this.tags = new ArrayList <String> ();
    }

    /**
     * Copies field by field. String fields share the source's references, which is harmless
     * because strings are immutable. tags gets a new list, so adding a tag to one channel leaves
     * the other unchanged, and a null tag list on the source yields an empty list here.
     */
    public Channel (Channel other)
    {
        this.setNumber (other.getNumber ());
        this.setName (other.getName ());
        this.setCurrentTitle (other.getCurrentTitle ());
        this.setNextTitle (other.getNextTitle ());
        this.setFavorite (other.isFavorite ());
        this.setReplacement (other.getReplacement ());
        this.setCurrentStart (other.getCurrentStart ());
        this.setCurrentEnd (other.getCurrentEnd ());
        this.setNextStart (other.getNextStart ());
        this.setNextEnd (other.getNextEnd ());
        this.setArchive (other.hasArchive ());
        this.color = other.getColor ();
        this.channelId = other.getChannelId ();
        // Assigned directly rather than through setLogoUrl, so the keys[19] substitution is not
        // applied a second time.
        this.logoUrl = other.getLogoUrl ();
        this.currentInfo = other.getCurrentInfo ();
        this.nextInfo = other.getNextInfo ();
        this.locked = other.isLocked ();
        this.category = other.getCategory ();
        this.inFavorites = other.isInFavorites ();
        this.setOffset (other.getOffset ());
    	this.timestamp = other.timestamp;
    	this.setNote (other.getNote ());
        this.tags = new ArrayList <String> ();
        if (other.getTags () != null)
        	for (String tag : other.getTags ())
        		this.tags.add (tag);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding or moving one call on either side shifts every later value. Booleans travel
     * as one byte, where any nonzero value means true.
     */
    public Channel (Parcel p)
    {
    	this.number = p.readInt ();
        this.name = p.readString ();
        this.currentTitle = p.readString ();
        this.nextTitle = p.readString ();
        this.currentInfo = p.readString ();
        this.nextInfo = p.readString ();
        this.currentStart = p.readLong ();
        this.nextStart = p.readLong ();
        this.currentEnd = p.readLong ();
        this.nextEnd = p.readLong ();
        this.replacement = p.readString ();
        this.favorite = p.readByte () != 0;
        this.archive = p.readByte () != 0;
        this.color = p.readInt ();
        this.channelId = p.readInt ();
        this.logoUrl = p.readString ();
        this.locked = p.readByte () != 0;
        this.category = p.readString ();
        this.inFavorites = p.readByte () != 0;
        this.offset = p.readLong ();
        this.timestamp = p.readLong ();
        this.note = p.readString ();
        this.tags = new ArrayList <String> ();
        // readStringList fills the list it is given, so the list must exist before this call.
        p.readStringList (this.tags);
    }
    
    /**
     * Scans every tag without stopping at the first match and reports whether any tag equals the
     * argument. An empty list gives false.
     */
    public boolean hasTag (String tag)
    {
    	boolean result = false;
    	for (String t : this.tags)
    		if (t.equals (tag))
    			result = true;
    	return result;
    }

    /**
     * Uses keys[0] as the String.format pattern, with the position (as text) and the name as its
     * two arguments. formatLongTitle fills the same pattern with the channel id instead of the
     * position.
     */
    public String formatTitle (int position)
    {
    	return String.format (keys [0], Integer.toString (position), this.getName ());
    }
    
    public String formatLongTitle ()
    {
    	// channelId is an int widened to long here. A channel that was never loaded keeps the id
    	// -1, so the result then contains "-1".
    	return String.format (keys [0], Long.toString (this.getChannelId ()), this.getName ());
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    /**
     * Merges rather than replaces: fields whose key is absent keep their current values. Tags are
     * appended, so loading the same JSON twice lists each tag twice. Each field sits in its own
     * try block, so a malformed value is logged and skipped without stopping the others. A null
     * argument only refreshes the timestamp.
     */
    public void loadFromJson (JSONObject details)
    {
    	this.timestamp = System.currentTimeMillis ();
    	if (details != null)
    	{
    		try
    		{
		    	if (details.has (keys [12]))
		    	{
		    		this.setNumber (details.getInt (keys [12]));
		    	}
    		}
    		catch (JSONException jEx)
    		{
    			jEx.printStackTrace ();
    		}
    		try
    		{
		    	if (details.has (keys [16]))
		    	{
		    		this.setName (details.getString (keys [16]));
		    	}
    		}
    		catch (JSONException jEx)
    		{
    			jEx.printStackTrace ();
    		}
    		try
    		{
		    	if (details.has (keys [9]))
		    	{
		    		this.setReplacement (details.getString (keys [9]));
		    	}
    		}
    		catch (JSONException jEx)
    		{
    			jEx.printStackTrace ();
    		}
    		try
    		{
		    	if (details.has (keys [6]))
		    	{
		    		// Only a numeric 1 sets archive true; 0, 2 or any other number sets it false.
		    		// A value that cannot be read as a number throws, and archive keeps its
		    		// previous value.
		    		this.setArchive (details.getLong (keys [6]) == 1l);
		    	}
    		}
	    	catch (JSONException jEx)
    		{
    			jEx.printStackTrace ();
    		}
    		try
    		{
		    	if (details.has (keys [11]))
		    	{
		    		this.setLocked (details.getLong (keys [11]) == 1l);
		    	}
    		}
    		catch (JSONException jEx)
    		{
    			jEx.printStackTrace ();
    		}
	    	// The nested object is fetched here but processed only after the remaining top-level
	    	// fields, including tags, have been read.
	    	JSONObject epgArray = null;
    		try
    		{
		    	if (details.has (keys [10]))
		    		epgArray = details.getJSONObject (keys [10]);
    		}
    		catch (JSONException jEx)
    		{
    			jEx.printStackTrace ();
    		}
    		try
    		{
		    	if (details.has (keys [14]))
		    	{
		    		this.setChannelId (details.getInt (keys [14]));
		    	}
    		}
    		catch (JSONException jEx)
    		{
    			jEx.printStackTrace ();
    		}
    		try
    		{
		    	if (details.has (keys [15]))
		    	{
		    		this.setNote (details.getString (keys [15]));
		    	}
    		}
    		catch (JSONException jEx)
    		{
    			jEx.printStackTrace ();
    		}
        	try
        	{
    	    	if (details.has (keys [7]))
    	    	{
    	    		// The tags arrive as one string, which splitTags breaks into separate entries.
    	    		this.splitTags (details.getString (keys [7]));
    	    	}
        	}
        	catch (JSONException jEx)
    		{
    			jEx.printStackTrace ();
    		}
	    	// The entries at keys[17] and keys[8] are fetched without a has check. A missing entry
	    	// throws, is logged and leaves epgEntry null, and applyJsonFields then ignores it.
	    	if (epgArray != null)
	    	{
	    		try
    	    	{
	    			if (epgArray.has (keys [13]))
	    			{
	    				this.setOffset (epgArray.getLong (keys [13]));
	    			}
    	    	}
    	    	catch (JSONException jEx)
        		{
        			jEx.printStackTrace ();
        		}
		    	JSONObject epgEntry = null;
	    		try
	    		{
			    	epgEntry = epgArray.getJSONObject (keys [17]);
	    		}
	    		catch (JSONException jEx)
	    		{
	    			jEx.printStackTrace ();
	    		}
		    	this.applyJsonFields (epgEntry, true);
		    	// Cleared before the second fetch so that, if that fetch fails, the current entry
		    	// is not applied again as the next programme.
		    	epgEntry = null;
    			try
	    		{
			    	epgEntry = epgArray.getJSONObject (keys [8]);
	    		}
	    		catch (JSONException jEx)
	    		{
	    			jEx.printStackTrace ();
	    		}
		    	this.applyJsonFields (epgEntry, false);
	    	}
    	}
    }

    /**
     * Copies title, info, start and end from one entry into either the current or the next set of
     * fields, chosen by the flag. loadFromJson calls it with true for keys[17] and false for
     * keys[8]. A null entry does nothing, and absent keys leave the matching fields unchanged.
     */
    private void applyJsonFields (JSONObject epgEntry, boolean current)
    {
    	if (epgEntry != null)
	    	{
    			try
    			{
    				if (epgEntry.has (keys [2]))
		    		{
		    			if (current)
		    				this.setCurrentTitle (epgEntry.getString (keys [2]));
		    			else
		    				this.setNextTitle (epgEntry.getString (keys [2]));
		    		}
    			}
    			catch (JSONException jEx)
        		{
        			jEx.printStackTrace ();
        		}
    			try
    			{
		    		if (epgEntry.has (keys [1]))
		    		{
		    			if (current)
		    				this.setCurrentInfo (epgEntry.getString (keys [1]));
		    			else
		    				this.setNextInfo (epgEntry.getString (keys [1]));
		    		}
    			}
    			catch (JSONException jEx)
        		{
        			jEx.printStackTrace ();
        		}
    			try
    			{
		    		// The time is read only when the value's string form differs from the sentinel
		    		// keys[3]. It is then read with getInt, and the int result is stored in a long
		    		// field.
		    		if (epgEntry.has (keys [5]) && !epgEntry.getString (keys [5]).equals (keys [3]))
		    		{
		    			if (current)
		    				this.setCurrentStart (epgEntry.getInt (keys [5]));
		    			else
		    				this.setNextStart (epgEntry.getInt (keys [5]));
		    		}
    			}
    			catch (JSONException jEx)
        		{
        			jEx.printStackTrace ();
        		}
    			try
    			{
		    		if (epgEntry.has (keys [4]) && !epgEntry.getString (keys [4]).equals (keys [3]))
		    		{
		    			if (current)
		    				this.setCurrentEnd (epgEntry.getInt (keys [4]));
		    			else
		    				this.setNextEnd (epgEntry.getInt (keys [4]));
		    		}
    			}
    			catch (JSONException jEx)
        		{
        			jEx.printStackTrace ();
        		}
	    	}
    }
    
    /**
     * String.split treats keys[18] as a regular expression and drops trailing empty pieces. An
     * input made only of separators therefore gives an empty array, and in that case the whole raw
     * string is stored as one tag. Results are appended to the existing list.
     */
    private void splitTags (String tagsString)
    {
    	String [] tagArray = tagsString.split (keys [18]);
    	if (tagArray.length != 0)
    		for (String token : tagArray)
    			this.tags.add (token);
    	else
    		this.tags.add (tagsString);
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
    	// This write order is the contract with the Parcel constructor and must stay in step with
    	// it, field for field.
    	dest.writeInt (this.number);
        dest.writeString (this.name);
        dest.writeString (this.currentTitle);
        dest.writeString (this.nextTitle);
        dest.writeString (this.currentInfo);
        dest.writeString (this.nextInfo);
        dest.writeLong (this.currentStart);
        dest.writeLong (this.nextStart);
        dest.writeLong (this.currentEnd);
        dest.writeLong (this.nextEnd);
        dest.writeString (this.replacement);
        dest.writeByte ((byte) (this.favorite ? 1 : 0));
        dest.writeByte ((byte) (this.archive ? 1 : 0));
        dest.writeInt (this.color);
        dest.writeInt (this.channelId);
        dest.writeString (this.logoUrl);
        dest.writeByte ((byte) (this.locked ? 1 : 0));
        dest.writeString (this.category);
        dest.writeByte ((byte) (this.inFavorites ? 1 : 0));
        dest.writeLong (this.offset);
        dest.writeLong (this.timestamp);
        dest.writeString (this.note);
        dest.writeStringList (this.tags);
    }
    
    /**
     * Android's Parcelable machinery uses this static CREATOR to rebuild channels through the
     * Parcel constructor and to allocate arrays of them.
     */
    public static final Parcelable.Creator <Channel> CREATOR = new Parcelable.Creator <Channel> ()
    {
        public Channel createFromParcel (Parcel in)
        {
            return new Channel (in);
        }

        public Channel [] newArray (int size)
        {
            return new Channel [size];
        }
    };

    public int getNumber ()
    {
    	return number;
    }
    
    public void setNumber (int number)
    {
    	this.number = number;
    }
    
    public String getName ()
    {
    	return name;
    }
    
    public void setName (String name)
    {
    	this.name = name;
    }
    
    public String getCurrentTitle ()
    {
    	return currentTitle;
    }
    
    public void setCurrentTitle (String currentTitle)
    {
    	this.currentTitle = currentTitle;
    }
    
    public String getNextTitle ()
    {
    	return nextTitle;
    }
    
    public void setNextTitle (String nextTitle)
    {
    	this.nextTitle = nextTitle;
    }
    
    public String getCurrentInfo ()
    {
    	return currentInfo;
    }
    
    public void setCurrentInfo (String currentInfo)
    {
    	this.currentInfo = currentInfo;
    }
    
    public String getNextInfo ()
    {
    	return nextInfo;
    }
    
    public void setNextInfo (String nextInfo)
    {
    	this.nextInfo = nextInfo;
    }
    
    public long getCurrentStart ()
    {
    	return currentStart;
    }
    
    public void setCurrentStart (long currentStart)
    {
    	this.currentStart = currentStart;
    }
    
    public long getNextStart ()
    {
    	return nextStart;
    }
    
    public void setNextStart (long nextStart)
    {
    	this.nextStart = nextStart;
    }
    
    public long getCurrentEnd ()
    {
    	return currentEnd;
    }
    
    public void setCurrentEnd (long currentEnd)
    {
    	this.currentEnd = currentEnd;
    }
    
    public long getNextEnd ()
    {
    	return nextEnd;
    }
    
    public void setNextEnd (long nextEnd)
    {
    	this.nextEnd = nextEnd;
    }
    
    public String getReplacement ()
    {
    	return replacement;
    }
    
    public void setReplacement (String replacement)
    {
    	this.replacement = replacement;
    }
    
    public boolean isFavorite ()
    {
    	return favorite;
    }
    
    public void setFavorite (boolean favorite)
    {
    	this.favorite = favorite;
    }

    public String getLogoUrl ()
    {
    	return logoUrl;
    }
    
    public void setLogoUrl (String logoUrl)
    {
    	// Every occurrence of keys[19] in the given URL is replaced by the current replacement
    	// value, so setReplacement must run first. For example, with replacement "x", a URL
    	// containing keys[19] twice gets "x" in both places.
    	this.logoUrl = logoUrl.replace (keys [19], this.replacement);
    }
    
    public int getColor ()
    {
    	return color;
    }
    
    public void setColor (int color)
    {
    	this.color = color;
    }
    
    public int getChannelId ()
    {
    	return channelId;
    }
    
    public void setChannelId (int channelId)
    {
    	this.channelId = channelId;
    }
    
    public String getCategory ()
    {
    	return category;
    }
    
    public void setCategory (String category)
    {
    	this.category = category;
    }
    
    public boolean hasArchive ()
    {
    	return archive;
    }
    
    public void setArchive (boolean archive)
    {
    	this.archive = archive;
    }
    
    public boolean isLocked ()
    {
    	return locked;
    }
    
    public void setLocked (boolean locked)
    {
    	this.locked = locked;
    }
    
    public boolean isInFavorites ()
    {
    	return inFavorites;
    }
    
    public void setInFavorites (boolean inFavorites)
    {
    	this.inFavorites = inFavorites;
    }
    
    public boolean isPlaceholder ()
    {
    	// True only for an entry that has a category but still carries the default number -1 and
    	// an empty name, for example a new Channel after setCategory with a non-empty value.
    	return !this.category.equals ("") && this.number == -1 && this.name.equals ("");
    }
	
	public long getOffset ()
	{
		return offset;
	}
	
	public void setOffset (long offset)
	{
		this.offset = offset;
	}
	
	public void setTimestamp (long timestamp)
	{
	    this.timestamp = timestamp;
	}
	
	public long getTimestamp ()
	{
	    return this.timestamp;
	}
	
	public String getNote ()
    {
        return note;
    }
	
	public void setNote (String note)
    {
        this.note = note;
    }
	
	public ArrayList <String> getTags ()
    {
        return tags;
    }
	
	// strings are stored XOR-encoded with a five-step key
	private static String decode (char [] chars)
	{
		// Rewrites the given array in place. Each character is XORed with one of five constants
		// chosen by its position modulo 5, so positions 0 and 5 share a constant. The result is
		// interned, so equal decoded strings are one shared instance.
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 64;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 124;
					break;
			}
			chars [i] = (char) (key ^ chars [i]);
		}
		return new String (chars).intern ();
	}
	
	private static char [] toChars (String s)
	{
		// A one-character string is XORed with 0x7c before decode applies its position-0 constant
		// on top; empty and longer strings pass through unchanged.
		char [] chars = s.toCharArray ();
		if (chars.length == 1)
			chars [0] ^= 0x7c;
		return chars;
	}
}
