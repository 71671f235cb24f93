/*
 * Holds display styling read from JSON: an order, a parsed colour int, and colour names with a
 * fallback. parse resets first, then reads each key that is present, passing the colour string
 * through Color.parseColor. getColorName and getTextColorName return the fallback whenever their
 * own name is empty. Key names are built at class load by prepare and decode.
 */
package de.almenex.NasheTV.base;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class Style {

	private static final String [] keys = {decode(prepare("")),
			decode(prepare("")), 
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")),};

	private int order,color;
	private String colorName, fallbackColor, textColorName;

	public Style(){
		reset();
	}

	private void reset(){
		order = -1;
		textColorName = "";
		fallbackColor  = "";
		// Opaque black in ARGB, which is also the value used when a colour string cannot be
		// parsed.
		color  = 0xFF000000;
		colorName = "";
	}

	/**
	 * Only a string of exactly one char is altered, by XORing that char. Longer or empty strings
	 * pass to decode unchanged.
	 */
	private static char [] prepare(String s){
		char [] array = s.toCharArray();
		if (array.length == 1)
			array[0] ^= 81;
		return array;
	}

	private static String decode(char [] enc){
		for (int i = 0, len = enc.length; len > i; ++i){
			int xor;
			switch (i % 5){
			case 0: xor = 46; break;
			case 1: xor = 103; break;
			case 2: xor = 13; break;
			case 3: xor = 45; break;
			default: xor = 81;
			}
			enc[i] ^= xor;
		}
		return new String(enc).intern();
	}

	@SuppressWarnings("unused")
	public void setOrder(int order) {
		this.order = order;
	}

	@SuppressWarnings("unused")
	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public void parse(JSONObject o){
		reset();
		if (o != null){
			if (o.has(keys[4])){
				try {
					this.setOrder(o.getInt(keys[4]));
				} catch (JSONException jsone) {
					jsone.printStackTrace();
				} 						
			}
			if (o.has(keys[0])){
				try {
					this.setTextColorName(o.getString(keys[0]));
				} catch (JSONException jsone) {
					jsone.printStackTrace();
				} 						
			}
			if (o.has(keys[3])){
				try {
					this.setFallbackColor(o.getString(keys[3]));
				} catch (JSONException jsone) {
					jsone.printStackTrace();
				} 						
			}
			// A present but unreadable value becomes an empty string, which parseColor rejects, so
			// the colour ends as opaque black. A value such as abc, which is neither #RRGGBB,
			// #AARRGGBB nor a known colour name, also gives black.
			if (o.has(keys[2])){
				String s;
				try {
					s = o.getString(keys[2]);
				} catch (JSONException jsone) {
					jsone.printStackTrace();
					s = "";
				} 						
				try {
					this.setColor(Color.parseColor(s));
				} catch (IllegalArgumentException | StringIndexOutOfBoundsException iae){
					this.setColor(0xFF000000);
				}
			}
			try {
				if (o.has(keys[1]))
					this.setColorName(o.getString(keys[1]));
			} catch (JSONException jsone) {
				jsone.printStackTrace();
			}
		}
	}

	public int getOrder() {
		return order;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setFallbackColor(String fallbackColor) {
		this.fallbackColor = fallbackColor;
	}

	public String getColorName() {
		// An empty name counts as unset. A missing key leaves it empty after reset, so the
		// fallback is returned, and the fallback may itself be empty.
		if (!colorName.equals(""))
			return colorName;
		else
			return fallbackColor;
	}

	public void setTextColorName(String textColorName) {
		this.textColorName = textColorName;
	}

	public String getTextColorName() {
		if (!textColorName.equals(""))
			return textColorName;
		else
			return fallbackColor;
	}

	public String getFallbackColor() {
		return fallbackColor;
	}

	public int getColor() {
		return color;
	}

}
