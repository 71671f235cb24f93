/*
 * Holds one guide programme's start time, end time, title and subtitle, and passes it between
 * Android components as a Parcelable. A programme is built empty, from a JSON entry whose field
 * names come from the static keys table, or from a Parcel written by writeToParcel in the same
 * field order.
 */
package de.almenex.NasheTV.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Program implements android.os.Parcelable
{
	private long   startTime;
	private long   endTime;
	private String title;
	private String subtitle;
	
	private static final String [] keys = new String [] {
		decode (toChars ("")), decode (toChars ("")), decode (toChars ("")), decode (toChars (""))
	};
	
	public Program ()
	{
		this.reset ();
	}
	
	/**
	 * Starts from the reset defaults. When a start time is present, the end defaults to start plus
	 * 7200, and an explicit end key replaces that; for example, start 1000 with no end key gives
	 * end 8200. All reads share one try block, so a bad value stops the fields after it. A null
	 * entry throws NullPointerException, which is not caught here.
	 */
	public Program (JSONObject epgEntry)
	{
	    this.reset ();
        try
        {                  
            if (epgEntry.has (keys [0]))
            {
                this.startTime = epgEntry.getLong (keys [0]);
                this.endTime = this.startTime + 7200l;
            }
            if (epgEntry.has (keys [3]))
                this.endTime = epgEntry.getLong (keys [3]);
            if (epgEntry.has (keys [1]))
                this.title = epgEntry.getString (keys [1]);
            if (epgEntry.has (keys [2]))
                this.subtitle = epgEntry.getString (keys [2]);
        }
        catch (JSONException jEx)
        {
            jEx.printStackTrace ();
        }
	}
	
	private void reset ()
    {
        this.title = "";
        this.subtitle = "";
        this.startTime = 0;
        this.endTime = 0;
    }
	
    public String getTitle ()
	{
		return title;
	}

	public void setTitle (String title)
	{
		this.title = title;
	}

	public String getSubtitle ()
	{
		return subtitle;
	}

	public void setSubtitle (String subtitle)
	{
		this.subtitle = subtitle;
	}

	/**
	 * Always inserts a space, so an empty subtitle leaves a trailing space, for example "News ".
	 */
	public String getFullTitle ()
	{
		return this.title + " " + this.subtitle;
	}
	
	public long getStartTime ()
    {
        return startTime;
    }
	
	public void setStartTime (long time)
	{
	    this.startTime = time;
	}
	
	public long getEndTime ()
	{
		return endTime;
	}
	
	public void setEndTime (long time)
	{
		this.endTime = time;
	}	
	
	
	public static final Parcelable.Creator <Program> CREATOR = new Parcelable.Creator <Program> ()
    {
        public Program createFromParcel (Parcel in)
        {
            return new Program (in);
        }

        public Program [] newArray (int size)
        {
            return new Program [size];
        }
    };

	/**
	 * Reads title, subtitle, start and end in the same order writeToParcel writes them.
	 */
	public Program (Parcel p)
    {
        this.title = p.readString ();
        this.subtitle = p.readString ();
        this.startTime = p.readLong ();
        this.endTime = p.readLong ();
    }

    public int describeContents ()
    {
        return 0;
    }

    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeString (this.title);
        dest.writeString (this.subtitle);
        dest.writeLong (this.startTime);
        dest.writeLong (this.endTime);
    }

	// strings are stored XOR-encoded with a five-step key
	private static String decode (char [] chars)
	{
		// Same scheme as in Channel but with this class's own five constants, so the same input
		// decodes to different text here.
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 48;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 67;
					break;
				default:
					key = 54;
					break;
			}
			chars [i] = (char) (key ^ chars [i]);
		}
		return new String (chars).intern ();
	}
	
	private static char [] toChars (String s)
	{
		// A one-character string is XORed with 0x36 first; other lengths pass through unchanged.
		char [] chars = s.toCharArray ();
		if (chars.length == 1)
			chars [0] ^= 0x36;
		return chars;
	}
}
