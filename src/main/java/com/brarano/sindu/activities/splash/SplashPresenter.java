/*
 * Drives the splash flow once the logo animation ends. checkNetowrkState picks online or offline
 * mode. Online, update checks for a critical update, and then userInit, getHomePageData and
 * getRecentlyPlayed run in sequence, each started by the previous step's success. A missing token
 * or any failure in that chain sends the user to LoginActivity; success ends in MainActivity.
 * isActivityLoadingCalled lets only the first navigation call through, and SplashActivity reads
 * and resets the same flag. init must run before any dialog is shown, because it creates dialogs.
 */
package com.brarano.sindu.activities.splash;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarano.sindu.activities.login.LoginActivity;
import com.brarano.sindu.activities.main.MainActivity;
import com.brarano.sindu.constants.Modes;
import com.brarano.sindu.dialogs.Dialogs;
import com.brarano.sindu.dialogs.SnackBars;
import com.brarano.sindu.models.appupdate.AppUpdate;
import com.brarano.sindu.services.AppUpdateService;
import com.brarano.sindu.services.HomePageService;
import com.brarano.sindu.services.LocalStorageService;
import com.brarano.sindu.services.SongDownloadService;
import com.brarano.sindu.services.SongsService;
import com.brarano.sindu.services.UserService;
import com.brarano.sindu.util.NetworkStateCheck;

public class SplashPresenter {
    private final String TAG = "SplashPresenter";
    SplashActivity activity;
    SnackBars snackBars;
    Dialogs dialogs;
    /**
     * Shared with SplashActivity, which resets it in onResume and checks it before starting the
     * animation.
     */
    boolean isActivityLoadingCalled = false;


    public SplashPresenter(SplashActivity activity) {
        this.activity = activity;
    }

    public static SplashPresenter newInstance(SplashActivity splashActivity) {
        return new SplashPresenter(splashActivity);
    }

    public void init() {
        isActivityLoadingCalled = false;
        snackBars = new SnackBars();
        dialogs = new Dialogs(activity);
        // Loads the downloaded-song list early, because offlineMode uses getDownloadedSongs to
        // decide whether the app can open without a network.
        SongDownloadService.getInstance().getDownloadSongListFromStorage();
    }

    public void userInit() {

        // With no saved token, every server call is skipped and the user goes straight to login.
        if (LocalStorageService.getInstance().getToken() == null) {
            Log.d(TAG, "NO token available .. go to user login UI");
            gotoLoginActivity();
            return;
        }

        Log.d(TAG, "token available .. call user init");

        // On success, home data and flow are both requested, but only the home-data chain leads to
        // navigation. The results and errors of fetchFlow are discarded.
        UserService.getInstance().init(user -> {
            Log.d(TAG, "User init success");
            getHomePageData();
            fetchFlow();
        }, (error) -> {
            error.printStackTrace();
            gotoLoginActivity();
        });
    }

    private void fetchFlow() {
        SongsService.getInstance().fetchFlow( flow -> {
        }, error -> {
        });
    }

    public void getHomePageData() {
        // A success moves on to getRecentlyPlayed; any failure falls back to login.
        HomePageService.getInstance().getHomeData(home_page -> {
            Log.d(TAG, "home page request success");
            getRecentlyPlayed();
        }, error -> {
            error.printStackTrace();
            gotoLoginActivity();
        });
    }

    public void getRecentlyPlayed() {
        // The last step of the online chain; only its success opens MainActivity.
        SongsService.getInstance().getRecentlyPlayed(recentlyPlayedResponse -> {
            Log.d(TAG, "RecentlyPlayed request success");
            gotoMainActivity();
        }, (error) -> {
            error.printStackTrace();
            gotoLoginActivity();
        });
    }

    public void gotoMainActivity() {
        // Whichever navigation call runs first sets the flag. Later calls from slower callbacks
        // return here, so only one screen is started per resume.
        if(isActivityLoadingCalled) {
            Log.d(TAG, "gotoMainActivity called again");
            return;
        }
        isActivityLoadingCalled = true;
        Intent i = new Intent(activity, MainActivity.class);
        activity.startActivity(i);
        // Finishing removes the splash screen, so pressing back in MainActivity does not return
        // here.
        activity.finish();
    }

    public void gotoLoginActivity() {
        if(isActivityLoadingCalled) {
            return;
        }
        isActivityLoadingCalled = true;
        // Unlike gotoMainActivity, this keeps SplashActivity open. If the user comes back to it,
        // onResume clears the flag and the flow starts again.
        Intent i = new Intent(activity, LoginActivity.class);
        activity.startActivity(i);
    }

    /**
     * Kept so that a later critical-update result can dismiss the dialog already showing before a
     * new one replaces it.
     */
    MaterialDialog updateDialog;

    public void update() {
        // A failed check doesn't block the app: the error path continues to userInit just as a
        // non-critical result does.
        AppUpdateService.getInstance().checkForUpdates(appUpdate -> {
            Log.e(TAG, "SUCCESSS UDPATE REQUEST");
            // A critical update stops the flow at the dialog, and userInit is never reached on
            // this path.
            if (appUpdate.getUpdate().isCritical()) {
                showCriticalUpdate(appUpdate);
            } else {
                userInit();
            }
        }, error -> {
            Log.e(TAG, "SUCCESSS UDPATE REQUEST");
            error.printStackTrace();
            userInit();
        });
    }

    public void showCriticalUpdate(AppUpdate appUpdate) {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = dialogs.getMessageDialog("Critical Update Available", appUpdate.getUpdate().getMessage(),
                "Update", new Dialogs.Callbacks() {
                    @Override
                    public void onPositive(MaterialDialog dialog, DialogAction which) {
                        gotoPlayStore();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog, DialogAction which) {
                        // ignore
                    }
                });
        // Neither an outside touch nor back can cancel the dialog, and its negative callback does
        // nothing, so Update is the only way forward.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    public void gotoPlayStore() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the store listing with ACTION_VIEW, handled by whichever app accepts that URL; the
        // splash screen stays as it is underneath.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brarano.sindu");
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public void checkNetowrkState() {
        Log.d(TAG, "Calling checkNetowrkState");
        // When online, offline mode is cleared before update runs. When offline, every server call
        // is skipped.
        if(NetworkStateCheck.isConnected(activity)) {
            Log.e(TAG, "Connected to network");
            Modes.setOfflieMode(false);
            update();


        }else {
            Log.e(TAG, "NOT Connected to network.App will look for Offline content");
            offlineMode();
        }
    }

    public void offlineMode() {
        // One downloaded song is enough to open MainActivity in offline mode. With none, the
        // dialog's OK finishes the splash screen and the flow ends.
        if ((SongDownloadService.getInstance().getDownloadedSongs().entrySet().size() > 0)) {
            Modes.setOfflieMode(true);
            gotoMainActivity();
        }else {
            dialogs.getMessageDialog("No Internet Connection",
                    "Your Device is not connected to the internet. Please connect to internet for continue", "OK",
                    new Dialogs.Callbacks() {

                        @Override
                        public void onPositive(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            activity.finish();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog, DialogAction which) {

                        }
                    }).show();
        }
    }
}
