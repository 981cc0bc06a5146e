/*
 * Drives MainControlActivity against the paired Elm327Adapter in Robolectric and checks the whole
 * connection life cycle. The tests cover the on-screen status sequence, the AT init and PID poll
 * order, live readings and their derived consumption, debug output, disconnects and dropped links,
 * connect errors, the background notification and the installation-key check. Each test opens the
 * activity, connects through obdControl and then steps the main looper with runUntil until the
 * screen or the adapter's request log reaches the expected state.
 */
package zaltazo.obd2.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Elm327Adapter;
import zaltazo.obd2.R;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest extends HudTestBase {

    @Before
    public void chooseAdapter() {
        // Stores the address before open(), so the activity's Bluetooth control picks up this
        // adapter when it reads the settings.
        settings().putString(SettingsPreferences.BLUETOOTH_LIST_KEY, Elm327Adapter.ADDRESS).commit();
    }

    @Test
    public void connectsAndShowsLiveReadings() throws Exception {
        open();
        // The watcher records each new text in obdConnectText, dropping repeats, so the list shows
        // the order of status changes rather than how often each was set.
        final List<String> statuses = new ArrayList<String>();
        ((TextView) activity.findViewById(R.id.obdConnectText)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                if (statuses.isEmpty() || !statuses.get(statuses.size() - 1).equals(s.toString())) statuses.add(s.toString());
            }
        });
        connect();
        // Waits for two cycles, so each reading has had a reply and one full interval has gone
        // into the trip totals.
        cycles(2);

        assertEquals(Arrays.asList("Conectando", "BT conectado!", "Iniciando", "Conectado!"), statuses);
        // Init runs ATZ through "ATSP 3E" and then "0101" exactly once; the first poll cycle
        // follows as 010D, 010C, 0110, 010B, 010F, and 010D begins the next one.
        assertEquals(Arrays.asList("ATZ", "ATD", "ATSP 00", "ATE0", "ATL0", "ATS0", "ATH0", "ATSP 3E", "0101",
                "010D", "010C", "0110", "010B", "010F", "010D"), car.requests.subList(0, 15));
        // Index 9 is the first poll request, so this proves init never repeats while the link
        // stays up.
        for (String request : car.requests.subList(9, car.requests.size())) {
            assertFalse(request.startsWith("AT") || request.equals("0101"));
        }
        assertEquals("Desconectar", text(R.id.connectButton));
        assertEquals("60\nKm/h", text(R.id.speedText));
        assertEquals("2000\nRPM", text(R.id.rpmText));
        // 60 km/h burning 10 g/s of air: 60 / 3600 * 14.7 * 740 / 10 = 18.13 Km/L
        assertEquals("18.1\nKm/L", text(R.id.fuelConsumptionText));
        // Plus 126.6% is 18.13 against an expected average of 8 Km/L: (18.13 / 8 - 1) * 100 =
        // 126.6.
        assertEquals("18.13 Km/L (+126.6%)", text(R.id.fuelConsumptionAvgText));
        assertEquals("0.22 R$/Km", text(R.id.moneyConsumptionTripText));
        // The distance and CO2 values depend on elapsed wall time, so only their format is fixed.
        assertTrue(activity.obdResponse.obdFuelConsumption.getDistanceAccumulator() > 0);
        assertTrue(text(R.id.distanceText).matches("\\d+\\.\\d Km"));
        assertTrue(text(R.id.co2kmText).matches("\\d+\\.\\d g"));
        assertEquals("Motor: Ok", text(R.id.engineOkText));
        // The trip-time field stays empty outside debug mode.
        assertEquals("", text(R.id.timeTrip));
    }

    @Test
    public void debugModeShowsRawRepliesSecondsAndLitres() throws Exception {
        settings().putBoolean(SettingsPreferences.DEBUG_MODE, true).commit();
        // Without a MAF sensor the adapter answers 0110 with "NO DATA", which forces the
        // manifold-pressure estimate.
        car.hasMafSensor = false;
        open();
        connect();
        cycles(2);

        // In debug mode the status text shows one cycle's replies joined with spaces and prompts
        // removed: 3C is 60 km/h, 1F40 / 4 is 2000 rpm, 2D is 45 kPa, and 46 - 40 is 30 °C.
        assertEquals("410D3C410C1F40NODATA410B2D410F46", text(R.id.obdConnectText));
        assertTrue(text(R.id.timeTrip).matches("\\d+\\.\\d s"));
        // The estimated 7.49 g/s gives 60 / 3600 * 14.7 * 740 / 7.49 = 24.2 Km/L.
        assertTrue(text(R.id.fuelUsedText).matches("\\d+\\.\\d L"));
        // Without MAF: 2000 rpm, 45 kPa, 1.0 L, 303 K: 2000 * 45 * 0.85 / (120 * 303) * 3.5616 = 7.49 g/s
        assertEquals("24.2\nKm/L", text(R.id.fuelConsumptionText));
    }

    @Test
    public void disconnectsAndWhenTheLinkDrops() throws Exception {
        open();
        connect();
        cycles(1);
        // Dropped mid-cycle, the next connect still sends the whole init from ATZ
        runUntil(() -> car.requests.get(car.requests.size() - 1).equals("010C"));
        activity.obdControl.disconnect();
        assertAtRest();

        int sent = car.requests.size();
        activity.obdControl.connect();
        runUntil(() -> text(R.id.speedText).equals("60\nKm/h"));
        // A fresh connect starts again from ATZ, even after a drop in the middle of a cycle.
        assertEquals(Arrays.asList("ATZ", "ATD", "ATSP 00"), car.requests.subList(sent, sent + 3));
        // Closing both pipes breaks the link from the car's side; the app has to notice on its
        // next send.
        car.unplug();
        runUntil(() -> text(R.id.obdConnectText).equals("Desconectado"));
        assertAtRest();
        assertEquals("Não é possível enviar dados!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.obdControl.obdConnected);

        // The adapter listens again once the app closes its output, so a connect after the drop
        // still succeeds.
        connect();
    }

    @Test
    public void connectErrorsShowTheirToast() throws Exception {
        open();
        // The device then throws on socket creation, which the app reports as a socket error.
        car.refuseConnections();
        assertConnectFails("Erro criando socket!");

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertConnectFails("Bluetooth desligado ou não existe!");

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // With the address set to all zeros, the connect stops at the "choose a device" toast.
        activity.bluetoothControl.setBluetoothAddress("00:00:00:00:00:00");
        assertConnectFails("Selecione dispositivo bluetooth nas configurações");
        // None of the three failed attempts got far enough to send a request.
        assertTrue(car.requests.isEmpty());
    }

    private void assertConnectFails(String toast) throws InterruptedException {
        activity.obdControl.connect();
        // Both the toast and the status must settle, since the failure is reported asynchronously.
        runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()) && text(R.id.obdConnectText).equals("Desconectado"));
        assertEquals("Conectar", text(R.id.connectButton));
        assertFalse(activity.obdControl.obdConnected);
    }

    @Test
    public void notificationWhileConnectedInTheBackground() throws Exception {
        open();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pausing while disconnected posts nothing; the notification appears only while a link is
        // up.
        controller.pause();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        controller.resume();

        connect();
        controller.pause();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping the notification reopens MainControlActivity.
        assertEquals(MainControlActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        controller.resume();
        // Resuming the activity removes the notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void installationKeyGuardsConnect() throws Exception {
        open();
        // open() creates a 4-character installation key once, and the second open() must keep the
        // same key.
        String key = activity.getSharedPreferences("InstalationKey", Context.MODE_PRIVATE).getString("InstalationKey", "");
        assertEquals(4, key.length());
        open();
        assertEquals(key, activity.getSharedPreferences("InstalationKey", Context.MODE_PRIVATE).getString("InstalationKey", ""));

        int toasts = ShadowToast.shownToastCount();
        activity.connectBtnClick(null);
        // The chosen serial always differs from the key, so the check fails a second time after a
        // serial has been stored.
        settings().putString(SettingsPreferences.SERIAL_KEY_PREFERENCE, key.equals("FFFF") ? "EEEE" : "FFFF").commit();
        activity.connectBtnClick(null);
        // Lets the posted toasts run without waiting for any condition.
        runUntil(() -> true);
        // Both taps are rejected with a toast, no request reaches the adapter, and the link stays
        // down.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("Serial errado ou não inserido!", ShadowToast.getTextOfLatestToast());
        assertTrue(car.requests.isEmpty());
        assertEquals("Desconectado", text(R.id.obdConnectText));
    }
}
