/*
 * Shows short texts in one overlay TextView and hides it through a SurfaceHideHandler. Showing a
 * message makes the view visible, removes any pending MSG_HIDE and queues a new one after the
 * given delay. The TextView and context are static and replaced by each constructor call, so every
 * instance and the static hideOverlay work on the last pair passed in. showSurfaceMode turns a
 * mode number from 0 to 6 into a label shown for one second.
 */
package de.almenex.NasheTV;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * Shows short messages in an overlay TextView
 * and hides them again after a delay.
 */
public class SurfaceNotifier {
	
	private final static String[] labels;
	
	static {
		labels = new String[] {
			decodeString(toCharsForDecode("")),
			decodeString(toCharsForDecode(""))
		};
	}
	
    private static final int ONE_HOUR_MILLIS = 60 * 60 * 1000;
	
    private static final int MESSAGE_DURATION_MILLIS = 4000;
    
    private static final int MODE_NONE = 0;
    
    private static final int MODE_ZOOM = 1;
    
    /**
     * Several constants share values: MODE_ZOOM and MODE_FIT_HORIZONTAL are both 1, and MODE_CROP
     * and MODE_FILL are both 3.
     */
    private static final int MODE_FIT_HORIZONTAL = 1;
    
    private static final int MODE_DEFAULT = 2;
    
    private static final int MODE_CROP = 3;
    
    private static final int MODE_FILL = 3;
    
    private static final int MODE_STRETCH = 5;
    
    private static final int MODE_PREVIEW = 6;
    
    /**
     * MSG_HIDE and MSG_HIDE_DELAYED are both 4, so removing one kind of message removes the other.
     */
    private static final int MSG_HIDE = 4;
    
    private static final int MSG_SHOW_MESSAGE = 2;
    
    private static final int MSG_HIDE_DELAYED = 4;
    
    /**
     * The TextView which will manage the message
     */
    private static TextView overlayView;
	
    /**
     * The context used to load resources and animations
     */
	private static Context appContext;
    
    /**
     * The activity whereto this notifier belongs
     */
    private Activity activity;
    
    private int lastMode = MODE_NONE;
    
	/**
	 * Each notifier has its own handler, bound to this instance, while the view it hides is the
	 * shared static one.
	 */
	private Handler hideHandler = new SurfaceHideHandler(this, null);
	
	public SurfaceNotifier(
			final TextView textView, 
			final Context context,
			final Activity activity) {
        // Static assignment: a later SurfaceNotifier redirects every existing instance to its own
        // TextView and context.
        SurfaceNotifier.overlayView = textView;
        SurfaceNotifier.appContext = context;
        this.activity = activity;
	}
	
	static void hideOverlay() {
		doHideOverlay();
	}
	
	
	private static void doHideOverlay() {
        // The fade-out plays only when the view was visible, but the view is made invisible in
        // every case.
        if (overlayView.getVisibility() == View.VISIBLE) {
            overlayView.startAnimation(AnimationUtils.loadAnimation(appContext, android.R.anim.fade_out));
		}
        overlayView.setVisibility(View.INVISIBLE);
    }
	
	public void showDefaultMessage() {
		// Queues a hide with no delay and does not change the text.
		scheduleHideDelayed(0);
	}
	
	/**
	 * Show the current surface mode
	 */
	public void showSurfaceMode(int mode) {
		final int flag = AppState.controlFlag;
		String modeText;
		
		// while the control flag is set, the cases fall through
		switch(mode) {
		// Example: mode 2 shows the fit-vertical string for 1000 ms. Modes 4 and 5 show entries of
		// labels instead of resources. Values outside 0 to 6 show nothing.
		case 0:
			modeText = appContext.getResources().getString(R.string.surface_best_fit);
			showMessageFor(modeText, 1000);
			if (flag == 0) return;
		case 1:
			modeText = appContext.getResources().getString(R.string.surface_fit_horizontal);
			showMessageFor(modeText, 1000);
			if (flag == 0) return;
		case 2:
			modeText = appContext.getResources().getString(R.string.surface_fit_vertical);
			showMessageFor(modeText, 1000);
			if (flag == 0) return;
		case 3:
			modeText = appContext.getResources().getString(R.string.surface_fill);
			showMessageFor(modeText, 1000);
			if (flag == 0) return;
		case 4:
			showMessageFor(labels[0], 1000);
			if (flag == 0) return;
		case 5:
			showMessageFor(labels[1], 1000);
			if (flag == 0) return;
		case 6:
			modeText = appContext.getResources().getString(R.string.surface_original);
			showMessageFor(modeText, 1000);
			return;
		default:
			return;
		}
	}
	
	public void showMessage(String text) {		
		showMessageFor(text, 1000);
	}
	
	/**
	 * Show a text for a given duration
	 */
	public void showMessageFor(String text, int millis) {
		overlayView.setVisibility(View.VISIBLE);
		overlayView.setText(text);
		// remove any previous hiding request
		hideHandler.removeMessages(MSG_HIDE);
		hideHandler.sendEmptyMessageDelayed(MSG_HIDE, millis);
	}
	
	/**
	 * Schedule hiding the message after a
	 * given number of milliseconds
	 */
	public void scheduleHideDelayed(int off) {
		// Pending hides are not removed here, so an earlier one can still fire first.
		hideHandler.sendEmptyMessageDelayed(MSG_HIDE, off);
	}
	
	public void showMessageNoTimeout(String text) {
		overlayView.setVisibility(View.VISIBLE);
		overlayView.setText(text);
		// Pending hides are cancelled and none is queued, so the text stays until the next hide or
		// a timed message.
		hideHandler.removeMessages(MSG_HIDE);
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
					key = 84;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 48;
					break;
				case 3:
					key = 30;
					break;
				default:
					key = 71;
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
			chars[0] ^= 0x47;
		}
		return chars;
	}
}
