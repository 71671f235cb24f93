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
	private String group;
	private String url;
	private String logo;
	private String description;
	private boolean locked;
	private long	lastSeen;
	private long	duration;
	private String label;
	private String replacement;

	private boolean favorite;
	
	private long expiry;
	private long updated;
	
	private ArrayList<String> tags;
	
	private int color;
	private String category;
	
	private boolean hidden;
	
	private long offset;
	
	private boolean adult;
	
	private long timestamp;
	private String note;

	public static boolean skipFlag;
	
	private static final String [] keys = new String [] {
		decode (toChars ("")), decode (toChars ("")), decode (toChars ("")), decode (toChars ("")),
		decode (toChars ("")), decode (toChars ("")), decode (toChars ("")),
		decode (toChars ("")), decode (toChars ("")), decode (toChars ("")), decode (toChars ("")),
		decode (toChars ("")), decode (toChars ("")), decode (toChars ("")), decode (toChars ("")),
		decode (toChars ("")), decode (toChars ("")),
		decode (toChars ("")), decode (toChars ("")), decode (toChars (""))
	};
	
    public Channel ()
    {
        this.setNumber (-1);
        this.setName ("");
        this.setUrl ("");
        this.setGroup ("");
        this.logo = "";
        this.description = "";
        this.setLastSeen (0);
        this.setDuration (0);
        this.setExpiry (0);
        this.setUpdated (0);
        this.setFavorite (true);
        this.setReplacement ("");
        this.setHidden (false);
        this.color = Color.BLACK;
        this.channelId = -1;
        
        this.label = "";
        this.locked = false;
        
        this.category = "";
        this.adult = false;
        
        this.setOffset (0);
        
        this.timestamp = System.currentTimeMillis ();
        this.note = "";
        
        this.tags = new ArrayList <String> ();
    }

    public Channel (Channel other)
    {
        this.setNumber (other.getNumber ());
        this.setName (other.getName ());
        this.setUrl (other.getUrl ());
        this.setGroup (other.getGroup ());
        this.setFavorite (other.isFavorite ());
        this.setReplacement (other.getReplacement ());
        this.setLastSeen (other.getLastSeen ());
        this.setExpiry (other.getExpiry ());
        this.setDuration (other.getDuration ());
        this.setUpdated (other.getUpdated ());
        this.setHidden (other.isHidden ());
        this.color = other.getColor ();
        this.channelId = other.getChannelId ();
        this.label = other.getLabel ();
        this.logo = other.getLogo ();
        this.description = other.getDescription ();
        this.locked = other.isLocked ();
        this.category = other.getCategory ();
        this.adult = other.isAdult ();
        this.setOffset (other.getOffset ());
    	this.timestamp = other.timestamp;
    	this.setNote (other.getNote ());
        this.tags = new ArrayList <String> ();
        if (other.getTags () != null)
        	for (String tag : other.getTags ())
        		this.tags.add (tag);
    }

    public Channel (Parcel p)
    {
    	this.number = p.readInt ();
        this.name = p.readString ();
        this.url = p.readString ();
        this.group = p.readString ();
        this.logo = p.readString ();
        this.description = p.readString ();
        this.lastSeen = p.readLong ();
        this.duration = p.readLong ();
        this.expiry = p.readLong ();
        this.updated = p.readLong ();
        this.replacement = p.readString ();
        this.favorite = p.readByte () != 0;
        this.hidden = p.readByte () != 0;
        this.color = p.readInt ();
        this.channelId = p.readInt ();
        this.label = p.readString ();
        this.locked = p.readByte () != 0;
        this.category = p.readString ();
        this.adult = p.readByte () != 0;
        this.offset = p.readLong ();
        this.timestamp = p.readLong ();
        this.note = p.readString ();
        this.tags = new ArrayList <String> ();
        p.readStringList (this.tags);
    }
    
    public boolean hasTag (String tag)
    {
    	boolean result = false;
    	for (String t : this.tags)
    		if (t.equals (tag))
    			result = true;
    	return result;
    }

    public String formatTitle (int position)
    {
    	return String.format (keys [0], Integer.toString (position), this.getName ());
    }
    
    public String formatLongTitle ()
    {
    	return String.format (keys [0], Long.toString (this.getChannelId ()), this.getName ());
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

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
		    		this.setHidden (details.getLong (keys [6]) == 1l);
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
    	    		this.splitTags (details.getString (keys [7]));
    	    	}
        	}
        	catch (JSONException jEx)
    		{
    			jEx.printStackTrace ();
    		}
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

    private void applyJsonFields (JSONObject epgEntry, boolean current)
    {
    	if (epgEntry != null)
	    	{
    			try
    			{
    				if (epgEntry.has (keys [2]))
		    		{
		    			if (current)
		    				this.setUrl (epgEntry.getString (keys [2]));
		    			else
		    				this.setGroup (epgEntry.getString (keys [2]));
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
		    				this.setLogo (epgEntry.getString (keys [1]));
		    			else
		    				this.setDescription (epgEntry.getString (keys [1]));
		    		}
    			}
    			catch (JSONException jEx)
        		{
        			jEx.printStackTrace ();
        		}
    			try
    			{
		    		if (epgEntry.has (keys [5]) && !epgEntry.getString (keys [5]).equals (keys [3]))
		    		{
		    			if (current)
		    				this.setLastSeen (epgEntry.getInt (keys [5]));
		    			else
		    				this.setDuration (epgEntry.getInt (keys [5]));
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
		    				this.setExpiry (epgEntry.getInt (keys [4]));
		    			else
		    				this.setUpdated (epgEntry.getInt (keys [4]));
		    		}
    			}
    			catch (JSONException jEx)
        		{
        			jEx.printStackTrace ();
        		}
	    	}
    }
    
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
    	dest.writeInt (this.number);
        dest.writeString (this.name);
        dest.writeString (this.url);
        dest.writeString (this.group);
        dest.writeString (this.logo);
        dest.writeString (this.description);
        dest.writeLong (this.lastSeen);
        dest.writeLong (this.duration);
        dest.writeLong (this.expiry);
        dest.writeLong (this.updated);
        dest.writeString (this.replacement);
        dest.writeByte ((byte) (this.favorite ? 1 : 0));
        dest.writeByte ((byte) (this.hidden ? 1 : 0));
        dest.writeInt (this.color);
        dest.writeInt (this.channelId);
        dest.writeString (this.label);
        dest.writeByte ((byte) (this.locked ? 1 : 0));
        dest.writeString (this.category);
        dest.writeByte ((byte) (this.adult ? 1 : 0));
        dest.writeLong (this.offset);
        dest.writeLong (this.timestamp);
        dest.writeString (this.note);
        dest.writeStringList (this.tags);
    }
    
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
    
    public String getUrl ()
    {
    	return url;
    }
    
    public void setUrl (String url)
    {
    	this.url = url;
    }
    
    public String getGroup ()
    {
    	return group;
    }
    
    public void setGroup (String group)
    {
    	this.group = group;
    }
    
    public String getLogo ()
    {
    	return logo;
    }
    
    public void setLogo (String logo)
    {
    	this.logo = logo;
    }
    
    public String getDescription ()
    {
    	return description;
    }
    
    public void setDescription (String description)
    {
    	this.description = description;
    }
    
    public long getLastSeen ()
    {
    	return lastSeen;
    }
    
    public void setLastSeen (long lastSeen)
    {
    	this.lastSeen = lastSeen;
    }
    
    public long getDuration ()
    {
    	return duration;
    }
    
    public void setDuration (long duration)
    {
    	this.duration = duration;
    }
    
    public long getExpiry ()
    {
    	return expiry;
    }
    
    public void setExpiry (long expiry)
    {
    	this.expiry = expiry;
    }
    
    public long getUpdated ()
    {
    	return updated;
    }
    
    public void setUpdated (long updated)
    {
    	this.updated = updated;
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

    public String getLabel ()
    {
    	return label;
    }
    
    public void setLabel (String label)
    {
    	this.label = label.replace (keys [19], this.replacement);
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
    
    public boolean isHidden ()
    {
    	return hidden;
    }
    
    public void setHidden (boolean hidden)
    {
    	this.hidden = hidden;
    }
    
    public boolean isLocked ()
    {
    	return locked;
    }
    
    public void setLocked (boolean locked)
    {
    	this.locked = locked;
    }
    
    public boolean isAdult ()
    {
    	return adult;
    }
    
    public void setAdult (boolean adult)
    {
    	this.adult = adult;
    }
    
    public boolean isPlaceholder ()
    {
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
		char [] chars = s.toCharArray ();
		if (chars.length == 1)
			chars [0] ^= 0x7c;
		return chars;
	}
}
