/*
 * Dagger factory that yields the NavigatorHolder by calling provideNavigatorHolder on the module
 * it was built with. get() throws if the module returns null, while the static proxy method calls
 * the module directly and does no null check.
 */
package com.brarano.sindu.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.terrakok.cicerone.NavigatorHolder;

public final class NavigationModule_ProvideNavigatorHolderFactory
    implements Factory<NavigatorHolder> {
  private final NavigationModule module;

  public NavigationModule_ProvideNavigatorHolderFactory(NavigationModule module) {
    this.module = module;
  }

  @Override
  public NavigatorHolder get() {
    return Preconditions.checkNotNull(
        module.provideNavigatorHolder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NavigatorHolder> create(NavigationModule module) {
    return new NavigationModule_ProvideNavigatorHolderFactory(module);
  }

  public static NavigatorHolder proxyProvideNavigatorHolder(NavigationModule instance) {
    return instance.provideNavigatorHolder();
  }
}
