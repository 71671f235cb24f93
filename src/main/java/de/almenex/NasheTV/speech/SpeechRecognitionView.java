/*
 * The view draws only between start() and stop(), while it is the recognizer's listener.
 * onRmsChanged turns each level report into a 0 to 1 fraction and redraws; stop() and
 * onEndOfSpeech drop it to zero. Every callback is passed on unchanged to the results listener,
 * when one is set. Bar count comes from the colour array, and sizes are given in dp and scaled by
 * screen density at draw time.
 */
package de.almenex.NasheTV.speech;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a row of coloured bars whose height follows the sound level while a SpeechRecognizer
 * listens. The view is the recognizer's listener and hands every callback on to the results
 * listener.
 */
public class SpeechRecognitionView extends View implements RecognitionListener {

	private SpeechRecognizer speechRecognizer;

	private RecognitionListener resultsListener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * One bar is drawn per colour, so an empty array draws nothing; setters store the given arrays
	 * as they are and take effect at the next draw.
	 */
	private int[] colors = new int[0];

	/**
	 * Per-bar peak heights in dp; bars past the end of this array use maxBarHeight.
	 */
	private int[] barHeights = new int[0];

	private int barWidth;

	private int barSpacing;

	private int minBarHeight;

	private int maxBarHeight;

	private boolean listening;

	// sound level from 0 to 1
	private float level;

	public SpeechRecognitionView(Context context) {
		super(context);
	}

	public SpeechRecognitionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpeechRecognitionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSpeechRecognizer(SpeechRecognizer recognizer) {
		speechRecognizer = recognizer;
	}

	public void setResultsListener(RecognitionListener listener) {
		resultsListener = listener;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public void setBarHeights(int[] heights) {
		barHeights = heights;
	}

	public void setBarWidth(int width) {
		barWidth = width;
	}

	public void setBarSpacing(int spacing) {
		barSpacing = spacing;
	}

	public void setMinBarHeight(int height) {
		minBarHeight = height;
	}

	public void setMaxBarHeight(int height) {
		maxBarHeight = height;
	}

	/**
	 * Listens to the recognizer and shows the bars.
	 */
	public void start() {
		listening = true;
		// The recognizer must be set before start(); one set later is never given this listener.
		if (speechRecognizer != null) {
			speechRecognizer.setRecognitionListener(this);
		}
		invalidate();
	}

	/**
	 * Stops the recognizer and hides the bars.
	 */
	public void stop() {
		listening = false;
		level = 0;
		if (speechRecognizer != null) {
			speechRecognizer.stopListening();
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!listening || colors.length == 0) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		float width = barWidth * density;
		float spacing = barSpacing * density;
		// With density 2, barWidth 4, barSpacing 2 and three colours, bars are 8 px wide with 4 px
		// gaps, 32 px in all, so in a 100 px wide view the first bar starts at 34.
		float total = colors.length * width + (colors.length - 1) * spacing;
		float left = (getWidth() - total) / 2;
		float middle = getHeight() / 2f;
		for (int i = 0; i < colors.length; i++) {
			int top = (i < barHeights.length) ? barHeights[i] : maxBarHeight;
			// This is a half-height drawn above and below the middle: minBarHeight 2, peak 10 and
			// level 0.5 give (2 + 8 × 0.5) × 2 = 12 px each way at density 2, a 24 px bar.
			float height = (minBarHeight + (top - minBarHeight) * level) * density;
			paint.setColor(colors[i]);
			canvas.drawRect(left, middle - height, left + width, middle + height, paint);
			left += width + spacing;
		}
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
		if (resultsListener != null) {
			resultsListener.onReadyForSpeech(params);
		}
	}

	@Override
	public void onBeginningOfSpeech() {
		if (resultsListener != null) {
			resultsListener.onBeginningOfSpeech();
		}
	}

	/**
	 * Maps rmsdB linearly onto the level: 4 gives (4 + 2) / 12 = 0.5, and values below -2 or above
	 * 10 clamp to 0 or 1; the raw value is forwarded.
	 */
	@Override
	public void onRmsChanged(float rmsdB) {
		// the recognizer reports about -2 dB for silence and 10 dB for loud speech
		level = Math.max(0f, Math.min(1f, (rmsdB + 2f) / 12f));
		invalidate();
		if (resultsListener != null) {
			resultsListener.onRmsChanged(rmsdB);
		}
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
		if (resultsListener != null) {
			resultsListener.onBufferReceived(buffer);
		}
	}

	@Override
	public void onEndOfSpeech() {
		// Only the level drops; listening stays true, so bars stay drawn at minimum height until
		// stop().
		level = 0;
		invalidate();
		if (resultsListener != null) {
			resultsListener.onEndOfSpeech();
		}
	}

	@Override
	public void onError(int error) {
		if (resultsListener != null) {
			resultsListener.onError(error);
		}
	}

	@Override
	public void onResults(Bundle results) {
		if (resultsListener != null) {
			resultsListener.onResults(results);
		}
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
		if (resultsListener != null) {
			resultsListener.onPartialResults(partialResults);
		}
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
		if (resultsListener != null) {
			resultsListener.onEvent(eventType, params);
		}
	}

}
