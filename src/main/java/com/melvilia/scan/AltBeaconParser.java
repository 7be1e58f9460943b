package com.melvilia.scan;

import android.bluetooth.BluetoothDevice;

import java.util.Locale;

/**
 * 广播包解析：从BLE扫描记录中读取Beacon信息
 * Reads the AD structures of a scan record ([length][type][data]..., length 0 ends it) and looks
 * for manufacturer specific data (type 0xFF): 2-byte company id (little endian), then
 * iBeacon 0x02 0x15 or AltBeacon 0xBE 0xAC, 16-byte uuid, 2-byte major, 2-byte minor (big endian)
 * and 1 signed byte of measured power (RSSI at 1 m).
 */
public class AltBeaconParser {

    /**
     * Parses one advertisement. The uuid is written as WeChat's beacon API writes it:
     * upper case, 8-4-4-4-12.
     * A non-beacon advert gives a Beacon with the rssi, address and name only (uuid "", major 0,
     * minor 0, type code 0) rather than null, because the callers add and dereference the result
     * without a null check.
     */
    public Beacon fromScanData(byte[] scanRecord, int rssi, BluetoothDevice device) {
        Beacon beacon = new Beacon();
        beacon.setRssi(rssi);
        beacon.setMacAddress(device.getAddress());
        beacon.setBluetoothName(device.getName());
        int start = findBeaconData(scanRecord);
        if (start < 0) {
            beacon.setMajor(0);
            beacon.setMinor(0);
            beacon.setBeaconTypeCode(0);
            beacon.setManufacturer(0);
            return beacon;
        }
        beacon.setManufacturer((scanRecord[start] & 0xFF) | ((scanRecord[start + 1] & 0xFF) << 8));
        beacon.setBeaconTypeCode(((scanRecord[start + 2] & 0xFF) << 8) | (scanRecord[start + 3] & 0xFF));
        StringBuilder uuid = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            if (i == 4 || i == 6 || i == 8 || i == 10) {
                uuid.append('-');
            }
            uuid.append(String.format(Locale.ENGLISH, "%02X", scanRecord[start + 4 + i] & 0xFF));
        }
        beacon.setUuid(uuid.toString());
        beacon.setMajor(((scanRecord[start + 20] & 0xFF) << 8) | (scanRecord[start + 21] & 0xFF));
        beacon.setMinor(((scanRecord[start + 22] & 0xFF) << 8) | (scanRecord[start + 23] & 0xFF));
        beacon.setMeasuredPower(scanRecord[start + 24]);
        return beacon;
    }

    /**
     * Index of the company id in the manufacturer data of a beacon layout, or -1 when the record
     * carries none.
     */
    static int findBeaconData(byte[] scanRecord) {
        if (scanRecord == null) {
            return -1;
        }
        int pos = 0;
        while (pos < scanRecord.length) {
            int len = scanRecord[pos] & 0xFF;
            // 长度为0表示结束；结构超出记录长度则不再读取
            if (len == 0 || pos + len >= scanRecord.length) {
                return -1;
            }
            int type = scanRecord[pos + 1] & 0xFF;
            int data = pos + 2;
            // 厂商数据至少25字节：公司ID(2)+类型码(2)+UUID(16)+major(2)+minor(2)+信号值(1)
            if (type == 0xFF && len - 1 >= 25) {
                int b0 = scanRecord[data + 2] & 0xFF;
                int b1 = scanRecord[data + 3] & 0xFF;
                if ((b0 == 0x02 && b1 == 0x15) || (b0 == 0xBE && b1 == 0xAC)) {
                    return data;
                }
            }
            pos += len + 1;
        }
        return -1;
    }
}
