/*
 * Builds MainPresenter for Dagger. Each get() call passes a fresh DataManager from the provider to
 * a new presenter. The static create and newMainPresenter methods let callers build the factory
 * from a provider, or build a presenter directly from a DataManager.
 */
package com.bellarex.mp.presenter.main;

import com.bellarex.mp.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public MainPresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public MainPresenter get() {
    return provideInstance(mDataManagerProvider);
  }

  public static MainPresenter provideInstance(Provider<DataManager> mDataManagerProvider) {
    return new MainPresenter(mDataManagerProvider.get());
  }

  public static MainPresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new MainPresenter_Factory(mDataManagerProvider);
  }

  public static MainPresenter newMainPresenter(DataManager dataManager) {
    return new MainPresenter(dataManager);
  }
}
