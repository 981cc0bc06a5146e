/*
 * Pulls the VIN from a 4902 reply by cutting from the first 4902 to the next comma, and a reply
 * without a comma gives an empty result. It then strips echoes and frame markers, keeps only hex
 * digits, and decodes the pairs into characters with control characters dropped.
 */
package zaltazo.obd2.OBD.Variables;

public class VinCode extends StandardVariable {

	@Override
	public void update(String initString) {
		String vinString="";
		
		int indexInicial=initString.indexOf("4902");
		
		try {
			vinString=initString.substring(indexInicial, initString.length());
		} catch (Exception e) {
		}

		int indexFinal=vinString.indexOf(",");
		
		try {
			vinString=vinString.substring(0, indexFinal);
		} catch (Exception e) {
			vinString="";
		}
		
		// Replies with ":" carry frame prefixes, removed here as any character before a colon
		// along with every 4902. Otherwise each "49020" and the character after it are removed.
		if (initString.contains(":")){
			vinString=vinString.replaceAll("4902","").replaceAll(".:","");
			
		}
		else
		{
			vinString=vinString.replaceAll("49020.","");
		}

		commandResultString=	convertHexToString(vinString.replaceAll("[^A-Fa-f0-9]","")).replaceAll("[\0-\u001f]","");
		
	}
	
	/**
	 * A trailing odd digit is ignored, because the loop only reads whole pairs.
	 */
	public static String convertHexToString(String hex){

		  StringBuilder sb = new StringBuilder();

		  //49204c6f7665204a617661 split into two characters 49, 20, 4c...
		  for( int i=0; i<hex.length()-1; i+=2 ){

		      //grab the hex in pairs
		      String output = hex.substring(i, (i + 2));
		      //convert hex to decimal
		      try {
				int decimal = Integer.parseInt(output, 16);
				  //convert the decimal to character
				  sb.append((char)decimal);
			} catch (Exception e) {
			}

		  }
		  return sb.toString();
	}


}
