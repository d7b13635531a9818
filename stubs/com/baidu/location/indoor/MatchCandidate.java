// Stand-in for the Baidu location SDK's indoor map-matching candidate: a point on the edge start-end.
package com.baidu.location.indoor;

public class MatchCandidate {

    public GeoPoint point;
    public GeoPoint start;
    public GeoPoint end;
    public double distance;
    public double weight;

    public int startId() {
        return start.pointId;
    }

    public int endId() {
        return end.pointId;
    }
}
