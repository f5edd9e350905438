/*
 * Dagger component injecting NavigationModule's singleton Router and NavigatorHolder into
 * MainActivity and LoginFragment.
 */
package com.brarano.sindu.dagger;

import com.brarano.sindu.activities.main.MainActivity;
import com.brarano.sindu.fragments.login.LoginFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {NavigationModule.class})
public interface AppComponent {
    void inject(MainActivity activity);
    void inject(LoginFragment fragment);

}
