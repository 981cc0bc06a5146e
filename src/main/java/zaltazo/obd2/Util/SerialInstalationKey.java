/*
 * Gates the app on a key check. The constructor loads a short installation key from a private
 * preference file, and on first run it creates and saves a new one. check then compares that key
 * with the serial key stored in the default preferences. Once a check passes, enable stays true
 * for this object and later calls skip the comparison. instalationKey is static, so every instance
 * shares it.
 */
package zaltazo.obd2.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public class SerialInstalationKey {

	public final static String SERIAL_KEY_PREFERENCE="serial_key_preference";
	private boolean enable = false;

	public static String instalationKey="";
	
	Context context ;

	
	
	public SerialInstalationKey(Context context) {

		this.context=context;

		SharedPreferences settings = context.getSharedPreferences("InstalationKey", Context.MODE_PRIVATE);

        instalationKey = settings.getString("InstalationKey", "");

        if (instalationKey == ""){

        	instalationKey = generateInstalationKey();

    		// We need an Editor object to make preference changes
        	SharedPreferences.Editor editor = settings.edit();
            editor.putString("InstalationKey", instalationKey);

            // Commit the edits!
            editor.commit();

        }

	}

	public boolean check(){

		boolean result=true;

		if(enable==false){

			if(instalationKey=="")
				result=false;
			else{

				final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
				// A missing setting reads as "AAAA". The stored key passes when it equals the
				// installation key or the fixed value "1234".
				String serialKey = sharedPrefs.getString(SERIAL_KEY_PREFERENCE, "AAAA");

				if (serialKey.equals(instalationKey)){
					enable=true;
				}
				else if(serialKey.equals("1234")){
					enable=true;
				}
				else 
					result=false;

			}



		}

		return result;

	}

	public static String generateInstalationKey() {

		if (instalationKey!=""){
			return instalationKey;
		}

		instalationKey = UUID.randomUUID().toString();

		// Keeps the last four characters of a random UUID, which the return upper-cases.
		instalationKey = instalationKey.substring(instalationKey.length()-4, instalationKey.length());

		return instalationKey.toUpperCase();

	}


}
