/*
 * Builds WelcomePresenter for Dagger. Each get() call takes a DataManager from the provider and
 * constructs a new presenter, with nothing cached. create wraps a provider, and
 * newWelcomePresenter builds a presenter directly from an existing DataManager.
 */
package com.bellarex.mp.presenter.main;

import com.bellarex.mp.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WelcomePresenter_Factory implements Factory<WelcomePresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public WelcomePresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WelcomePresenter get() {
    return provideInstance(mDataManagerProvider);
  }

  public static WelcomePresenter provideInstance(Provider<DataManager> mDataManagerProvider) {
    return new WelcomePresenter(mDataManagerProvider.get());
  }

  public static WelcomePresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new WelcomePresenter_Factory(mDataManagerProvider);
  }

  public static WelcomePresenter newWelcomePresenter(DataManager dataManager) {
    return new WelcomePresenter(dataManager);
  }
}
