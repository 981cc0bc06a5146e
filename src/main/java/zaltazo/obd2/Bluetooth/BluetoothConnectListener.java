/*
 * Callbacks BluetoothControl fires when its streams open or when an error is reported.
 */
package zaltazo.obd2.Bluetooth;

public interface BluetoothConnectListener {
    public void onBluetoothConnectListener();
    public void onBluetoothErrorListener();
}
