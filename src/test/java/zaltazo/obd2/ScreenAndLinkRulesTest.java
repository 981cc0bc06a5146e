/*
 * Robolectric tests for three pieces that need Android but no activity. SettingsPreferences falls
 * back to defaults for bad values, the HUDSpeedMeter arc is clamped and can still be drawn when
 * built from a layout, and BluetoothControl returns one ELM327 reply per receive, cut at the
 * prompt, over a link to the paired Elm327Adapter.
 */
package zaltazo.obd2;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Elm327Adapter;
import zaltazo.obd2.Activity.SettingsPreferences;
import zaltazo.obd2.Bluetooth.BluetoothConnectListener;
import zaltazo.obd2.Bluetooth.BluetoothControl;
import zaltazo.obd2.HUD.HUDSpeedMeter;

@RunWith(RobolectricTestRunner.class)
public class ScreenAndLinkRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsFallBackToDefaults() {
        // "abc" is not a number, so displacement falls back to 1.0, and colour "9" is outside the
        // choices.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(SettingsPreferences.ENGINE_DISPLACEMENT_KEY, "abc")
                .putString(SettingsPreferences.FUEL_COST_PER_LITTER, "5.5")
                .putString(SettingsPreferences.SCREEN_INTERFACE_COLOR, "9").commit();
        SettingsPreferences settings = new SettingsPreferences(context);
        assertEquals(1.0f, settings.getEngineDisplacement(), 0);
        assertEquals(5.5f, settings.getFuelCostPerLitter(), 0);
        // No font size is stored, so the default of 4 is used.
        assertEquals(4, settings.getFontSize());
        assertEquals("#00FF00", settings.getFontColor());
        assertEquals("#000000", settings.getBackGroundColor());

        // Getters read the stored preferences on each call, so later edits show up on the same
        // instance.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(SettingsPreferences.SCREEN_INTERFACE_COLOR, "-1").commit();
        assertEquals("#00FF00", settings.getFontColor());
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(SettingsPreferences.SCREEN_INTERFACE_COLOR, "3").commit();
        assertEquals("#000000", settings.getFontColor());
    }

    @Test
    public void gaugeSweepStopsAtTheFullArc() {
        HUDSpeedMeter gauge = new HUDSpeedMeter(context);
        gauge.setMaxValue(200);
        gauge.setTextLine1("300");
        // The arc is 260 degrees for the full range, and values above the maximum are clamped to
        // it.
        assertEquals(260, gauge.getSweepSize(), 0);
        gauge.setTextLine1("50,5");
        // A comma is accepted as the decimal point: 50.5 / 200 * 260 + 0.01 = 65.66 degrees. The
        // 0.01 base keeps an empty value at a non-zero sweep.
        assertEquals(50.5f / 200 * 260 + 0.01f, gauge.getSweepSize(), 0.001);
        gauge.setTextLine1("");
        assertEquals(0.01f, gauge.getSweepSize(), 0.0001);

        // A gauge declared in a layout without its text lines still draws
        gauge = new HUDSpeedMeter(context, Robolectric.buildAttributeSet().addAttribute(R.attr.maxValue, "200").build());
        // Built from attributes with only maxValue, both text lines are empty, so the text is just
        // the line break.
        gauge.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals("\n", gauge.getText().toString());
    }

    @Test
    public void receiveStopsAtThePrompt() throws Exception {
        Elm327Adapter car = new Elm327Adapter();
        car.speedKmh = 100;
        // Any message from the link fails the test, as does an error callback.
        final BluetoothControl link = new BluetoothControl(message -> fail(message));
        link.setBluetoothConnectListener(new BluetoothConnectListener() {
            public void onBluetoothConnectListener() {}
            public void onBluetoothErrorListener() { fail(); }
        });
        link.setBluetoothAddress(Elm327Adapter.ADDRESS);
        link.connect();
        // connect finishes on another thread, so this polls for up to about 2.5 s.
        for (int i = 0; i < 500 && !link.bluetoothConnected; i++) {
            Thread.sleep(5);
        }
        // Two commands in one write; the adapter answers each in turn.
        link.sendData("ATZ\r010D\r");
        // Each receive stops at '>' and drops it: first the ATZ version line, then 0x64 = 100
        // km/h.
        assertEquals("ELM327 v1.5\r\r", link.receiveData());
        assertEquals("41 0D 64\r\r", link.receiveData());
    }
}
