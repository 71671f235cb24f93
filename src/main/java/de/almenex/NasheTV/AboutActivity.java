package de.almenex.NasheTV;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import de.almenex.NasheTV.rest.ApiClient;

public class AboutActivity extends Activity {
	/**
	 * Entries are built in declaration order during class initialization: onCreate uses index 0 as
	 * the format pattern and index 1 as the app name.
	 */
	private static final String[] strings = {
	 decode(prepareChars("")),
	 decode(prepareChars(""))
	};

    // XOR-decodes the string table with a repeating five-character key
    private static String decode (char[] array) {
    	final int len = array.length;
    	for (int i = 0; len > i; i++) {
    		final int decodeChar;
    		switch(i % 5) {
    		case 0:
    			decodeChar = 'c';
    			break;
    		case 1:
    			decodeChar = 'T';
    			break;
    		case 2:
    			decodeChar = 'o';
    			break;
    		case 3:
    			decodeChar = 'g';
    			break;
    		default:
    			decodeChar = 'b';		
    			break;
    		}
    		array[i] = (char) (array[i] ^ decodeChar);
    	}
    	return new String(array).intern();
    }
    /**
     * Only a one-character input is changed here, by XOR with 'b'; decode then XORs position 0
     * with 'c' as well. Empty and longer inputs go to decode unchanged.
     */
    private static char[] prepareChars(final String str) {
        final char[] array = str.toCharArray();
        if (array.length == 1) {
            final char cPrime = array[0];
            final char c = (char) (cPrime ^ 'b');
            array[0] = c;
        }
    	return array;
    }
	
    @Override
    protected void onCreate(Bundle icicle) {
    	// The theme and window feature are set before super.onCreate and setContentView because
    	// Android rejects requestWindowFeature once content has been added.
    	AppState.applyTheme(this);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(icicle);
        setContentView(R.layout.about_layout);
        final String appName = strings[1];
        
        final TextView txtView = (TextView)findViewById(R.id.prgName);
        if (txtView != null) {
        	// Stays empty when the package lookup fails, so the format call below still gets both
        	// of its arguments.
        	String versionName = "";
        	try {
        		versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        	}
        	catch (PackageManager.NameNotFoundException e) {
        	}      	
        	// The pattern in strings[0] receives the app name first and the version second.
        	txtView.setText(String.format(strings[0], appName, versionName));
        }
        
        final TextView txtInfo = (TextView)findViewById(R.id.copyright_text);
        txtInfo.setText("");
        final TextView txtContractor = (TextView)findViewById(R.id.wndTitle);
        final ApiClient apiClient = ApiClient.getInstance();
        txtContractor.setText(apiClient.getContractorName());
   	
    }
}
