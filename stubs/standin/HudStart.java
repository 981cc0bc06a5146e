package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import zaltazo.obd2.Activity.MainControlActivity;
import zaltazo.obd2.Activity.SettingsActivity;
import zaltazo.obd2.R;
import zaltazo.obd2.Util.SerialInstalationKey;

/**
 * The app's start here: Robolectric plays the Android host. It pairs the stand-in ELM327 adapter,
 * saves the given settings (-Dsettings="key=value ...") as the settings screen would, opens
 * MainControlActivity and prints the screen, then taps the given buttons in order
 * (-Dtaps=connect,settings,reset,hud,share,back) and prints the screen after each.
 * The serial key is never set here: the installation-key check stays in force.
 */
@RunWith(RobolectricTestRunner.class)
public class HudStart {

    private MainControlActivity activity;

    @Test
    public void start() {
        new Elm327Adapter();
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (String setting : System.getProperty("settings", "").trim().split("\\s+")) {
            String[] keyValue = setting.split("=", 2);
            if (keyValue.length < 2) {
                continue;
            } else if (keyValue[0].equals(SerialInstalationKey.SERIAL_KEY_PREFERENCE)) {
                System.out.println("The serial key is not set from the start.");
            } else if (keyValue[1].equals("true") || keyValue[1].equals("false")) {
                editor.putBoolean(keyValue[0], Boolean.parseBoolean(keyValue[1]));
            } else {
                editor.putString(keyValue[0], keyValue[1]);
            }
        }
        editor.commit();

        ActivityController<MainControlActivity> controller =
                Robolectric.buildActivity(MainControlActivity.class).setup();
        activity = controller.get();
        printScreen("start");

        for (String tap : System.getProperty("taps", "").split(",")) {
            tap = tap.trim();
            if (tap.equals("back")) {
                activity.onBackPressed();
                idle();
                printScreen("back (finishing: " + activity.isFinishing() + ")");
                continue;
            }
            int buttonId = tap.equals("connect") ? R.id.connectButton
                    : tap.equals("settings") ? R.id.settingsButton : 0;
            int label = tap.equals("reset") ? R.string.reset : tap.equals("hud") ? R.string.hud
                    : tap.equals("share") ? R.string.share : 0;
            View button = buttonId != 0 ? activity.findViewById(buttonId) : findButton(label);
            if (button == null) {
                System.out.println("No button for tap '" + tap + "'");
                continue;
            }
            if (!button.isShown()) {
                System.out.println("The " + tap + " button is hidden");
                continue;
            }
            button.performClick();
            idle();
            printScreen(tap);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && tap.equals("settings")) {
                printSettings(started);
                controller.pause().resume();
                idle();
                printScreen("back from settings");
            } else if (started != null && tap.equals("share")) {
                Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("Share chooser: " + started.getStringExtra(Intent.EXTRA_TITLE));
                System.out.println("Subject: " + shared.getStringExtra(Intent.EXTRA_SUBJECT));
                System.out.println(shared.getStringExtra(Intent.EXTRA_TEXT));
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View findButton(int label) {
        ViewGroup buttons = activity.findViewById(R.id.linearLayoutButtons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            if (label != 0 && button.getText().toString().equals(activity.getString(label))) {
                return button;
            }
        }
        return null;
    }

    private void printScreen(String title) {
        System.out.println("== " + title + " ==");
        int orientation = activity.getRequestedOrientation();
        System.out.println("orientation: " + (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "landscape"
                : orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ? "reverse landscape" : "unspecified"));
        TextView status = activity.findViewById(R.id.obdConnectText);
        System.out.println(String.format("style: text #%06X on #%06X, text size %.0f px, brightness %.0f%%",
                status.getCurrentTextColor() & 0xFFFFFF,
                ((ColorDrawable) activity.findViewById(R.id.obdLayout).getBackground()).getColor() & 0xFFFFFF,
                status.getTextSize(), activity.getWindow().getAttributes().screenBrightness * 100));
        printViews(activity.findViewById(R.id.obdLayout));
        System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    private void printViews(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof Button || (view instanceof TextView && view.getId() != View.NO_ID)) {
            String name = view instanceof Button ? "button" : activity.getResources().getResourceEntryName(view.getId());
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            System.out.println(name + ": " + text + (view.isShown() ? "" : " (hidden)"));
        }
    }

    @SuppressWarnings("deprecation")
    private static void printSettings(Intent intent) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        System.out.println("== " + settings.getClass().getSimpleName() + " ==");
        PreferenceScreen screen = settings.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference preference = screen.getPreference(i);
            Object value = preference instanceof ListPreference ? ((ListPreference) preference).getValue()
                    : preference instanceof EditTextPreference ? ((EditTextPreference) preference).getText()
                    : ((CheckBoxPreference) preference).isChecked();
            System.out.println(preference.getKey() + " (" + preference.getTitle() + "): " + value);
            if (preference instanceof ListPreference) {
                System.out.println("  entries: " + Arrays.toString(((ListPreference) preference).getEntries()).replace('\n', ' '));
            }
        }
    }
}
