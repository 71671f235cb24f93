/*
 * Holds a badge as an id and a label and fills both from a JSON object. parse first resets to id
 * -1 and an empty label, then overwrites each field only when its key is present and readable. The
 * two key names are built once at class load by passing literal strings through prepare and then
 * decode.
 */
package de.almenex.NasheTV.base;

import org.json.JSONException;
import org.json.JSONObject;

public class Badge {


	/**
	 * Index 0 is the label key and index 1 the id key, as parse reads them.
	 */
	private static final String [] keys = {decode(prepare("")),
			decode(prepare(""))};

	private int id;
	private String label;

	public Badge(){
		reset();
	}
	
	public Badge(int id, String label){
		this.id = id;
		this.label = label;
	}

	private void reset(){
		this.id = -1;
		this.label = "";
	}

	private static char [] prepare(String s){
		char [] array = s.toCharArray();
		if (array.length == 1)
			array[0] ^= 64;
		return array;
	}

	private static String decode(char [] enc){
		for (int i = 0, len = enc.length; len > i; ++i){
			int xor;
			switch (i % 5){
			case 0: xor = 31; break;
			case 1: xor = 48; break;
			case 2: xor = 38; break;
			case 3: xor = 108; break;
			default: xor = 64;
			}
			enc[i] ^= xor;
		}
		return new String(enc).intern();
	}

	public String getLabel() {
		return label;
	}

	@SuppressWarnings("unused")
	public void setId(int id) {
		this.id = id;
	}

	@SuppressWarnings("unused")
	public void setLabel(String label) {
		this.label = label;
	}

	public void parse(JSONObject o){
		reset();
		if (o != null){
			if (o.has(keys[1])){
				try {
					this.id = o.getInt(keys[1]);
				} catch (JSONException jsone) {
					jsone.printStackTrace();
				} 
			}
			if (o.has(keys[0])){
				try {
					this.label = o.getString(keys[0]);
				} catch (JSONException jsone) {
					jsone.printStackTrace();
				} 
			}
		}
	}

	public int getId() {
		return id;
	}
}
