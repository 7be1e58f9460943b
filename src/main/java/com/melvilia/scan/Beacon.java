package com.melvilia.scan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Beacon基础类，记录蓝牙信息状态信息
 * The Class Beacon.
 */
public class Beacon implements Serializable,Comparable {
    /**
     * Changing this value makes previously serialized Beacon instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private double distance;//标签到基站的距离

    private int aveRssi;//单位平均信号强度
    private int effcount;//开始计算平均信号强度后的有效次数

    /**
     * Null until first requested. Set through setRssiChain, it may be set back to null.
     */
    private ArrayList<Integer> rssiChain;//RSSI波动链，用于取平均信号强度值
    public ArrayList<Integer> getRssiChain() {
        // Never returns null. The same list is returned on later calls, so changes made by callers
        // persist on this beacon.
        if(rssiChain == null){
            rssiChain = new ArrayList<>();
        }
        return rssiChain;
    }
    public void setRssiChain(ArrayList<Integer> rssiChain) {
        this.rssiChain = rssiChain;
    }

    private int status;

    private int id;
    private String beaconSn;//蓝牙Beacon序列码
    private int rxp;
    private int configId;//配置Id
    private int floorId;//楼层ID,即当前蓝牙标签所属的楼层
    private int configState;//配置状态

    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }

    public String getBeaconSn() {
        return beaconSn;
    }
    public void setBeaconSn(String beaconSn) {
        this.beaconSn = beaconSn;
    }
    public int getRxp() {
        return rxp;
    }
    public void setRxp(int rxp) {
        this.rxp = rxp;
    }
    public int getConfigId() {
        return configId;
    }
    public void setConfigId(int configId) {
        this.configId = configId;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getFloorId() {
        return floorId;
    }
    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }
    public int getConfigState() {
        return configState;
    }
    public void setConfigState(int configState) {
        this.configState = configState;
    }


    private int x;//当前蓝牙标签坐标X
    private int y;//当前蓝牙标签坐标Y
    private int z;//当前蓝牙标签坐标Z

    public int getX() {
        return x;
    }
    public void setX(int x) {
        this.x = x;
    }
    public int getY() {
        return y;
    }
    public void setY(int y) {
        this.y = y;
    }
    public int getZ() {
        return z;
    }
    public void setZ(int z) {
        this.z = z;
    }

    private long beaconId;//beaconSN
    public long getBeaconId() {
        return beaconId;
    }
    public void setBeaconId(long beaconId) {
        this.beaconId = beaconId;
    }

    private String configMessage;//配置消息内容
    public String getConfigMessage() {
        return configMessage;
    }
    public void setConfigMessage(String configMessage) {
        this.configMessage = configMessage;
    }

    private int wxId;//蓝牙标签关联的微信ID
    public  int getWxId() {
        return wxId;
    }
    public  void setWxId(int wxId) {
        this.wxId = wxId;
    }

    /**
     * Default -73 until setMeasuredPower is called.
     */
    private float measuredPower = -73;//当前蓝牙标签信号值

    /**
     * 设置当前蓝牙标签信号值
     * @param measuredPower
     */
    public void setMeasuredPower(float measuredPower) {
        this.measuredPower = measuredPower;
    }

    /**
     * The uuid.
     */
    private String uuid = "";

    /**
     * Gets the distance.
     *
     * @return the distance
     */
    public double getDistance() {
        return distance;
    }

    /**
     * Sets the distance.
     *
     * @param distance the new distance
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Gets the ave rssi.
     *
     * @return the ave rssi
     */
    public int getAveRssi() {
        return aveRssi;
    }

    /**
     * Sets the ave rssi.
     *
     * @param aveRssi the new ave rssi
     */
    public void setAveRssi(int aveRssi) {
        this.aveRssi = aveRssi;
    }

    /**
     * Gets the effcount.
     *
     * @return the effcount
     */
    public int getEffcount() {
        return effcount;
    }

    /**
     * Sets the effcount.
     *
     * @param effcount the new effcount
     */
    public void setEffcount(int effcount) {
        this.effcount = effcount;
    }

    /**
     * The major.
     */
    private int major = 1;
    /**
     * The minor.
     */
    private int minor = 1;

    /**
     * The rssi.
     */
    private int rssi = 0;

    /**
     * The mac address.
     */
    private String macAddress = "";//以mac地址为标记属性

    /**
     * The bluetooth name.
     */
    private String bluetoothName = "";

    /**
     * The beacon type code.
     */
    private int beaconTypeCode = 1;

    /**
     * The manufacturer.
     */
    private int manufacturer = 1;

    /**
     * The date.
     */
    private long date = System.currentTimeMillis();

    /**
     * Gets the measured power.
     *
     * @return the measured power
     */
    public float getMeasuredPower() {
        return measuredPower;
    }

    /**
     * Gets the date.
     *
     * @return the date
     */
    public long getDate() {
        return date;
    }

    /**
     * Sets the date.
     *
     * @param date the new date
     */
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Gets the beacon type code.
     *
     * @return the beacon type code
     */
    public int getBeaconTypeCode() {
        return beaconTypeCode;
    }

    /**
     * Sets the beacon type code.
     *
     * @param beaconTypeCode the new beacon type code
     */
    public void setBeaconTypeCode(int beaconTypeCode) {
        this.beaconTypeCode = beaconTypeCode;
    }

    /**
     * Gets the manufacturer.
     *
     * @return the manufacturer
     */
    public int getManufacturer() {
        return manufacturer;
    }

    /**
     * Sets the manufacturer.
     *
     * @param manufacturer the new manufacturer
     */
    public void setManufacturer(int manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * Gets the uuid.
     *
     * @return the uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Sets the uuid.
     *
     * @param uuid the new uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Gets the major.
     *
     * @return the major
     */
    public int getMajor() {
        return major;
    }

    /**
     * Sets the major.
     *
     * @param major the new major
     */
    public void setMajor(int major) {
        this.major = major;
    }

    /**
     * Gets the minor.
     *
     * @return the minor
     */
    public int getMinor() {
        return minor;
    }

    /**
     * Sets the minor.
     *
     * @param minor the new minor
     */
    public void setMinor(int minor) {
        this.minor = minor;
    }

    /**
     * Gets the rssi.
     *
     * @return the rssi
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * Sets the rssi.
     *
     * @param rssi the new rssi
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * Gets the mac address.
     *
     * @return the mac address
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Sets the mac address.
     *
     * @param macAdderess the new mac address
     */
    public void setMacAddress(String macAdderess) {
        this.macAddress = macAdderess;
    }

    /**
     * Gets the bluetooth name.
     *
     * @return the bluetooth name
     */
    public String getBluetoothName() {
        return bluetoothName;
    }

    /**
     * Sets the bluetooth name.
     *
     * @param bluetoothName the new bluetooth name
     */
    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[UUID=").append(uuid);
        sb.append(",major=").append(major);
        sb.append(",minor=").append(minor);
        sb.append(",rssi=").append(rssi);
        sb.append(",macAddress=").append(macAddress);
        sb.append(",bluetoothName=").append(bluetoothName);
        sb.append(",beaconTypeCode=").append(beaconTypeCode);
        sb.append(",manufacturer=").append(manufacturer);
        sb.append(",date=").append(date).append("]");

        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Two beacons count as equal when their MAC addresses match ignoring case. For example,
        // "aa:bb" equals "AA:BB". Otherwise equality is identity. The other beacon's MAC address
        // must be non-null, or a NullPointerException is thrown.
        if(o instanceof Beacon){
            Beacon sBeacon = (Beacon)o;
            if(sBeacon.getMacAddress().equalsIgnoreCase(macAddress)){
                return true;
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Beacons that equals matches by MAC address share a hash code, so sets and map keys find them.
        return macAddress != null ? macAddress.toUpperCase(Locale.ENGLISH).hashCode() : super.hashCode();
    }
    /**
     * 按信号强度从强到弱排序。
     * 当前信号强于参数返回 -1。
     * 当前信号弱于参数返回 1。
     * 相等或参数不是Beacon返回0。
     */
    public int compareTo(Object o) {
        int value = 0;
        if(o instanceof Beacon){
            Beacon beacon = (Beacon)o;
            if(this.rssi > beacon.getRssi()){
                value = -1;
            }
            else if(this.rssi < beacon.getRssi()){
                value = 1;
            }
        }
        return value;
    }

    /**
     * 转JSON对象
     * @return jsonObject
     */
    public JSONObject toJSON(){
        // Only major, minor, uuid and rssi come from this object. Accuracy, proximity, heading and
        // measuredPower are fixed literals in every output.
        JSONObject beaconObj = new JSONObject();
        try {
            beaconObj.put("major", major);
            beaconObj.put("minor", minor);
            beaconObj.put("uuid", uuid);
            beaconObj.put("accuracy", 3);//(米)此beacon与手机的大概距离
            beaconObj.put("rssi", rssi);//信号强度
            beaconObj.put("proximity", 1);
            beaconObj.put("heading", "288.1355");
            beaconObj.put("measuredPower", -73);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return beaconObj;
    }

    /**
     * Gets the key.
     *
     * @return the key
     */
    public String getKey(){
        // Locale.ENGLISH keeps upper-casing independent of the device locale. Example: uuid
        // "ab12", major 1, minor 2 gives "AB12:1:2". With the defaults the key is ":1:1".
        return (this.uuid+":"+this.major+":"+this.minor).toUpperCase(Locale.ENGLISH);
    }
}
