/*
 * Receives the two strings OBDControl assembles and passes them to parsers. The comma-separated
 * init replies go to vinCode and engineOk once per connection. Each joined polling string goes to
 * the five live variables and then to the fuel consumption calculator.
 */
package zaltazo.obd2.OBD;

import zaltazo.obd2.OBD.Calculator.OBDFuelConsumption;
import zaltazo.obd2.OBD.Variables.EngineOk;
import zaltazo.obd2.OBD.Variables.VinCode;
import zaltazo.obd2.Util.SystemTimer;

public class OBDResponse {

    public String obdResultString = "";
    public String initResultString = "";
    private SystemTimer systemTimer = new SystemTimer();

    public VinCode vinCode = new VinCode();
    public EngineOk engineOk = new EngineOk();
    public OBDVariables obdVariables = new OBDVariables();
    public OBDFuelConsumption obdFuelConsumption = new OBDFuelConsumption();

    public void setInitString(String obdInitString){
        this.initResultString = obdInitString;
        vinCode.update(obdInitString);
        engineOk.update(obdInitString);
    }

    public void setResponseString(String obdResultString){
        // Each update gets the whole cycle string, not just its own PID's slice.
        obdVariables.massAirFlow.update(obdResultString);
        obdVariables.speed.update(obdResultString);
        obdVariables.rpm.update(obdResultString);
        obdVariables.map.update(obdResultString);
        obdVariables.iat.update(obdResultString);
        this.obdResultString = obdResultString;
        // Runs after the five updates, so the calculation sees this cycle's values.
        obdFuelConsumption.updateConsumption(obdVariables,systemTimer.getElapsedTime());
    }
}
