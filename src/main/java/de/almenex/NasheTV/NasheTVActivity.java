/*
 * Main tabbed screen. It requests window features by SDK level and flowFlag, applies the theme,
 * stores the client id in default preferences when it differs, builds a channels tab and an about
 * tab, syncs a RadioGroup with them and selects the first. Menu, key, result and login handling
 * look up the ChannelsActivity hosted under tag strings[0] through the LocalActivityManager and
 * delegate to it. A non-zero AppState.flowFlag makes several branches continue into later steps
 * instead of stopping.
 */
package de.almenex.NasheTV;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import de.almenex.NasheTV.rest.ApiClient;
import de.almenex.NasheTV.rest.ChannelGuide;

@SuppressWarnings("deprecation")
public class NasheTVActivity extends TabActivity implements TabHost.OnTabChangeListener {
	/**
	 * Built at class load. Index 0 is the channels tab tag, 1 is the result extra key, 3 is the
	 * preference key for the client id, and 4 is a tab id checked in handleTabChange.
	 */
	private static final String[] strings = {
		 decode(prepareChars("")),
		 decode(prepareChars("")),
		 decode(prepareChars("")),
		 decode(prepareChars("")),
		 decode(prepareChars(""))
	};
	
  private ApiClient apiClient;
  
  // XOR-decodes the string table with a repeating five-character key
  private static String decode (char[] array) {
  	final int len = array.length;
  	for (int i = 0; len > i; i++) {
  		final int decodeChar;
  		switch(i % 5) {
  		case 0:
  			decodeChar = '8';
  			break;
  		case 1:
  			decodeChar = '$';
  			break;
  		case 2:
  			decodeChar = 'L';
  			break;
  		case 3:
  			decodeChar = '\u001c';
  			break;
  		default:
  			decodeChar = '7';		
  			break;
  		}
  		array[i] = (char) (array[i] ^ decodeChar);
  	}
  	return new String(array).intern();
  }
  
  
  /**
   * A one-character input is XORed with '7' here and then again with '8' at position 0 in decode;
   * every other input goes to decode unchanged.
   */
  private static char[] prepareChars(final String str) {
      final char[] array = str.toCharArray();
      if (array.length == 1) {
          final char cPrime = array[0];
          final char c = (char) (cPrime ^ '7');
          array[0] = c;
      }
  	return array;
  }

    @Override
    public void onCreate(Bundle icicle) {
		// All window features are requested before super.onCreate and setContentView, which
		// Android requires.
		int aa = AppState.flowFlag;

    	// API 11 and up get an action bar, plus untitled full screen only when flowFlag is
    	// non-zero. Older levels always get untitled full screen.
    	if (Build.VERSION.SDK_INT >= 11) {
    		requestWindowFeature(Window.FEATURE_ACTION_BAR);
    		if (aa != 0) {
    			requestWindowFeature(Window.FEATURE_NO_TITLE);
    			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    					WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		}
    	}
    	else {
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    				WindowManager.LayoutParams.FLAG_FULLSCREEN);    		
    	}
    	
    	AppState.applyTheme(this);
        super.onCreate(icicle);
        

        setContentView(R.layout.main_layout_new);

        apiClient = ApiClient.getInstance();       	
    	final String clientId = AppState.getOrCreateClientId(this);
    	
    	final String prevClientId =  AppState.readPreference(PreferenceManager.getDefaultSharedPreferences(
    			NasheTVActivity.this.getBaseContext()), strings[3], "");
    	
    	final SharedPreferences.Editor iDEditor = PreferenceManager.getDefaultSharedPreferences(
    			NasheTVActivity.this.getBaseContext()).edit();
    	
    	// Writes only when the stored id differs from the current one, so a repeat launch with the
    	// same id does no write; commit saves synchronously.
    	if (!(prevClientId.equals(clientId))) {
    		iDEditor.putString(strings[3], clientId);
    		iDEditor.commit();
    	}

        // Channels tab
    	final Resources res = getResources(); // Resource object to get Drawables
    	TabHost tabHost = getTabHost();  // The activity TabHost
    	TabHost.TabSpec spec;  // Reusable TabSpec for each tab

    	// Create an Intent to launch an Activity for the tab (to be reused)
    	Intent intent = new Intent().setClass(this, ChannelsActivity.class);

    	// Initialize a TabSpec for each tab and add it to the TabHost
    	spec = tabHost.newTabSpec(strings[0]);
    	Drawable d = res.getDrawable(R.drawable.channels_unselected);
    	final String chanStr = getResources().getString(R.string.channels);
    	spec.setIndicator(chanStr, d);
    	spec.setContent(intent);
    	tabHost.addTab(spec);
		
        // About tab
    	intent = new Intent().setClass(this, AboutActivity.class);
    	spec = tabHost.newTabSpec(AboutActivity.class.getName()); // a blank tag would share the Channels tab's id
    	d = res.getDrawable(R.drawable.info);
    	final String aboutStr = getResources().getString(R.string.about);
    	spec.setIndicator(aboutStr, d);
    	spec.setContent(intent);
    	tabHost.addTab(spec);
    	
    	prepareTabs();
      
         
        setupRadioGroup();
        
        // Called before the tab-change listener is attached, so this first selection does not
        // reach handleTabChange.
        selectTab(0, true);
        tabHost.setOnTabChangedListener(this);
        if (Build.VERSION.SDK_INT >= 11) {
            View colorStrip = findViewById(R.id.colorstrip);
            // The null check lets layouts without a color strip pass.
            if (colorStrip != null) colorStrip.setVisibility(View.GONE);
        }

    }
    
    /**
     * Radio button checks go to a TabChangeListener built on this activity.
     */
    private void setupRadioGroup() {
    	 ((RadioGroup)findViewById(R.id.radiogroup)).setOnCheckedChangeListener(new TabChangeListener(this));
		
	}
	/**
	 * Static entry for helpers holding an instance. With allowFinish false only the radio button
	 * is checked, and the tab itself is not switched.
	 */
	static void selectTabOf(NasheTVActivity a, int idx, boolean allowFinish) {
		a.selectTab(idx, allowFinish);
	}
	/**
	 * idx 0 checks Live TV, 1 About and 2 Settings; any other index changes no radio button. Only
	 * two tabs are added in onCreate.
	 */
	private void selectTab(int idx, boolean allowFinish) {
		if (allowFinish) { 
        	TabHost tabHost = getTabHost();
        	tabHost.setCurrentTab(idx);
        }
		switch(idx) {
			case 0:
				((RadioButton)findViewById(R.id.btnLiveTV)).setChecked(true);
				break;
			case 1:
				((RadioButton)findViewById(R.id.btnAbout)).setChecked(true);
				break;
			case 2:
				((RadioButton)findViewById(R.id.btnSettings)).setChecked(true);
				break;
			default:
				break;				
		}
		
	}
	private void prepareTabs() {
	}
	private void showLanguageDialog() {
		ContextThemeWrapper ctw = AppState.getThemeWrapper(this);
		MainLanguageDialog dialog = new MainLanguageDialog(this, ctw);
	    dialog.show();
	}
	/**
	 * Returns true only when the channels tab is showing, after forcing that activity to refresh
	 * its data.
	 */
	private boolean refreshChannels() {
		final TabHost tabHost = getTabHost();
        final String s = tabHost.getCurrentTabTag();
        boolean updated = false;
        if (s.equals(strings[0])) {
        	final ChannelsActivity ca = (ChannelsActivity)this.getLocalActivityManager().getActivity(s);
        	ca.refreshData(true);
        	updated = true;
        }
        return updated;
	}
	public void showMenu() {
        openOptionsMenu();
	}
    public void openSettings() {
    	startActivityForResult(new Intent(this, Settings.class), 0);
    }
    /**
     * Tags are compared with ==, so only the identical String instance matches; decode interns the
     * table entries. Trace: on the channels tab with flowFlag 0, stay-online is set true and the
     * method returns. With a non-zero flag every path ends at the last step, which sets it false.
     */
    public void handleTabChange(String tabId) {
    	int aa = AppState.flowFlag;
    	if (tabId == strings[0]) {
			final ChannelsActivity ca = (ChannelsActivity)this.getLocalActivityManager().getActivity(strings[0]);
			if (ca != null) ca.setStayOnline(true);
			if (aa == 0) { 
				return;
			}
		}
		if (tabId == strings[4]) {
			final ChannelsActivity ca = (ChannelsActivity)this.getLocalActivityManager().getActivity(strings[0]);
			if (ca != null) ca.setStayOnline(false);
			if (aa == 0) {
				return;
			}
		}
		final ChannelsActivity ca = (ChannelsActivity)this.getLocalActivityManager().getActivity(strings[0]);
	    if (ca != null) ca.setStayOnline(false);

    }
    @Override
    public void onTabChanged(String tabId) {
    	
    	handleTabChange(tabId);
		
	}
	
	protected void resetState() {
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// The menu is rebuilt each time it opens; its items depend on the current tab and on the
		// ChannelsActivity's mode.
		menu.clear();
        final TabHost tabHost = getTabHost();
        final String s = tabHost.getCurrentTabTag();
        boolean isTv = false;
        boolean isVod = false;

        if (s == strings[0]) {
        	final ChannelsActivity ca = (ChannelsActivity)this.getLocalActivityManager().getActivity(strings[0]);
        	if (ca != null) {
        		isTv = ca.isTvMode();
        		isVod = ca.isVodMode();
        	}
        }
        
        if (isTv) {
	   		menu.add(Menu.NONE, 7, Menu.NONE, this.getResources().getString(R.string.vod)).setIcon(R.drawable.vod);
	        menu.add(Menu.NONE, 1, Menu.NONE, this.getResources().getString(R.string.settings)).setIcon(android.R.drawable.ic_menu_preferences);
        }
        
        // On the about tab only About and Exit are added; refresh, search, categories, favorites
        // and language appear only on other tabs.
        if (!AboutActivity.class.getName().equals(s)) {
        	menu.add(Menu.NONE, 2, Menu.NONE, this.getResources().getString(R.string.refresh)).setIcon(R.drawable.refresh);       
        	
        	if (isVod) {
        		menu.add(Menu.NONE, 9,  
	                 Menu.NONE, this.getResources().getString(R.string.search_vod)).setIcon(android.R.drawable.ic_menu_search);
     		}
        	
     	   if (s == strings[0]) {
        		menu.add(Menu.NONE, 11, Menu.NONE, this.getResources().getString(R.string.categories)).setIcon(R.drawable.categories);
        	} 
        	if (isTv) {
		   		menu.add(Menu.NONE, 10, Menu.NONE, this.getResources().getString(R.string.favorites)).setIcon(android.R.drawable.btn_star);
		   		menu.add(Menu.NONE, 12, Menu.NONE, this.getResources().getString(R.string.change_language));
          	}
        }
        menu.add(Menu.NONE, 4, Menu.NONE, 
        		this.getResources().getString(R.string.about)).setIcon(android.R.drawable.ic_dialog_info);
        menu.add(Menu.NONE, 3, Menu.NONE, this.getResources().getString(R.string.exit)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);

        return super.onCreateOptionsMenu(menu);
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int aa = AppState.flowFlag;
        final TabHost tabHost = getTabHost();
        final String s = tabHost.getCurrentTabTag();
		// With flowFlag 0 each case stops at its own break. With a non-zero flag a case from 1
		// onward falls into the next until one returns or case 9 breaks. Example: item 1 with flag
		// 1 opens settings, then, on the channels tab, shows VOD mode and returns.
		switch (item.getItemId()) {
         case 2: {
     			final ChannelsActivity ca = (ChannelsActivity)this.getLocalActivityManager().getActivity(strings[0]);
     			ca.refreshData(true);
     			return true;
     		}
	        case 3:
	        	// Exit reports result code 33 to whoever started this activity before finishing.
	        	setResult(33);
	  			finish();
	  			return true;
	        case 4: 
	     		ContextThemeWrapper ctw = AppState.getThemeWrapper(this);
	        	new NasheTVDialog(this, ctw).show();
	        	return true;
	        case 1: // settings
	        	startActivityForResult(new Intent(this, Settings.class), 0);
	        	if (aa == 0) {
	        		break;
	        	}
	        case 7: // VOD
	        	if (s.equals(strings[0])) {
	        		final ChannelsActivity ca = (ChannelsActivity)this.getLocalActivityManager().getActivity(strings[0]);
	        		ca.showVodMode();        		
	        		return true;
	        	}
	        	if (aa == 0) {
	        		break;
	        	}
	        case 5:
	        	if (aa == 0) {
	        		break;
	        	}
	        case 10: // favorites
	        	if (s.equals(strings[0])) {
	        		final ChannelsActivity ca = (ChannelsActivity)this.getLocalActivityManager().getActivity(strings[0]);
	        		ca.showGenreSelection();        		
	        	}
	        	if (aa == 0) {
	        		break;
	        	}
	        case 11: // categories
	        	if (s.equals(strings[0])) {
	        		final ChannelsActivity ca = (ChannelsActivity)this.getLocalActivityManager().getActivity(strings[0]);
	        		ca.showChannelDialog();        		
	        	}
	        	if (aa == 0) {        		
	        		break;
	        	}
	        case 12: // language
	        	showLanguageDialog();   
	        	if (aa == 0) {
	        		break;
	        	}
	        case 9: // SearchVOD
	        	if (s.equals(strings[0])) {
	        		final ChannelsActivity ca = (ChannelsActivity)this.getLocalActivityManager().getActivity(strings[0]);
	        		ca.showVodSearchDialog();        		
	        	}
	        	break;
		}

        return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent ke) {
        // super dispatches first, and its result is returned unless a first DPAD_LEFT press lands
        // on the channels tab in TV mode with EPG items. In that case genre selection opens and
        // true is returned.
        boolean res = super.dispatchKeyEvent(ke);
        if (ke.getAction() == KeyEvent.ACTION_DOWN && ke.getRepeatCount() == 0) {
	        switch (ke.getKeyCode()) {
		        case KeyEvent.KEYCODE_DPAD_LEFT: {
 		        	 final TabHost tabHost = getTabHost();
 		        	 final String s = tabHost.getCurrentTabTag();
			         if (s != null) {
			        	 if (s.equals(strings[0])){
				        	 final ChannelsActivity ca = (ChannelsActivity)this.getLocalActivityManager().getActivity(s);
				        	 if (ca != null) {
				        		 if ((ca.getEpgItemCount() > 0)
				        				 && ca.isTvMode()  
				        				 ) {
				        			 ca.showGenreSelection(); 
						        	return true;
						         }
				        	 }
			        	 }
			         }
		        }
				break;
	        	}
        }
        return res;
    }
 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 comes from Settings. An extra under strings[1] equal to 6 reapplies the theme
        // and refreshes the channels, and a missing extra leaves -1. RESULT_OK breaks before
        // super; every other result falls through to default.
        switch (requestCode) {
            case 0:
            	if (resultCode == Activity.RESULT_OK) {
	            	int needUpdateType = -1;
	            	if (data != null) {
	    				final Bundle b = data.getExtras();
	    				if (b != null)
	    				   needUpdateType = b.getInt(strings[1]);
	    			}
	            
	            	if (needUpdateType  == 6) { 
	            		AppState.applyTheme(this); 
	          		    this.resetState();
	            		refreshChannels();
	            	}
	            	break;
            	}	
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

	/**
	 * A failed LOGIN shows a toast and, with flowFlag 0, stops there; with a non-zero flag it
	 * still refreshes. A successful login refreshes the channels. Other modes are ignored.
	 */
	public void handleResponse(ChannelGuide result) {
		switch(result.getMode()) {
		case LOGIN:
			if (!apiClient.isLoggedIn() || result.hasError()) {
					Toast.makeText(this, 
							getResources().getString(R.string.login_failed), Toast.LENGTH_LONG).show();
					if (AppState.flowFlag == 0) {
						break;
					}
			}
		    refreshChannels();
		    break;
		default:
			break;
		}
		
	}

	
}
