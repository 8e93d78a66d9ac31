/*
 * Dagger factory for RetrofitHelper: get() takes an LdxApis from the provider and constructs a new
 * helper on every call, with no caching here. create wraps a provider in a factory, while
 * newRetrofitHelper builds a helper directly from an LdxApis already at hand.
 */
package com.bellarex.mp.model.http;

import com.bellarex.mp.model.http.api.LdxApis;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrofitHelper_Factory implements Factory<RetrofitHelper> {
  private final Provider<LdxApis> ldxApiServiceProvider;

  public RetrofitHelper_Factory(Provider<LdxApis> ldxApiServiceProvider) {
    this.ldxApiServiceProvider = ldxApiServiceProvider;
  }

  @Override
  public RetrofitHelper get() {
    return provideInstance(ldxApiServiceProvider);
  }

  public static RetrofitHelper provideInstance(Provider<LdxApis> ldxApiServiceProvider) {
    return new RetrofitHelper(ldxApiServiceProvider.get());
  }

  public static RetrofitHelper_Factory create(Provider<LdxApis> ldxApiServiceProvider) {
    return new RetrofitHelper_Factory(ldxApiServiceProvider);
  }

  public static RetrofitHelper newRetrofitHelper(LdxApis ldxApiService) {
    return new RetrofitHelper(ldxApiService);
  }
}
