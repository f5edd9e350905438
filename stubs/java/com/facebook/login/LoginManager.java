// Stand-in for the Facebook SDK's LoginManager (com.facebook.login): a plain sign-in that reaches
// no network. A log-in answers success on the main thread with a stand-in access token
// ("stand-in-facebook-token-" + a random UUID) and every requested permission granted.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.UUID;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    // The stand-in keeps no session, so there is nothing to clear.
    public void logOut() {
    }

    // Each registration replaces the last: the stand-in answers every log-in at once.
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> target = callback;
        if (target == null) return;
        AccessToken token = new AccessToken("stand-in-facebook-token-" + UUID.randomUUID(),
                Collections.<String>emptySet());
        LoginResult result = new LoginResult(token, Collections.<String>emptySet());
        new Handler(Looper.getMainLooper()).post(() -> target.onSuccess(result));
    }
}
