// Stand-in for the Baidu location SDK's indoor map loader: there are no building maps to fetch.
package com.baidu.location.indoor;

public class IndoorManager {

    private static final IndoorManager INSTANCE = new IndoorManager();

    public static IndoorManager getInstance() {
        return INSTANCE;
    }

    public void requestBuilding(String building) {
    }

    public void onLoadFailed() {
    }
}
