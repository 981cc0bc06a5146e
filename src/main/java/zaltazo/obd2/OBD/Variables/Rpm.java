/*
 * Parses two bytes after 410C divided by four, so 0x1AF8 gives 1726.
 */
package zaltazo.obd2.OBD.Variables;

public class Rpm extends StandardVariable{

	@Override
	public void update(String obdResult) {
		
		commandResultFloat=(getValueODBString(obdResult,"410C",4,0.25f));
	}
	
}
