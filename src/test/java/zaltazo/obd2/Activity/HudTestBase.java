package zaltazo.obd2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.Elm327Adapter;
import zaltazo.obd2.R;

/** Opens the HUD in Robolectric with the stand-in ELM327 adapter paired. */
abstract class HudTestBase {

    Elm327Adapter car;
    ActivityController<MainControlActivity> controller;
    MainControlActivity activity;

    @Before
    public void pairAdapter() {
        car = new Elm327Adapter();
        car.speedKmh = 60;
        car.rpm = 2000;
        car.mafGramsPerSecond = 10;
        car.manifoldPressureKpa = 45;
        car.intakeCelsius = 30;
    }

    static SharedPreferences.Editor settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    /** Totals as a past trip left them. */
    static void pastTrip(float km, float litres, float co2Grams, float seconds) {
        RuntimeEnvironment.getApplication().getSharedPreferences("OBD2Accumulators", 0).edit()
                .putFloat("distanceAccumulator", km).putFloat("gasAccumulator", litres)
                .putFloat("co2Accumulator", co2Grams).putFloat("timeAccumulator", seconds).commit();
    }

    void open() {
        controller = Robolectric.buildActivity(MainControlActivity.class).setup();
        activity = controller.get();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, with the stand-in's thread and the clock moving, until done. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Connects behind the installation-key check, as the connect tap does once it passes. */
    void connect() throws InterruptedException {
        activity.obdControl.connect();
        runUntil(() -> text(R.id.obdConnectText).equals("Conectado!"));
    }

    /** Waits until the screen shows the given number of full poll cycles. */
    void cycles(int count) throws InterruptedException {
        runUntil(() -> Collections.frequency(car.requests, "010F") >= count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
    }

    /** No link and no readings: what the screen shows at start and after a disconnect. */
    void assertAtRest() {
        assertFalse(activity.bluetoothControl.bluetoothConnected);
        assertEquals("Desconectado", text(R.id.obdConnectText));
        assertEquals("Conectar", text(R.id.connectButton));
        assertEquals("-\nKm/h", text(R.id.speedText));
        assertEquals("-\nRPM", text(R.id.rpmText));
        assertEquals("-\nKm/L", text(R.id.fuelConsumptionText));
    }
}
