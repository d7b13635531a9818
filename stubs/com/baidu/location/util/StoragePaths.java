// Stand-in for the Baidu location SDK's storage locations.
package com.baidu.location.util;

import java.io.File;

public class StoragePaths {

    public static String getDataDir() {
        return new File(System.getProperty("java.io.tmpdir"), "baidu").getPath();
    }
}
