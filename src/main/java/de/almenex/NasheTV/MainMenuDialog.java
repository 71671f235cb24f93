/*
 * Shows the main menu for ChannelsActivity, with TV, VOD, settings, information and exit buttons
 * that each have their own click listener. onCreate inflates menu_dialog, wires the buttons and
 * then calls layoutAndLoad; display() reruns layoutAndLoad on later showings. layoutAndLoad sizes
 * the window, hides VOD when ApiClient reports no login, clears loading and starts
 * PostToHandlerRunnable on a new thread.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import de.almenex.NasheTV.rest.ApiClient;

public class MainMenuDialog extends android.app.AlertDialog {
	private static final String inflaterServiceName = decodeChars(toCharArray(""));
	private Button vodButton;
	boolean loading;
	private ChannelsActivity activity;
	/**
	 * Starts as eTV to match the TV button being preselected, and changes through setMenuMode.
	 */
	private ChannelMode menuMode;
	private Button exitButton;
	private Button settingsButton;
  private Button informationButton;
  private Button tvButton;
  
	public MainMenuDialog(Context context) {
		super(context);
		loading = false;

		// The context must be a ChannelsActivity; any other context makes this cast throw
		// ClassCastException.
		this.activity = (ChannelsActivity) context;

		menuMode = ChannelMode.eTV;

	}

	public MainMenuDialog(Context context, int theme) {
		super(context, theme);
		loading = false;
		this.activity = (ChannelsActivity) context;
		menuMode = ChannelMode.eTV;
	}

	static Button getTvButton(MainMenuDialog dialog) {
		return dialog.tvButton;
	}

	static ChannelMode setMenuMode(MainMenuDialog dialog, ChannelMode mode) {
		dialog.menuMode = mode;
		return mode;
	}

  // XOR-decodes the obfuscated string constants
  private static String decodeChars(char[] cArr) {
		int length = cArr.length;
		for(int i=0;length>i;i++) {
			char c = cArr[i];
			int c2 = 0;
			switch(i % 5) {
	    case 0:
	      c2 = 108;
	      break;
	    case 1:
	      c2 = 92;
	      break;
	    case 2:
	      c2 = 29;
	      break;
	    case 3:
	      c2 = 4;
	      break;
	    case 4:
	      c2 = 36;
	      break;
			}
			cArr[i] = (char)(c2 ^ c);
		}
		return (new String(cArr)).intern();
	}

	private static char[] toCharArray(String str) {
		char[] arr = str.toCharArray();
		if(arr.length==1) arr[0] = (char)(arr[0] ^ 36);
		return arr;
	}
	

	private void layoutAndLoad() {
		DisplayMetrics dm = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The window gets 70% of the display width; a 1920-pixel display gives 1344.
		int width = (int) (0.7 * dm.widthPixels);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		getWindow().setAttributes(lp);

		// The login state is checked on every call, so a logout between showings hides VOD the
		// next time.
		if (ApiClient.getInstance().isLoggedIn() == false) {
			this.vodButton.setVisibility(View.GONE);
		}

		loading = false;
		
		// Created on the calling thread, so the worker thread can post results back to it.
		Handler handler = new Handler();
		Runnable r = new PostToHandlerRunnable(this,handler);
		new Thread(r).start();
	}
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		android.view.LayoutInflater inflater = getContext().getSystemService(android.view.LayoutInflater.class);
		View layout = inflater.inflate(R.layout.menu_dialog, null);
		setView(layout);
		loading = false;
		setCancelable(true);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		this.tvButton = (Button) findViewById(R.id.tv);
		this.tvButton.setSelected(true);
		this.tvButton.setOnClickListener(new TvButtonClickListener(this));

		this.vodButton = (Button) findViewById(R.id.vod);
		this.vodButton.setOnClickListener(new VodButtonClickListener(this));
		
		if (ApiClient.getInstance().isLoggedIn() == false) {
			this.vodButton.setVisibility(View.GONE);
		}
		

		this.settingsButton = (Button) findViewById(R.id.settings);
		this.settingsButton.setOnClickListener(new SettingsButtonClickListener(this));

		this.exitButton = (Button) findViewById(R.id.exit);
		this.exitButton.setOnClickListener(new ExitButtonClickListener(this));

		this.informationButton = ((Button) findViewById(R.id.information));
		this.informationButton.setOnClickListener(new InformationButtonClickListener(this));

		layoutAndLoad();
	}

	public boolean isLoading() {
		return this.loading;
	}

	/**
	 * Relies on vodButton, so it must only be called after onCreate.
	 */
	public void display() {
		layoutAndLoad();
	}

	/**
	 * @return the menuMode
	 */
	public ChannelMode getMenuMode() {
		return menuMode;
	}

}
