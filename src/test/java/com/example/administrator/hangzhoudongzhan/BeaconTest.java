/*
 * Checks the beacon scanning chain and the positioning algorithm under Robolectric. The two scan
 * tests enable the shadow Bluetooth adapter, start a search with a main-looper Handler, feed
 * advertisements straight into the single registered LE scan callback and use waitFor until a scan
 * cycle posts its JSON message. stopViewCallback and stopSearchBeacons end each run so that no
 * later cycle or callback leaks into the next test. The Algorithm tests reach its private
 * database, openDatabase and AllBeacons through ReflectionHelpers. They feed it WKB-encoded beacon
 * positions from wkbPoint and readings from reading.
 */
package com.example.administrator.hangzhoudongzhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galronor.navigation.JSBluetooth;
import com.melvilia.scan.Beacon;
import com.melvilia.scan.CallbackBeaconThread;
import com.obrilio.beaconsdk.utils.Algorithm;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class BeaconTest extends AppTestCase {

    /** An iBeacon advertisement with the given minor (uuid FDA50693-..., major 10, power -59). */
    public static byte[] advert(int minor) {
        byte[] record = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15,
                (byte) 0xFD, (byte) 0xA5, 0x06, (byte) 0x93, (byte) 0xA4, (byte) 0xE2, 0x4F, (byte) 0xB1,
                (byte) 0xAF, (byte) 0xCF, (byte) 0xC6, (byte) 0xEB, 0x07, 0x64, 0x78, 0x25, 0x00, 0x0A, 0x00, 0, (byte) 0xC5};
        // Only the byte at index 28 changes between adverts. The cast keeps just the low eight
        // bits of minor, so minor 257 would read as 1; the tests use minors 1 to 5.
        record[28] = (byte) minor;
        return record;
    }

    @Test
    public void initSearchBeaconsDeliversEachCycleAsOneJsonMessage() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message because the looper recycles the one passed to
                // handleMessage once it returns; keeping msg itself would leave cleared fields for
                // the asserts below.
                got.add(Message.obtain(msg));
            }
        };
        assertEquals("onSearchBeacons:ok", JSBluetooth.initSearchBeacons(handler));
        // Gives the search time to register its scan callback before getSingleLeScanCallback,
        // which expects exactly one registered callback.
        Thread.sleep(100);
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        int[] rssi = {-60, -80, -70, -90, -97};
        for (int i = 0; i < rssi.length; i++) {
            // Device i gets the address ending in 0i and minor i + 1, so minors 1 to 5 pair in
            // order with the strengths -60, -80, -70, -90 and -97.
            scan.onLeScan(adapter.getRemoteDevice("AA:BB:CC:DD:EE:0" + i), rssi[i], advert(i + 1));
        }
        // not a beacon: ignored
        scan.onLeScan(adapter.getRemoteDevice("AA:BB:CC:DD:EE:09"), -50, new byte[]{0x02, 0x01, 0x06, 0x03, 0x03, 0x0F, 0x18});
        waitFor(() -> !got.isEmpty());
        // Stopped before asserting so that no second cycle adds a message while got is checked;
        // the count of one below relies on this.
        CallbackBeaconThread.stopViewCallback();
        assertEquals(1, got.size());
        // The cycle's message carries what 2 and the JSON text as obj.
        assertEquals(2, got.get(0).what);
        // the weakest of the four heard (-90) is left out; -97 is below what counts as heard
        JSONArray beacons = new JSONObject((String) got.get(0).obj).getJSONObject("onSearchBeacons").getJSONArray("beacons");
        assertEquals(3, beacons.length());
        List<Integer> minors = new ArrayList<>();
        for (int i = 0; i < beacons.length(); i++) {
            minors.add(beacons.getJSONObject(i).getInt("minor"));
            assertEquals("FDA50693-A4E2-4FB1-AFCF-C6EB07647825", beacons.getJSONObject(i).getString("uuid"));
        }
        // Minors come back as 1, 2, 3 although their strengths rank them 1, 3, 2, so the list is
        // not sorted by signal.
        assertEquals(Arrays.asList(1, 2, 3), minors);

        assertEquals("stopSearchBeacons:ok", JSBluetooth.stopSearchBeacons());
        // Stopping the search unregisters the scan callback from the adapter.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    /**
     * startViewCallback with a new Handler redirects the cycles: the first handler, given to
     * initSearchBeacons, receives nothing once the second one is set.
     */
    @Test
    public void aSecondStartSendsTheCyclesToItsOwnHandler() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        final List<Message> first = new ArrayList<>();
        final List<Message> second = new ArrayList<>();
        JSBluetooth.initSearchBeacons(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                first.add(Message.obtain(msg));
            }
        });
        Thread.sleep(100);
        CallbackBeaconThread.startViewCallback(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                second.add(Message.obtain(msg));
            }
        });
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"), -60, advert(1));
        // Waits for either list, so a message sent to the wrong handler also ends the wait and the
        // asserts below then report it.
        waitFor(() -> !first.isEmpty() || !second.isEmpty());
        CallbackBeaconThread.stopViewCallback();
        JSBluetooth.stopSearchBeacons();
        assertEquals(0, first.size());
        assertEquals(1, second.size());
    }

    /**
     * Beacon equality and hash ignore the letter case of the MAC address: these two differ only in
     * case and count as one in the set.
     */
    @Test
    public void beaconsWithTheSameMacAreOneInASet() {
        Beacon upper = new Beacon();
        upper.setMacAddress("AA:BB:CC:DD:EE:01");
        Beacon lower = new Beacon();
        lower.setMacAddress("aa:bb:cc:dd:ee:01");
        assertEquals(1, new HashSet<>(Arrays.asList(upper, lower)).size());
    }

    /**
     * The wrapped context hands back an empty stream for any raw resource, so the copied database
     * file is empty. The test passes only if openDatabase creates the missing new/databases
     * folders under the cache directory before writing the copy and opening it.
     */
    @Test
    public void algorithmCopiesItsDatabaseIntoAFolderNotMadeYet() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        Algorithm algorithm = new Algorithm(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                // the raw resource: an empty file is an empty database
                return new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        return new ByteArrayInputStream(new byte[0]);
                    }
                };
            }
        });
        File dbfile = new File(app.getCacheDir(), "new/databases/beacon.db");
        SQLiteDatabase db = ReflectionHelpers.callInstanceMethod(algorithm, "openDatabase",
                ReflectionHelpers.ClassParameter.from(String.class, dbfile.getPath()));
        assertNotNull(db);
        db.close();
    }

    /**
     * WKB point: a byte-order flag (1, little-endian), geometry type 1 (Point), then x and y as
     * doubles, 1 + 4 + 8 + 8 = 21 bytes.
     */
    private static byte[] wkbPoint(double x, double y) {
        return ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN).put((byte) 1).putInt(1).putDouble(x).putDouble(y).array();
    }

    /**
     * A reading for major 10, which matches every row in the table, with measured power -59, the
     * strength this test treats as one metre.
     */
    private static Beacon reading(int minor, int rssi) {
        Beacon beacon = new Beacon();
        beacon.setMajor(10);
        beacon.setMinor(minor);
        beacon.setRssi(rssi);
        beacon.setMeasuredPower(-59);
        return beacon;
    }

    @Test
    public void algorithmGivesTheWeightedPositionAndTheFloorHeardMost() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The table has the columns Algorithm reads: uuid, major, minor, floor, and the position
        // as a WKB blob.
        db.execSQL("CREATE TABLE beacon (uuid TEXT, major INTEGER, minor INTEGER, floor INTEGER, geom BLOB)");
        // Each row is minor, floor, x, y. Minor 1 is on floor 2 at the origin, 2 and 3 are on
        // floor 1 at (10, 0) and (0, 20), and 4 is on floor 2 far away at (100, 100).
        Object[][] rows = {{1, 2, 0.0, 0.0}, {2, 1, 10.0, 0.0}, {3, 1, 0.0, 20.0}, {4, 2, 100.0, 100.0}};
        for (Object[] row : rows) {
            db.execSQL("INSERT INTO beacon (uuid, major, minor, floor, geom) VALUES (?, ?, ?, ?, ?)", new Object[]{
                    "FDA50693-A4E2-4FB1-AFCF-C6EB07647825", 10, row[0], row[1], wkbPoint((Double) row[2], (Double) row[3])});
        }
        Algorithm algorithm = new Algorithm(RuntimeEnvironment.getApplication());
        algorithm.setQueueNO(4);
        algorithm.setLimit(10, -30);
        // the database file lies under the device's data folder; here it is handed over directly
        ReflectionHelpers.setField(algorithm, "database", db);
        // Set after database, since getBeacons reads the beacon list from the database just handed
        // over.
        ReflectionHelpers.setField(algorithm, "AllBeacons", algorithm.getBeacons());

        // 1 is at 1 m (floor 2), 2 and 3 at 10 m (floor 1); 4 is heard three times, then too weak
        for (int scan = 0; scan < 4; scan++) {
            algorithm.accumulateData(Arrays.asList(reading(1, -59), reading(2, -79), reading(3, -79),
                    reading(4, scan < 3 ? -60 : -100)));
        }
        // The expected x, 10 × 0.01 / 1.02, is a weighted mean of x: weight 1 for minor 1 at 1 m
        // and 0.01 for each of minors 2 and 3 at 10 m (1/d²), summing to 1.02, while minor 4 adds
        // nothing. y works the same way with 20. Floor 1 wins with two beacons against one, even
        // though minor 1 on floor 2 is the closest.
        algorithm.preprocessBeacons();
        assertEquals(10 * 0.01 / 1.02, algorithm.getPositionX(), 1e-9);
        assertEquals(20 * 0.01 / 1.02, algorithm.getPositionY(), 1e-9);
        assertEquals(1, algorithm.getPositionFloor());
    }
}
