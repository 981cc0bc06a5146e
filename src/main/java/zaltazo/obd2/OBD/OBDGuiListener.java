/*
 * Callbacks through which OBDControl pushes new readings and phase codes to the display.
 */
package zaltazo.obd2.OBD;

public interface OBDGuiListener {

    void updateGui(OBDResponse obdResponse);
    void updateOdbStatus(int id);
}
