/*
 * Hides a view on upward swipes and shows it on downward swipes, playing a view animation each
 * time. While an animation runs, swipe detection in the base listener is suppressed. It is turned
 * back on when the animation ends, so a new swipe cannot start an animation on top of a running
 * one.
 */
package de.almenex.NasheTV;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class FloatingActionButtonHelper extends SwipeGestureListener implements Animation.AnimationListener {

	private final View view;

	private final int showAnim;

	private final int hideAnim;


	/**
	 * Uses the floating action button show and hide animations.
	 */
	public FloatingActionButtonHelper(View view) {
		this(view, R.anim.floating_action_button_show, R.anim.floating_action_button_hide);
	}


	public FloatingActionButtonHelper(View view, int showAnim, int hideAnim) {
		super(view.getContext());
		this.view = view;
		this.showAnim = showAnim;
		this.hideAnim = hideAnim;
	}


	private void startAnimation(int animResId) {
		// A resource id of 0 means no animation: the visibility still changes, but suppression is
		// not turned on.
		if (animResId == 0) {
			return;
		}
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), animResId);
		animation.setAnimationListener(this);
		view.startAnimation(animation);
		setSuppressed(true);
	}


	@Override
	public void onSwipeUp() {
		// Acts only while the view is visible, so repeated upward swipes do not restart the hide
		// animation.
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
			startAnimation(hideAnim);
		}
	}


	@Override
	public void onSwipeDown() {
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
			startAnimation(showAnim);
		}
	}


	@Override
	public void onAnimationStart(Animation animation) {
	}


	@Override
	public void onAnimationEnd(Animation animation) {
		// Turns swipe detection back on once the show or hide animation finishes.
		setSuppressed(false);
	}


	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
