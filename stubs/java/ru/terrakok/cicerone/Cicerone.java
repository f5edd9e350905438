// Stand-in for the unserved Cicerone library: only the members this app calls.
package ru.terrakok.cicerone;

/**
 * Holds one Router and the NavigatorHolder paired with it.
 */
public class Cicerone<T extends Router> {
    private final T router;

    private Cicerone(T router) {
        this.router = router;
    }

    public static Cicerone<Router> create() {
        return new Cicerone<>(new Router());
    }

    public T getRouter() {
        return router;
    }

    public NavigatorHolder getNavigatorHolder() {
        return router.navigatorHolder;
    }
}
