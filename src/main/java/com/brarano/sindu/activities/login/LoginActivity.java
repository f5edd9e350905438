/*
 * Shows the login screen and wires its three clickable views. The Facebook button runs login, and
 * the two links open the terms and privacy pages in a web view dialog, with their urls passed
 * through Net.rewrite. On success, the token from the user service's entry point is stored locally
 * and set as Net.TOKEN; then the splash screen is brought forward and this screen finishes.
 * Failures show an error snackbar carrying the exception message.
 */
package com.brarano.sindu.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.brarano.sindu.R;
import com.brarano.sindu.activities.BaseActivity;
import com.brarano.sindu.activities.splash.SplashActivity;
import com.brarano.sindu.dialogs.Dialogs;
import com.brarano.sindu.dialogs.SnackBars;
import com.brarano.sindu.network.Net;
import com.brarano.sindu.services.FacebookLoginService;
import com.brarano.sindu.services.LocalStorageService;
import com.brarano.sindu.services.UserService;

/**
 * Login screen. A Facebook login keeps the app token of the login answer and goes on by the
 * splash's route; the links open the terms and the privacy policy.
 */
public class LoginActivity extends BaseActivity {

    Dialogs dialogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_fragment);
        dialogs = new Dialogs(this);
        findViewById(R.id.facebookLogin).setOnClickListener(v -> login(v));
        findViewById(R.id.terms).setOnClickListener(v ->
                dialogs.getWebViewDialog("Terms and Conditions", "Close", Net.rewrite(Dialogs.termsUrl)).show());
        findViewById(R.id.privacy).setOnClickListener(v ->
                dialogs.getWebViewDialog("Privacy Policy", "Close", Net.rewrite(Dialogs.privacyUrl)).show());
    }

    void login(View view) {
        FacebookLoginService.getInstance().doLogin(this, s -> {
            // Read from the entry point the user service holds after login. It is then saved to
            // storage and set on Net, so later requests send it without reading storage again.
            String token = UserService.getInstance().getEntryPoint().getToken();
            LocalStorageService.getInstance().saveToken(token);
            Net.TOKEN = token;
            // Brings back the splash below this screen, or starts one after a logout.
            startActivity(new Intent(this, SplashActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        }, e -> new SnackBars().getErrorSnackbar(view, "Login failed: " + e.getMessage()).show());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its request code, so the Facebook service can pick out
        // its own.
        FacebookLoginService.getInstance().onActivtyResult(requestCode, resultCode, data);
    }
}
