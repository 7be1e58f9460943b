package com.obrilio.beaconsdk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the point in a beacon table's geom column.
 * Accepted: a WKB point (byte order 0 = big / 1 = little endian, uint32 type 1 = XY or 1001 = XYZ,
 * then the doubles x y [z]), or the same point in a SpatiaLite blob (0x00, byte order, srid,
 * MBR, 0x7C, then the class type and the doubles, in the byte order of byte 1).
 */
public class PMPointConverter {

    public static Point3D pointFromData(byte[] geomBlob) {
        ByteBuffer buffer = ByteBuffer.wrap(geomBlob);
        if (geomBlob.length >= 43 && geomBlob[0] == 0x00 && geomBlob[38] == 0x7C) {
            buffer.order(geomBlob[1] == 1 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
            buffer.position(39);
        } else {
            buffer.order(geomBlob[0] == 1 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
            buffer.position(1);
        }
        int type = buffer.getInt();
        double x = buffer.getDouble();
        double y = buffer.getDouble();
        double z = type == 1001 ? buffer.getDouble() : 0;
        return new Point3D(x, y, z);
    }
}
