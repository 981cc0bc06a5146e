/*
 * Manages one RFCOMM serial link to a configured device and exchanges text over it. connect()
 * closes any previous link, takes the default adapter and checks it, then bluetoothSocketConnect
 * tries two sockets on a background thread and hands the result to onCreateInputOutputStreams,
 * which stores the streams and notifies the connect listener. sendData writes raw bytes and
 * receiveData reads up to a '>' character. Every failure goes to the GUI listener and the connect
 * listener and ends in disconnect(). setBluetoothConnectListener has to be called before
 * connect(), because both paths call that listener without checking it, and setBluetoothOn needs
 * connect() to have assigned btAdapter first.
 */
package zaltazo.obd2.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class BluetoothControl {

    /**
     * Set true only once both streams exist; sendData and receiveData do nothing while it is
     * false.
     */
    public boolean bluetoothConnected = false;
    private BluetoothAdapter btAdapter = null;
    private BluetoothSocket btSocket = null;
    private OutputStream outStream = null;
    private InputStream inStream = null;
    public String bluetoothMacAdress = "00:00:00:00:00:00";
    private BluetoothGuiListener bluetoothGuiListener;
    private BluetoothConnectListener bluetoothConnectListener;

    // UUID used for the RFCOMM serial connection
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final String TAG = BluetoothManager.class.getName();

    public BluetoothControl(BluetoothGuiListener bluetoothGuiListener){
        this.bluetoothGuiListener = bluetoothGuiListener;
    }

    // Setup Bluetooth
    public void setBluetoothOn(){
        if (!btAdapter.isEnabled()) {
            btAdapter.enable();
        }
    }

    public void setBluetoothConnectListener(BluetoothConnectListener bluetoothConnectListener){
        this.bluetoothConnectListener = bluetoothConnectListener;
    }

    // Get Bluetooth Connection
    public void bluetoothSocketConnect(BluetoothDevice dev) throws IOException {

        // Creating this first socket happens on the caller's thread, so an IOException here
        // reaches connect() and is reported as a socket error.
        final BluetoothSocket sock = dev.createRfcommSocketToServiceRecord(MY_UUID);

        // Fallback socket on channel 1, created via reflection, used if the normal connection fails
        Class<?> clazz = sock.getRemoteDevice().getClass();
        Class<?>[] paramTypes = new Class<?>[] {
                int.class
        };

        BluetoothSocket sockFall = null;

        try {
            // If this lookup or call fails, sockFall stays null, so the fallback attempt below
            // throws and ends in the second error branch.
            Method m = clazz.getMethod("createRfcommSocket", paramTypes);
            Object[] params = new Object[] {
                    Integer.valueOf(1)
            };
            sockFall = (BluetoothSocket) m.invoke(sock.getRemoteDevice(), params);
        } catch (Exception e2) {
        }
        final BluetoothSocket sockIfFail = sockFall;

        Thread connectThread = new Thread() {
            public void run() {
                // The listener callbacks below run on this background thread rather than on the UI
                // thread, and this thread gets its own Looper here.
                Looper.prepare();
                Log.d(TAG, "Starting Bluetooth connection..");

                try {
                    sock.connect();
                    onCreateInputOutputStreams(sock);
                } catch (Exception e1) {
                    Log.e(TAG, "There was an error while establishing Bluetooth connection...", e1);
                    // The first socket is closed before the fallback socket to the same device
                    // tries to connect.
                    try {
                        sock.close();
                    } catch (IOException e2) {
                    }
                    try {
                        sockIfFail.connect();
                        onCreateInputOutputStreams(sockIfFail);
                    } catch (Exception e3) {
                        Log.e(TAG, "There was a second error while establishing Bluetooth connection...", e3);
                        // With a null socket, getOutputStream throws inside
                        // onCreateInputOutputStreams, so the failure is reported through that
                        // method's error path.
                        onCreateInputOutputStreams(null);
                    }
                }

            }

        };


        connectThread.start();

    }

    /**
     * Runs on the connect thread. On success it sets bluetoothConnected and calls
     * onBluetoothConnectListener. Any exception shows an error, fires onBluetoothErrorListener and
     * closes everything.
     */
    public void onCreateInputOutputStreams(BluetoothSocket bluetoothSocket){
        btSocket = bluetoothSocket;

        try {
            outStream = btSocket.getOutputStream();
            inStream = btSocket.getInputStream();
            bluetoothConnected = true;
            bluetoothConnectListener.onBluetoothConnectListener();
        } catch (Exception e) {
            showBluetoothError("Não é possível iniciar stream de comunicação!");
            bluetoothConnected = false;
            disconnect();
        }
    }

    public void setBluetoothAddress(String bluetoothMacAdress) {
        this.bluetoothMacAdress = bluetoothMacAdress;
    }

    // Disconnect
    public void disconnect()  {
        bluetoothConnected = false;
        // Close IO Streams
        try {
            inStream.close();
        } catch (Exception e) {
            inStream = null;
        }

        try {
            outStream.close();
        } catch (Exception e) {
            outStream = null;
        }

        // Close Socket Connection
        try {
            btSocket.close();
        } catch (Exception e) {
            btSocket = null;
        }
    }

    private void showBluetoothError(String message){
        bluetoothGuiListener.showBluetoothError(message);
        bluetoothConnectListener.onBluetoothErrorListener();
    }

    /**
     * Always tears down first, so a repeated call starts from a closed link. The method returns as
     * soon as the thread has started, and the outcome arrives later through the listeners.
     */
    public void connect(){
        disconnect();
        btAdapter = BluetoothAdapter.getDefaultAdapter();

        if (!isBluetoothOn()) {
            showBluetoothError("Bluetooth desligado ou não existe!");
        } else if (bluetoothMacAdress.equals("00:00:00:00:00:00")){
            showBluetoothError("Selecione dispositivo bluetooth nas configurações");
        } else {
            BluetoothDevice device = btAdapter.getRemoteDevice(bluetoothMacAdress);
            // Discovery is stopped before connecting because an ongoing scan slows down RFCOMM
            // connections.
            btAdapter.cancelDiscovery();

            try {
                bluetoothSocketConnect(device);
            } catch (Exception e) {
                showBluetoothError("Erro criando socket!");
                disconnect();
            }
        }
    }

    // Input
    public String receiveData() {

        // Returned unchanged when the adapter is off or the link is not connected.
        String readMessage = "";

        if (!isBluetoothOn()){
            disconnect();
        } else if (bluetoothConnected){
            StringBuilder res = new StringBuilder();

            // Read with char delimiter (>)
            try {
                byte b;
                char c;

                while (true) {
                    // read() gives -1 at end of stream. The byte cast also makes bytes 0x80 to
                    // 0xFF negative, so they end the loop too: 195 becomes -61 and fails b > -1.
                    b = (byte) inStream.read();

                    if (b > -1) {
                        c = (char) b;
                        // The '>' prompt ends one response and is not included, so the input "AB>"
                        // returns "AB".
                        if (c == '>') { // Stop char
                            break;
                        }

                        res.append(c);
                    } else {
                        break;
                    }
                }

            } catch (Exception e) {
                showBluetoothError("Não é possível receber dados!");
                disconnect();
            }

            // After a read exception, whatever was collected before the failure is still returned.
            readMessage = res.toString();
        }
        return readMessage;
    }

    // Output
    public void sendData(String message) {
        // Here only the flag is cleared, and the streams and socket stay open until disconnect()
        // runs.
        if (!isBluetoothOn()){
            bluetoothConnected = false;
        } else if (bluetoothConnected){
            // getBytes() uses the platform default charset.
            byte[] msgBuffer = message.getBytes();
            try {
                outStream.write(msgBuffer);
                outStream.flush();
                bluetoothConnected = true;
            } catch (Exception e) {
                showBluetoothError("Não é possível enviar dados!");
                disconnect();
            }
        }
    }

    public boolean isBluetoothOn(){
        return btAdapter != null && btAdapter.isEnabled();
    }

}
