// Stand-in for the unserved Cicerone library: only the members this app calls.
package ru.terrakok.cicerone;

/**
 * The holder paired with one Router. The app never sets a navigator, so it has no members.
 */
public class NavigatorHolder {
}
