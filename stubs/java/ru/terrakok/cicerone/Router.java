// Stand-in for the unserved Cicerone library: only the members this app calls.
package ru.terrakok.cicerone;

/**
 * Router whose commands go to the navigator set on its paired NavigatorHolder. The app only
 * provides it, so it carries no commands.
 */
public class Router {
    final NavigatorHolder navigatorHolder = new NavigatorHolder();
}
