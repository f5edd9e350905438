/*
 * Builds a spinner dialog that the user cannot cancel by pressing back or touching outside it,
 * with fixed fallback title and message text when either argument is null. getDialog first closes
 * any dialog it built before, then returns the new one unshown; show or the caller displays it.
 */
package com.brarano.sindu.dialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public class ProgressDialog {

    MaterialDialog dialog;

    public MaterialDialog getDialog(Context context, String title, String content) {
        if (title == null) {
            title = "Processing";
        }

        if (content == null) {
            content = "Please wait";
        }

        this.dismiss();
        dialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .content(content)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();

        return dialog;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
