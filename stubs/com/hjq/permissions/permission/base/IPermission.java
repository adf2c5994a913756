/*
 * Stand-in for the runtime-permission library's IPermission (com.hjq.permissions), which is not served.
 * One permission, named by its Android permission string.
 */
package com.hjq.permissions.permission.base;

public interface IPermission {
    String getPermissionName();
}
