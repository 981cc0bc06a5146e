/*
 * Parses the byte after 410F and converts it to Kelvin: 0x3C is 60, minus 40 gives 20, plus 273
 * gives 293.
 */
package zaltazo.obd2.OBD.Variables;

public class IntakeAirTemperature extends StandardVariable {

	@Override
	public void update(String obdResult) {
		
		commandResultFloat=getValueODBString(obdResult,"410F",2,1);
		// Kelvin; -1 (no reply) stays -1
		if (commandResultFloat>-1) commandResultFloat=commandResultFloat-40+273;
	}
	
	


}
