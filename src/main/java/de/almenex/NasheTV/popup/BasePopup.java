/*
 * Wraps a PopupWindow around a content view. The constructor creates the window with a
 * TouchInterceptor and looks up the window manager, then setContentLayout or setContentView
 * supplies the view. show configures the window as wrap-content, touchable, focusable and
 * dismissible by outside touches. Subclasses hook in through onPrepare, which show runs before
 * configuring, and through onDismiss. The static flag is shared by every instance and is also read
 * by PopupInflater.
 */
package de.almenex.NasheTV.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup {

	/**
	 * Built at class load. Index 0 is passed when a LayoutInflater is needed, index 1 when a
	 * WindowManager is needed, and index 2 is the message show throws when there is no content
	 * view.
	 */
	private static final String[] names = {
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare(""))
	};

	protected Context context;
	protected WindowManager windowManager;
	protected PopupWindow popupWindow;
	protected Drawable background = null;
	protected View contentView;
	public static int flag;


	protected void onPrepare(){}

	private static String decode(char [] enc){
		for (int i = 0, len = enc.length; len > i; ++i){
			int xor;
			switch (i % 5){
			case 0: xor = 31; break;
			case 1: xor = 79; break;
			case 2: xor = 111; break;
			case 3: xor = 77; break;
			default: xor = 14;
			}
			enc[i] ^= xor;
		}
		return new String(enc).intern();
	}

	private static char [] prepare(String s){
		char [] array = s.toCharArray();
		if (array.length == 1)
			array[0] ^= 14;
		return array;
	}

	public BasePopup(Context context) {
		super();
		this.context = context;
		popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new TouchInterceptor(this));
		windowManager = (WindowManager) context.
				getSystemService(names[1]);
	}

	/**
	 * Inflates the given layout resource and uses it as the content view.
	 */
	public void setContentLayout(int layoutId){

		LayoutInflater inf = (LayoutInflater) context.
				getSystemService(names[0]);
		setContentView(inf.inflate(layoutId, null));

	}

	public void setBackground(Drawable dr){
		background = dr;
	}

	public void setContentView(View contentView){
		this.contentView = contentView;
		popupWindow.setContentView(contentView);
	}

	public void setOnDismissListener(
			android.widget.PopupWindow.OnDismissListener onDismissListener) {
		popupWindow.setOnDismissListener(onDismissListener);
	}


	public void dismiss() {

		// On API levels below 16 a DismissTask thread is started first. When flag is zero, the
		// method returns there without calling PopupWindow.dismiss itself.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.JELLY_BEAN){
			new Thread(new DismissTask(this)).start();
			if (this.flag == 0)
				return;
		}
		if (popupWindow != null)
			popupWindow.dismiss();

	}

	protected void onDismiss(){}

	/**
	 * Only configures popupWindow and places nothing on screen. Throws IllegalStateException if no
	 * content view was set.
	 */
	protected void show() {

		if (contentView != null){
			onPrepare();
			if (!(background == null)){
				popupWindow.setBackgroundDrawable(background);
			}else{
				// An empty BitmapDrawable is used when no background was given, because on older
				// platforms a PopupWindow without a background does not close on outside touches.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				if (this.flag != 0)
					popupWindow.setBackgroundDrawable(background);
			}

			popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setContentView(contentView);
		}else
			throw new IllegalStateException(names[2]);
	}


}
