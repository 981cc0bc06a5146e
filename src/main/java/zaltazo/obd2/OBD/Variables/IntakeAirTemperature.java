package zaltazo.obd2.OBD.Variables;

public class IntakeAirTemperature extends StandardVariable {

	@Override
	public void update(String obdResult) {
		
		commandResultFloat=(getValueODBString(obdResult,"410F",2,1)-(float)40+(float)273);
	}
	
	


}
