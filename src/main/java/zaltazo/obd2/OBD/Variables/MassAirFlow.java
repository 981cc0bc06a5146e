/*
 * Parses two bytes after 4110 scaled by 0.01, so 0x01F4 gives 5.0.
 */
package zaltazo.obd2.OBD.Variables;

public class MassAirFlow extends StandardVariable{ 

	@Override
	public void update(String resultString) {
		
		commandResultFloat=(getValueODBString(resultString,"4110",4,0.01f));
		
	}

	

}
