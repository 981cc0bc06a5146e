package zaltazo.obd2.OBD;

import java.util.HashMap;
import java.util.Map;

/**
 * Service 01 request strings: the two-digit service followed by the two-digit hex PID, plus how
 * many data bytes each reply carries.
 */
public class OBDPid {


    /**
     * Maps a request string to its reply's data-byte count. Keys are uppercase hex and HashMap
     * lookups are case-sensitive, so "010c" gives null while "010C" gives 2. A key absent from the
     * table also gives null, and unboxing that into an int throws NullPointerException.
     */
    static Map<String, Integer> pidNumberofBytes;



    static{
        // Counts cover only the data bytes, not the service/PID echo in front of them. For "010C"
        // with 2 data bytes, a reply with spaces removed is 4 + 2x2 = 8 hex characters.
        pidNumberofBytes = new HashMap<String, Integer>();
        // Four bytes of bit flags rather than one number.
        pidNumberofBytes.put("0101", 4); //Monitor status since DTCs cleared.
        pidNumberofBytes.put("0102", 2); //(Freeze DTC)
        pidNumberofBytes.put("0103", 2); //Fuel system status
        pidNumberofBytes.put("0104", 1); //Calculated engine load
        pidNumberofBytes.put("0105", 1); //Engine coolant temperature
        pidNumberofBytes.put("0106", 1); //Short term fuel % trim—Bank 1
        pidNumberofBytes.put("0107", 1); //Long term fuel % trim—Bank 1
        pidNumberofBytes.put("0108", 1); //Short term fuel % trim—Bank 2
        pidNumberofBytes.put("0109", 1); //Long term fuel % trim—Bank 2
        pidNumberofBytes.put("010A", 1); //Fuel pressure
        pidNumberofBytes.put("010B", 1); //Intake manifold absolute pressure
        pidNumberofBytes.put("010C", 2); //Engine RPM
        pidNumberofBytes.put("010D", 1); //Vehicle speed
        pidNumberofBytes.put("010E", 1); //Timing advance
        pidNumberofBytes.put("010F", 1); //Intake air temperature
        pidNumberofBytes.put("0110", 2); //MAF air flow rate
        pidNumberofBytes.put("0111", 1); //Throttle position
        pidNumberofBytes.put("0112", 1); //Commanded secondary air status
        pidNumberofBytes.put("0113", 1); //Oxygen sensors present (in 2 banks)
        pidNumberofBytes.put("0114", 2); //Oxygen Sensor 1 A: Voltage B: Short term fuel trim
        pidNumberofBytes.put("0115", 2); //Oxygen Sensor 2 A: Voltage B: Short term fuel trim
        pidNumberofBytes.put("0116", 2); //Oxygen Sensor 3 A: Voltage B: Short term fuel trim
        pidNumberofBytes.put("0117", 2); //Oxygen Sensor 4 A: Voltage B: Short term fuel trim
        pidNumberofBytes.put("0118", 2); //Oxygen Sensor 5 A: Voltage B: Short term fuel trim
        pidNumberofBytes.put("0119", 2); //Oxygen Sensor 6 A: Voltage B: Short term fuel trim
        pidNumberofBytes.put("011A", 2); //Oxygen Sensor 7 A: Voltage B: Short term fuel trim
        pidNumberofBytes.put("011B", 2); //Oxygen Sensor 8 A: Voltage B: Short term fuel trim
        pidNumberofBytes.put("011C", 1); //OBD standards this vehicle conforms to
        pidNumberofBytes.put("011D", 1); //Oxygen sensors present (in 4 banks)
        pidNumberofBytes.put("011E", 1); //Auxiliary input status
        pidNumberofBytes.put("011F", 2); //Run time since engine start
        // The "PIDs supported" entries recur every 0x20 PIDs. Each is 4 bytes: one bit per
        // following PID, 32 in all.
        pidNumberofBytes.put("0120", 4); //PIDs supported [21 - 40]
        pidNumberofBytes.put("0121", 2); //Distance traveled with malfunction indicator lamp (MIL) on
        pidNumberofBytes.put("0122", 2); //Fuel Rail Pressure (relative to manifold vacuum)
        pidNumberofBytes.put("0123", 2); //Fuel Rail Gauge Pressure (diesel, or gasoline direct injection)
        // These eight entries each hold two 2-byte values, 4 bytes in total.
        pidNumberofBytes.put("0124", 4); //O2S1_WR_lambda(1):	Equivalence Ratio	Voltage
        pidNumberofBytes.put("0125", 4); //O2S2_WR_lambda(1):	Equivalence Ratio	Voltage
        pidNumberofBytes.put("0126", 4); //O2S3_WR_lambda(1):	Equivalence Ratio	Voltage
        pidNumberofBytes.put("0127", 4); //O2S4_WR_lambda(1):	Equivalence Ratio	Voltage
        pidNumberofBytes.put("0128", 4); //O2S5_WR_lambda(1):	Equivalence Ratio	Voltage
        pidNumberofBytes.put("0129", 4); //O2S6_WR_lambda(1):	Equivalence Ratio	Voltage
        pidNumberofBytes.put("012A", 4); //O2S7_WR_lambda(1):	Equivalence Ratio	Voltage
        pidNumberofBytes.put("012B", 4); //O2S8_WR_lambda(1):	Equivalence Ratio	Voltage
        pidNumberofBytes.put("012C", 1); //Commanded EGR
        pidNumberofBytes.put("012D", 1); //EGR Error
        pidNumberofBytes.put("012E", 1); //Commanded evaporative purge
        pidNumberofBytes.put("012F", 1); //Fuel Tank Level Input
        pidNumberofBytes.put("0130", 1); //Warm-ups since codes cleared
        pidNumberofBytes.put("0131", 2); //Distance traveled since codes cleared
        pidNumberofBytes.put("0132", 2); //Evap. System Vapor Pressure
        pidNumberofBytes.put("0133", 1); //Absolute Barometric Pressure
        // Same 4-byte layout as the 0124 range, two 2-byte values each.
        pidNumberofBytes.put("0134", 4); //O2S1_WR_lambda(1): Equivalence Ratio Current
        pidNumberofBytes.put("0135", 4); //O2S2_WR_lambda(1): Equivalence Ratio Current
        pidNumberofBytes.put("0136", 4); //O2S3_WR_lambda(1): Equivalence Ratio Current
        pidNumberofBytes.put("0137", 4); //O2S4_WR_lambda(1): Equivalence Ratio Current
        pidNumberofBytes.put("0138", 4); //O2S5_WR_lambda(1): Equivalence Ratio Current
        pidNumberofBytes.put("0139", 4); //O2S6_WR_lambda(1): Equivalence Ratio Current
        pidNumberofBytes.put("013A", 4); //O2S7_WR_lambda(1): Equivalence Ratio Current
        pidNumberofBytes.put("013B", 4); //O2S8_WR_lambda(1): Equivalence Ratio Current
        pidNumberofBytes.put("013C", 2); //Catalyst Temperature  Bank 1 Sensor 1
        pidNumberofBytes.put("013D", 2); //Catalyst Temperature  Bank 2 Sensor 1
        pidNumberofBytes.put("013E", 2); //Catalyst Temperature  Bank 1 Sensor 2
        pidNumberofBytes.put("013F", 2); //Catalyst Temperature  Bank 2 Sensor 2
        pidNumberofBytes.put("0140", 4); //PIDs supported [41 - 60]
        pidNumberofBytes.put("0141", 4); //Monitor status this drive cycle
        pidNumberofBytes.put("0142", 2); //Control module voltage
        pidNumberofBytes.put("0143", 2); //Absolute load value
        pidNumberofBytes.put("0144", 2); //Commanded Air-Fuel Equivalence Ratio (lambda)
        pidNumberofBytes.put("0145", 1); //Relative throttle position
        pidNumberofBytes.put("0146", 1); //Ambient air temperature
        pidNumberofBytes.put("0147", 1); //Absolute throttle position B
        pidNumberofBytes.put("0148", 1); //Absolute throttle position C
        pidNumberofBytes.put("0149", 1); //Accelerator pedal position D
        pidNumberofBytes.put("014A", 1); //Accelerator pedal position E
        pidNumberofBytes.put("014B", 1); //Accelerator pedal position F
        pidNumberofBytes.put("014C", 1); //Commanded throttle actuator
        pidNumberofBytes.put("014D", 2); //Time run with MIL on
        pidNumberofBytes.put("014E", 2); //Time since trouble codes cleared
        pidNumberofBytes.put("014F", 4); //Maximum value for Air-Fuel Equivalence Ratio, oxygen sensor voltage, oxygen sensor current, and intake manifold pressure
        pidNumberofBytes.put("0150", 4); //Maximum value for air flow rate from mass air flow sensor
        pidNumberofBytes.put("0151", 1); //Fuel Type
        pidNumberofBytes.put("0152", 1); //Ethanol fuel %
        pidNumberofBytes.put("0153", 2); //Absolute Evap. System Vapor Pressure
        pidNumberofBytes.put("0154", 2); //Evap. System Vapor Pressure
        pidNumberofBytes.put("0155", 2); //Short term secondary oxygen sensor trim—Bank 1 and Bank 3
        pidNumberofBytes.put("0156", 2); //Long term secondary oxygen sensor trim — Bank 1 and Bank 3
        pidNumberofBytes.put("0157", 2); //Short term secondary oxygen sensor trim—Bank 2 and Bank 4
        pidNumberofBytes.put("0158", 2); //Long term secondary oxygen sensor trim—Bank 2 and Bank 4
        pidNumberofBytes.put("0159", 2); //Fuel Rail Absolute Pressure
        pidNumberofBytes.put("015A", 1); //Relative accelerator pedal position
        pidNumberofBytes.put("015B", 1); //Hybrid battery pack remaining life
        pidNumberofBytes.put("015C", 1); //Engine oil temperature
        pidNumberofBytes.put("015D", 2); //Fuel injection timing
        pidNumberofBytes.put("015E", 2); //Engine fuel rate
        pidNumberofBytes.put("015F", 1); //Emission requirements to which vehicle is designed
        pidNumberofBytes.put("0160", 4); //PIDs supported [61 - 80]
        pidNumberofBytes.put("0161", 1); //Driver's demand engine - percent torque
        pidNumberofBytes.put("0162", 1); //Actual engine - percent torque
        pidNumberofBytes.put("0163", 2); //Engine reference torque
        // From here many entries exceed 4 bytes. The largest, 0181 and 0182, carry 21 data bytes:
        // 42 hex characters plus the 4-character echo.
        pidNumberofBytes.put("0164", 5); //Engine percent torque data
        pidNumberofBytes.put("0165", 2); //Auxiliary input / output supported
        pidNumberofBytes.put("0166", 5); //Mass air flow sensor
        pidNumberofBytes.put("0167", 3); //Engine coolant temperature
        pidNumberofBytes.put("0168", 7); //Intake air temperature sensor
        pidNumberofBytes.put("0169", 7); //Commanded EGR and EGR Error
        pidNumberofBytes.put("016A", 5); //Commanded Diesel intake air flow control and relative intake air flow position
        pidNumberofBytes.put("016B", 5); //Exhaust gas recirculation temperature
        pidNumberofBytes.put("016C", 5); //Commanded throttle actuator control and relative throttle position
        pidNumberofBytes.put("016D", 6); //Fuel pressure control system
        pidNumberofBytes.put("016E", 5); //Injection pressure control system
        pidNumberofBytes.put("016F", 3); //Turbocharger compressor inlet pressure
        pidNumberofBytes.put("0170", 9); //Boost pressure control
        pidNumberofBytes.put("0171", 5); //Variable Geometry turbo (VGT) control
        pidNumberofBytes.put("0172", 5); //Wastegate control
        pidNumberofBytes.put("0173", 5); //Exhaust pressure
        pidNumberofBytes.put("0174", 5); //Turbocharger RPM
        pidNumberofBytes.put("0175", 7); //Turbocharger temperature 1
        pidNumberofBytes.put("0176", 7); //Turbocharger temperature 2
        pidNumberofBytes.put("0177", 5); //Charge air cooler temperature (CACT)
        pidNumberofBytes.put("0178", 9); //Exhaust Gas temperature (EGT) Bank 1
        pidNumberofBytes.put("0179", 9); //Exhaust Gas temperature (EGT) Bank 2
        pidNumberofBytes.put("017A", 7); //Diesel particulate filter (DPF)
        pidNumberofBytes.put("017B", 7); //Diesel particulate filter (DPF)
        pidNumberofBytes.put("017C", 9); //Diesel Particulate filter (DPF) temperature
        pidNumberofBytes.put("017D", 1); //NOx NTE control area status
        pidNumberofBytes.put("017E", 1); //PM NTE control area status
        pidNumberofBytes.put("017F", 13); //Engine run time
        pidNumberofBytes.put("0180", 4); //PIDs supported [81 - A0]
        pidNumberofBytes.put("0181", 21); //Engine run time for Auxiliary Emissions Control Device(AECD)
        pidNumberofBytes.put("0182", 21); //Engine run time for Auxiliary Emissions Control Device(AECD)
        pidNumberofBytes.put("0183", 5); //NOx sensor
        pidNumberofBytes.put("0184", 4); //Manifold surface temperature
        pidNumberofBytes.put("0185", 4); //NOx reagent system
        pidNumberofBytes.put("0186", 4); //Particulate matter (PM) sensor
        pidNumberofBytes.put("0187", 4); //Intake manifold absolute pressure
    }

    /**
     * Same key as the map's fuel pressure entry, 1 data byte.
     */
    public static final String FuelPressureGaugePressure = "010A";


    /**
     * A different PID from MafAirFlowRate ("0110", 2 bytes). This one carries 5 bytes, and
     * OBDControl polls 0110.
     */
    public static final String MassAirFlowSensor = "0166";

    /**
     * A constant can be used as a map key wherever its string matches one. For example,
     * pidNumberofBytes.get(EngineRpm) gives 2.
     */
    public static final String MonitorStatusSinceDtcsCleared = "0101";
    public static final String FreezeDtc = "0102";

    public static final String FuelSystemStatus = "0103";
    public static final String CalculatedEngineLoad = "0104";
    /**
     * Pairs with EngineCoolantTemperature2 ("0167", 3 bytes). The suffix digit only separates two
     * PIDs with similar names.
     */
    public static final String EngineCoolantTemperature1 = "0105";
    public static final String ShortTermFuelTrimBank1 = "0106";
    public static final String LongTermFuelTrimBank1 = "0107";
    public static final String ShortTermFuelTrimBank2 = "0108";
    public static final String LongTermFuelTrimBank2 = "0109";



    /**
     * Polled every cycle with 1 data byte. IntakeManifoldAbsolutePressure2 ("0187") is a separate
     * 4-byte PID.
     */
    public static final String IntakeManifoldAbsolutePressure1 = "010B";
    public static final String EngineRpm = "010C";
    /**
     * The five polled PIDs carry 1+2+2+1+1 = 7 data bytes. With a 4-character echo each, one
     * cycle's joined string is 5x4 + 7x2 = 34 hex characters if nothing else comes back.
     */
    public static final String VehicleSpeed = "010D";
    public static final String TimingAdvance = "010E";
    /**
     * Polled every cycle with 1 data byte. IntakeAirTemperatureSensor ("0168") is a separate
     * 7-byte PID.
     */
    public static final String IntakeAirTemperature = "010F";
    public static final String MafAirFlowRate = "0110";
    public static final String ThrottlePosition = "0111";
    public static final String CommandedSecondaryAirStatus = "0112";
    public static final String OxygenSensorsPresentIn2Banks = "0113";
    /**
     * OxygenSensor11 to 18 are 0114 to 011B, 2 bytes each.
     */
    public static final String OxygenSensor11 = "0114";
    public static final String OxygenSensor12 = "0115";
    public static final String OxygenSensor13 = "0116";
    public static final String OxygenSensor14 = "0117";
    public static final String OxygenSensor15 = "0118";
    public static final String OxygenSensor16 = "0119";
    public static final String OxygenSensor17 = "011A";
    public static final String OxygenSensor18 = "011B";
    public static final String ObdStandardsThisVehicleConformsTo = "011C";
    public static final String OxygenSensorsPresentIn4Banks = "011D";
    public static final String AuxiliaryInputStatus = "011E";
    public static final String RunTimeSinceEngineStart = "011F";
    /**
     * Each "PidsSupported" constant names the 4-byte bitmap for the next 32 PIDs.
     */
    public static final String PidsSupported2140 = "0120";
    public static final String DistanceTraveledWithMalfunctionIndicatorLampMilOn = "0121";
    public static final String FuelRailPressureRelativeToManifoldVacuum = "0122";
    public static final String FuelRailGaugePressureDieselOrGasolineDirectInjection = "0123";
    /**
     * OxygenSensor21 to 28 are 0124 to 012B, 4 bytes each.
     */
    public static final String OxygenSensor21 = "0124";
    public static final String OxygenSensor22 = "0125";
    public static final String OxygenSensor23 = "0126";
    public static final String OxygenSensor24 = "0127";
    public static final String OxygenSensor25 = "0128";
    public static final String OxygenSensor26 = "0129";
    public static final String OxygenSensor27 = "012A";
    public static final String OxygenSensor28 = "012B";
    public static final String CommandedEgr = "012C";
    public static final String EgrError = "012D";
    public static final String CommandedEvaporativePurge = "012E";
    public static final String FuelTankLevelInput = "012F";
    public static final String WarmUpsSinceCodesCleared = "0130";
    public static final String DistanceTraveledSinceCodesCleared = "0131";
    /**
     * Pairs with EvapSystemVaporPressure2 ("0154"); both carry 2 bytes.
     */
    public static final String EvapSystemVaporPressure1 = "0132";
    public static final String AbsoluteBarometricPressure = "0133";
    /**
     * OxygenSensor1 to 8 are 0134 to 013B, 4 bytes each. Only the digit prefix in the name
     * separates the three oxygen sensor ranges.
     */
    public static final String OxygenSensor1 = "0134";
    public static final String OxygenSensor2 = "0135";
    public static final String OxygenSensor3 = "0136";
    public static final String OxygenSensor4 = "0137";
    public static final String OxygenSensor5 = "0138";
    public static final String OxygenSensor6 = "0139";
    public static final String OxygenSensor7 = "013A";
    public static final String OxygenSensor8 = "013B";
    public static final String CatalystTemperatureBank1Sensor1 = "013C";
    public static final String CatalystTemperatureBank2Sensor1 = "013D";
    public static final String CatalystTemperatureBank1Sensor2 = "013E";
    public static final String CatalystTemperatureBank2Sensor2 = "013F";
    public static final String PidsSupported4060 = "0140";
    public static final String MonitorStatusThisDriveCycle = "0141";
    public static final String ControlModuleVoltage = "0142";
    public static final String AbsoluteLoadValue = "0143";
    public static final String FuelAirCommandedEquivalenceRatio = "0144";
    public static final String RelativeThrottlePosition = "0145";
    public static final String AmbientAirTemperature = "0146";
    public static final String AbsoluteThrottlePositionB = "0147";
    public static final String AbsoluteThrottlePositionC = "0148";
    public static final String AcceleratorPedalPositionD = "0149";
    public static final String AcceleratorPedalPositionE = "014A";
    public static final String AcceleratorPedalPositionF = "014B";
    public static final String CommandedThrottleActuator = "014C";
    public static final String TimeRunWithMilOn = "014D";
    public static final String TimeSinceTroubleCodesCleared = "014E";
    /**
     * The name covers only the first quantity of 014F; the whole reply is 4 bytes.
     */
    public static final String MaximumValueForFuel = "014F";
    public static final String MaximumValueForAirFlowRateFromMassAirFlowSensor = "0150";
    public static final String FuelType = "0151";
    public static final String EthanolFuel = "0152";
    public static final String AbsoluteEvapSystemVaporPressure = "0153";
    public static final String EvapSystemVaporPressure2 = "0154";
    public static final String ShortTermSecondaryOxygenSensorTrimABank1BBank3 = "0155";
    public static final String LongTermSecondaryOxygenSensorTrimABank1BBank3 = "0156";
    public static final String ShortTermSecondaryOxygenSensorTrimABank2BBank4 = "0157";
    public static final String LongTermSecondaryOxygenSensorTrimABank2BBank4 = "0158";
    public static final String FuelRailAbsolutePressure = "0159";

    public static final String RelativeAcceleratorPedalPosition = "015A";

    public static final String HybridBatteryPackRemainingLife = "015B";
    public static final String EngineOilTemperature = "015C";
    public static final String FuelInjectionTiming = "015D";
    public static final String EngineFuelRate = "015E";
    public static final String EmissionRequirementsToWhichVehicleIsDesigned = "015F";
    public static final String PidsSupported6180 = "0160";
    public static final String DriverSDemandEnginePercentTorque = "0161";
    public static final String ActualEnginePercentTorque = "0162";
    public static final String EngineReferenceTorque = "0163";
    public static final String EnginePercentTorqueData = "0164";
    public static final String AuxiliaryInputOutputSupported = "0165";




    public static final String EngineCoolantTemperature2 = "0167";
    /**
     * 7 data bytes, unlike the polled IntakeAirTemperature ("010F", 1 byte).
     */
    public static final String IntakeAirTemperatureSensor = "0168";
    public static final String CommandedEgrAndEgrError = "0169";
    public static final String CommandedDieselIntakeAirFlowControlAndRelativeIntakeAirFlowPosition = "016A";
    public static final String ExhaustGasRecirculationTemperature = "016B";
    public static final String CommandedThrottleActuatorControlAndRelativeThrottlePosition = "016C";
    public static final String FuelPressureControlSystem = "016D";
    public static final String InjectionPressureControlSystem = "016E";
    public static final String TurbochargerCompressorInletPressure = "016F";
    public static final String BoostPressureControl = "0170";
    public static final String VariableGeometryTurboVgtControl = "0171";
    public static final String WastegateControl = "0172";
    public static final String ExhaustPressure = "0173";
    public static final String TurbochargerRpm = "0174";
    public static final String TurbochargerTemperature1 = "0175";
    public static final String TurbochargerTemperature2 = "0176";
    public static final String ChargeAirCoolerTemperatureCact = "0177";
    public static final String ExhaustGasTemperatureEgtBank1 = "0178";
    public static final String ExhaustGasTemperatureEgtBank2 = "0179";
    /**
     * Both DPF entries carry 7 data bytes.
     */
    public static final String DieselParticulateFilterDpf1 = "017A";
    public static final String DieselParticulateFilterDpf2 = "017B";
    public static final String DieselParticulateFilterDpfTemperature = "017C";
    public static final String NoxNteControlAreaStatus = "017D";
    public static final String PmNteControlAreaStatus = "017E";
    public static final String EngineRunTime = "017F";
    public static final String PidsSupported81A0 = "0180";
    /**
     * Both AECD run-time entries carry 21 data bytes, the most in the table.
     */
    public static final String EngineRunTimeForAuxiliaryEmissionsControlDeviceAecd1 = "0181";
    public static final String EngineRunTimeForAuxiliaryEmissionsControlDeviceAecd2 = "0182";
    public static final String NoxSensor = "0183";
    public static final String ManifoldSurfaceTemperature = "0184";
    public static final String NoxReagentSystem = "0185";
    public static final String ParticulateMatterPmSensor = "0186";
    public static final String IntakeManifoldAbsolutePressure2 = "0187";
}
