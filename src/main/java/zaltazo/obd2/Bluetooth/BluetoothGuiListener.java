/*
 * Lets BluetoothControl pass a user-facing error message to the interface.
 */
package zaltazo.obd2.Bluetooth;

public interface BluetoothGuiListener {
    public void showBluetoothError(String message);
}
