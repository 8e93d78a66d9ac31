/*
 * OkHttp interceptor that stamps every request with the login token and app identification query
 * parameters, then logs the request and response. The token comes from stored login info; the URL,
 * method and body are logged before the call, and the elapsed time and full response text after
 * it. The response body is read from a cloned buffer so the caller can still consume it.
 */
package com.bellarex.mp.model.http.interceptor;

import com.bellarex.mp.app.App;
import com.bellarex.mp.app.Constants;
import com.bellarex.mp.model.bean.SpUserInfo;
import com.bellarex.mp.util.AliJsonUtil;
import com.bellarex.mp.util.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 打印接口日志
 */
public class CommonInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = "";
        // An empty stored string means not logged in; the token then stays empty but is still sent
        // as an empty token parameter.
        String loginInfo = App.getAppComponent().preferencesHelper().getLoginInfo();
        if (!loginInfo.isEmpty()) {
            token = AliJsonUtil.parseObject(loginInfo, SpUserInfo.class).getToken();
        }
        // addQueryParameter appends rather than replaces, so a URL that already has any of these
        // names ends up with duplicate values.
        HttpUrl url = request.url().newBuilder()
                .scheme(request.url().scheme())
                .addQueryParameter("token", token)
                .addQueryParameter("ver", App.getInstance().getVersionCode() + "")
                .addQueryParameter("appVersion", App.getInstance().getVersionName())
                .addQueryParameter("appId", String.valueOf(Constants.APP_ID))
                .build();
        // Method and body are copied unchanged; only the URL differs from the incoming request.
        Request newRequest = request.newBuilder()
                .method(request.method(), request.body())
                .url(url)
                .build();

        //打印日志（token 不写入日志）
        StringBuffer sb = new StringBuffer()
                .append("url:" + newRequest.url().newBuilder().setQueryParameter("token", "***").build()).append(newLine())
                .append("method:" + newRequest.method()).append(newLine());
        RequestBody requestBody = newRequest.body();
        boolean hasRequestBody = (requestBody != null);
        String bodyStr = "";
        if (hasRequestBody) {
            // The body is written into a separate buffer for logging; the request itself is passed
            // on as built.
            bodyStr = getRequestBody(requestBody);
        }
        sb.append("request-body:" + bodyStr).append(newLine());

        long startTime = System.nanoTime();  //获取当前 System 时间  纳秒
        // Timing covers only the downstream chain, for example 250,000,000 ns elapsed is logged as
        // 250ms.
        Response response = chain.proceed(newRequest);
        //获取请求耗时，转成毫秒单位
        sb.append("耗时:" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime) + "ms").append(newLine());
        ResponseBody body = response.body();
        BufferedSource source = body.source();
        // Asks the source to buffer the whole response body, which is needed before the buffer
        // holds the full text.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        // Reading from a clone leaves the original buffer intact, so the returned response body
        // can still be read by Retrofit.
        String response_body = buffer.clone().readString(UTF8);
        sb.append("response:" + response_body).append(newLine());

        // Logged at error level so the request and response text appears whatever log filter is
        // set.
        LogUtil.e(sb.toString());
        return response;
    }

    private String getRequestBody(RequestBody requestBody) throws IOException {
        Buffer sink = new Buffer();
        requestBody.writeTo(sink);
        MediaType type = requestBody.contentType();
        Charset charset = UTF8;
        // Uses the charset from the content type when it has one, otherwise UTF-8; a JSON body
        // tagged charset=UTF-8 decodes as UTF-8.
        if (type != null) {
            charset = type.charset(UTF8);
        }
        return sink.readString(charset);
    }

    private String newLine() {
        return "\r\n";
    }
}
