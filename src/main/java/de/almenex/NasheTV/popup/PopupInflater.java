/*
 * Builds a Menu from an XML layout resource. inflate opens the resource parser, wraps it as an
 * AttributeSet and hands both to parseMenu. parseMenu walks the pull-parser events, and a
 * MenuState reads each item element's attributes into the menu. XML and IO errors become an
 * InflateException, and the parser is closed in every case. Tag names and messages are built at
 * class load by prepare and decode.
 */
package de.almenex.NasheTV.popup;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PopupInflater {

	@SuppressWarnings("unused")
	private static final String groupTag = decode(prepare(""));
	@SuppressWarnings("unused")
	private static final String entryTag = decode(prepare(""));
	private static final String itemTag = decode(prepare(""));
	@SuppressWarnings("unused")
	private static final String fillTag = decode(prepare(""));
	@SuppressWarnings("unused")
	private static final String separatorTag = decode(prepare(""));
	private static final String rootTag = decode(prepare(""));

	/**
	 * Index 0 is thrown on an early end of document, index 1 is prefixed to the name of an
	 * unexpected start tag, and index 2 wraps parse and IO errors in inflate.
	 */
	private static final String[] messages = {decode(prepare("")),
			decode(prepare("")), 
			decode(prepare(""))};

	private Context context;

	public PopupInflater(Context context){
		this.context = context;
	}

	/**
	 * Static accessor for the context, reachable from other classes in the package.
	 */
	static Context getContext(PopupInflater i){
		return i.context;
	}

	private static String decode(char [] enc){
		for (int i = 0, len = enc.length; len > i; ++i){
			int xor;
			switch (i % 5){
			case 0: xor = 119; break;
			case 1: xor = 77; break;
			case 2: xor = 53; break;
			case 3: xor = 113; break;
			default: xor = 99;
			}
			enc[i] ^= xor;
		}
		return new String(enc).intern();
	}

	private static char [] prepare(String s){
		char [] array = s.toCharArray();
		if (array.length == 1)
			array[0] ^= 99;
		return array;
	}

	private void parseMenu(XmlPullParser parser, AttributeSet attrs, Menu menu) 
			throws XmlPullParserException, IOException {

		int flag = BasePopup.flag;
		MenuState menuState = new MenuState(this, menu);

		int eventType = parser.getEventType();
		String tagName;
		@SuppressWarnings("unused")
		boolean lookingForEndOfUnknownTag = false;
		String unknownTagName = null;
		boolean reachedEndOfMenu = false;

		// This loop will skip to the menu start tag
		do {
			// A start tag other than the root tag throws at once, with its name appended to the
			// message. The root tag advances the parser by one event, and when flag is zero the
			// scan ends there.
			if (eventType == XmlPullParser.START_TAG) {
				tagName = parser.getName();
				if (tagName.equals(rootTag)) {
					// Go to next tag
					eventType = parser.next();
					if (flag == 0)
						break;
				}
				throw new 
					RuntimeException(messages[1]+tagName);
			}
			eventType = parser.next();
		} while (eventType != XmlPullParser.END_DOCUMENT);

		while (!reachedEndOfMenu) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// Inside an unknown element, every nested start tag is ignored until the end tag
				// with the remembered name. For example, an unknown tag that wraps two items
				// causes both items to be skipped.
				if (lookingForEndOfUnknownTag)
					break;

				tagName = parser.getName();

				if (tagName.equals(itemTag)) {
					menuState.readAttributes(attrs);
				} else {
					lookingForEndOfUnknownTag = true;
					unknownTagName = tagName;
				}
				break;

			case XmlPullParser.END_TAG:
				tagName = parser.getName();
				if (lookingForEndOfUnknownTag && tagName.equals(unknownTagName)) {
					lookingForEndOfUnknownTag = false;
					unknownTagName = null;
				} else if (tagName.equals(itemTag)) {
					if (!menuState.isSkipped())
						menuState.reset();
				} else if (tagName.equals(rootTag)) {
					reachedEndOfMenu = true;
				}
				break;

			// Reaching the end of the document before the root end tag means the XML is truncated,
			// so parsing aborts.
			case XmlPullParser.END_DOCUMENT:
				throw new RuntimeException(messages[0]);
			}


			eventType = parser.next();

		}
	}

	/**
	 * Inflate a menu hierarchy from the specified XML resource. Throws
	 * InflateException if there is an error.
	 *
	 * @param menuRes Resource ID for an XML layout resource to load
	 * @param menu The Menu to inflate into.
	 */
	public void inflate(int menuRes, Menu menu) {
		XmlResourceParser parser = null;
		try {
			parser = context.getResources().getLayout(menuRes);
			AttributeSet attrs = Xml.asAttributeSet(parser);
			parseMenu(parser, attrs, menu);
		} catch (XmlPullParserException e) {
			throw new InflateException(messages[2], e);
		} catch (IOException e) {
			throw new InflateException(messages[2], e);
		} finally {
			// close runs in finally, even when parseMenu throws, so the resource parser is
			// released on every path.
			if (parser != null)
				parser.close();
		}
	}
}
