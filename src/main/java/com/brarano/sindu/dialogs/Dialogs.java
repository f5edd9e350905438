/*
 * Creates MaterialDialogs for one Context: a web page dialog, an indeterminate progress dialog, a
 * two-button prompt and a one-button message. The web, progress and message builders store their
 * result as the current dialog, which getDialog returns and dismiss closes. getpermissionDialog
 * returns a new dialog without storing it, so dismiss never reaches it. getWebViewDialog builds on
 * the unbuilt builder from getCustomViewDialog. Button presses go to a Callbacks instance passed
 * with each dialog.
 */
package com.brarano.sindu.dialogs;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarano.sindu.R;

/**
 * Keeps one current dialog in the dialog field. Builders that store into it dismiss the previous
 * one first.
 */
public class Dialogs {

    MaterialDialog dialog;
    Context context;
    /**
     * Spinner of the latest web view dialog; each getWebViewDialog call replaces it.
     */
    ProgressBar progressBar;
    /**
     * Public static and not final, so other code can reassign these page addresses.
     */
    public static String termsUrl = "http://player.example/terms-and-conditions.html";
    public static String privacyUrl = "http://player.example/privacy-policy.html";

    final int WEB_VIEW_LAYOUT = R.layout.terms_and_conditions;

    private String TAG = "Dialogs";

    public Dialogs(Context activity) {
        context = activity;
    }


    /**
     * Shows a spinner and keeps the WebView GONE while the page loads, then swaps them one second
     * after loading finishes. The dialog comes back built but not shown.
     */
    public MaterialDialog getWebViewDialog(String title, String btn, String url) {

        // The previous dialog is dismissed, not only hidden.
        if (dialog != null)
            dialog.dismiss();

        // title and btn may be null, and getCustomViewDialog then leaves them unset.
        dialog = getCustomViewDialog(WEB_VIEW_LAYOUT, true, title, btn).build();

        // The WebViewClient closes over this local, so a later call that replaces the field does
        // not affect this dialog's spinner.
        final ProgressBar progressBar = this.progressBar = new ProgressBar(context);
        View view = dialog.getCustomView();
        // The layout must hold views with ids parent and webview; if either is missing,
        // findViewById returns null and the next call throws.
        LinearLayout layout = view.findViewById(R.id.parent);
        layout.addView(progressBar);


        WebView webView = view.findViewById(R.id.webview);
        webView.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);

                Log.e(TAG, "calling");

                // onPageFinished can fire more than once, for example on redirects; once a delayed
                // swap has run, later calls post nothing.
                if (progressBar.getVisibility() != View.GONE) {

                    // new Handler() uses the calling thread's looper, and WebViewClient callbacks
                    // arrive on the UI thread, so the swap runs there after 1000 ms.
                    new Handler().postDelayed(() -> {
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }, 1000);


                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        // Loading is posted to the view's queue, so it starts after the current UI work rather
        // than inside this call.
        webView.post(() -> {
            webView.loadUrl(url);
        });


        return dialog;
    }


    /**
     * Returns an unbuilt builder so callers can add options; null title or button text leaves that
     * part unset.
     */
    public MaterialDialog.Builder getCustomViewDialog(int layout, boolean scrollable, String title, String btnText) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .customView(layout, scrollable);

        if (title != null)
            builder.title(title);

        if (btnText != null)
            builder.positiveText(btnText);

        return builder;
    }


    /**
     * Indeterminate spinner that neither the back key nor an outside tap can cancel, so the caller
     * must close it through dismiss or hideDialog.
     */
    public MaterialDialog getProgressDialog(final String title) {

        if (dialog != null)
            dialog.dismiss();


        dialog = new MaterialDialog.Builder(context)
                .title(title)
                .content("Please wait ....")
                .progress(true, 0)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .build();

        return dialog;
    }

    /**
     * Accepts any dialog, not only the stored one; exceptions from isShowing or dismiss are
     * printed and swallowed.
     */
    public void hideDialog(MaterialDialog dialog) {

        if (dialog == null)
            return;

        try {
            if (dialog.isShowing())
                dialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public MaterialDialog getDialog() {
        return dialog;
    }


    /**
     * Neither stored nor dismissing the current dialog; callbacks is invoked on either button
     * press, so it must not be null.
     */
    public MaterialDialog getpermissionDialog(String title, String desc, String positive, String negative, final Callbacks callbacks) {

        return new MaterialDialog.Builder(context)
                .title(title)
                .content(desc)
                .positiveText(positive)
                .onPositive(
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                callbacks.onPositive(dialog, which);
                            }
                        }
                )
                .negativeText(negative)
                .onNegative(
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                callbacks.onNegative(dialog, which);
                            }
                        }
                ).build();


    }

    /**
     * Only onPositive of callbacks is used, since no negative button is set.
     */
    public MaterialDialog getMessageDialog(String title, String desc, String positive, final Callbacks callbacks) {

        if (dialog != null)
            dialog.dismiss();

        dialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(desc)
                .positiveText(positive)
                .onPositive(
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                callbacks.onPositive(dialog, which);
                            }
                        }
                )
                .build();

        return dialog;
    }


    public void dismiss() {
        if (dialog != null)
            if (dialog.isShowing())
                dialog.dismiss();
    }


    public interface Callbacks {
        void onPositive(MaterialDialog dialog, DialogAction which);

        void onNegative(MaterialDialog dialog, DialogAction which);

    }
}
