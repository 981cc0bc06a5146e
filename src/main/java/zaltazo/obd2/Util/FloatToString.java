/*
 * Formats a float for display with one or two decimals. Negative, NaN or infinite values show as
 * "-", so -1 "no reading" markers never appear as numbers.
 */
package zaltazo.obd2.Util;

public class FloatToString {

	public static String convert(float floatValue){
		
		String convertedString="-";
		
		if(floatValue<0)
			convertedString="-";
		else if(Float.isNaN(floatValue))
			convertedString="-";
		else if(Float.isInfinite(floatValue))
			convertedString="-";
		else
			try{
				convertedString=String.format("%.1f", floatValue);
			}catch(Exception e){
				convertedString="-";
			}

		return convertedString;
	}
	
	public static String convert2Digits(float floatValue){
		
		String convertedString="-";
		
		if(floatValue<0)
			convertedString="-";
		else if(Float.isNaN(floatValue))
			convertedString="-";
		else if(Float.isInfinite(floatValue))
			convertedString="-";
		else
			try{
				// String.format rounds half-up, so 3.456 gives "3.46", with the decimal separator
				// set by the default locale.
				convertedString=String.format("%.2f", floatValue);
			}catch(Exception e){
				convertedString="-";
			}

		return convertedString;
	}

}
