/*
 * Background thread that builds a boot page address from decoded strings, the app's version code
 * and a client id. It fetches that page as XML and reads the first update URL element and the
 * first description element. A non-empty URL posts an UpdateDialogTask through the handler;
 * otherwise AutoLoginRunnable runs on the UI thread. A null document leads to ConnectionCheckTask
 * on the UI thread instead.
 */
package de.almenex.NasheTV;

import android.os.Handler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class LoginXmlLoader extends Thread {
	private static final String s[] = {
			decode(toKeyChars("")),
			decode(toKeyChars("")), decode(toKeyChars("")),
			decode(toKeyChars("")) };
	final LoginActivity activity;
	final Handler handler;

	LoginXmlLoader(LoginActivity loginActivity, Handler handler) {
		activity = loginActivity;
		this.handler = handler;
	}

	/**
	 * XORs each char in place with a key picked by its index modulo 5; for example, index 4 takes
	 * the default key 'K'. Returns the interned result.
	 */
	private static String decode (char[] chars)
	  {
	    char c = '\000';
	    int i = chars.length;
	    for (int j = 0; i > j; j++)
	    {
	      switch (j % 5)
	      {
	      case 0: 
	        c = '\b';
	        break;
	      case 1: 
	        c = '9';
	        break;
	      case 2: 
	        c = '5';
	        break;
	      case 3: 
	        c = '<';
	        break;
	      default: 
	        c = 'K';
	        break;
	      }
	      chars[j] = ((char)(chars[j] ^ c));
	    }
	    return new String(chars).intern();
	  }
	
	/**
	 * Only a one-char string changes, XORed with 0x4B.
	 */
	private static char[] toKeyChars(String str)
	  {
	    char[] chars = str.toCharArray();
	    if (chars.length == 1) {
	      chars[0] = ((char)(chars[0] ^ 0x4B));
	    }
	    return chars;
	  }
	
	@Override
	public void run() {
		// An exception thrown anywhere in this block is caught and ends the thread without
		// scheduling anything further.
		try {
			// s[3] is the format string; it takes the decoded s[1], the version code and the
			// client id, in that order.
			final String bootPage = String.format(s[3], AppState.decodeText(s[1]),
					Integer.valueOf(AppState.getVersionCode(activity)), AppState.getOrCreateClientId(activity));
			Document dom = activity.fetchXml(bootPage);

			if (dom != null) {
				String updateUrl = "";

				Element docEle = dom.getDocumentElement();

				NodeList nl = docEle.getElementsByTagName(s[2]);
				if (nl.getLength() > 0) {
					// Keeps the text of the first element node found; the loop stops there while
					// controlFlag is 0.
					for (int i = 0; i < nl.getLength(); i++) {

						Node n = nl.item(i);
						if (AppState.controlFlag != 0)
							return;
						if (n.getNodeType() == Node.ELEMENT_NODE) {
							Element el = (Element) n;
							updateUrl = AppState.getElementText(s[2], el);
							if (AppState.controlFlag == 0)
								break;
						}
					}
				}

				nl = docEle.getElementsByTagName(s[0]);
				String description = "";
				if (nl.getLength() > 0) {
					for (int i = 0; i < nl.getLength(); i++) {

						Node n = nl.item(i);
						if (AppState.controlFlag != 0)
							break;
						if (n.getNodeType() == Node.ELEMENT_NODE) {
							Element el = (Element) n;
							description = AppState.getElementText(s[0], el);
							if (AppState.controlFlag == 0)
								break;
						}
					}
				}

				boolean noUpdate = updateUrl.equals("");
				if (!noUpdate)
					handler.post(new UpdateDialogTask(activity, updateUrl, description));
				else
					activity.runOnUiThread(new AutoLoginRunnable(this));
				if (AppState.controlFlag == 0)
					return;

			}
			activity.runOnUiThread(new ConnectionCheckTask(this));
		} catch (Exception ex) {
		}

	}

}
