/*
 * Supplies a HomeFragment with its presenter. The provider given to create is asked for an
 * instance, which is passed to the base fragment's injection setter, so the presenter field is
 * filled the same way for every fragment built on BaseFragment.
 */
package com.bellarex.mp.ui.main.fragment;

import com.bellarex.mp.base.BaseFragment_MembersInjector;
import com.bellarex.mp.presenter.main.HomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {

  private final Provider<HomePresenter> mPresenterProvider;

  public HomeFragment_MembersInjector(Provider<HomePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HomeFragment> create(Provider<HomePresenter> mPresenterProvider) {
    return new HomeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // Each injection calls get() once; whether fragments share a presenter depends on the
    // provider's scope.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
