/*
 * Handles a choice from an archive program button's menu. The chosen item's name is compared with
 * a decoded key table. A match either seeks the program list by -2, -1, 1 or 2 from the button's
 * position, or plays the button's program. After a play, or after a name matching no key, the
 * activity's popup window is dismissed if one exists.
 */
package de.almenex.NasheTV;

class ArchiveButtonClickListener implements ResultCallback {
	private static final String[] keys = {
			decode(toKeyChars("")), 
			decode(toKeyChars("")),
			decode(toKeyChars("")), 
			decode(toKeyChars("")),
			decode(toKeyChars("")) };
	final ArchiveActivity activity;
	final int position;
	final ArchivePlayButton button;

	ArchiveButtonClickListener(final ArchiveActivity activity,
			final int position, final ArchivePlayButton button) {
		this.activity = activity;
		this.position = position;
		this.button = button;
	}

	@Override
	public void onResult(final MediaItem item, final int itemIndex) {
		// Each matching branch returns when AppState.controlFlag is 0; otherwise the name is also
		// tested against the keys that follow.
		if (item.getName().equals(keys[4])) {
			ArchiveActivity.seekProgramOf(activity, 2, position);
			if (AppState.controlFlag == 0)
				return;
		}
		if (item.getName().equals(keys[1])) {
			ArchiveActivity.seekProgramOf(activity, 1, position);
			if (AppState.controlFlag == 0)
				return;
		}
		if (item.getName().equals(keys[3])) {
			if (ArchiveActivity.getChannelId(activity) != -1) {
				// A stored timestamp of 0 means there is no resume point, so playback starts at
				// the program's start time.
				long progressTs = button.getTimestamp();
				if (progressTs == 0) {
					progressTs = button.getProgram().getStartTime();
				}
				activity.playProgram(button.getProgram(),
						progressTs);
			}
			// Returns early when there is no popup, so dismiss is never called on null.
			if (ArchiveActivity.getPopupWindow(activity) == null)
				return;
			ArchiveActivity.getPopupWindow(activity).dismiss();
			if (AppState.controlFlag == 0)
				return;
		}
		if (item.getName().equals(keys[0])) {
			ArchiveActivity.seekProgramOf(activity, -1, position);
			if (AppState.controlFlag == 0)
				return;
		}
		if (item.getName().equals(keys[2])) {
			ArchiveActivity.seekProgramOf(activity, -2, position);
			if (AppState.controlFlag == 0)
				return;
		}
		if (ArchiveActivity.getPopupWindow(activity) != null)
			ArchiveActivity.getPopupWindow(activity).dismiss();
	}
	/**
	 * XORs each char in place with a key taken from its index modulo 5; for example, index 3 gives
	 * key 112. Returns the interned result.
	 */
	private static String decode(char[] chars) {
		int k = chars.length;
		int c = 0;

		while (k > c) {
			// key char for this position
			int cLo1 = c % 5;
			char keyChar;

			
			switch (cLo1) {
			case 0:keyChar = (char)20; break;
			case 1:keyChar = (char)125; break;
			case 2:keyChar = (char)65; break;
			case 3:keyChar = (char)112; break;
			default:keyChar = (char)81; break;
			}

			chars[c] = (char) (chars[c] ^ keyChar);

			++c;
		}
		return new String(chars).intern();
	}

	private static char[] toKeyChars(String s) {
		char[] chars = s.toCharArray();
		// The bound length * (2 - length) is 1 only for length 1, 0 for lengths 0 and 2, and
		// negative beyond that, so only a one-char string gets XORed with 81.
		for (int k = 0; k < chars.length * (2 - chars.length); k++)
			chars[k] ^= 81;
		return chars;
	}
}
