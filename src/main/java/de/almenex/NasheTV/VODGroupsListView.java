/*
 * List view for VOD groups that binds to its ChannelsActivity when constructed and makes D-pad
 * navigation wrap around. While focused, LEFT opens the channel dialog, UP on the first item jumps
 * to the last, and DOWN on the last jumps to the first. After a wrap it starts a thread running a
 * focus poster that receives a Handler created on the calling thread. Other keys, and these keys
 * when unfocused, go to the default ListView handling.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

public class VODGroupsListView extends ListView {
    private ChannelsActivity channelsActivity;

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
                // The key is consumed only when the list itself has focus; otherwise LEFT keeps
                // its normal focus movement.
                if (isFocused()) {
                        channelsActivity.showChannelDialog();
                        return true;
                } else {
                        return super.onKeyDown(keyCode, event);
                }
        case KeyEvent.KEYCODE_DPAD_UP:
        	if (isFocused()) {
        		if (this.getSelectedItemPosition() == 0) {
        			// With 5 items the last position is 4. With an empty list it would be -1, so
        			// it is clamped to 0.
        			int lastPos = getCount() - 1;
        			if (lastPos < 0)
        				lastPos = 0;
        			this.setItemChecked(lastPos, true);
        			this.setSelection(lastPos);
        			if (getAdapter() != null && getAdapter().getCount() > 0) {
	        			// The Handler is created here, on the thread handling the key, so the
	        			// poster running on the new thread can post work back to it.
	        			final Handler refreshHandler = new Handler();
	        			final Runnable refreshRunnable = new VodGroupsWrapToLastFocusPoster(VODGroupsListView.this, refreshHandler);
	        			final Thread refreshThread = new Thread(refreshRunnable);
	        			refreshThread.start();
        			}
        			return true;
        		}
        		// only falls through to the DOWN handling while the control flag is set
        		if (AppState.controlFlag == 0) {
        			return super.onKeyDown(keyCode, event);
        		}
        	}
        case KeyEvent.KEYCODE_DPAD_DOWN:
        		if (isFocused()) {
            		int selectedVIndex = this.getSelectedItemPosition();
            		// No selection, where the position is -1, or an empty list means there is
            		// nothing to wrap, and default handling runs.
            		if (selectedVIndex != -1 && getCount() > 0) {
            			if (selectedVIndex == getCount() - 1) {
            				this.setItemChecked(0, true);
            				this.setSelection(0);
            				// Only the adapter's presence is checked here, because a non-empty
            				// count was already required above.
            				if (getAdapter() != null) {
    	            			final Handler refreshHandler = new Handler();
    	            			final Runnable refreshRunnable = new VodGroupsWrapToFirstFocusPoster(VODGroupsListView.this, refreshHandler);
    	            			final Thread refreshThread = new Thread(refreshRunnable);
    	            			refreshThread.start();
            				}
            	            return true;
            			}
            		}
            	}
                return super.onKeyDown(keyCode, event);

        }
        return super.onKeyDown(keyCode, event);
    }

    public VODGroupsListView(Context context) {
            super(context);
            bindChannelsActivity(context);
    }

    public VODGroupsListView(Context context, AttributeSet attrs, int defStyle) {
           super(context, attrs, defStyle);
           bindChannelsActivity(context);
    }

    final private void bindChannelsActivity(Context context) {
           // Any context other than a ChannelsActivity makes this cast throw, so the view can only
           // be created inside that activity.
           channelsActivity = (ChannelsActivity) context;
    }

    public VODGroupsListView(Context context, AttributeSet attrs) {
           super(context, attrs);
           bindChannelsActivity(context);
    }

    @Override
    public void clearChildFocus(View child) {
       super.clearChildFocus(child);
    }
}
