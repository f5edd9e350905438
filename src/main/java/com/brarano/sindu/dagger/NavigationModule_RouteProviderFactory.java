/*
 * Dagger factory for the Router, delegating to routeProvider on its module. get() throws on a null
 * result, while the static proxy method returns the module's result unchecked.
 */
package com.brarano.sindu.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.terrakok.cicerone.Router;

public final class NavigationModule_RouteProviderFactory implements Factory<Router> {
  private final NavigationModule module;

  public NavigationModule_RouteProviderFactory(NavigationModule module) {
    this.module = module;
  }

  @Override
  public Router get() {
    return Preconditions.checkNotNull(
        module.routeProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Router> create(NavigationModule module) {
    return new NavigationModule_RouteProviderFactory(module);
  }

  public static Router proxyRouteProvider(NavigationModule instance) {
    return instance.routeProvider();
  }
}
