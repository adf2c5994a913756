/*
 * Runs a caller's callback only once Android runtime permissions are granted. If the permissions
 * are already granted, the callback runs at once. Otherwise a request goes through the permission
 * library while a loading dialog may show, and either result dismisses that dialog. Type 2 means
 * storage: from Android 11 (API 30) it asks for all-files access behind a confirmation dialog, and
 * below that it asks for read/write external storage. A denial stores the library's never flag in
 * shared preferences and shows a dialog that can open the app's system settings page.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.PermissionCallback;
import com.hjq.permissions.PermissionChecker;
import com.hjq.permissions.Permissions;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionRequester {
    /**
     * Single shared instance. The methods keep no per-instance state, so every caller can use this
     * one object.
     */
    @NonNull
    public static final PermissionRequester INSTANCE;
    /**
     * Read and write external storage, requested for type 2 below Android 11.
     */
    @NonNull
    public static final List<IPermission> STORAGE_PERMISSIONS;
    /**
     * All-files access, which type 2 uses instead of the storage pair from Android 11 on.
     */
    @NonNull
    public static final List<IPermission> MANAGE_STORAGE_PERMISSIONS;
    @NonNull
    public static final List<IPermission> CAMERA_PERMISSIONS;
    /**
     * Contacts read and write pair, returned by getContactsPermissions for callers to pass as the
     * list of a non-2 type.
     */
    @NonNull
    public static final List<IPermission> CONTACTS_PERMISSIONS;

    static {
        // The lists are built once, at class load, from the library's permission objects, and
        // every caller then shares them.
        INSTANCE = new PermissionRequester();
        STORAGE_PERMISSIONS = CollectionsKt.listOf(Permissions.getReadExternalStoragePermission(), Permissions.getWriteExternalStoragePermission());
        MANAGE_STORAGE_PERMISSIONS = CollectionsKt.listOf(Permissions.getManageExternalStoragePermission());
        CAMERA_PERMISSIONS = CollectionsKt.listOf(Permissions.getCameraPermission());
        CONTACTS_PERMISSIONS = CollectionsKt.listOf(Permissions.getReadContactsPermission(), Permissions.getWriteContactsPermission());
    }

    @NonNull
    public final List<IPermission> getCameraPermissions() {
        return PermissionRequester.CAMERA_PERMISSIONS;
    }

    @NonNull
    public final List<IPermission> getContactsPermissions() {
        return PermissionRequester.CONTACTS_PERMISSIONS;
    }

    /**
     * Asks the library whether the whole list is granted. requestPermissions uses the answer to
     * choose between running the callback at once and starting a request.
     */
    public final boolean hasPermissions(@NonNull FragmentActivity activity, @NonNull List<? extends IPermission> permissions) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(permissions, "premissions");
        return PermissionChecker.hasPermissions(activity, (List) permissions);
    }

    @NonNull
    public final List<IPermission> getManageStoragePermissions() {
        return PermissionRequester.MANAGE_STORAGE_PERMISSIONS;
    }

    @NonNull
    public final List<IPermission> getStoragePermissions() {
        return PermissionRequester.STORAGE_PERMISSIONS;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public static void requestPermissionsDefaults(PermissionRequester permissionRequester, FragmentActivity activity, int type, List permissions, Function0 callback, int mask, Object marker) {
        // Example: mask 5 (bits 1 and 4) becomes requestPermissions(activity, 0, permissions,
        // null), so only the given list is kept from the caller's arguments.
        if((mask & 1) != 0) {
            type = 0;
        }
        if((mask & 2) != 0) {
            permissions = null;
        }
        if((mask & 4) != 0) {
            callback = null;
        }
        permissionRequester.requestPermissions(activity, type, permissions, callback);
    }

    /**
     * There are three branches: type 2 on API 30 and up, type 2 below it, and every other type
     * with the caller's list. An already granted set runs the callback synchronously. Otherwise
     * the callback runs later from the grant callback, and only when allGranted is true, so a
     * partial grant never runs it. The callback must be non-null wherever it is reached, because
     * checkNotNull throws before invoke.
     */
    public final void requestPermissions(@NonNull final FragmentActivity activity, final int type, @Nullable final List<? extends IPermission> permissions, final @Nullable Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // Type 2 ignores the permissions argument and picks its own list by platform version.
        if(type == 2) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if(hasPermissions(activity, PermissionRequester.MANAGE_STORAGE_PERMISSIONS)) {
                    Intrinsics.checkNotNull(callback);
                    callback.invoke();
                }
                else {
                    // The all-files request starts only from this dialog's confirm listener, so if
                    // the user never confirms, no request is made and the callback does not run.
                    PermissionDialog dialog = new PermissionDialog(activity, 2);
                    dialog.setOnConfirmListener(new PermissionDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The getter returns the same MANAGE_STORAGE_PERMISSIONS list that was
                            // checked just above.
                            PermissionChecker.with(activity).permissions(INSTANCE.getManageStoragePermissions()).request(new PermissionCallback() {
                                @Override
                                public void onGranted(@NonNull List<IPermission> grantedPermissions, boolean allGranted) {
                                    Intrinsics.checkNotNullParameter(grantedPermissions, "p0");
                                    if(allGranted) {
                                        Intrinsics.checkNotNull(callback);
                                        callback.invoke();
                                    }
                                }

                                @Override
                                public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                                    Intrinsics.checkNotNullParameter(permissions, "permissions");

                                }
                            });
                        }
                    });
                    dialog.show();
                }
            }
            else {
                // The callbacks can capture only final locals, so a mutable holder carries the
                // dialog. Its value stays null when the loading dialog is skipped, which is why
                // both callbacks null-check it.
                final Holders.PathHolder<LoadingDialog> loadingDialog = new Holders.PathHolder<>();
                if(hasPermissions(activity, PermissionRequester.STORAGE_PERMISSIONS)) {
                    Intrinsics.checkNotNull(callback);
                    callback.invoke();
                }
                else {
                    // The loading dialog is skipped once the user chose not to be asked again.
                    if(!PermissionPreferences.INSTANCE.getBoolean("premission_status")) {
                        // The dialog is shown before the request so it covers the wait for the
                        // system prompt, and each library callback dismisses it first.
                        loadingDialog.value = new LoadingDialog(activity, 2);
                        loadingDialog.value.show();
                    }

                    PermissionChecker.with(activity).permissions(PermissionRequester.STORAGE_PERMISSIONS).request(new PermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<IPermission> grantedPermissions, boolean allGranted) {
                            Intrinsics.checkNotNullParameter(grantedPermissions, "p0");
                            // The dialog is dismissed before the grant result is examined, so it
                            // closes even when only some permissions were granted.
                            LoadingDialog shownDialog = loadingDialog.value;
                            if(shownDialog != null) {
                                shownDialog.dismiss();
                            }

                            if(allGranted) {
                                Intrinsics.checkNotNull(callback);
                                callback.invoke();
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                            Intrinsics.checkNotNullParameter(permissions, "permissions");
                            LoadingDialog shownDialog = loadingDialog.value;
                            if(shownDialog != null) {
                                shownDialog.dismiss();
                            }

                            // This stores the never flag. Trace: a denial with never true makes
                            // the next call skip the loading dialog, and a later denial with never
                            // false writes false and brings the dialog back.
                            PermissionPreferences.INSTANCE.putBoolean("premission_status", never);
                            // This explanation dialog appears on every denial, whatever never is.
                            PermissionDialog dialog = new PermissionDialog(activity, 2);
                            dialog.setOnConfirmListener(new PermissionDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Opens this app's details page in system settings through a
                                    // package: URI built from the activity's own package name. The
                                    // callback is not run from this path.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                    activity.startActivity(intent);
                                }
                            });
                            dialog.show();
                        }
                    });
                }
            }
        }
        else {
            // Same flow as the pre-Android 11 type 2 branch, but it uses the caller's list and
            // passes the caller's type to both dialogs.
            final Holders.PathHolder<LoadingDialog> loadingDialog = new Holders.PathHolder<>();
            // Every type other than 2 needs a list, and a null list throws here before any
            // permission check.
            Intrinsics.checkNotNull(permissions);
            if(hasPermissions(activity, permissions)) {
                Intrinsics.checkNotNull(callback);
                callback.invoke();
            }
            else {
                if(!PermissionPreferences.INSTANCE.getBoolean("premission_status")) {
                    loadingDialog.value = new LoadingDialog(activity, type);
                    loadingDialog.value.show();
                }

                // The cast only narrows the wildcard generic for the library call; the same list
                // object is passed.
                PermissionChecker.with(activity).permissions((List<IPermission>) permissions).request(new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<IPermission> grantedPermissions, boolean allGranted) {
                        Intrinsics.checkNotNullParameter(grantedPermissions, "p0");
                        LoadingDialog shownDialog = loadingDialog.value;
                        if(shownDialog != null) {
                            shownDialog.dismiss();
                        }

                        if(allGranted) {
                            Intrinsics.checkNotNull(callback);
                            callback.invoke();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                        Intrinsics.checkNotNullParameter(permissions, "permissions");
                        LoadingDialog shownDialog = loadingDialog.value;
                        if(shownDialog != null) {
                            shownDialog.dismiss();
                        }

                        // This uses the same preference key as the type 2 branch. A never-ask
                        // denial for one permission group therefore also hides the loading dialog
                        // for requests of every other group.
                        PermissionPreferences.INSTANCE.putBoolean("premission_status", never);
                        // The caller's type picks this dialog, as it did for the loading dialog.
                        PermissionDialog dialog = new PermissionDialog(activity, type);
                        dialog.setOnConfirmListener(new PermissionDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(intent);
                            }
                        });
                        dialog.show();
                    }
                });
            }
        }
    }
}
