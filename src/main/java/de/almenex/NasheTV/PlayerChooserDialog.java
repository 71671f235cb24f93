/*
 * Base for dialogs that let the user pick a video player. The constructor queries the package
 * manager for activities matching an intent whose action and MIME type come from a decoded pair.
 * It sorts the matches with AppLabelComparator, wraps each as a PlayerEntry holding label, icon,
 * class and package, and lists them through IconArrayAdapter. List clicks go to
 * ChoiceClickListener with the same entries, and subclasses supply onPlayerSelected.
 */
package de.almenex.NasheTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

public abstract class PlayerChooserDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {

	/**
	 * Index 0 is the intent action and index 1 its MIME type.
	 */
	private final static String[] intentStrings = { decode(toKeyChars("")) , decode(toKeyChars("")) } ;

	private Context context;

	private String label;

	public PlayerChooserDialog(Context context, String label) {
		super(context);
		this.context = context;
		this.label = label;
		
		  final PackageManager                   packageManager     = this.context.getPackageManager();

	        final Intent                           mainIntent         = new Intent(intentStrings[0]);
	        mainIntent.setType(intentStrings[1]);
	        final List<ResolveInfo>                list               = packageManager.queryIntentActivities(mainIntent, 0);

	        // Sorts the list returned by queryIntentActivities in place, so the entry order
	        // follows the comparator.
	        Collections.sort(list, new AppLabelComparator(this, packageManager));
	        // Sized to the number of matches; if the loop breaks early because controlFlag is
	        // nonzero, the remaining slots stay null.
	        PlayerEntry[] appItems= new PlayerEntry[list.size()];
	        int idx = 0;
	        for (ResolveInfo info : list)
	        {
	            String className = info.activityInfo.name;
	            String packageName = info.activityInfo.applicationInfo.packageName;
	            CharSequence appLabel = info.loadLabel(packageManager);
	            Drawable icon = info.loadIcon(packageManager);
	            appItems[idx] = new PlayerEntry(appLabel.toString(), icon, className, packageName);
	            idx++;
	            if (
	            	AppState.controlFlag != 0)
	            	break;
	            }
	        
	        IconArrayAdapter adapter = new IconArrayAdapter(this, this.context,
	        		android.R.layout.select_dialog_item, android.R.id.text1, appItems, appItems);
	        setTitle(this.context.getResources().getString(R.string.default_video_player));
            setIcon(R.drawable.playback);
            setAdapter(adapter, new ChoiceClickListener(this, appItems));	
	}

	/**
	 * Accessors that let package code read the stored context and label.
	 */
	static Context contextOf(PlayerChooserDialog dialog) {
		return dialog.context;
	}

	static String labelOf(PlayerChooserDialog dialog) {
		return dialog.label;
	}

	/**
	 * XORs each char in place with a key from its index modulo 5; for example, index 1 gives 'U'.
	 * Returns the interned result.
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
	        c = '\022';
	        break;
	      case 1: 
	        c = 'U';
	        break;
	      case 2: 
	        c = '\002';
	        break;
	      case 3: 
	        c = 'W';
	        break;
	      default: 
	        c = '\002';
	        break;
	      }
	      chars[j] = ((char)(chars[j] ^ c));
	    }
	    return new String(chars).intern();
	  }

	  /**
	   * Only a one-char string changes, XORed with 0x2.
	   */
	  private static char[] toKeyChars(String s)
	  {
	    char[] chars = s.toCharArray();
	    if (chars.length == 1) {
	      chars[0] = ((char)(chars[0] ^ 0x2));
	    }
	    return chars;
	  }
	  
	/**
	 * Implemented by each subclass to act on the chosen player's name.
	 */
	public abstract void onPlayerSelected(String itemName);

	public void dismissDialog(DialogInterface dialog) {
		dialog.dismiss();
	}

}
