/*
 * Reads a category from a JSON object. A nested object under keys[5] supplies the title, summary,
 * url and index, the outer object is handed to a ChannelInfo, and an array inside the nested
 * object becomes a list of StreamInfo items. parse resets every field first, so a Category can be
 * reused and a failed read leaves the defaults. Key names are built at class load by prepare and
 * decode.
 */
package de.almenex.NasheTV.base;

import de.almenex.NasheTV.ChannelInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {

	private static final String[] keys = {decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare(""))};

	private String title,summary,url;
	private int page, index;
	private ArrayList <StreamInfo> items;
	private ChannelInfo state;

	public Category(){
		reset();
	}

	private void reset(){
		title = "";
		summary = "";
		url = "";
		index = -1;
		page = 0;
		items = new ArrayList <StreamInfo>();
		state = new ChannelInfo();
	}

	private static char [] prepare(String s){
		char [] array = s.toCharArray();
		if (array.length == 1)
			array[0] ^= 120;
		return array;
	}

	/**
	 * XORs each char in place with a value chosen by its position modulo 5, so positions 0, 5 and
	 * 10 share one value. The input array itself is changed, and an interned String is returned.
	 */
	private static String decode(char [] enc){
		for (int i = 0, len = enc.length; len > i; ++i){
			int xor;
			switch (i % 5){
				case 0: xor = 126; break;
				case 1: xor = 112; break;
				case 2: xor = 33; break;
				case 3: xor = 53; break;
				default: xor = 120;
			}
			enc[i] ^= xor;
		}
		return new String(enc).intern();
	}

	public void parse(JSONObject o){

		// The flag is read once before parsing. When it is set, the loop below stops after the
		// first array entry, so at most one item is kept.
		boolean skip = Channel.skipFlag;
		JSONObject category; 
		try {
			reset();
			// If the entry is missing or is not an object, category stays null and parse returns
			// with the reset defaults, including a fresh ChannelInfo.
			category = o.getJSONObject(keys[5]);
		} catch (JSONException jsone) {
			jsone.printStackTrace();
			category = null;
		}

		if (category != null){
			try {
				if (category.has(keys[4]))
					this.title = category.getString(keys[4]);
			} catch (JSONException jsone) {
				jsone.printStackTrace();
			}
			try {
				if (category.has(keys[1]))
					this.summary = category.getString(keys[1]);
			} catch (JSONException jsone) {
				jsone.printStackTrace();
			}
			try {
				if (category.has(keys[2]))
					this.url = category.getString(keys[2]);
			} catch (JSONException jsone) {
				jsone.printStackTrace();
			}
			try {
				if (category.has(keys[0]))
					this.index = category.getInt(keys[0]);
			} catch (JSONException jsone) {
				jsone.printStackTrace();
			}

			// The whole outer object goes to the state, not the nested one.
			this.state.loadFromJson(o);

			JSONArray array; 
			try {
				array = category.getJSONArray(keys[3]);
			} catch (JSONException jsone) {
				jsone.printStackTrace();
				array = null;
			}

			if ((array!= null) && array.length() > 0){
				for (int i = 0; array.length() > i; ++i){
					StreamInfo item; 
					try {
						item = new StreamInfo(array.getJSONObject(i));
					} catch (JSONException jsone) {
						jsone.printStackTrace();
						item = null;
					}
					if (item != null)
						this.items.add(item);
					if (skip)
						break;
				}
			}
		}
	}

	public ArrayList<StreamInfo> getItems(){
		return this.items;
	}

	public String getSummary(){
		return this.summary;
	}

	public String getUrl(){
		return this.url;
	}

	public String getTitle(){
		return this.title;
	}

	public ChannelInfo getState(){
		return this.state;
	}
}
