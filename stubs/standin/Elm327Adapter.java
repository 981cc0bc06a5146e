package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a device: an ELM327 OBD-II Bluetooth adapter plugged into a car. It is paired
 * through Robolectric's Bluetooth shadows and answers on the RFCOMM socket the app opens, like an
 * ELM327 with echo and headers off: "OK" to AT commands (a version line to ATZ), and service 01
 * replies computed with the OBD-II formulas from the sensor values below, which its caller sets.
 * A PID the car lacks gets "NO DATA". Every reply ends with the prompt '>'.
 */
public class Elm327Adapter {

    public static final String ADDRESS = "00:0D:18:3A:67:89";
    public static final String NAME = "OBDII";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // The car's sensors
    public volatile int speedKmh = 0;
    public volatile int rpm = 0;
    /** Mass air flow in g/s; a car without a MAF sensor answers "NO DATA" to 0110. */
    public volatile float mafGramsPerSecond = 0;
    public volatile boolean hasMafSensor = true;
    public volatile int manifoldPressureKpa = 0;
    public volatile int intakeCelsius = 20;
    /** Byte A of 0101: bit 7 is the MIL, bits 0-6 the number of stored trouble codes. */
    public volatile int monitorStatus = 0;

    /** Every request received, in order, without the trailing "\r". */
    public final List<String> requests = new CopyOnWriteArrayList<String>();

    private final BluetoothDevice device;
    private InputStream linkFromApp;
    private OutputStream linkToApp;

    /** Turns Bluetooth on and pairs the adapter; the app then finds it among the bonded devices. */
    public Elm327Adapter() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(btAdapter).setEnabled(true);
        device = btAdapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(btAdapter).setBondedDevices(Collections.singleton(device));
        listen();
    }

    /**
     * Robolectric hands every caller one shared RFCOMM socket: this takes it, links it to the
     * device, and serves it. When the app closes its output, the link is over and a fresh socket
     * waits for the next connect.
     */
    private void listen() {
        ShadowBluetoothDevice.reset();
        final BluetoothSocket socket;
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ReflectionHelpers.setField(socket, "mDevice", device);
        final PipedInputStream fromApp = new PipedInputStream();
        try {
            shadowOf(socket).setOutputStream(new PipedOutputStream(fromApp) {
                private boolean closed;

                @Override
                public synchronized void close() throws IOException {
                    super.close();
                    if (!closed) {
                        closed = true;
                        listen();
                    }
                }
            });
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        final OutputStream toApp = shadowOf(socket).getInputStreamFeeder();
        linkFromApp = fromApp;
        linkToApp = toApp;
        Thread server = new Thread("ELM327 stand-in") {
            @Override
            public void run() {
                serve(fromApp, toApp);
            }
        };
        server.setDaemon(true);
        server.start();
    }

    /** The adapter is pulled out of the car: the open link breaks. */
    public void unplug() throws IOException {
        linkFromApp.close();
        linkToApp.close();
    }

    /** The adapter refuses to give the app an RFCOMM socket. */
    public void refuseConnections() {
        shadowOf(device).setShouldThrowSecurityExceptions(true);
    }

    private void serve(InputStream fromApp, OutputStream toApp) {
        StringBuilder request = new StringBuilder();
        try {
            int b;
            while ((b = fromApp.read()) != -1) {
                if (b == '\r') {
                    String command = request.toString().trim().toUpperCase(Locale.ROOT);
                    request.setLength(0);
                    requests.add(command);
                    toApp.write((answer(command) + "\r\r>").getBytes("US-ASCII"));
                    toApp.flush();
                } else {
                    request.append((char) b);
                }
            }
        } catch (IOException linkClosed) {
            // The app closed its side of the link
        }
    }

    /** The reply to one request, without the prompt. */
    String answer(String command) {
        if (command.startsWith("AT")) {
            return command.equals("ATZ") ? "ELM327 v1.5" : "OK";
        }
        String pid = command.replace(" ", "");
        if (pid.length() != 4 || !pid.startsWith("01")) {
            return "?";
        }
        switch (pid.substring(2)) {
            case "01": return reply(pid, monitorStatus, 0, 0, 0);
            case "0B": return reply(pid, manifoldPressureKpa);
            case "0C": return reply(pid, word(rpm * 4));
            case "0D": return reply(pid, speedKmh);
            case "0F": return reply(pid, intakeCelsius + 40);
            case "10": return hasMafSensor ? reply(pid, word(Math.round(mafGramsPerSecond * 100))) : "NO DATA";
            default: return "NO DATA";
        }
    }

    private static int[] word(int value) {
        return new int[] {(value >> 8) & 0xFF, value & 0xFF};
    }

    private static String reply(String pid, int... bytes) {
        StringBuilder out = new StringBuilder("41 " + pid.substring(2));
        for (int b : bytes) {
            out.append(String.format(" %02X", b & 0xFF));
        }
        return out.toString();
    }
}
