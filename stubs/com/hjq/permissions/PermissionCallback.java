/*
 * Stand-in for the runtime-permission library's result callback (com.hjq.permissions), which is not served.
 * onGranted gets the granted permissions and whether all asked were granted; onDenied the denied ones and
 * whether the user chose never to be asked again.
 */
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface PermissionCallback {
    void onGranted(List<IPermission> grantedPermissions, boolean allGranted);

    default void onDenied(List<IPermission> permissions, boolean never) {
    }
}
