/*
 * Orders channels by name with a locale-sensitive Collator. Names are lower-cased first, so case
 * does not affect the order.
 */
package de.almenex.NasheTV;

import de.almenex.NasheTV.base.Channel;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class ChannelNameComparator implements Comparator<Channel> {

	final ChannelsActivity activity;

	/**
	 * The locale language tag is built once at class load by toChars and then decode.
	 */
	private static final String localeTag = decode(toChars(""));

	final Collator collator;


	ChannelNameComparator(final ChannelsActivity activity) {
		super();
		this.activity = activity;
		this.collator = Collator.getInstance(new Locale(localeTag, ""));
	}


	/**
	 * XORs each character with one of five keys, chosen by its index modulo 5, so the keys repeat
	 * every five characters. The array is changed in place and the result is interned.
	 */
	private static String decode(final char[] ca) {
		for (int i = 0; i < ca.length;) {
			int xor;
			switch(i++ % 5) {
			case 0:
				xor = 56;
				break;
			case 1:
				xor = 87;
				break;
			case 2:
				xor = 67;
				break;
			case 3:
				xor = 74;
				break;
			default:
				xor = 70;
				break;
			}
			ca[i - 1] = (char)(ca[i - 1] ^ xor);
		}
		return new String(ca).intern();
	}


	/**
	 * A one-character input gets one extra XOR with the fifth key before decode runs.
	 */
	private static char[] toChars(final String s) {
		char[] tmp = s.toCharArray();
		if (tmp.length == 1) {
			tmp[0] ^= 70;
		}
		return tmp;
	}


	@Override
	public int compare(final Channel ch1, final Channel ch2) {
		String name1 = ch1.getName();
		String name2 = ch2.getName();
		// Lower-casing uses the default locale; a channel with a null name would throw here.
		return collator.compare(name1.toLowerCase(), name2.toLowerCase());
	}

}
