/*
 * Provides app-wide singletons. One OkHttpClient feeds Retrofit to build the LdxApis service,
 * RetrofitHelper is bound as the HttpHelper, and DataManager wraps that HttpHelper.
 */
package com.bellarex.mp.di;

import com.bellarex.mp.model.DataManager;
import com.bellarex.mp.model.http.HostSetting;
import com.bellarex.mp.model.http.HttpHelper;
import com.bellarex.mp.model.http.RetrofitHelper;
import com.bellarex.mp.model.http.api.LdxApis;
import com.bellarex.mp.model.http.converter.FastJsonConverterFactory;
import com.bellarex.mp.model.http.interceptor.CommonInterceptor;
import com.bellarex.mp.model.prefs.PreferencesHelper;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@Module
public class AppModule {

    @Provides
    @Singleton
    PreferencesHelper providePreferencesHelper() {
        return new PreferencesHelper();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient() {
        // CommonInterceptor runs on every request made through this client; connect and read time
        // out after 15 and 20 seconds.
        return new OkHttpClient.Builder()
                .addInterceptor(new CommonInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    @Provides
    @Singleton
    LdxApis provideLdxApis(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(HostSetting.resolve(LdxApis.HOST))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build()
                .create(LdxApis.class);
    }

    @Provides
    @Singleton
    HttpHelper provideHttpHelper(RetrofitHelper retrofitHelper) {
        // RetrofitHelper has no provider in this module, so Dagger can create it only through an
        // @Inject constructor.
        return retrofitHelper;
    }

    @Provides
    @Singleton
    DataManager provideDataManager(HttpHelper httpHelper) {
        return new DataManager(httpHelper);
    }
}
