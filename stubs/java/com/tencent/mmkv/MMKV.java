/*
 * Stand-in for MMKV (com.tencent.mmkv). The registry serves MMKV, but its native library cannot
 * load on a JVM. Written from this app's calls; only the members the app uses.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A key-value store per id, kept in a properties file under the app's files folder
 * (files/mmkv/<id>.properties) and written on every change, so values survive a restart.
 * The crypt key is accepted but the file is not encrypted.
 */
public class MMKV {

    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static final String DEFAULT_ID = "mmkv.default";
    private static final Map<String, MMKV> sInstances = new HashMap<>();
    private static File sRootDir;

    private final File mFile;
    private final Properties mValues = new Properties();

    private MMKV(File file) {
        mFile = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                mValues.load(in);
            } catch (IOException e) {
                mValues.clear();
            }
        }
    }

    /** Sets the folder (files/mmkv of the app) and returns its path. */
    public static synchronized String initialize(Context context) {
        sRootDir = new File(context.getApplicationContext().getFilesDir(), "mmkv");
        return sRootDir.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, SINGLE_PROCESS_MODE, null);
    }

    /**
     * mode is ignored; MMKV in MULTI_PROCESS_MODE shares changes between processes, while these
     * files do not.
     */
    public static synchronized MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        MMKV kv = sInstances.get(mmapID);
        if (kv == null) {
            kv = new MMKV(new File(rootDir(), mmapID + ".properties"));
            sInstances.put(mmapID, kv);
        }
        return kv;
    }

    private static File rootDir() {
        if (sRootDir == null) {
            try {
                // Falls back to the current Application when initialize was not called; MMKV
                // itself throws in that case.
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                initialize(app);
            } catch (Exception e) {
                throw new IllegalStateException("MMKV: no Application to keep files in", e);
            }
        }
        return sRootDir;
    }

    /** A null value removes the key. */
    public boolean encode(String key, String value) {
        if (value == null) {
            remove(key);
            return true;
        }
        return put(key, value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        return mValues.getProperty(key, defaultValue);
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        String value = mValues.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public synchronized long decodeLong(String key, long defaultValue) {
        try {
            String value = mValues.getProperty(key);
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public synchronized MMKV remove(String key) {
        mValues.remove(key);
        save();
        return this;
    }

    private synchronized boolean put(String key, String value) {
        mValues.setProperty(key, value);
        return save();
    }

    private boolean save() {
        File dir = mFile.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(mFile)) {
            // The whole file is rewritten on each change; MMKV writes to a memory-mapped file
            // instead.
            mValues.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
