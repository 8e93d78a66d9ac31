/*
 * Builds HomePresenter for Dagger. get() takes a DataManager from the provider on every call and
 * returns a new presenter each time, with no caching. create wraps a provider, and
 * newHomePresenter builds directly from an existing DataManager.
 */
package com.bellarex.mp.presenter.main;

import com.bellarex.mp.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public HomePresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public HomePresenter get() {
    return provideInstance(mDataManagerProvider);
  }

  public static HomePresenter provideInstance(Provider<DataManager> mDataManagerProvider) {
    return new HomePresenter(mDataManagerProvider.get());
  }

  public static HomePresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new HomePresenter_Factory(mDataManagerProvider);
  }

  public static HomePresenter newHomePresenter(DataManager dataManager) {
    return new HomePresenter(dataManager);
  }
}
