/*
 * Holds one OBD reading as a float, with -1 meaning absent. Subclasses fill it in update by
 * passing the reply string to getValueODBString. Callers read the value raw or as text, where
 * negative, NaN or infinite values show as "-".
 */
package zaltazo.obd2.OBD.Variables;

public abstract class StandardVariable {

	String commandResultString="";
	float commandResultFloat=-1;
	
	public abstract void update(final String obdResult);

	public float getValue(){
		
		return commandResultFloat;
	}
	
	public void clear(){
		
		this.commandResultFloat=-1;
	}


	public String toIntegerString() {

		String str="-";

		if (commandResultFloat<0)
			str="-";
		else
			try{
				str=String.valueOf(Math.round(commandResultFloat));
			}catch(Exception e){

			}
		return str;
	}
	
	@Override
	public String toString() {

		return commandResultString.isEmpty() ? "-" : commandResultString;
	}
	
	public String toFloatString() {

		String str="-";

		if (commandResultFloat<0)
			str="-";
		else if(Float.isNaN(commandResultFloat) )
			str="-";
		else if(Float.isInfinite(commandResultFloat))
			str="-";
		else
			try{
				str=String.format("%.1f", commandResultFloat);
			}catch(Exception e){

			}
		return str;
	}		

	public float getValueODBString(String obdResultString,String commandString,int lenghtString, float multiplier){


		float value = -1;
		
		// Takes lenghtString hex digits right after the four-character echo: "410D3C" with length
		// 2 gives 0x3C = 60 times multiplier. A missing echo, a too-short string or non-hex digits
		// leave -1.
		int indexInicial=obdResultString.indexOf(commandString);
		int indexFinal=0;

		if (indexInicial>-1){
			indexInicial+=4;
			indexFinal = indexInicial + lenghtString;				
			try {
				value = Integer.parseInt(obdResultString.substring(indexInicial, indexFinal),16) * multiplier;
			} catch (Exception e) {
			}
		}

		return value;

	}
}
