/*
 * Unit-tests the parsing and arithmetic behind the readings, with no activity involved. The tests
 * cover finding PID replies in a cycle's joined reply string, the engine status from byte A of
 * 0101, estimating air flow from manifold pressure when there is no MAF, the fuel, distance, CO2,
 * time and money accumulators, the percentage against the expected average, and how floats that
 * are no reading are formatted. SettingsPreferences values are static and shared by every test, so
 * they are set again before each one.
 */
package zaltazo.obd2.OBD;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import zaltazo.obd2.Activity.SettingsPreferences;
import zaltazo.obd2.OBD.Calculator.OBDFuelConsumption;
import zaltazo.obd2.OBD.Variables.EngineOk;
import zaltazo.obd2.Util.FloatToString;

public class ReadingRulesTest {

    /**
     * One test changes the fine adjustment, so the defaults are restored here to keep the tests
     * independent.
     */
    @Before
    public void defaultSettings() {
        SettingsPreferences.engineDisplacement = 1.6f;
        SettingsPreferences.fineAjustFuelConsumpion = 1.0f;
        SettingsPreferences.fuelCostPerLitter = 5.0f;
        SettingsPreferences.expectedAverageFuelConsumption = 10.0f;
    }

    @Test
    public void repliesAreFoundInTheCycleString() {
        OBDResponse response = new OBDResponse();
        // 0x50 is 80 km/h, 0x1AF8 / 4 is 1726 rpm, 0x64 is 100 kPa and 0x3C - 40 = 20 °C, which is
        // 293 K. The MAF reply with "ZZ" yields -1.
        response.setResponseString("410D50410C1AF84110FFZZ410B64410F3C");
        assertEquals(80, response.obdVariables.speed.getValue(), 0);
        assertEquals(1726, response.obdVariables.rpm.getValue(), 0);
        assertEquals(-1, response.obdVariables.massAirFlow.getValue(), 0);
        assertEquals(100, response.obdVariables.map.getValue(), 0);
        assertEquals(293, response.obdVariables.iat.getValue(), 0);

        // A reply with no matching PIDs clears each reading to -1, which prints as "-".
        response.setResponseString("NODATA");
        assertEquals("-", response.obdVariables.speed.toIntegerString());
        assertEquals("-", response.obdVariables.iat.toIntegerString());
    }

    @Test
    public void engineStatusFromMonitorByte() {
        EngineOk engine = new EngineOk();
        // Byte A 00 means no codes, "Ok". 03 means three stored codes, "Manutenção!". 83 has the
        // MIL bit set, "Defeito Grave!". NODATA prints "-".
        String[] inits = {"OK,4101000000,", "OK,4101030000,", "OK,4101830000,", "OK,NODATA,"};
        String[] shown = {"Ok", "Manutenção!", "Defeito Grave!", "-"};
        for (int i = 0; i < inits.length; i++) {
            engine.update(inits[i]);
            assertEquals(shown[i], engine.toString());
        }
    }

    @Test
    public void fuelFlowFallsBackToManifoldPressureWithoutMaf() {
        OBDVariables variables = new OBDVariables();
        // 0x2EE0 / 4 is 3000 rpm, 0x3C is 60 kPa, and 0x32 - 40 = 10 °C, which is 283 K.
        variables.rpm.update("410C2EE0");
        variables.map.update("410B3C");
        variables.iat.update("410F32");
        OBDFuelConsumption consumption = new OBDFuelConsumption();
        consumption.updateConsumption(variables, 0);
        // 3000 rpm * 60 kPa * 1.6 L * 0.85 / (120 * 283 K) * 3.5616
        assertEquals(3000 * 60 * 1.6f * 0.85f / (120 * 283f) * 3.56159329f, consumption.getMaf(), 0.001);

        // 0x0FA0 / 100 is 40 g/s. getMaf reads the live variables, so a MAF reading replaces the
        // estimate without another updateConsumption call.
        variables.massAirFlow.update("41100FA0");
        assertEquals(40, consumption.getMaf(), 0.001);
    }

    @Test
    public void consumptionMoneyAndCo2OverATrip() {
        OBDVariables variables = new OBDVariables();
        variables.speed.update("410D48");
        variables.massAirFlow.update("411003E8");
        OBDFuelConsumption consumption = new OBDFuelConsumption();
        // Elapsed time is in milliseconds, so 3,600,000 is one hour at 0x48 = 72 km/h and 0x03E8 /
        // 100 = 10 g/s.
        consumption.updateConsumption(variables, 3_600_000);

        // 72 km/h for an hour on 10 g/s of air: 72 km, 36000 g of air = 3.309 L of fuel
        assertEquals(72, consumption.getDistanceAccumulator(), 0.01);
        // 14.7 * 740 = 10878 g of air per litre of fuel, and each litre counts as 2350 g of CO2.
        assertEquals(36000 / 10878f, consumption.getGasAccumulator(), 0.0001);
        assertEquals(36000 / 10878f * 2350, consumption.getCo2Accumulator(), 0.1);
        assertEquals(3600, consumption.getTimeAccumulator(), 0.01);
        // Instant consumption is 72 / 3600 * 10878 / 10 = 21.756 Km/L. The money per km is 5 per
        // litre divided by that.
        assertEquals(21.756f, consumption.getInstantConsumption(), 0.001);
        assertEquals(21.756f, consumption.getAverageConsumption(), 0.001);
        assertEquals(5 / 21.756f, consumption.getMoneyConsumptionTrip(21.756f), 0.0001);

        // The fine adjustment is applied when values are read: 2 doubles the average and halves
        // the litres without a new update.
        SettingsPreferences.fineAjustFuelConsumpion = 2;
        assertEquals(43.512f, consumption.getAverageConsumption(), 0.001);
        assertEquals(36000 / 10878f / 2, consumption.getGasAccumulator(), 0.0001);

        variables.speed.clear();
        assertEquals(-1, consumption.getInstantConsumption(), 0);
        // After a reset no fuel has been counted, so the average is not a number and prints "-".
        consumption.resetAccumulators();
        assertEquals("-", FloatToString.convert2Digits(consumption.getAverageConsumption()));
    }

    @Test
    public void percentToExpectedConsumptionCarriesItsSign() {
        OBDFuelConsumption consumption = new OBDFuelConsumption();
        // The percentage is (value / expected - 1) * 100 against the expected 10: 12.5 gives +25.0
        // and 8 gives -20.0. Equal gives "(0%)", and NaN gives an empty string.
        assertEquals("(+25.0%)", consumption.getPercentConsumptionToExpectedString(12.5f));
        assertEquals("(-20.0%)", consumption.getPercentConsumptionToExpectedString(8f));
        assertEquals("(0%)", consumption.getPercentConsumptionToExpectedString(10f));
        assertEquals("", consumption.getPercentConsumptionToExpectedString(Float.NaN));
    }

    @Test
    public void floatsThatAreNoReadingShowADash() {
        // -1, NaN and infinity all mean no reading, so both formats show "-".
        for (float noReading : new float[] {-1, Float.NaN, Float.POSITIVE_INFINITY}) {
            assertEquals("-", FloatToString.convert(noReading));
            assertEquals("-", FloatToString.convert2Digits(noReading));
        }
        // convert rounds to one decimal and convert2Digits to two.
        assertEquals("2.5", FloatToString.convert(2.46f));
        assertEquals("2.46", FloatToString.convert2Digits(2.456f));
    }
}
