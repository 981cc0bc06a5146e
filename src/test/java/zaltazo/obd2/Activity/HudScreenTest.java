/*
 * Checks what MainControlActivity draws and how it reacts to the screen buttons. The tests cover
 * styling from the stored settings (colours, font scale, brightness), the settings screen and its
 * effect after a pause/resume, trip reset and sharing, saving the trip totals in
 * "OBD2Accumulators", and HUD mode, which mirrors views and swaps layout sides. Trip totals are
 * seeded through pastTrip before open(), because the activity reads them only when it starts.
 */
package zaltazo.obd2.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import standin.Elm327Adapter;
import zaltazo.obd2.R;

@RunWith(RobolectricTestRunner.class)
public class HudScreenTest extends HudTestBase {

    /**
     * Converts dp to pixels with the test display's metrics, matching how the activity scales its
     * text.
     */
    private float dip(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    /**
     * The font-size setting scales text in dp: distance at 4x, speed at 8x and the connect button
     * at 3x. Size 5 gives distance text of 20 dp.
     */
    private void assertStyle(int background, int font, int fontSize) {
        assertEquals(background, ((ColorDrawable) activity.findViewById(R.id.obdLayout).getBackground()).getColor());
        assertEquals(font, ((TextView) activity.findViewById(R.id.distanceText)).getCurrentTextColor());
        assertEquals(font, ((TextView) activity.findViewById(R.id.obdConnectText)).getCurrentTextColor());
        assertEquals(dip(4 * fontSize), ((TextView) activity.findViewById(R.id.distanceText)).getTextSize(), 0.01);
        assertEquals(dip(8 * fontSize), ((TextView) activity.findViewById(R.id.speedText)).getTextSize(), 0.01);
        assertEquals(dip(3 * fontSize), ((TextView) activity.findViewById(R.id.connectButton)).getTextSize(), 0.01);
    }

    @Test
    public void startsAtRestStyledFromTheSettings() {
        // Interface colour "1" gives white text on black, and a brightness of "60" becomes window
        // brightness 0.6.
        settings().putString(SettingsPreferences.SCREEN_FONT_SIZE, "5")
                .putString(SettingsPreferences.SCREEN_INTERFACE_COLOR, "1")
                .putString(SettingsPreferences.SCREEN_BRIGTHNESS, "60").commit();
        open();

        assertAtRest();
        assertEquals("- Km/L ", text(R.id.fuelConsumptionAvgText));
        assertEquals("- R$/Km", text(R.id.moneyConsumptionTripText));
        assertEquals("Motor: -", text(R.id.engineOkText));
        assertStyle(Color.BLACK, Color.WHITE, 5);
        assertEquals(0.6f, activity.getWindow().getAttributes().screenBrightness, 0.001);
        // With no serial stored, opening the activity alone shows the serial-error toast.
        assertEquals("Serial errado ou não inserido!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void settingsListEveryKeyAndRestyleAndRebind() throws Exception {
        open();
        activity.findViewById(R.id.settingsButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        // The settings screen is built from the same intent the button started, so any extras it
        // carries are passed on.
        SettingsActivity settingsScreen = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        PreferenceScreen screen = settingsScreen.getPreferenceScreen();
        Set<String> keys = new HashSet<String>();
        // Only the top-level preferences are walked, so all ten keys must sit directly on the
        // screen and not inside categories.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            keys.add(screen.getPreference(i).getKey());
        }
        assertEquals(new HashSet<String>(Arrays.asList(SettingsPreferences.BLUETOOTH_LIST_KEY,
                SettingsPreferences.ENGINE_DISPLACEMENT_KEY, SettingsPreferences.FINE_ADJUST_FUEL_CONSUMPTION_KEY,
                SettingsPreferences.FUEL_COST_PER_LITTER, SettingsPreferences.SCREEN_INTERFACE_COLOR,
                SettingsPreferences.SCREEN_BRIGTHNESS, SettingsPreferences.SCREEN_FONT_SIZE,
                SettingsPreferences.EXPECTED_AVERAGE_FUEL_CONSUMPTION, SettingsPreferences.DEBUG_MODE,
                SettingsPreferences.SERIAL_KEY_PREFERENCE)), keys);
        // The paired adapter is the only bonded device, so it is entry 0, shown as its name over
        // its address.
        ListPreference adapters = (ListPreference) screen.findPreference(SettingsPreferences.BLUETOOTH_LIST_KEY);
        assertEquals(Elm327Adapter.NAME + "\n" + Elm327Adapter.ADDRESS, adapters.getEntries()[0].toString());
        assertEquals(Elm327Adapter.ADDRESS, adapters.getEntryValues()[0].toString());

        // Setting values through the preferences writes them to the default shared preferences,
        // the same store the activity reads.
        adapters.setValue(Elm327Adapter.ADDRESS);
        ((EditTextPreference) screen.findPreference(SettingsPreferences.SCREEN_FONT_SIZE)).setText("6");
        ((ListPreference) screen.findPreference(SettingsPreferences.SCREEN_INTERFACE_COLOR)).setValue("3");
        // Pause then resume makes the activity reload the settings; colour "3" swaps to black text
        // on white at size 6.
        controller.pause().resume();

        assertStyle(Color.WHITE, Color.BLACK, 6);
        assertEquals(Elm327Adapter.ADDRESS, activity.bluetoothControl.bluetoothMacAdress);
        connect();
        // Opening the settings while connected drops the link.
        activity.findViewById(R.id.settingsButton).performClick();
        runUntil(() -> text(R.id.obdConnectText).equals("Desconectado"));
        assertFalse(activity.bluetoothControl.bluetoothConnected);
    }

    @Test
    public void resetZeroesTheTripTotals() {
        // 120 km, 8 L, 18800 g of CO2 and 7200 s, as a finished trip would have stored them.
        pastTrip(120, 8, 18800, 7200);
        open();
        assertEquals("120.0 Km", text(R.id.distanceText));

        // Reset zeroes distance and CO2, and the average and cost per km fall back to "-" because
        // no fuel has been counted.
        activity.resetBtnClick(null);
        assertEquals("0.0 Km", text(R.id.distanceText));
        assertEquals("0.0 g", text(R.id.co2kmText));
        assertEquals("- Km/L ", text(R.id.fuelConsumptionAvgText));
        assertEquals("- R$/Km", text(R.id.moneyConsumptionTripText));
    }

    @Test
    public void shareSendsTheTripAsText() {
        pastTrip(120, 8, 18800, 7200);
        open();
        activity.shareData(null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        // 120 km on 8 L is 15.00 Km/L, the average that is shared.
        assertTrue(text(R.id.fuelConsumptionAvgText).startsWith("15.00 Km/L"));
        assertTrue(body.contains("15.00 Km/L"));
        assertTrue(body.contains(text(R.id.moneyConsumptionTripText)));
        assertTrue(body.contains(text(R.id.distanceText)));
        assertTrue(body.contains(text(R.id.co2kmText)));
        // The shared text includes today's date as day/month/year.
        assertTrue(body.contains(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
    }

    @Test
    public void tripTotalsSurviveTheActivityAndBack() {
        open();
        // The fields are set directly, so the saved values come only from the activity's own save
        // on pause, stop or destroy.
        activity.obdResponse.obdFuelConsumption.distanceAccumulator = 42.5f;
        activity.obdResponse.obdFuelConsumption.co2Accumulator = 7000f;
        controller.pause().stop().destroy();
        open();
        assertEquals("42.5 Km", text(R.id.distanceText));
        assertEquals("7000.0 g", text(R.id.co2kmText));

        activity.obdResponse.obdFuelConsumption.distanceAccumulator = 50f;
        // Back does not close the activity, but it does store the current distance.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(50f, RuntimeEnvironment.getApplication().getSharedPreferences("OBD2Accumulators", 0)
                .getFloat("distanceAccumulator", 0), 0);
    }

    /** After a layout pass: true on the right edge, false on the left, null on both or neither. */
    private Boolean onRight(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the ALIGN_PARENT rules that HUD mode sets on each view.
        int[] rules = ((RelativeLayout.LayoutParams) activity.findViewById(id).getLayoutParams()).getRules();
        boolean left = rules[RelativeLayout.ALIGN_PARENT_LEFT] == RelativeLayout.TRUE;
        boolean right = rules[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE;
        return left == right ? null : right;
    }

    @Test
    public void hudModeMirrorsAndSwapsSides() {
        open();
        // The clock has no id, so it is found as the third child of centerLayout.
        View clock = ((ViewGroup) activity.findViewById(R.id.centerLayout)).getChildAt(2);
        View[] mirroredViews = {activity.findViewById(R.id.speedText), activity.findViewById(R.id.distanceText),
                activity.findViewById(R.id.engineOkText), clock, activity.findViewById(R.id.obdConnectText),
                activity.findViewById(R.id.connectButton), activity.findViewById(R.id.linearLayoutButtons)};
        int[] sides = {R.id.leftLayout, R.id.rightLayout, R.id.obdConnectText, R.id.linearLayoutButtons};
        // The side each view has in normal mode; every HUD toggle moves it to the other side.
        boolean[] startOnRight = {false, true, false, true};
        // The first tap enters HUD mode in landscape, the second leaves it in reverse landscape,
        // and the third enters it again.
        int[] orientations = {ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE};
        for (int tap = 0; tap < 3; tap++) {
            activity.hudBtnClick(null);
            // Even-numbered taps leave the screen in HUD mode.
            boolean flipped = tap % 2 == 0;
            assertEquals(orientations[tap], activity.getRequestedOrientation());
            assertEquals(flipped ? View.VISIBLE : View.GONE, activity.findViewById(R.id.settingsButton).getVisibility());
            for (View view : mirroredViews) {
                // Each mirrored view keeps its own hudMode flag, which must follow every toggle.
                assertEquals(flipped, ReflectionHelpers.getField(view, "hudMode"));
            }
            for (int i = 0; i < sides.length; i++) {
                assertEquals(startOnRight[i] != flipped, onRight(sides[i]));
            }
        }
    }
}
