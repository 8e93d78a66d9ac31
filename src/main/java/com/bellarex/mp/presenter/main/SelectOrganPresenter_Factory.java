/*
 * Builds SelectOrganPresenter for Dagger. get() asks the provider for a DataManager on each call
 * and returns a new presenter, so two calls give two separate presenters. create wraps a provider,
 * and newSelectOrganPresenter builds directly from an existing DataManager.
 */
package com.bellarex.mp.presenter.main;

import com.bellarex.mp.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectOrganPresenter_Factory implements Factory<SelectOrganPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public SelectOrganPresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public SelectOrganPresenter get() {
    return provideInstance(mDataManagerProvider);
  }

  public static SelectOrganPresenter provideInstance(Provider<DataManager> mDataManagerProvider) {
    return new SelectOrganPresenter(mDataManagerProvider.get());
  }

  public static SelectOrganPresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new SelectOrganPresenter_Factory(mDataManagerProvider);
  }

  public static SelectOrganPresenter newSelectOrganPresenter(DataManager dataManager) {
    return new SelectOrganPresenter(dataManager);
  }
}
