/*
 * Drives an adapter over a Bluetooth link as a timed loop on an Android Handler. Once the link
 * reports connected, it sends a fixed list of setup commands one at a time, then polls five PIDs
 * over and over. Each step is a send runnable that writes one command and posts a receive runnable
 * 50 ms later. That receive runnable reads and strips the reply, advances the shared index
 * pidRequestNumber and posts the next send 10 ms later. Init replies collect in obdInitString and
 * poll replies in obdResultString, and both are handed to obdResponse at the end of a pass.
 * setBluetoothControl must run before connect, since every path uses bluetoothControl.
 */
package zaltazo.obd2.OBD;

import zaltazo.obd2.Activity.SettingsPreferences;
import zaltazo.obd2.Bluetooth.BluetoothConnectListener;
import zaltazo.obd2.Bluetooth.BluetoothControl;

import android.os.Handler;
import android.util.Log;

public class OBDControl implements BluetoothConnectListener {

    //PIDs polled in one cycle, in this order
    String[] pidRequest = {OBDPid.VehicleSpeed, OBDPid.EngineRpm, OBDPid.MafAirFlowRate,
            OBDPid.IntakeManifoldAbsolutePressure1,OBDPid.IntakeAirTemperature};

    /**
     * Sent in array order, one per send/receive round; the last entry is a PID request whose reply
     * also lands in the init string.
     */
    String[] initAtCommands = {"ATZ", "ATD", "ATSP 00", "ATE0", "ATL0", "ATS0", "ATH0", "ATSP 3E", OBDPid.MonitorStatusSinceDtcsCleared};
    /**
     * Shared position in whichever list is active; init resets it to 0 when it wraps, so polling
     * starts with the first PID.
     */
    int pidRequestNumber = 0;
    public String obdResultString = "";
    public String obdInitString = "";

    /**
     * Milliseconds between writing a command and reading its reply; times three (150 ms) it is
     * also the delay before init starts.
     */
    int bluetoothSendRefreshTime = 50;
    /**
     * Milliseconds between reading a reply and writing the next command, so one five-PID cycle
     * takes at least 5 × (50 + 10) = 300 ms.
     */
    int bluetoothReceiveRefreshTime = 10;

    /**
     * The no-argument constructor binds to the looper of the thread that builds this object, so
     * all four runnables run there one after another.
     */
    private Handler handler = new Handler();

    public OBDResponse obdResponse = new OBDResponse();
    public boolean obdConnected = false;

    BluetoothControl bluetoothControl;

    private Runnable runnableSendATCommands = new Runnable() {
        @Override
        public void run() {
            obdGuiListener.updateOdbStatus(OBDStatus.INIT);
            sendODBRequest(initAtCommands[pidRequestNumber]);
            if (bluetoothControl.bluetoothConnected) {
                handler.postDelayed(runnableReceiveATCommands, bluetoothSendRefreshTime);
            } else {
                removeAllCallBacks();
            }
        }
    };

    private Runnable runnableReceiveATCommands = new Runnable() {
        @Override
        public void run() {
            //Receive data from obd && debug it
            String addString = receiveODBRequest();
            if(SettingsPreferences.debugMode){
                Log.d("OBD2 LOG",initAtCommands[pidRequestNumber]+": "+addString);
            }
            // Each reply gets a trailing comma, so after all nine commands the string holds nine
            // comma-terminated fields.
            obdInitString = obdInitString+addString+",";
            pidRequestNumber++;
            // Past the last command (index 9), hand over the init replies, report CONNECTED and
            // start polling with the index back at 0.
            if (pidRequestNumber>initAtCommands.length-1) {
                pidRequestNumber = 0;
                obdResponse.setInitString(obdInitString);
                obdGuiListener.updateOdbStatus(OBDStatus.CONNECTED);
                handler.postDelayed(runnableSendOBDRequest, bluetoothSendRefreshTime);
            } else if (bluetoothControl.bluetoothConnected) {
                handler.postDelayed(runnableSendATCommands, bluetoothReceiveRefreshTime);
            } else {
                removeAllCallBacks();     //Give up on the bluetooth
            }
        }
    };

    private Runnable runnableSendOBDRequest = new Runnable() {
        @Override
        public void run() {
            sendODBRequest(pidRequest[pidRequestNumber]);
            if (bluetoothControl.bluetoothConnected) {
                handler.postDelayed(runnableReceiveOBDRequest, bluetoothSendRefreshTime);
            } else {
                removeAllCallBacks();     //Give up on the bluetooth
            }
        }
    };

    private Runnable runnableReceiveOBDRequest = new Runnable() {
        @Override
        public void run() {
            //Receive data from obd && debug it
            String addString = receiveODBRequest();
            if(SettingsPreferences.debugMode){
                Log.d("OBD2 LOG",pidRequest[pidRequestNumber]+": "+addString);
            }
            // Replies are joined with no separator, and the whole string goes to obdResponse once
            // all five are in.
            obdResultString = obdResultString+addString;
            pidRequestNumber++;
            if (pidRequestNumber>pidRequest.length-1) {
                pidRequestNumber = 0;
                obdResponse.setResponseString(obdResultString);
                obdGuiListener.updateGui(obdResponse);
                obdResultString="";
            }
            // The loop repeats until the link drops or removeAllCallBacks cancels it.
            if (bluetoothControl.bluetoothConnected) {
                handler.postDelayed(runnableSendOBDRequest, bluetoothReceiveRefreshTime);
            } else {
                removeAllCallBacks();     //Give up on the bluetooth
            }
        }
    };

    private OBDGuiListener obdGuiListener;
    public OBDControl(OBDGuiListener obdguiListener) {
        this.obdGuiListener = obdguiListener;
    }

    public void sendODBRequest(String request){
        // A carriage return ends each command.
        bluetoothControl.sendData(request+"\r");
    }

    public String receiveODBRequest(){
        // Strips CR, LF, angle brackets and spaces, e.g. "41 0D 32\r>" becomes "410D32".
        return bluetoothControl.receiveData().replaceAll("\r","").replaceAll("\n","")
                .replaceAll(">", "").replaceAll("<", "")
                .replaceAll(" ", "");
    }

    public void setBluetoothControl(BluetoothControl bluetoothControl) {
        this.bluetoothControl = bluetoothControl;
        this.bluetoothControl.setBluetoothConnectListener(this);
    }

    /**
     * Each step posts just one successor, so cancelling all four stops the chain in either phase.
     */
    public void removeAllCallBacks(){
        handler.removeCallbacks(runnableSendOBDRequest);
        handler.removeCallbacks(runnableReceiveOBDRequest);
        handler.removeCallbacks(runnableSendATCommands);
        handler.removeCallbacks(runnableReceiveATCommands);
    }

    public void connect(){
        obdGuiListener.updateOdbStatus(OBDStatus.CONNECTING);
        // Cancels any running loop first, so a reconnect does not leave a second chain running
        // beside the new one.
        removeAllCallBacks();
        bluetoothControl.connect();
    }

    public void disconnect(){
        bluetoothControl.disconnect();
        removeAllCallBacks();
        obdConnected = false;
        // Readings are cleared and pushed to the GUI so the display does not keep the last values.
        obdResponse.obdVariables.clearAll();
        obdGuiListener.updateGui(obdResponse);
        obdGuiListener.updateOdbStatus(OBDStatus.DISCONNECTED);
    }

    @Override
    public void onBluetoothConnectListener() {
        // A link dropped mid-cycle leaves the index anywhere: init always starts again at ATZ.
        pidRequestNumber = 0;
        obdInitString = "";
        obdResultString = "";
        obdGuiListener.updateOdbStatus(OBDStatus.BLUETOOTHCONNECTED);
        // Init starts 150 ms after the link comes up.
        handler.postDelayed(runnableSendATCommands, bluetoothSendRefreshTime*3);
        obdConnected = true;
    }

    @Override
    public void onBluetoothErrorListener() {
        // The link is gone: the whole disconnect runs on the handler's thread, so the readings
        // are cleared and the next connect tap connects again.
        handler.post(new Runnable() {
            @Override
            public void run() {
                disconnect();
            }
        });
    }
}
