/*
 * Stand-in for the runtime-permission library's entry point (com.hjq.permissions), which is not served.
 * It checks and requests through Android's own permission API: runtime permissions through the activity's
 * result registry (the system permission dialog), all-files access (API 30+) through
 * Environment.isExternalStorageManager and its settings screen. Only the members the app calls.
 */
package com.hjq.permissions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionChecker {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();
    private final FragmentActivity activity;
    private final List<IPermission> permissions = new ArrayList<>();

    private PermissionChecker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionChecker with(FragmentActivity activity) {
        return new PermissionChecker(activity);
    }

    public static boolean hasPermissions(Context context, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, IPermission permission) {
        String name = permission.getPermissionName();
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(name)) {
            if (Build.VERSION.SDK_INT >= 30) {
                return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
            }
            return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return granted(context, name);
    }

    private static boolean granted(Context context, String name) {
        return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
    }

    public PermissionChecker permissions(List<IPermission> list) {
        permissions.addAll(list);
        return this;
    }

    /** Asks for what is not granted yet, then reports to the callback. */
    public void request(final PermissionCallback callback) {
        List<String> runtime = new ArrayList<>();
        boolean allFiles = false;
        for (IPermission permission : permissions) {
            String name = permission.getPermissionName();
            if (isGranted(activity, permission)) {
                continue;
            }
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(name) && Build.VERSION.SDK_INT >= 30) {
                allFiles = true;
            } else if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(name)) {
                runtime.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                runtime.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                runtime.add(name);
            }
        }
        final boolean askAllFiles = allFiles;
        if (!runtime.isEmpty()) {
            launch(new ActivityResultContracts.RequestMultiplePermissions(), runtime.toArray(new String[0]), new Runnable() {
                @Override
                public void run() {
                    if (askAllFiles) {
                        askAllFilesAccess(callback);
                    } else {
                        report(callback);
                    }
                }
            });
        } else if (askAllFiles) {
            askAllFilesAccess(callback);
        } else {
            report(callback);
        }
    }

    private void askAllFilesAccess(final PermissionCallback callback) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.fromParts("package", activity.getPackageName(), null));
        launch(new ActivityResultContracts.StartActivityForResult(), intent, new Runnable() {
            @Override
            public void run() {
                report(callback);
            }
        });
    }

    private <I, O> void launch(ActivityResultContract<I, O> contract, I input, final Runnable then) {
        final List<ActivityResultLauncher<I>> holder = new ArrayList<>();
        holder.add(activity.getActivityResultRegistry().register("permission_checker_" + NEXT_KEY.incrementAndGet(),
                contract, result -> {
                    holder.get(0).unregister();
                    then.run();
                }));
        holder.get(0).launch(input);
    }

    private void report(PermissionCallback callback) {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        boolean never = false;
        for (IPermission permission : permissions) {
            if (isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                String name = permission.getPermissionName();
                if (!Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(name)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) {
                    never = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }
}
