/*
 * Turns live OBD readings into trip figures. Each updateConsumption call keeps the latest
 * variables, which getMaf, getDistance and the other calculators then read. The same call adds one
 * interval's distance, litres and CO2 grams to running totals. Fuel litres follow from air mass
 * through the air-to-fuel ratio and fuel density. Without a MAF reading, the air flow is estimated
 * from RPM, manifold pressure, intake temperature and engine displacement.
 */
package zaltazo.obd2.OBD.Calculator;

import zaltazo.obd2.Activity.SettingsPreferences;
import zaltazo.obd2.OBD.OBDVariables;

public class OBDFuelConsumption {
	
	
	/**
	 * Totals since the last reset: km, litres, grams of CO2 and seconds.
	 */
	public float distanceAccumulator=0;
	public float gasAccumulator=0;
	public float co2Accumulator=0;
	public float timeAccumulator=0;

	OBDVariables obdVariables = new OBDVariables();
	
	final float gasolineDensity;
	final float airToFuelRatio;
	final float gCo2EmissionPerLitterGasoline ;
	final float volumetricEfficiency ;
	
	public OBDFuelConsumption() {
		
		gasolineDensity=740;
		airToFuelRatio=14.7f;
		gCo2EmissionPerLitterGasoline = 2350;
		volumetricEfficiency = 0.85f;
	}
	
	public void resetAccumulators(){
		
		distanceAccumulator=0;
		gasAccumulator=0;
		co2Accumulator=0;
		timeAccumulator=0;
	}

	public void updateConsumption(OBDVariables obdVariables,float refreshTime) {

		this.obdVariables = obdVariables;
		
		// refreshTime arrives in milliseconds, and each helper wants seconds, so 500 ms becomes
		// 0.5.
		float addDistance = getDistance(refreshTime/1000);
		float addFuelUsed = getVolumeFuelUsed(refreshTime/1000);
		float addCo2 = getCo2Used(refreshTime/1000);
		
		// Only positive increments count, so a -1 no-reply reading never lowers a total.
		if(addDistance>0)distanceAccumulator+=addDistance;
		if(addFuelUsed>0)gasAccumulator+=addFuelUsed;
		if(addCo2>0)co2Accumulator+=addCo2;
		
		timeAccumulator += (refreshTime / 1000);
	}
	
	public float getDistanceAccumulator(){
		
		return distanceAccumulator;
	}
	
	
	public float getTimeAccumulator(){
		
		return timeAccumulator;
	}
	
	public float getCo2Accumulator(){

		// Totals are divided by the fine-adjust factor, which matches getAverageConsumption
		// multiplying km per litre by it.
		return co2Accumulator/SettingsPreferences.fineAjustFuelConsumpion;
	}
	
	public float getGasAccumulator(){

		return gasAccumulator/SettingsPreferences.fineAjustFuelConsumpion;
	}

	
	
	
	public float getInstantConsumption() {

		float accInstantConsumption;
		
		// Speed over 3600 is km per second, and times 10878 over MAF it gives km per litre: 90
		// km/h at 10 g/s is 0.025*10878/10, about 27.2.
		if(obdVariables.speed.getValue()<0){
			
			accInstantConsumption=-1;
		}
		else{
			
			// 10878 = airToFuelRatio * gasolineDensity
			accInstantConsumption= ((obdVariables.speed.getValue()/3600f)*10878f/getMaf());
			accInstantConsumption=accInstantConsumption*SettingsPreferences.fineAjustFuelConsumpion;
			
		}

		return accInstantConsumption;

	}
	
	/**
	 * For example, 10 g/s for 0.5 s is 5 g of air, about 0.00046 L.
	 */
	public float getVolumeFuelUsed(float time) {

		// 10878 = airToFuelRatio * gasolineDensity
		return (getMaf() * time / 10878f);
		
	}
	
	public float getCo2Used(float time) {		
		
		return (getVolumeFuelUsed(time) * gCo2EmissionPerLitterGasoline);
	}
	
	public float getMaf() {
		
		float mafCalc;

		// A MAF of zero or -1 (no reply) falls back to the speed-density estimate.
		if(obdVariables.massAirFlow.getValue()>0){ 
			
			mafCalc=obdVariables.massAirFlow.getValue(); // usar o MAF
			
		}else{ // se nao tiver maf

			/* Na falta do Maf, utilizar a seguinte equaçao:

			MAP= (kPa)
			VE= volumetric efficiency (%0-100%)

			MAF= (MAP * RPM * Volume * VE) / ( (IAT + 273) * 120)

			Tambem é necessário a coversao para atingir o valor em g/s
			
			*/
			
			
			mafCalc = ((obdVariables.rpm.getValue() * obdVariables.map.getValue() * SettingsPreferences.engineDisplacement * volumetricEfficiency) / (120 * obdVariables.iat.getValue()));
 
			mafCalc*=3.56159329f; // conversao para g/s
			
 
			
		}
		
		
		
		
		return mafCalc;
		
		
	}
	
	public float getDistance(float time) {
		
		return obdVariables.speed.getValue() * time / 3600;
		
	}
	
	public float getAverageConsumption(){
		
		// No fuel counted yet: no average, as after a reset
		if (gasAccumulator<=0) return Float.NaN;
		// For example, 12 km on 1 L with factor 1 gives 12 km/L.
		return ((distanceAccumulator/gasAccumulator)*SettingsPreferences.fineAjustFuelConsumpion);

	}
	
	/**
	 * Price per litre over km per litre gives cost per km.
	 */
	public float getMoneyConsumptionTrip(float averageConsumption){
		
		return (SettingsPreferences.fuelCostPerLitter/averageConsumption);
	}
	
	/**
	 * For example, 15 against an expected 12 gives +25.
	 */
	public float getPercentConsumptionToExpected(float averageConsumption){
		
		return 100* (averageConsumption-SettingsPreferences.expectedAverageFuelConsumption)/SettingsPreferences.expectedAverageFuelConsumption;
		
	}
	
	public String getPercentConsumptionToExpectedString(float averageConsumption){
		
		String percentString = "";
		float percentFloat=getPercentConsumptionToExpected(averageConsumption);
		
		// Only positive values need the explicit plus, since negative ones carry their own minus
		// from the format.
		if(percentFloat>0){
			percentString = "(+" + String.format("%.1f", percentFloat)+ "%)";
		}
		if(percentFloat<0){
			percentString = "(" + String.format("%.1f", percentFloat)+ "%)";
		}		
		if(percentFloat==0){
			percentString = "(0%)";
		}
		
		return percentString;
	}

}
