/*
 * Parses the single byte after 410D as speed, which OBDFuelConsumption treats as km/h.
 */
package zaltazo.obd2.OBD.Variables;

public class Speed extends StandardVariable {

	@Override
	public void update(String obdResult){

		commandResultFloat=(getValueODBString(obdResult,"410D",2,1));

	}


}
