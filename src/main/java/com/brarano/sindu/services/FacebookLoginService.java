/*
 * Signs a user in with Facebook and passes the resulting access token to UserService.login, which
 * then reports the outcome to the caller's callbacks. doLogin creates the callback manager on
 * first use, logs out any earlier Facebook session, registers a callback for this call and then
 * opens the login for the public_profile and email read permissions. The login result arrives only
 * after the hosting activity forwards its own activity result to onActivtyResult, which hands it
 * to the same callback manager; without that forwarding none of the callbacks run.
 */
package com.brarano.sindu.services;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.brarano.sindu.exceptions.NetException;

import java.util.Arrays;

public class FacebookLoginService {

    /**
     * Created when the class loads; the constructor is public, so other instances can exist, each
     * with its own callback manager.
     */
    private static FacebookLoginService instance = new FacebookLoginService();

    private final String TAG = "FacebookLoginService";

    // Set Facebook Callback manager
    private CallbackManager callbackManager;

    public String facebookToken;
    /**
     * Used both for a denied public_profile permission and for a cancelled login, so the two cases
     * share one error code.
     */
    public static final int PERMISSIONS_DENIED = -506;

    Gson gson;

    public AccessToken token;

    public FacebookLoginService() {
        gson = new Gson();
    }


    public static  FacebookLoginService getInstance() {
        return instance;
    }

    public void doLogin(Activity activity , Service.Success success , Service.Error error) {

        Log.e(TAG, "LoginFacebook");

        // Initialize FB manager
        if (callbackManager == null) {
            // Created once and reused, so onActivtyResult and later logins use the same manager.
            callbackManager = CallbackManager.Factory.create();
        }

        // Clears the current Facebook access token, so this login does not carry over an earlier
        // session's token.
        LoginManager.getInstance().logOut();

        // The callback captures this call's success and error handlers; each doLogin registers a
        // new one.
        LoginManager.getInstance().registerCallback(callbackManager,
            new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.e(TAG, "Facebook login result called ");

                    // Fails only when some permission was declined and public_profile is among
                    // them; for example, declining just email gives one declined permission, but
                    // isGrantedPublicProfile returns true, so login continues.
                    if(loginResult.getAccessToken().getDeclinedPermissions().size() > 0 && !isGrantedPublicProfile(loginResult)) {
                        Log.e(TAG, "onSuccess, but less permisions" + loginResult.getAccessToken().getDeclinedPermissions().size());
                        // public profile permission was denied
                        error.error(new NetException("Permissions denied", "", PERMISSIONS_DENIED));
                    } else {
                        Log.e(TAG, "onSuccess and full permisions" + loginResult.getAccessToken().getDeclinedPermissions().size());

                        // Kept in the public field facebookToken before being handed to
                        // UserService.
                        facebookToken = loginResult.getAccessToken().getToken();
                        Log.e(TAG, "onSuccess: facebook token received");
                        UserService.getInstance().login(facebookToken , UserService.FACEBOOK_PROVIDER, success, error);
                    }

                }

                @Override
                public void onCancel() {
                    Log.e(TAG, "FBtoken onCancel");
                    error.error(new NetException("Cacelled", "", PERMISSIONS_DENIED));
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.e(TAG, "FBtoken FacebookException");
                    exception.printStackTrace();
                    // Facebook SDK errors use code -1, unlike cancel and permission denial.
                    error.error(new NetException(exception.getMessage(), "", -1));
                }
            });

        // Opens the Facebook login; it comes after registerCallback so the callback is already in
        // place when the result arrives.
        LoginManager.getInstance().logInWithReadPermissions(activity,
            Arrays.asList("public_profile", "email"));

    }


    /**
     * Check if Public  Profile permission is granted.
     *
     * @param loginResult of  Facebook
     * @return True or False
     */
    public boolean isGrantedPublicProfile(LoginResult loginResult) {
        // Look for public_profile among the recently denied permissions
        if (loginResult.getRecentlyDeniedPermissions() != null && loginResult.getRecentlyDeniedPermissions().size() > 0) {
            for (String permission : loginResult.getRecentlyDeniedPermissions()) {
                if (permission.equalsIgnoreCase("public_profile")) {
                    return false;
                }
            }
        }
        // A null or empty recently-denied set counts as granted; only a case-insensitive match on
        // public_profile returns false.
        return true;
    }

    public void onActivtyResult(int requestCode, int resultCode, Intent data) {
        if(callbackManager != null) {
            // Does nothing before the first doLogin, because the callback manager is still null.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
