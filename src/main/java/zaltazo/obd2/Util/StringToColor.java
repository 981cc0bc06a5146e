package zaltazo.obd2.Util;

import android.graphics.Color;

public class StringToColor {

	public static int covert(String inputString){

		return Color.parseColor(inputString);
		
	}

}
