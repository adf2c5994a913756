/*
 * Stand-in for the runtime-permission library's permission list (com.hjq.permissions), which is not served.
 * Only the getters the app calls.
 */
package com.hjq.permissions;

import android.Manifest;

import com.hjq.permissions.permission.base.IPermission;

public final class Permissions {
    private Permissions() {
    }

    private static IPermission of(final String name) {
        return new IPermission() {
            @Override
            public String getPermissionName() {
                return name;
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    public static IPermission getReadExternalStoragePermission() {
        return of(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static IPermission getWriteExternalStoragePermission() {
        return of(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** All-files access: granted through its own settings screen, not the permission dialog. */
    public static IPermission getManageExternalStoragePermission() {
        return of(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    public static IPermission getCameraPermission() {
        return of(Manifest.permission.CAMERA);
    }

    public static IPermission getReadContactsPermission() {
        return of(Manifest.permission.READ_CONTACTS);
    }

    public static IPermission getWriteContactsPermission() {
        return of(Manifest.permission.WRITE_CONTACTS);
    }
}
