// Stand-in for the unserved Permissions library: only the members this app calls.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks runtime permissions and asks the user for the missing ones through PermissionsActivity.
 */
public class Permissions {

    /**
     * Permissions the user blocked at a prompt in this process; they are not asked again.
     */
    static final Set<String> blocked = new HashSet<>();
    static PermissionHandler pendingHandler;
    static Context pendingContext;

    /**
     * Calls handler.onGranted() at once when nothing is missing. Otherwise asks for the missing
     * permissions and reports the user's answer to handler. The rationale and options are not
     * shown.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        if (blocked.containsAll(missing)) {
            if (!handler.onBlocked(context, missing)) handler.onDenied(context, missing);
            return;
        }
        pendingHandler = handler;
        pendingContext = context;
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class Options {
    }
}
