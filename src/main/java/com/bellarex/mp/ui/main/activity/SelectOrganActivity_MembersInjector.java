/*
 * Supplies a SelectOrganActivity with its presenter. create wraps a presenter provider;
 * injectMembers asks that provider for an instance and hands it to the base activity's injection
 * setter, so the presenter field is filled the same way for every activity built on BaseActivity.
 */
package com.bellarex.mp.ui.main.activity;

import com.bellarex.mp.base.BaseActivity_MembersInjector;
import com.bellarex.mp.presenter.main.SelectOrganPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectOrganActivity_MembersInjector implements MembersInjector<SelectOrganActivity> {

  private final Provider<SelectOrganPresenter> mPresenterProvider;

  public SelectOrganActivity_MembersInjector(Provider<SelectOrganPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SelectOrganActivity> create(
      Provider<SelectOrganPresenter> mPresenterProvider) {
    return new SelectOrganActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SelectOrganActivity instance) {
    // get() is called once per injection, so whether activities share a presenter depends only on
    // the provider passed to create.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
