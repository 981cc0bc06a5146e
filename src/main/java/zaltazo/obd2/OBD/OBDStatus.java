/*
 * Integer phase codes that OBDControl reports through updateOdbStatus, from connecting to
 * connected.
 */
package zaltazo.obd2.OBD;

public class OBDStatus {

    public static int DISCONNECTED = 0;
    public static int BLUETOOTHCONNECTED = 1;
    public static int CONNECTING = 2;
    public static int INIT = 3;
    public static int CONNECTED = 4;
}
