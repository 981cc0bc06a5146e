/*
 * Runs the main dashboard screen. It builds the HUD widgets and wires a BluetoothControl into an
 * OBDControl. Readings and connection states come back through the OBDGuiListener and
 * BluetoothGuiListener callbacks and are drawn as speed, RPM, consumption, cost, CO2 and distance.
 * On every resume, display settings are loaded into the static fields of SettingsPreferences and
 * applied to the HUD views. Trip totals live in obdControl.obdResponse.obdFuelConsumption and are
 * copied to and from a private SharedPreferences file so they survive restarts. The hud button
 * mirrors orientation, text and column sides together.
 */
package zaltazo.obd2.Activity;

import zaltazo.obd2.Bluetooth.BluetoothControl;
import zaltazo.obd2.Bluetooth.BluetoothGuiListener;
import zaltazo.obd2.HUD.HUDSpeedMeter;
import zaltazo.obd2.HUD.HudButton;
import zaltazo.obd2.HUD.HudLinearLayout;
import zaltazo.obd2.HUD.HudTextClock;
import zaltazo.obd2.HUD.HudTextView;
import zaltazo.obd2.OBD.OBDControl;
import zaltazo.obd2.OBD.OBDGuiListener;
import zaltazo.obd2.OBD.OBDResponse;
import zaltazo.obd2.OBD.OBDStatus;
import zaltazo.obd2.R;
import zaltazo.obd2.Util.FloatToString;
import zaltazo.obd2.Util.SerialInstalationKey;
import zaltazo.obd2.Util.StringToColor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainControlActivity extends Activity implements BluetoothGuiListener,OBDGuiListener 
{

	/**
	 * Widget references filled by setTextViews; they stay null until onCreate has set the content
	 * view and called it.
	 */
	HudTextView engineOkText,fuelConsumptionAvgText,distanceText,moneyConsumptionTripText,co2kmText,obdConnectText,timeTripText,fuelUsedText;
	HUDSpeedMeter speedText,rpmText,fuelConsumptionText;
	HudTextView appName;
	HudLinearLayout linearLayoutButtons;
	HudButton settingsButton,connectButton;
	OBDControl obdControl;
	BluetoothControl bluetoothControl;
	SettingsPreferences settingsPreferences;
	StatusBarNotification statusBarNotification;
	SerialInstalationKey serialInstalationKey;
	/**
	 * Response last passed to updateGui, kept so shareData can report the same figures shown on
	 * screen; it is set for the first time in onCreate.
	 */
	OBDResponse obdResponse;

	/**
	 * Built at construction so onPause, onResume and updateOdbStatus can use the notification
	 * without checking for null.
	 */
	public MainControlActivity(){
		this.statusBarNotification=new StatusBarNotification(this);
	}
	
	/**
	 * Must run after setContentView, because findViewById searches the inflated layout; each cast
	 * throws ClassCastException if an id holds a different widget type.
	 */
	public void setTextViews(){
		appName = (HudTextView)findViewById(R.id.appName);
		engineOkText =  (HudTextView) findViewById(R.id.engineOkText);
		co2kmText =  (HudTextView) findViewById(R.id.co2kmText);
		speedText =  (HUDSpeedMeter) findViewById(R.id.speedText);
		rpmText =  (HUDSpeedMeter) findViewById(R.id.rpmText);
		fuelConsumptionText =   (HUDSpeedMeter) findViewById(R.id.fuelConsumptionText);
		fuelConsumptionAvgText =  (HudTextView) findViewById(R.id.fuelConsumptionAvgText);	
		distanceText =  (HudTextView) findViewById(R.id.distanceText);	
		moneyConsumptionTripText =  (HudTextView) findViewById(R.id.moneyConsumptionTripText);	
		timeTripText =  (HudTextView) findViewById(R.id.timeTrip);	
		fuelUsedText =  (HudTextView) findViewById(R.id.fuelUsedText);	
		obdConnectText =  (HudTextView) findViewById(R.id.obdConnectText);	
		linearLayoutButtons = (HudLinearLayout)findViewById(R.id.linearLayoutButtons);
		settingsButton = (HudButton)findViewById(R.id.settingsButton);
		connectButton = (HudButton)findViewById(R.id.connectButton);
    }
	
	/**
	 * Applies the static font settings to direct children only, so views in nested layouts are not
	 * reached. Size scales with SettingsPreferences.fontSize: fontSize 4 gives 16 dip for
	 * HudTextView and HudTextClock and 32 dip for HUDSpeedMeter.
	 */
	public void changeLayoutParameters(LinearLayout myLayout){
        for(int i=0;i<myLayout.getChildCount();i++){
        	if(myLayout.getChildAt(i) instanceof HudTextView){
        		HudTextView textView = (HudTextView)myLayout.getChildAt(i);
        		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,4*SettingsPreferences.fontSize);
        	    textView.setTextColor( StringToColor.convert(SettingsPreferences.fontColor) );        		
        	}
        	if(myLayout.getChildAt(i) instanceof HUDSpeedMeter){
        		HUDSpeedMeter textView = (HUDSpeedMeter)myLayout.getChildAt(i);
        		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8*SettingsPreferences.fontSize);
        	    textView.setTextColor( StringToColor.convert(SettingsPreferences.fontColor) );        		
        	}
        	if(myLayout.getChildAt(i) instanceof HudTextClock){
        		HudTextClock textView = (HudTextClock)myLayout.getChildAt(i);
        		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,4*SettingsPreferences.fontSize);
        	    textView.setTextColor( StringToColor.convert(SettingsPreferences.fontColor) );        		
        	}
        }
	}
	
	/**
	 * RelativeLayout variant; unlike the LinearLayout one it does not resize HUDSpeedMeter
	 * children placed directly in this layout.
	 */
	public void changeLayoutParameters(RelativeLayout myLayout){
        for(int i=0;i<myLayout.getChildCount();i++){
        	if(myLayout.getChildAt(i) instanceof HudTextView){
        		HudTextView textView = (HudTextView)myLayout.getChildAt(i);
        		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,4*SettingsPreferences.fontSize);
        	    textView.setTextColor( StringToColor.convert(SettingsPreferences.fontColor) );        		
        	}
        	if(myLayout.getChildAt(i) instanceof HudTextClock){
        		HudTextClock textView = (HudTextClock)myLayout.getChildAt(i);
        		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,4*SettingsPreferences.fontSize);
        	    textView.setTextColor( StringToColor.convert(SettingsPreferences.fontColor) );        		
        	}
        }
	}
	
    /**
     * Troca a interface com base nas preferencias da aplicacao
     */
    public void settingsChangeInterface()
	{		
		//Muda os Layouts
		RelativeLayout myLayout = (RelativeLayout) findViewById(R.id.obdLayout);
	    // The stored colour string is turned into a colour int by StringToColor before it is
	    // applied.
	    myLayout.setBackgroundColor(StringToColor.convert(SettingsPreferences.backGroundColor));
	    WindowManager.LayoutParams windowParams = getWindow().getAttributes();
	    // Window brightness is a fraction, so the setting is divided by 100: 80 becomes 0.8f.
	    windowParams.screenBrightness = SettingsPreferences.brightness / 100f;
	    getWindow().setAttributes(windowParams);
	    LinearLayout leftLayout;
	    LinearLayout centerLayout;
	    LinearLayout rightLayout;
	    leftLayout =	(LinearLayout) findViewById(R.id.leftLayout);
	    centerLayout =(LinearLayout) findViewById(R.id.centerLayout);
	    rightLayout =	(LinearLayout) findViewById(R.id.rightLayout);
        
	    // The root is styled first, then the three columns; each call reaches only the direct
	    // children of its own layout.
	    changeLayoutParameters(myLayout); 
	    changeLayoutParameters(leftLayout); 
	    changeLayoutParameters(centerLayout); 
	    changeLayoutParameters(rightLayout); 
        
        // Buttons use factor 3, so fontSize 4 gives 12 dip; their colour is left unchanged here.
        for(int i=0;i<linearLayoutButtons.getChildCount();i++){
        	if(linearLayoutButtons.getChildAt(i) instanceof HudButton){
        		HudButton textView = (HudButton)linearLayoutButtons.getChildAt(i);
        		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,3 *  SettingsPreferences.fontSize );
        	}
        }
	}

	/**
	 * Writes the four trip totals under fixed keys. commit() writes synchronously, so the values
	 * are stored before onPause or onBackPressed returns.
	 */
	public void saveAccumulatorsToPreferences(){
		SharedPreferences settings = getSharedPreferences("OBD2Accumulators",MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("distanceAccumulator", obdControl.obdResponse.obdFuelConsumption.distanceAccumulator);
		editor.putFloat("gasAccumulator", obdControl.obdResponse.obdFuelConsumption.gasAccumulator);
		editor.putFloat("co2Accumulator", obdControl.obdResponse.obdFuelConsumption.co2Accumulator);
		editor.putFloat("timeAccumulator", obdControl.obdResponse.obdFuelConsumption.timeAccumulator);
		editor.commit();
	}
	
	/**
	 * Keys must match saveAccumulatorsToPreferences; a missing key yields 0, which starts a fresh
	 * trip. This needs obdControl to exist, so onCreate calls it only after creating OBDControl.
	 */
	public void readAccumulatorsFromPreferences(){
		SharedPreferences settings = getSharedPreferences("OBD2Accumulators",MODE_PRIVATE);
		obdControl.obdResponse.obdFuelConsumption.distanceAccumulator = settings.getFloat("distanceAccumulator", 0);
		obdControl.obdResponse.obdFuelConsumption.gasAccumulator  = settings.getFloat("gasAccumulator", 0);
		obdControl.obdResponse.obdFuelConsumption.co2Accumulator  = settings.getFloat("co2Accumulator", 0);
		obdControl.obdResponse.obdFuelConsumption.timeAccumulator  = settings.getFloat("timeAccumulator", 0);

	}

	@Override
    protected void onPause() {
    	super.onPause();
    	// A notification is shown only while the Bluetooth link is still up as the screen leaves
    	// the foreground; onResume hides it again.
    	if(bluetoothControl.bluetoothConnected){
    		statusBarNotification.showNotification(true);
    	}
    	saveAccumulatorsToPreferences();
    }

    @Override
    public void onBackPressed(){
    	// Back moves the task to the background instead of finishing the activity, so the activity
    	// and its OBD controller stay alive.
    	this.moveTaskToBack(true);
    	saveAccumulatorsToPreferences();
    }
    
    @Override
    protected void onResume() {
        
    	super.onResume();

    	//Salva os valores dos acumuladores
    	saveAccumulatorsToPreferences();
    
    	statusBarNotification.hideNotification();//hiding notification before switch activity
    	// Immersive sticky flags hide the status and navigation bars; they are set again on each
    	// resume.
    	getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN);
    	
    	// Reloads every setting into the static fields and recomputes bluetoothAddressChanged;
    	// settingsChangeInterface and the address check below both read these refreshed values.
    	settingsPreferences.loadPreferences(this);
    	
    	settingsChangeInterface();
		
    	//Verifica se o mac address do bluetooth foi alterado nas configuracoes
    	String blueToothMacAddress = settingsPreferences.getBlueToothMacAddress();
    	bluetoothControl.setBluetoothAddress(blueToothMacAddress);
    	// The OBD link is dropped and rebound only when the saved address differs from the one
    	// seen on the previous load, so a resume with unchanged settings leaves a live connection
    	// in place.
    	if(SettingsPreferences.bluetoothAddressChanged ){
    		obdControl.disconnect();
    		obdControl.setBluetoothControl(bluetoothControl);
    	}
    	
    	//Refresh the old OdbResponse
    	updateGui(obdControl.obdResponse);
    	
    	// Here a bad serial only produces a warning; connectBtnClick is where it actually blocks
    	// connecting.
    	if(!serialInstalationKey.check()){
			Toast.makeText(getBaseContext(),"Serial errado ou não inserido!", Toast.LENGTH_LONG).show();
		}
    	
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
    	
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        setContentView(R.layout.activity_main_control);  
 
        // Order matters: views must be inflated before lookup, and settingsPreferences must exist
        // before its address is read.
        setTextViews();
        
		// The constructor performs the first loadPreferences, which fills the static settings
		// before anything uses them.
		settingsPreferences = new SettingsPreferences(this);
		//Verifica o mac address do bluetooth
    	String blueToothMacAddress = settingsPreferences.getBlueToothMacAddress();
		bluetoothControl = new BluetoothControl(this);
		bluetoothControl.setBluetoothAddress(blueToothMacAddress);
		
		obdControl = new OBDControl(this);
		obdControl.setBluetoothControl(bluetoothControl);
		// Starts from the disconnected state before the saved trip totals are restored.
		obdControl.disconnect();
    	
		readAccumulatorsFromPreferences();
		
		updateGui(obdControl.obdResponse);
		
		// Created last; onResume, which runs after onCreate, and connectBtnClick both call check()
		// on it.
		serialInstalationKey = new SerialInstalationKey(this);
    }


    /**
     * Connect button
     */
    public void connectBtnClick(View v){
    	
    	// With an invalid serial only a toast is shown. Otherwise the button toggles the link
    	// according to obdControl.obdConnected.
    	if( ! serialInstalationKey.check() ){
			Toast.makeText(getBaseContext(),"Serial errado ou não inserido!", Toast.LENGTH_LONG).show();
		}
    	else{ 
	    	if(obdControl.obdConnected){
	    		obdControl.disconnect();
	    	}
	    	else{
	    		obdControl.connect();
	    	}
    	}
    	
    }
    
    /**
     * Evento Click do botao configuracoes
     */
    public void settingsBtnClick(View v){
    	// The link is dropped before opening settings; onResume rebinds it if the address changed
    	// there.
    	obdControl.disconnect();
    	Intent myIntent = new Intent(this, SettingsActivity.class);
    	startActivity(myIntent);
    }
    
    /**
     * Inverte a orientacao dos comandos HUD(heads up display)
     */
    public void flipAllChildren(LinearLayout myLayout){
        // Toggles mirroring on direct HudTextView and HudTextClock children; HUDSpeedMeter
        // children are not flipped here.
        for(int i=0;i<myLayout.getChildCount();i++){
        	if(myLayout.getChildAt(i) instanceof HudTextView){
        		HudTextView textView = (HudTextView)myLayout.getChildAt(i);
        		textView.flipHudMode();
        	}
        	if(myLayout.getChildAt(i) instanceof HudTextClock){
        		HudTextClock textView = (HudTextClock)myLayout.getChildAt(i);
        		textView.flipHudMode();
        	}
        }
    }
    
	/**
	 * Swaps the side a column is anchored to. A layout with ALIGN_PARENT_LEFT set gets the END
	 * rule, and one with ALIGN_PARENT_RIGHT set gets the START rule; a layout with neither is left
	 * unchanged. In getRules(), RelativeLayout.TRUE marks an active rule, and adding a rule with 0
	 * clears it.
	 */
	public void flipLayout(LinearLayout linearLayout){
	    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)linearLayout.getLayoutParams();

	    int[] rules = lp.getRules();
	    
	    if(rules[RelativeLayout.ALIGN_PARENT_LEFT] == RelativeLayout.TRUE) {
	        lp.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
	        lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
	    }
	    else if(rules[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE){
	        lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
	        lp.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
	    }
	    
	    // Setting the params again is what makes the new rules take effect on the next layout
	    // pass.
	    linearLayout.setLayoutParams(lp);
	}

    /**
     * Evento reset
     */
    public void resetBtnClick(View v){

    	// Zeroes the trip totals in memory; the next save then writes zeros to preferences.
    	obdControl.obdResponse.obdFuelConsumption.resetAccumulators();  
    	
    	updateGui(obdControl.obdResponse);
    	
	}

    /**
     * Evento click do botao hud
     */
	public void hudBtnClick(View v){
    	
		// The requested orientation serves as the HUD mode flag. Landscape switches to reverse
		// landscape and hides the settings button; any other value returns to landscape and shows
		// the button.
		if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			//Esconde o botão
			settingsButton.setVisibility(View.GONE);
		    //Força orientação para paisagem invertida
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else {
		    //Força orientação para paisagem
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			//Mostra o botão
			settingsButton.setVisibility(View.VISIBLE);
		}
	    LinearLayout leftLayout;
	    LinearLayout centerLayout;
	    LinearLayout rightLayout;
	    leftLayout =	(LinearLayout) findViewById(R.id.leftLayout);
	    centerLayout =(LinearLayout) findViewById(R.id.centerLayout);
	    rightLayout =	(LinearLayout) findViewById(R.id.rightLayout);
        
	    flipAllChildren(leftLayout);
	    flipAllChildren(centerLayout);
	    flipAllChildren(rightLayout);

	    // Only the side columns swap edges; the center column keeps its place.
	    flipLayout(leftLayout);
	    flipLayout(rightLayout);

        for(int i=0;i<linearLayoutButtons.getChildCount();i++){
        	if(linearLayoutButtons.getChildAt(i) instanceof HudButton){
        		HudButton textView = (HudButton)linearLayoutButtons.getChildAt(i);
        		textView.flipHudMode();
        	}
        }
		
        // The button container and the status text are mirrored too, and the status text also
        // changes side through flipSide.
        linearLayoutButtons.flipHudMode();
		
		obdConnectText.flipHudMode();
        obdConnectText.flipSide();
	}
		

	@Override
	public void showBluetoothError(final String errorMessage) {
		// Posted with runOnUiThread because the callback may arrive from a non-UI thread; after an
		// error the button goes back to the connect label.
		MainControlActivity.this.runOnUiThread(new Runnable() 
		{
            public void run()
            {
			    Toast.makeText(getBaseContext(),errorMessage,Toast.LENGTH_SHORT).show();
			    connectButton.setText(getResources().getString(R.string.connect));
            }
		});
	}

	
	/**
	 * Compartilha dados de consumo de combustivel
	 */
	public void shareData(View v){
			// Uses the response cached by updateGui, so the shared numbers match what was last
			// drawn on screen.
			float fuelAverageConsumption = obdResponse.obdFuelConsumption.getAverageConsumption();
			float moneyConsumptionTrip = obdResponse.obdFuelConsumption.getMoneyConsumptionTrip(fuelAverageConsumption);
			
			String fuelAverageConsumptionString =  FloatToString.convert2Digits(fuelAverageConsumption)+" Km/L";
	    	  
	    	String moneyConsumptionTripString = FloatToString.convert2Digits(moneyConsumptionTrip)+" R$/Km";
	    	
	    	String co2kmTextString = FloatToString.convert(obdResponse.obdFuelConsumption.getCo2Accumulator())+" g";
	    	
	    	String distanceString = FloatToString.convert(obdResponse.obdFuelConsumption.getDistanceAccumulator())+" Km";
    	
            // Timestamp in the device's default time zone, used in both the subject and the body.
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date today = Calendar.getInstance().getTime();        
            String reportDate = df.format(today);
            
            String shareBody = "Em "+reportDate+": \n\nConsumo médio em Km/L: "+fuelAverageConsumptionString+"\nConsumo médio em R$/Km: "+moneyConsumptionTripString
            		+"\nDistância: "+distanceString+"\nCO2 por viagem: "+co2kmTextString;
            
            // Plain-text ACTION_SEND wrapped in a chooser, so the user picks which app receives
            // the report.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Dados do programa AVOK em "+reportDate);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Escolha um APP!"));

	}

	/**
	 * Handler que prove dados para atualizar a GUI
	 */
	@Override
	public void updateGui(OBDResponse obdResponse) {
		
		
		// Cached for shareData before anything else is drawn.
		this.obdResponse = obdResponse;
		
        float fuelConsumptionTrip = obdResponse.obdFuelConsumption.getInstantConsumption();
	       
        // The average is computed once and passed both to the cost calculation and to the
        // percent-of-expected text, so all of them use the same value.
        float fuelAverageConsumption = obdResponse.obdFuelConsumption.getAverageConsumption();
        
        float moneyConsumptionTrip = obdResponse.obdFuelConsumption.getMoneyConsumptionTrip(fuelAverageConsumption);
        
        rpmText.setTextLine1(obdResponse.obdVariables.rpm.toIntegerString());
	    rpmText.setTextLine2("RPM");

        speedText.setTextLine1(obdResponse.obdVariables.speed.toIntegerString());
        speedText.setTextLine2("Km/h");
        
	    fuelConsumptionText.setTextLine1(FloatToString.convert(fuelConsumptionTrip));
        fuelConsumptionText.setTextLine2("Km/L");

	    fuelConsumptionAvgText.setText(FloatToString.convert2Digits(fuelAverageConsumption)+" Km/L "+obdResponse.obdFuelConsumption.getPercentConsumptionToExpectedString(fuelAverageConsumption));
	       
	    moneyConsumptionTripText.setText(FloatToString.convert2Digits(moneyConsumptionTrip)+" R$/Km");
	    
	    co2kmText.setText(FloatToString.convert(obdResponse.obdFuelConsumption.getCo2Accumulator())+" g");
	    
	    distanceText.setText(FloatToString.convert(obdResponse.obdFuelConsumption.getDistanceAccumulator())+" Km");
	    
	    // In debug mode the status line shows the raw OBD result string and the time and fuel
	    // totals are shown. Otherwise those two fields are blanked and the status line is left to
	    // updateOdbStatus.
	    if(SettingsPreferences.debugMode){
	        
	    	obdConnectText.setText(obdResponse.obdResultString);
	        
	        timeTripText.setText(FloatToString.convert(obdResponse.obdFuelConsumption.getTimeAccumulator())+" s");
	    	
	        fuelUsedText.setText(FloatToString.convert(obdResponse.obdFuelConsumption.getGasAccumulator())+" L");
	    }
	    else{
	    	timeTripText.setText("");
	    	fuelUsedText.setText("");
	    }
	    
	    // Label from resources followed by the engine state's toString().
	    engineOkText.setText(getResources().getString(R.string.motor)+": "+obdResponse.engineOk.toString() );
	}
	
	/**
	 * Evento de atualizacao do status de conexao
	 */
	@Override
	public void updateOdbStatus(final int odbStatus) {
        
		// Each status sets the label and whether the button is enabled. The button is disabled
		// while connecting, initialising, or when only Bluetooth is up, so no second connect or
		// disconnect can be issued in the middle of the handshake. Status codes not listed leave
		// the widgets unchanged.
		runOnUiThread(new Runnable() {
			   public void run() {	
			
              if (odbStatus == OBDStatus.BLUETOOTHCONNECTED ){
                   obdConnectText.setText("BT conectado!");
                   connectButton.setEnabled(false);
               }
              if (odbStatus == OBDStatus.CONNECTED ){
                   obdConnectText.setText("Conectado!");
                   connectButton.setText(getResources().getString(R.string.disconnect));          
                   connectButton.setEnabled(true);
               }
               if (odbStatus == OBDStatus.INIT){
            	   obdConnectText.setText("Iniciando");
                   connectButton.setEnabled(false);
               }
               if (odbStatus == OBDStatus.DISCONNECTED ){
            	   obdConnectText.setText("Desconectado");   
                   // Any notification from onPause is removed once the link is down.
                   statusBarNotification.hideNotification();
                   connectButton.setText(getResources().getString(R.string.connect));  
                   connectButton.setEnabled(true);
               }        
               if (odbStatus == OBDStatus.CONNECTING ){
            	   obdConnectText.setText("Conectando");   
                   connectButton.setEnabled(false);
               }
               
               // Forces a redraw of both widgets after their text or state changed.
               obdConnectText.invalidate();
               connectButton.invalidate();
			   }
		});

	}
    
}
