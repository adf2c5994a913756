/*
 * Reads and writes boolean flags in a private SharedPreferences file named "permission", which is
 * looked up again through the application context on every call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvitec.replacement.xjsjhjtbzs.TransferApplication;

/** Flags of the permission flow (e.g. "premission_status": the last denial was permanent), kept across runs. */
public final class PermissionPreferences {
    public static final PermissionPreferences INSTANCE = new PermissionPreferences();

    private PermissionPreferences() {
    }

    private SharedPreferences preferences() {
        return TransferApplication.Companion.getContext().getSharedPreferences("permission", Context.MODE_PRIVATE);
    }

    public final boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return preferences().getBoolean(key, false);
    }

    public final void putBoolean(String key, boolean value) {
        // The value is visible to the next read at once, while apply writes it to disk in the
        // background.
        preferences().edit().putBoolean(key, value).apply();
    }
}
