/*
 * Checks a name against a fixed list of strings built once at class load, ignoring case. How many
 * entries are checked depends on AppState.flag.
 */
package de.almenex.NasheTV;

public class NameFilter {

	/**
	 * Each entry is built by toChars and then decode.
	 */
	public static final String[] blockedNames = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};


	public NameFilter() {
		super();
		init();
	}


	private void init() {
		// intentionally left empty
	}


	/**
	 * XORs each character with one of five keys, chosen by its index modulo 5. The array is
	 * changed in place and the result is interned.
	 */
	private static String decode(final char[] ca) {
		for (int i = 0; i < ca.length;) {
			int xor;
			switch(i++ % 5) {
			case 0:
				xor = 32;
				break;
			case 1:
				xor = 93;
				break;
			case 2:
				xor = 93;
				break;
			case 3:
				xor = 82;
				break;
			default:
				xor = 58;
				break;
			}
			ca[i - 1] = (char)(ca[i - 1] ^ xor);
		}
		return new String(ca).intern();
	}


	private static char[] toChars(final String s) {
		char[] tmp = s.toCharArray();
		if (tmp.length == 1) {
			tmp[0] ^= 58;
		}
		return tmp;
	}


	/**
	 * A null name matches no entry, because equalsIgnoreCase returns false for null.
	 */
	public boolean isBlocked(String name) {
		final int flag = AppState.flag;
		final String[] list = blockedNames;

		boolean result = false; 
		for (String na : list) {
			boolean matches = na.equalsIgnoreCase(name);
			// With a nonzero flag, only the first entry is compared and its result is returned.
			if (flag != 0) {
				result = matches;
				break;
			}
			// With flag zero, the loop stops at the first match; if no entry matches, the result
			// is false.
			if (matches) {
				result = true;
				break;
			}
		}

		return result;
	}

}
