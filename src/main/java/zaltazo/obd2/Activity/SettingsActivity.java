/*
 * Fills the settings screen from the preferences XML, then loads the Bluetooth list with the
 * phone's paired devices. Each entry shows the device name over its address, and the address is
 * the value that gets stored.
 */
package zaltazo.obd2.Activity;

import zaltazo.obd2.R;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import java.util.ArrayList;

/**
 * Settings screen for every key that SettingsPreferences reads. The Bluetooth adapter is picked
 * from the paired devices; its address is the stored value.
 */
@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The XML must declare the list under SettingsPreferences.BLUETOOTH_LIST_KEY as a
		// ListPreference, or the cast further down fails.
		addPreferencesFromResource(R.xml.preferences);

		ArrayList<CharSequence> entries = new ArrayList<CharSequence>();
		ArrayList<CharSequence> addresses = new ArrayList<CharSequence>();
		// getDefaultAdapter returns null where the phone has no Bluetooth, so the list is left
		// empty rather than failing.
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (btAdapter != null) {
			for (BluetoothDevice device : btAdapter.getBondedDevices()) {
				// Entries and values are added in the same order, so index i of one list matches
				// index i of the other.
				entries.add(device.getName() + "\n" + device.getAddress());
				addresses.add(device.getAddress());
			}
		}
		ListPreference bluetoothList = (ListPreference) findPreference(SettingsPreferences.BLUETOOTH_LIST_KEY);
		bluetoothList.setEntries(entries.toArray(new CharSequence[0]));
		bluetoothList.setEntryValues(addresses.toArray(new CharSequence[0]));
	}
}
