/*
 * Loads the known beacons from a bundled SQLite file, collects RSSI samples for them from each
 * scan, and estimates a position and floor from the result. On first use, openDatabase copies the
 * raw resource into the app's data folder. getAllBeaconList reads every row of the beacon table
 * into AllBeacons. Each later scan goes through accumulateData, and preprocessBeacons turns the
 * beacons' distances into an inverse-square weighted centroid plus a majority-vote floor. The
 * setters must run before getAllBeaconList, since they pick the file, the resource and the queue
 * number that each beacon is stamped with.
 */
package com.obrilio.beaconsdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.melvilia.scan.Beacon;
import com.obrilio.beaconsdk.MyBeacon;
import com.obrilio.beaconsdk.PMPointConverter;
import com.obrilio.beaconsdk.Point3D;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Algorithm {

    /**
     * These path fields are static, so setDBName or setPackageName on any instance changes them
     * for every instance.
     */
    public static String DB_NAME = "";

    public static String PACKAGE_NAME = "";

    public static String DB_PATH = "";

    private SQLiteDatabase database;

    /**
     * Chunk size in bytes for copying the raw resource into the database file.
     */
    private final int BUFFER_SIZE = 400000;

    private Context context;
    /**
     * Holds one MyBeacon per row of the beacon table, in row order, and is filled by
     * getAllBeaconList; the later methods iterate it, so that call must come first.
     */
    private ArrayList<MyBeacon> AllBeacons = new ArrayList<MyBeacon>(); // calculate all

    private ArrayList<MyBeacon> CurrentFloorBeacons = new ArrayList<MyBeacon>(); // calculate the
    // floor

    private double PositionX = 0;

    private double PositionY = 0;

    private int PositionFloor = 0;

    private int ResourceId = 0;

    private int QueueNO = 0;

    /**
     * When true, the database sits directly under the package data folder; when false, it sits
     * under its databases subfolder.
     */
    private boolean isOrigin = true;

    /**
     * Bounds on rssi minus measured power, with lowerLimit inclusive and upperLimit exclusive;
     * both start at 0, which accepts no reading until setLimit is called.
     */
    private int upperLimit;

    private int lowerLimit;

    public Algorithm(Context context) {
        this.context = context;
    }


    public void setLimit(int upper, int lower) {
        this.upperLimit = upper;
        this.lowerLimit = lower;
    }


    /**
     * Must be set before getAllBeaconList, because each beacon gets this value as it is loaded.
     */
    public void setQueueNO(int QueueNO) {
        this.QueueNO = QueueNO;
    }


    public void setOrigin(boolean isOrigin) {
        this.isOrigin = isOrigin;
    }

    public void setDBName(String DB_NAME) {
        this.DB_NAME = DB_NAME;
    }

    public void setPackageName(String PACKAGE_NAME) {
        this.PACKAGE_NAME = PACKAGE_NAME;
    }

    public void setResourceID(int ResourceId) {
        this.ResourceId = ResourceId;
    }


    /**
     * With isOrigin true and package p, the path becomes "/data/data/p"; the database name is then
     * appended after a slash.
     */
    public ArrayList<MyBeacon> getAllBeaconList() {
        if (isOrigin) {
            DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" +
                    PACKAGE_NAME;
        } else {
            DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" +
                    PACKAGE_NAME + "/databases/";
        }
        database = openDatabase(DB_PATH + "/" + DB_NAME);
        AllBeacons = getBeacons();
        return AllBeacons;
    }


    public ArrayList<MyBeacon> getBeacons() {
        ArrayList<MyBeacon> tmpBeacons = null;

        // A null database gives a null cursor, so the method returns null rather than an empty
        // list.
        Cursor cur = database != null ? database.rawQuery("SELECT * FROM beacon", null) : null;

        // The result is null only when the database could not be opened or the cursor is null. An
        // empty table yields an empty list.
        if (cur != null) {
            int count = cur.getCount();
            tmpBeacons = new ArrayList<MyBeacon>(count);

            if (cur.moveToFirst()) {

                do {

                    byte[] geom = cur.getBlob(cur.getColumnIndex("geom"));


                    Point3D point = PMPointConverter.pointFromData(geom);

                    String uuid = cur.getString(cur.getColumnIndex("uuid"));
                    int major = cur.getInt(cur.getColumnIndex("major"));
                    int minor = cur.getInt(cur.getColumnIndex("minor"));
                    int floor = cur.getInt(cur.getColumnIndex("floor"));

                    MyBeacon beacon = new MyBeacon(uuid, major, minor, floor, point);

                    beacon.setQueueNO(QueueNO);
                    tmpBeacons.add(beacon);

                } while (cur.moveToNext());

            }
            cur.close();
        }

        return tmpBeacons;
    }


    /**
     * An existing file is opened as it is; only a missing file is first filled from the raw
     * resource ResourceId. The method returns null if copying fails with an IO error.
     */
    private SQLiteDatabase openDatabase(String dbfile) {

        SQLiteDatabase database = null;
        try {

            File file = new File(dbfile);
            if (!file.exists()) {

                file.getParentFile().mkdirs();
                try (InputStream is = context.getResources().openRawResource(ResourceId);
                     FileOutputStream fos = new FileOutputStream(dbfile)) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int count = 0;

                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                }
            }

            // Creates an empty database if the copy produced no file.
            database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);

        } catch (FileNotFoundException e) {

            Log.e("Database", "File not found");
            e.printStackTrace();

        } catch (IOException e) {

            Log.e("Database", "IO exception");
            e.printStackTrace();
            // a partly copied file would be taken as the database next time
            new File(dbfile).delete();
        }

        return database;

    }


    /**
     * Adds exactly one entry per known beacon for each scan: the RSSI of the first matching
     * scanned beacon, or "null". Beacons are matched by major and minor only.
     */
    public void accumulateData(List<Beacon> beacons) {

        int i, j;

        for (i = 0; i < AllBeacons.size(); i++) {
            boolean hasData = false;
            for (j = 0; j < beacons.size(); j++) {
                Beacon beacon = beacons.get(j);
                // Example: rssi -70 with measured power -59 gives -11, which is accepted with
                // lowerLimit -20 and upperLimit 0; a non-negative rssi is always rejected.
                if (AllBeacons.get(i).getMajor() == beacon.getMajor() &&
                        AllBeacons.get(i).getMinor() == beacon.getMinor() &&
                        beacon.getRssi() < 0 &&
                        (beacon.getRssi() - beacon.getMeasuredPower()) >= lowerLimit
                        && (beacon.getRssi() - beacon.getMeasuredPower())< upperLimit ) {

                    AllBeacons.get(i).setMeasuredPower(beacon.getMeasuredPower());
                    AllBeacons.get(i).add_RSSI(Integer.toString(beacon.getRssi()));
                    hasData = true;
                    break;
                }
            }

            if (!hasData) {
                AllBeacons.get(i).add_RSSI("null");
            }
        }


    }


    /**
     * Example: a beacon at (0,0) with distance 1 and one at (10,0) with distance 2 have weights 1
     * and 0.25, so X = (0 + 10/4) / 1.25 = 2.
     */
    public void preprocessBeacons() {
        double tempx = 0;
        double tempy = 0;
        double tempd = 0; //distance
        int i;
        HashMap<String, Integer> mapFloor = new HashMap<String, Integer>();
        int floor = 0;
        for (i = 0; i < AllBeacons.size(); i++) {
            // Only beacons with a non-zero distance and at least 4 effective samples count, which
            // also avoids dividing by zero.
            if (AllBeacons.get(i).getDistance() != 0 && AllBeacons.get(i).getEffectiveNo() >= 4) {
                tempx += AllBeacons.get(i).getPosition().getX() / (AllBeacons.get(i).getDistance() *
                        AllBeacons.get(i).getDistance());
                tempy += AllBeacons.get(i).getPosition().getY() / (AllBeacons.get(i).getDistance() *
                        AllBeacons.get(i).getDistance());
                tempd += 1 / (AllBeacons.get(i).getDistance() * AllBeacons.get(i).getDistance());
                // map statistics
                if (mapFloor.containsKey(AllBeacons.get(i).getFloor() + " ")) {
                    int a = mapFloor.get(AllBeacons.get(i).getFloor() + " ");
                    mapFloor.put(AllBeacons.get(i).getFloor() + " ", new Integer(a + 1));
                } else {
                    System.out.println("====b===");
                    mapFloor.put(AllBeacons.get(i).getFloor() + " ", new Integer(1));
                }
            }
        }


        // If no beacon qualified, the previous position and floor are kept unchanged.
        if (tempd != 0) {
            tempx = tempx / tempd;
            tempy = tempy / tempd;
            this.PositionX = tempx;
            this.PositionY = tempy;

            //find the biggest number;
            if (mapFloor.size() != 0) {
                System.out.println("======mapFloor.size()======" + mapFloor.size());
                int originNum = 0;

                Iterator<String> iter = mapFloor.keySet().iterator();

                while (iter.hasNext()) {
                    String key = iter.next();
                    System.out.println("======key======" + key);
                    int num = mapFloor.get(key);
                    System.out.println("======num======" + num);
                    // Because the comparison uses >=, a tie goes to whichever key the HashMap
                    // returns last, and that order is not defined.
                    if (num >= originNum) {
                        originNum = num;
                        // '0 ' => 0
                        floor = Integer.parseInt(key.replaceAll(" ", ""));
                    }
                }
            }

            this.PositionFloor = floor;
        }
    }

    public ArrayList<MyBeacon> getUpdatedBeacons() {
        return this.CurrentFloorBeacons;
    }


    /**
     * Clears and refills the same list object, so a list got earlier from getUpdatedBeacons shows
     * the new floor's beacons.
     */
    public ArrayList<MyBeacon> getCurrentFloorBeacons(int floorId) {

        int i;
        CurrentFloorBeacons.clear();

        for (i = 0; i < AllBeacons.size(); i++) {
            if (AllBeacons.get(i).getFloor() == floorId) {
                CurrentFloorBeacons.add(AllBeacons.get(i));
            }
        }

        return CurrentFloorBeacons;
    }


    /**
     * Only the beacons picked by the last getCurrentFloorBeacons call lose their samples; beacons
     * on other floors keep theirs.
     */
    public void Clear_RSSI_Chain() {
        for (int i = 0; i < CurrentFloorBeacons.size(); i++) {
            CurrentFloorBeacons.get(i).clear_RSSI();
        }
    }

    public double getPositionX() {
        return PositionX;
    }

    public double getPositionY() {
        return PositionY;
    }

    public int getPositionFloor() {
        return PositionFloor;
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }
}
