/*
 * Holds the five live readings that OBDResponse updates each polling cycle, matching the five PIDs
 * OBDControl polls.
 */
package zaltazo.obd2.OBD;

import zaltazo.obd2.OBD.Variables.IntakeAirTemperature;
import zaltazo.obd2.OBD.Variables.ManifoldAbsolutePressure;
import zaltazo.obd2.OBD.Variables.MassAirFlow;
import zaltazo.obd2.OBD.Variables.Rpm;
import zaltazo.obd2.OBD.Variables.Speed;

public class OBDVariables {

    public MassAirFlow massAirFlow = new MassAirFlow();
    public Speed speed = new Speed();
    public Rpm rpm = new Rpm();
    public ManifoldAbsolutePressure map = new ManifoldAbsolutePressure();
    public IntakeAirTemperature iat = new IntakeAirTemperature();

    /**
     * OBDControl.disconnect calls this before pushing the response to the GUI.
     */
    public void clearAll(){
        massAirFlow.clear();
        speed.clear();
        rpm.clear();
        map.clear();
        iat.clear();
    }
}
