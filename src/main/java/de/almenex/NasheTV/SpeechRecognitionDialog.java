/*
 * Alert dialog that inflates the speech layout and connects its SpeechRecognitionView to the
 * recognizer supplied by ChannelsActivity. Recognition starts inside the constructor. Results go
 * to a SpeechResultsAdapter built around this dialog, which can reach the activity through the
 * static getChannelsActivity accessor. stopListening stops the view at once, while
 * startListeningDelayed posts a StartRecognitionRunnable on the view 50 ms later.
 */
package de.almenex.NasheTV;

import android.app.AlertDialog;
import android.graphics.Color;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;

import de.almenex.NasheTV.speech.SpeechRecognitionView;

public class SpeechRecognitionDialog extends AlertDialog {
	
	private final static String[] labels;
	
	static {
		labels = new String[] {
			decodeString(toCharsForDecode("")),
			decodeString(toCharsForDecode("")),
			decodeString(toCharsForDecode("")),
			decodeString(toCharsForDecode("")),
			decodeString(toCharsForDecode(""))
		};
	}
	
	/**
	 * Store the associated ChannelsActivity
	 */
	private ChannelsActivity channelsActivity;
	
	/**
	 * The view which was displayed as the content of this dialog.
	 */
	private View contentView;
	
	/**
	 * The SpeechRecognizer obtained 
	 * from the ChannelsActivity
	 */
	private SpeechRecognizer speechRecognizer;
	
	final SpeechRecognitionView recognitionView;

	public SpeechRecognitionDialog(ChannelsActivity activity, SpeechRecognizer recognizer) {
		super(activity);
		
		channelsActivity = activity;
		// Inflated with a null parent because setView attaches it to the dialog.
		contentView = LayoutInflater.from(channelsActivity).inflate(R.layout.speech, null);
		
		setView(contentView);
		
		speechRecognizer = recognizer;

		// Five bar colours, with speech_bar_a used at both the first and fourth position.
		int[] colors = {
		          activity.getResources().getColor(R.color.speech_bar_a),
		          activity.getResources().getColor(R.color.speech_bar_b),
		          activity.getResources().getColor(R.color.speech_bar_c),
		          activity.getResources().getColor(R.color.speech_bar_a),
		          activity.getResources().getColor(R.color.speech_bar_d)
		          };

		// The speech layout must contain recognition_view of this type, or the cast fails. The
		// recognizer and results listener are set before start so the view has both when it
		// begins.
		recognitionView = (SpeechRecognitionView) contentView.findViewById(R.id.recognition_view);
		recognitionView.setSpeechRecognizer(speechRecognizer);
		recognitionView.setResultsListener(new SpeechResultsAdapter(this));
		recognitionView.setColors(colors);
		// Bar heights start as an empty array, and the sizes set below bound the bars the view
		// draws.
		recognitionView.setBarHeights(new int[]{});
		recognitionView.setBarWidth(2);
		recognitionView.setBarSpacing(2);
		recognitionView.setMinBarHeight(2);
		recognitionView.setMaxBarHeight(10);

		// Listening begins here, when the dialog is constructed, not when it is shown.
		recognitionView.start();
	}

	static ChannelsActivity getChannelsActivity(SpeechRecognitionDialog dialog) {
		return dialog.channelsActivity;
	}
	
	public void stopListening() {
		recognitionView.stop();
	}
	
	public void startListeningDelayed() {
		// Posting on the view runs the runnable on the UI thread after at least 50 ms.
		// stopListening does not remove this post, so a stop issued within that delay can be
		// followed by the posted start.
		recognitionView.postDelayed(new StartRecognitionRunnable(this), 50L);
	}

	/**
	 * Decode an XOR-encoded string constant
	 */
	private static String decodeString(char[] chars) {
		// Rewrites the array in place: each char is XORed with a key cycling by index modulo 5,
		// and the interned result is returned.
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 13;
					break;
			}
			chars[i] = (char) (key ^ c);
		}
		return new String(chars).intern();
	}

	private static char[] toCharsForDecode(String s) {
		// A single-char input is XORed here with the same value as the default key. Other lengths
		// pass through unchanged.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0xd;
		}
		return chars;
	}
}
