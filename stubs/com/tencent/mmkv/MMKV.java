// Stands in for Tencent's MMKV key-value store (com.tencent.mmkv.MMKV): the served library needs
// its native library, which cannot load on the JVM. Only initialize(Context) is called; it does
// what the real one returns: the root directory of the store, under the app's files directory.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public final class MMKV {
    private static String rootDir;

    private MMKV() {
    }

    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }
}
