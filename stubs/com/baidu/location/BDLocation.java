// Stand-in for the Baidu location SDK's position fix.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private double latitude;
    private double longitude;
    /**
     * Outside this package, locType, speed, satellite count and the address fields can only be
     * read, because this stub has no setters for them. The SDK's BDLocation has setters such as
     * setLocType and setSpeed.
     */
    private int locType;
    private float speed;
    private int satelliteNumber;
    private String province;
    private String city;
    private String district;
    private String addrStr;
    private String buildingName;
    private String floor;
    private String networkLocationType;

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        latitude = other.latitude;
        longitude = other.longitude;
        locType = other.locType;
        speed = other.speed;
        satelliteNumber = other.satelliteNumber;
        province = other.province;
        city = other.city;
        district = other.district;
        addrStr = other.addrStr;
        buildingName = other.buildingName;
        floor = other.floor;
        networkLocationType = other.networkLocationType;
    }

    /** A network fix at the given place, with the address made of its names. */
    static BDLocation network(double latitude, double longitude, String province, String city, String district) {
        BDLocation location = new BDLocation();
        location.latitude = latitude;
        location.longitude = longitude;
        location.locType = TypeNetWorkLocation;
        location.networkLocationType = "wf";
        location.province = province;
        location.city = city;
        location.district = district;
        location.addrStr = province + city + district;
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getFloor() {
        return floor;
    }

    public String getNetworkLocationType() {
        return networkLocationType;
    }

    public void setNetworkLocationType(String networkLocationType) {
        this.networkLocationType = networkLocationType;
    }
}
