/*
 * Runs login and related requests through LoginPresenter and the app's own dependency graph and
 * HTTP stack, against either the test API server or an OkHttp MockWebServer. A successful login
 * must save the user info, bind the push account and reach the view. A wrong password must save
 * nothing and toast the server's message. A logout with the server down must leave no unhandled
 * RxJava error. Every request must carry the token and the app parameters.
 */
package com.bellarex.mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import apiserver.ApiServer;

import com.bellarex.mp.app.App;
import com.bellarex.mp.base.contract.main.LoginContract;
import com.bellarex.mp.model.bean.LoginInfo;
import com.bellarex.mp.model.bean.SpUserInfo;
import com.bellarex.mp.model.http.HostSetting;
import com.bellarex.mp.presenter.main.LoginPresenter;
import com.bellarex.mp.ui.main.activity.LoginActivity;
import com.bellarex.mp.util.AliJsonUtil;
import com.tencent.android.tpush.XGPushManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Login through LoginPresenter and the app's own Dagger, Retrofit and OkHttp set-up.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginNetworkTest {

    /**
     * Records only the data passed to loginSuccess; the other view callbacks are ignored.
     */
    static class View implements LoginContract.View {
        LoginInfo loginInfo;

        @Override
        public void loginSuccess(LoginInfo loginData) {
            loginInfo = loginData;
        }

        @Override
        public void stateLoading() {
        }

        @Override
        public void stateMain() {
        }

        @Override
        public void stateEmpty() {
        }

        @Override
        public void stateError() {
        }

        @Override
        public void showErrorMsg(String msg) {
        }
    }

    /**
     * Attaches a fresh view and starts the login, which completes asynchronously.
     */
    private static View login(String username, String password) {
        LoginPresenter presenter = new LoginPresenter(App.getAppComponent().getDataManager());
        View view = new View();
        presenter.attachView(view);
        presenter.login(username, password);
        return view;
    }

    @Test
    public void loginSavesInfoBindsPushAndTellsTheView() throws Exception {
        ApiServer server = TestSupport.startServer(TestSupport.DATA);
        try {
            View view = login("demo", "demo123");
            TestSupport.waitFor(() -> view.loginInfo != null);
            SpUserInfo saved = AliJsonUtil.parseObject(App.getAppComponent().preferencesHelper().getLoginInfo(), SpUserInfo.class);
            assertEquals(view.loginInfo.getToken(), saved.getToken());
            assertEquals("Demo Manager", saved.getUserName());
            assertEquals("Harbor Store 01", saved.getOrganName());
            // Login binds the push account to the user name.
            assertEquals("demo", XGPushManager.getBoundAccount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void wrongPasswordEndsInTheServersMessage() throws Exception {
        ApiServer server = TestSupport.startServer(TestSupport.DATA);
        try {
            View view = login("demo", "wrong");
            // The failure message is shown as a toast, so the test polls until one appears.
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
            assertNull(view.loginInfo);
            // A failed login saves nothing, and the stored value stays empty.
            assertEquals("", App.getAppComponent().preferencesHelper().getLoginInfo());
        } finally {
            server.stop();
        }
    }

    @Test
    public void logoutWithTheServerDownLeavesNoUnhandledError() throws Exception {
        ApiServer server = TestSupport.startServer(TestSupport.DATA);
        TestSupport.logIn("demo", "demo123");
        // Stopping the server first makes the logout request fail.
        server.stop();
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        // Errors with no subscriber go to the list, and IO work runs on the calling thread so any
        // failure happens inside setup.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            Robolectric.buildActivity(LoginActivity.class, new Intent(App.getInstance(), LoginActivity.class).putExtra("logout", true)).setup();
            assertEquals(new ArrayList<Throwable>(), unhandled);
        } finally {
            // Restores RxJava's global hooks so later tests run normally.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void requestCarriesTokenAndAppParameters() throws Exception {
        MockWebServer mock = new MockWebServer();
        mock.enqueue(new MockResponse().setBody("{\"code\":0,\"message\":\"ok\",\"data\":{\"count\":3}}"));
        mock.start();
        // The host property points the app's base URL at the mock server.
        System.setProperty(HostSetting.PROPERTY, mock.url("/").toString());
        try {
            // Saved login info supplies token tok-1 for the request.
            LoginInfo info = AliJsonUtil.parseObject("{\"token\":\"tok-1\",\"organList\":[{\"organId\":5,\"organName\":\"A\"}]}", LoginInfo.class);
            App.getAppComponent().preferencesHelper().saveLoginInfo(info);
            assertEquals(3, App.getAppComponent().getDataManager().getUnReadNotifyCount(1).blockingFirst().getData().getCount());
            // Reads the single queued request to check its path and query parameters.
            HttpUrl url = mock.takeRequest().getRequestUrl();
            assertEquals("/clerk/getUnReadNotifyCount.do", url.encodedPath());
            assertEquals("tok-1", url.queryParameter("token"));
            assertEquals("67", url.queryParameter("ver"));
            assertEquals("1.1.9", url.queryParameter("appVersion"));
            assertEquals("10001", url.queryParameter("appId"));
        } finally {
            mock.shutdown();
        }
    }
}
