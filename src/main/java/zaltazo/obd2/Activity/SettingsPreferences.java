/*
 * Loads the user's settings from the default SharedPreferences into public static fields that the
 * rest of the app reads directly, so all instances share them and they change only when
 * loadPreferences runs. Numeric settings are read as strings and parsed, with a fallback default
 * when parsing fails. Both colours are picked from two resource arrays by one shared index. Each
 * load also sets bluetoothAddressChanged by comparing the stored device address with the one this
 * instance saw on its previous load.
 */
package zaltazo.obd2.Activity;

import zaltazo.obd2.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Classe SettingsPreferences que gerencia as configuracoes do usuario
 * Cada classe que usa esse objeto deve criar uma instancia e atualiza as preferencias quando 
 * a atividade carregar o evento onResume 
 */

public class SettingsPreferences {
	/**
	 * Keys read from the default SharedPreferences; changing one makes values stored under the old
	 * key unreachable.
	 */
	public  static final String BLUETOOTH_LIST_KEY = "bluetooth_list_preference";
	public  static final String ENGINE_DISPLACEMENT_KEY = "engine_displacement_preference";
	public  static final String FINE_ADJUST_FUEL_CONSUMPTION_KEY = "fine_ajust_fuel_consumption";
	public  static final String FUEL_COST_PER_LITTER = "fuel_cost_per_litter";
	public  static final String SCREEN_INTERFACE_COLOR = "screen_interface_color";
	public  static final String SCREEN_BRIGTHNESS = "screen_brigthness";
	public  static final String SCREEN_FONT_SIZE = "screen_font_size";
	public  static final String EXPECTED_AVERAGE_FUEL_CONSUMPTION = "expected_average_fuel_consumption";
	public  static final String DEBUG_MODE = "debug_mode";
	public  static final String SERIAL_KEY_PREFERENCE = "serial_key_preference";
	
	//Valores default
    public static String blueToothMacAddress = "00:00:00:00:00:00"  ;
	/**
	 * Static defaults, used until the first loadPreferences overwrites them.
	 */
	public static float engineDisplacement = 1.0f;       
	public static float fineAjustFuelConsumpion = 1.0f;
	public static float fuelCostPerLitter = 4.0f;
	public static int bluetoothSendRefreshTime = 80; 
	public static int bluetoothReceiveRefreshTime = 120; 
	public static float expectedAverageFuelConsumption = 8.0f; 
	public static String backGroundColor="FFFFFF"; 
	public static String fontColor = "00FF00"; 
    public static int brightness = 80;      
    public static int fontSize = 1;        
    public static boolean debugMode = false;        
    public static String serialKey = "1234";        

    //Flag to indicate if user has saved a new BluetoothDevice
    public static boolean bluetoothAddressChanged = false;
    /**
     * Held per instance, so each new SettingsPreferences starts its comparison from this initial
     * value.
     */
    private String oldBlueToothMacAddress = "00:00:00:00:00:00";
	
    /**
     * Parallel arrays: one interface colour index selects both the background colour and the font
     * colour.
     */
    String [] fontColorArray;
    String [] backgroundColorArray;
    
    //Preferences for user defined settings
    private SharedPreferences   sharedPreferences;
	
	/**
	 * The resource arrays must be read before loadPreferences, because the colour getters index
	 * into them.
	 */
	public SettingsPreferences(Context context){
		    fontColorArray = context.getResources().getStringArray(R.array.font_color_array);
		    backgroundColorArray = context.getResources().getStringArray(R.array.background_color_array);
		    loadPreferences(context);
	}
	
	/**
	 * Parses the stored string. A missing key or non-numeric text makes parsing throw, and the
	 * caught exception returns defaultValue: "12" gives 12 and "abc" gives defaultValue.
	 */
	public int getInt(String key,int defaultValue){
		int output = defaultValue;
    	try{
    		String resp = sharedPreferences.getString(key,"");
    		output = Integer.parseInt( resp );
    	}
    	catch(Exception e){
    	}
		return output;
	}
	
	/**
	 * Same fallback as getInt: "1.6" gives 1.6f, and unparsable text gives defaultValue.
	 */
	public float getFloat(String key,float defaultValue){
		float output = defaultValue;
    	try{
    		String resp = sharedPreferences.getString(key,"");
    		output = Float.parseFloat( resp );
    	}
    	catch(Exception e){
    	}
		return output;
	}
	
    public String getSerialKey(){
		return sharedPreferences.getString(SERIAL_KEY_PREFERENCE,"1234");
	}
	
	public String getBlueToothMacAddress(){
		return sharedPreferences.getString(BLUETOOTH_LIST_KEY,"00:00:00:00:00:00") ;
	}
	
	public float getEngineDisplacement(){
    	return getFloat(ENGINE_DISPLACEMENT_KEY,1);
	}
	
	public float getFineAjustFuelConsumpion(){
    	return getFloat(FINE_ADJUST_FUEL_CONSUMPTION_KEY,1);
	}
	
	public float getFuelCostPerLitter(){
    	return getFloat(FUEL_COST_PER_LITTER,4);
	}
	
	public int getBluetoothSendRefreshTime(){
    	return 0;
	}
	
	public int getBluetoothReceiveRefreshTime(){
    	return 0;
	}	
	
	public float getExpectedAverageFuelConsumption(){
    	return getFloat(EXPECTED_AVERAGE_FUEL_CONSUMPTION,8);
	}
	
	public boolean getDebugMode(){
    	return sharedPreferences.getBoolean(DEBUG_MODE, false);
	}

	/**
	 * An index that is negative or past the end of the array throws, and the result falls back to
	 * element 0.
	 */
	public String getBackGroundColor(){
		String output;
		try{
			output = backgroundColorArray[getInterfaceColorInder()];
		}
		catch(Exception e){
			output = backgroundColorArray[0];		
		}
		return output;
	}
	
	public String getFontColor(){
		String output;
    	try{
    		output = fontColorArray[getInterfaceColorInder()];
    	}
    	catch(Exception e){
			output = fontColorArray[0];     		
    	}
		return output;
	}	
	
	public int getInterfaceColorInder(){
    	return getInt(SCREEN_INTERFACE_COLOR,0);
	}
	
	public int getBrightness(){
    	return getInt(SCREEN_BRIGTHNESS,80);
	}	
	
	/**
	 * The default of 4 gives 16 dip text and 32 dip speed meters through the factors in
	 * MainControlActivity.
	 */
	public int getFontSize(){
    	return getInt(SCREEN_FONT_SIZE,4);
	}
	
	/**
	 * Inicializa os objetos apartir da activity Context caller
	 */
    //Call on onResume
	public void loadPreferences(Context context){
		// Must run before any getter, since every getter reads sharedPreferences.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		blueToothMacAddress = this.getBlueToothMacAddress();
		//Flags whether the bluetooth address differs from the one seen on the last load
		if(!blueToothMacAddress.equals(oldBlueToothMacAddress)){
			bluetoothAddressChanged = true;
			oldBlueToothMacAddress = blueToothMacAddress;
		}
		else{
			bluetoothAddressChanged = false;
		}
		engineDisplacement = this.getEngineDisplacement();
	  	fineAjustFuelConsumpion = this.getFineAjustFuelConsumpion();
    	fuelCostPerLitter = this.getFuelCostPerLitter();
		bluetoothSendRefreshTime = this.getBluetoothSendRefreshTime();
    	bluetoothReceiveRefreshTime = this.getBluetoothReceiveRefreshTime();
    	expectedAverageFuelConsumption = this.getExpectedAverageFuelConsumption();
    	// The colour getters index into the arrays read in the constructor.
    	backGroundColor = this.getBackGroundColor();
    	fontColor = this.getFontColor();
    	fontSize = this.getFontSize();
    	brightness = this.getBrightness();
    	debugMode = this.getDebugMode();
    	serialKey = this.getSerialKey();
	}

}
