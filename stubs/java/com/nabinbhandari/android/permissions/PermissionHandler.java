// Stand-in for the unserved Permissions library: only the members this app calls.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Hears how a Permissions.check ended.
 */
public abstract class PermissionHandler {

    /**
     * Every permission asked for is granted.
     */
    public abstract void onGranted();

    /**
     * Some permissions were refused at the prompt.
     */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission Denied.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Every missing permission was blocked ("don't ask again") at an earlier prompt, so none is
     * asked again. Return true if handled here; otherwise onDenied follows.
     */
    public boolean onBlocked(Context context, ArrayList<String> blockedList) {
        return false;
    }

    /**
     * Some permissions were blocked at this prompt. By default this reports them as denied.
     */
    public void onJustBlocked(Context context, ArrayList<String> justBlockedList, ArrayList<String> deniedPermissions) {
        onDenied(context, deniedPermissions);
    }
}
