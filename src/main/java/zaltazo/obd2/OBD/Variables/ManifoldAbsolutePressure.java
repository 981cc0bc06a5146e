/*
 * Parses the single byte after 410B as the manifold pressure reading.
 */
package zaltazo.obd2.OBD.Variables;

public class ManifoldAbsolutePressure extends StandardVariable {

	@Override
	public void update(String obdResult) {
		
		commandResultFloat=(getValueODBString(obdResult,"410B",2,1));
	}

}
