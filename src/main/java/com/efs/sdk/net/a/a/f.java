/*
 * Declares a contract of nested interfaces with single-letter names. The base interface a gives
 * two string lookups by index plus an int count. The interfaces c and e each add a string, and e
 * also adds an int. The interface b adds two strings and optional bytes, while d adds nothing to
 * e.
 */
package com.efs.sdk.net.a.a;

import java.io.IOException;
import java.io.InputStream;

import androidx.annotation.Nullable;

public interface f {
    @Nullable
    InputStream a(String id, @Nullable String contentType,
                  @Nullable String encoding, @Nullable InputStream input);

    void a();

    void a(b item);

    void a(d item);

    String b();

    interface b extends c {
        String b();
        String c();
        /**
         * d() may both throw IOException and return null, so callers must handle each case
         * separately.
         */
        @Nullable
        byte[] d() throws IOException;
    }

    interface d extends e {
    }

    interface c extends a {
        String a();
    }

    interface e extends a {
        String a();
        int b();
    }

    interface a {
        String a(int index);
        String b(int index);
        int e();
    }
}
