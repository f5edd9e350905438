/*
 * Runs the splash screen: on create it subscribes to a notification topic, passes the launch
 * intent to FCMService, binds the views and sets up a SplashPresenter. Each onResume resets the
 * presenter's navigation flag and isGranted, then requests the permissions from getPermissions.
 * Once they are granted, the logo animates, and the end of the animation calls
 * presenter.checkNetowrkState, which leads on to login, main or the offline path. isGranted and
 * the presenter's isActivityLoadingCalled together keep the animation from starting twice within
 * one resume or after navigation has begun.
 */
package com.brarano.sindu.activities.splash;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.brarano.sindu.R;
import com.brarano.sindu.activities.BaseActivity;
import com.brarano.sindu.notification.FCMService;

import java.security.MessageDigest;
import java.util.ArrayList;

public class SplashActivity extends BaseActivity {
    private final String TAG = "SplashActivity";
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.parent)
    FrameLayout parent;
    @BindView(R.id.version)
    TextView version;
    /**
     * Created in onCreate and shared with the permission callback, which reads its
     * isActivityLoadingCalled flag before starting the animation.
     */
    SplashPresenter presenter;
    /**
     * Set by the first onGranted after a resume and cleared again in onResume, so each resume can
     * start the animation at most once.
     */
    boolean isGranted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        subscribeToTopic();
        // The launch intent goes to FCMService's getNotificationData on every create, including
        // when the app is opened from a notification.
        FCMService.getInstance().getNotificationData(getIntent());
        // Must run before version.setText, because version stays null until ButterKnife.bind fills
        // it.
        ButterKnife.bind(this);
        presenter = SplashPresenter.newInstance(this);
        presenter.init();
        version.setText("version 2.0.10");
        // Only logs certificate digests; nothing later in the flow depends on it.
        printHashKey(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing this flag lets navigation run again when the user returns to this screen, for
        // example after gotoLoginActivity, which starts login without finishing this activity.
        presenter.isActivityLoadingCalled = false;
        isGranted = false;
        // This runs on every resume, and returning from a system permission dialog is itself a
        // resume, so onGranted can fire more than once; the two guards below keep that from
        // restarting the animation.
        permissionCheck();
    }

    void subscribeToTopic() {

        FCMService.getInstance().subscribeToTopic("sindu");

    }

    public void permissionCheck() {

        // A denial is only logged, so the screen stays on the logo with no navigation until the
        // next resume asks again.
        Permissions.check(this, getPermissions(), null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                Log.e(TAG, "onGranted");
                if(isGranted) {
                    // guards against the callback firing more than once
                    Log.e(TAG, "Already granted called");
                    return;
                }
                // Once navigation has begun, a second animation would call checkNetowrkState again
                // and restart the whole server chain.
                if(presenter.isActivityLoadingCalled) {
                    return;
                }
                isGranted = true;
                startAnimation();
            }

            @Override
            public boolean onBlocked(Context context, ArrayList<String> blockedList) {
                return super.onBlocked(context, blockedList);
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
                Log.e(TAG, "Permission denied");
            }

            @Override
            public void onJustBlocked(Context context, ArrayList<String> justBlockedList, ArrayList<String> deniedPermissions) {
                super.onJustBlocked(context, justBlockedList, deniedPermissions);
            }

        });
    }

    /**
     * FOREGROUND_SERVICE exists as a permission only from API 28 (P) on, so only that branch asks
     * for it; both arrays otherwise hold the same four permissions.
     */
    private String[] getPermissions() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.FOREGROUND_SERVICE,
                    Manifest.permission.ACCESS_NETWORK_STATE
            };
            return  permissions;
        }else {
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE
            };
            return  permissions;
        }
    }


    public void startAnimation() {

        // Starts fully transparent at full size. alphaBy(0.5f) brings it to 0.5, and
        // scaleXBy/scaleYBy(0.15f) grow it by 0.15 of full size over 700 ms, bouncing at the end.
        logo.setAlpha(0f);
        logo.setScaleX(1f);
        logo.setScaleY(1f);
        logo.animate().alphaBy(0.5f).scaleYBy(0.15f).scaleXBy(0.15f).setDuration(700)
                .setInterpolator(new BounceInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // All navigation starts here, so the network check and everything after it wait
                // for the 700 ms animation. The cancel callback is empty, so a cancelled animation
                // never reaches this check.
                presenter.checkNetowrkState();


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on the splash screen
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Logs a Base64 SHA digest of each signing certificate of the package. Base64.DEFAULT ends
     * each value with a line break. Any failure only prints the stack trace.
     */
    public void printHashKey(Context pContext) {

        try {
            // The package is looked up by a fixed name rather than getPackageName(); if it isn't
            // found, the exception ends in the catch and no digest is logged.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.brarano.sindu",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.e("KeyHash:", hashKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
