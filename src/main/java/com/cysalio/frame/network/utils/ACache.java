/*
 * Stores Java-serialized values in files, with one folder per cache name under the app cache
 * directory and one file per key. put writes a value with ObjectOutputStream, getAsObject reads it
 * back and getAsString calls toString on the result. remove and clear delete files. Every I/O or
 * deserialization failure is printed and swallowed: put returns nothing, and a missing or
 * unreadable entry gives null.
 */
package com.cysalio.frame.network.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存：每个缓存名是应用缓存目录下的一个文件夹，每个键一个文件
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // Runs on every get call. mkdirs does nothing when the folder already exists, and its
        // result is not checked.
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return get(context, "ACache");
    }

    public static ACache get(Context context, String cacheName) {
        return new ACache(new File(context.getCacheDir(), cacheName));
    }

    private File file(String key) {
        // The file name is the decimal hashCode of the key, so key "a" is stored as file "97". A
        // null key throws NullPointerException.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        // The cast selects the Serializable overload. Without it, this call would resolve back to
        // this same method.
        put(key, (Serializable) value);
    }

    public void put(String key, Serializable value) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file(key)));
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    public Object getAsObject(String key) {
        File file = file(key);
        // A missing key returns null before any stream is opened, so nothing is printed.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        return value == null ? null : value.toString();
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    public void clear() {
        // listFiles gives null when the folder is missing or unreadable. The loop deletes entries
        // one level deep and ignores each delete result.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                // A failure while closing is ignored, so it cannot replace the result of put or
                // getAsObject.
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
