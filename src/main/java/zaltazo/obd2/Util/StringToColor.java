/*
 * Wraps Color.parseColor, turning strings such as "#FF0000" into an ARGB int.
 */
package zaltazo.obd2.Util;

import android.graphics.Color;

public class StringToColor {

	public static int convert(String inputString){

		return Color.parseColor(inputString);
		
	}

}
