package com.bellarex.mp.model.http;

import okhttp3.HttpUrl;

/**
 * The one setting that points every HTTP call of the app (the API and the update check) at
 * another server: the system property {@code mp.server}, e.g. {@code http://127.0.0.1:8080}.
 * Unset, the hosts in the code stay.
 */
public final class HostSetting {

    public static final String PROPERTY = "mp.server";

    private HostSetting() {
    }

    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }
}
