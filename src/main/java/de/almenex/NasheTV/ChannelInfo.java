/*
 * Holds one channel's settings parsed from JSON: an hour range, a minute offset, a label, and
 * lists of entry IDs and names. It also builds fixed pick lists of hours 0 to 23 and offsets -12
 * to 11. loadFromJson reads a nested object, fills the scalar fields, passes the channel name to
 * the ApiClient singleton, and then calls parseEntries, which replaces the entry lists through
 * setEntries. The String setters keep the old value when the text is not an integer. All JSON keys
 * come from the keys array, unmasked at class load.
 */
package de.almenex.NasheTV;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.almenex.NasheTV.rest.ApiClient;

public class ChannelInfo {
	/**
	 * Roles by index: 0 entry ID, 1 entry name, 2 offset, 3 entries array, 4 channel name, 5
	 * nested channel object, 6 hourTo, 7 a name value treated as empty, 8 hourFrom, 9 label.
	 */
	private static final String[] keys = new String[] {
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),
		decode(prepare("")),
				decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),};

	/**
	 * The two lists need not have the same length, because parseEntries adds an ID or a name only
	 * when the entry has that key.
	 */
	private ArrayList<String> entryIds = null;

	private ArrayList<String> entryNames = null;
	private long updateTime = -1;
	private boolean loaded = false;
	private ArrayList<String> hours = null;
	private ArrayList<String> offsetMinutes = null;
	private ArrayList<String> offsetHours = null;
	/**
	 * -1 means "not set yet" for the hour range and offset, until JSON or a setter supplies a
	 * value.
	 */
	private int hourFrom = -1;
	private int hourTo = -1;
	private int minuteOffset = -1;
	private String label;
	/**
	 * Resets only the entry data and the label; the pick lists and the hour and offset fields are
	 * left untouched.
	 */
	private void clear() {
		entryIds = null;
		entryNames = null;
		updateTime = -1;
		loaded = false;
		label="";
	}

	public ChannelInfo() {
		clear();
		hours = new ArrayList<>();
		// Hours as the strings "0" through "23".
		for (long i = 0L; i < 24; ++i)
			hours.add(Long.toString(i));
		offsetMinutes = new ArrayList<>();
		offsetHours = new ArrayList<>();
		// i runs from -12 to 11, giving offsetMinutes "-720" to "660" and offsetHours "-12" to
		// "11". Equal indexes line up, e.g. index 0 holds "-720" and "-12".
		for (long i = -12L; i < 12L; ++i) {
			offsetMinutes.add(Long.toString(60L * i));
			offsetHours.add(Long.toString(i));
		}
	}

	// Strings are stored XOR-masked and decoded when the class is loaded.
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 93;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 108;
					break;
			}
			chars[i] = (char) (key ^ c);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x6c;
		}
		return chars;
	}

	public ArrayList<String> getOffsetHours() {
		return offsetHours;
	}


	public void setLabel(String s) {
		label = s;
	}

	/**
	 * Provide the entries that belong to the
	 * channel described by this class.
	 *
	 * @param _entryIds entry IDs
	 * @param _entryNames entry names
	 * @param _updateTime not stored
	 */
	public void setEntries(final ArrayList<String> _entryIds,
	                       final ArrayList<String> _entryNames,
	                       final long _updateTime) {
		// Stores the caller's lists themselves, not copies, so later changes to them are seen here
		// and the reverse.
		entryIds = _entryIds;
		entryNames = _entryNames;
		loaded = true;
	}

	public void loadFromJson(final JSONObject jo) {
		JSONObject jos = null;
		try {
			// If the nested object is missing, jos stays null. The field parsing below is then
			// skipped, and parseEntries(null) only clears the ID list.
			jos = jo.getJSONObject(keys[5]);
		} catch (JSONException excep) {
			 excep.printStackTrace();
		} 
		String channelName = "";
		if (jos != null) {
			try {
				// org.json's getInt also accepts numeric strings. Any other value throws
				// JSONException, which is printed, and hourFrom keeps its previous value.
				if (jos.has(keys[8]))
					hourFrom = jos.getInt(keys[8]);
			} catch (JSONException excep) {
				excep.printStackTrace();
			} catch (NumberFormatException excep) {
				throw excep;
			} 

			try {
				if (jos.has(keys[6]))
					hourTo = jos.getInt(keys[6]);
			} catch (JSONException excep) {
				excep.printStackTrace();
			} catch (NumberFormatException excep) {
				throw excep;
			} 


			try {
				if (jos.has(keys[2]))
					minuteOffset = jos.getInt(keys[2]);
			} catch (JSONException excep) {
				excep.printStackTrace();
			} catch (NumberFormatException excep) {
				throw excep;
			} 

			String tv = "";
			try {
				if (jos.has(keys[4]))
					tv = jos.getString(keys[4]);
			} catch (JSONException excep) {
				 excep.printStackTrace();
			}
			// A channel name equal to keys[7] is stored as the empty string.
			if (keys[7].equals(tv))
				tv = "";
			channelName = tv;

			 
			try {
				if (jos.has(keys[9]))
					label = jos.getString(keys[9]);
			} catch (JSONException excep) {
				excep.printStackTrace();
			} catch (NumberFormatException excep) {
				throw excep;
			} 
			final ApiClient rc = ApiClient.getInstance();

			// The singleton receives the name even when it is empty, replacing whatever channel
			// name it held before.
			rc.setChannelName(channelName);
		}

		try {
			this.parseEntries(jos);
		} catch (JSONException excep) {
			 excep.printStackTrace();
		}
	}

	public int getHourTo() {
		return hourTo;
	}

	public void setMinuteOffset(String s) {
		// Text that is not an integer, e.g. "abc", leaves minuteOffset unchanged (still -1 if it
		// was never set).
		try {
			minuteOffset = Integer.parseInt(s);
		} catch (NumberFormatException excep) {
			// NOOP
		}
	}

	public void parseEntries (final JSONObject channel) throws JSONException
	{
		if (entryIds != null) {
			// Clears the current ID list in place, which also empties a list a caller got earlier
			// from getEntryIds. Names stay until setEntries replaces them.
			entryIds.clear();
		}
		if (channel != null) {
			String channelUtc = "";
			long selectedIdx = -1;
			if (channel.has(keys[2])) {
				// The offset is turned into a string so it can be compared with entry names to
				// find the matching index.
				long pull = channel.getLong(keys[2]);
				channelUtc = Long.toString(pull);
			}
			if (channel.has(keys[3])) {
				final JSONArray jarr = channel
				    .getJSONArray(keys[3]);
				// An empty or missing array leaves the old lists in place, apart from the ID list
				// cleared above.
				if (jarr != null && jarr.length() > 0)
				{
					try {
						final ArrayList<String> pullIds = new ArrayList<>();
						final ArrayList<String> pullNames = new ArrayList<>();
						for (int ai = 0; ai < jarr.length(); ++ai) {
							JSONObject curEntry = jarr
									.getJSONObject(ai);
							try {
								if (curEntry.has(keys[0]))
									pullIds.add(
															curEntry
																	.getString(keys[0]));
							} catch (JSONException e) {
								throw e;
							}
							if (curEntry.has(keys[1])) {
								final String entryName = curEntry.getString(keys[1]);
								pullNames.add(entryName);
								// For example, offset 3 becomes "3"; an entry named "3" at
								// position 2 sets selectedIdx to 2. If several entries match, the
								// last one wins.
								if (channelUtc.equals(entryName)) {
									selectedIdx = ai ;
								}
							}
						}
						this.setEntries(pullIds, pullNames, selectedIdx);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			}
		}
	}

	public int getMinuteOffset() {
		return minuteOffset;
	}

	public void setHourFrom(String s) {
		try
		{
			hourFrom = Integer.parseInt(s);
		}
		catch (NumberFormatException excep)
		{
			// NOOP
		}
	}



	public String getLabel() {
		return label;
	}


	public void setHourTo(String s) {
		try
		{
			hourTo = Integer.parseInt(s);
		}
		catch (NumberFormatException excep)
		{
			// NOOP
		}
	}

	public ArrayList<String> getHours() {
		return hours;
	}

	public ArrayList<String> getOffsetMinutes() {
		return offsetMinutes;
	}

	public ArrayList<String> getEntryIds() {
		return entryIds;
	}

	public int getHourFrom() {
		return hourFrom;
	}

	public ArrayList<String> getEntryNames() {
		return entryNames;
	}
}
