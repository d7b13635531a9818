// Stand-in for the Baidu location SDK's indoor map point (degrees), with the edge it lies on.
package com.baidu.location.indoor;

public class GeoPoint {

    public int pointId;
    public int edgeStartId;
    public int edgeEndId;
    public double latitude;
    public double longitude;

    /** Straight-line distance in degrees. */
    public double distanceTo(GeoPoint other) {
        return Math.hypot(latitude - other.latitude, longitude - other.longitude);
    }

    /** Length of this point taken as a vector, in degrees. */
    public double length() {
        return Math.hypot(latitude, longitude);
    }
}
