/*
 * Turns any request object into a JSON request body with Fastjson, using an optional
 * SerializeConfig and optional serializer features. The four-way branch in convert picks the
 * Fastjson overload that matches which of the two settings are present, and the body is always
 * tagged as UTF-8 JSON.
 */
package com.bellarex.mp.model.http.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * 在这里使用Fastjson的JSON.toJSONBytes(value, serializeConfig)
 */
final class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private SerializeConfig serializeConfig;
    /**
     * Because the constructor takes varargs, calling it with no features stores an empty array
     * rather than null, so the feature overloads are still used; this is null only when null is
     * passed explicitly.
     */
    private SerializerFeature[] serializerFeatures;

    FastJsonRequestBodyConverter(SerializeConfig serializeConfig, SerializerFeature... serializerFeatures) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = serializerFeatures;
    }

    /**
     * Shared by every instance; the serialized bytes are sent with this content type whatever the
     * chosen overload.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) throws IOException {
        byte[] content;
        // Example: config present and no features given gives an empty array, so
        // toJSONBytes(value, serializeConfig, emptyFeatures) runs, not the two-argument overload.
        if (serializeConfig != null) {
            if (serializerFeatures != null) {
                content = JSON.toJSONBytes(value, serializeConfig, serializerFeatures);
            } else {
                content = JSON.toJSONBytes(value, serializeConfig);
            }
        } else {
            if (serializerFeatures != null) {
                content = JSON.toJSONBytes(value, serializerFeatures);
            } else {
                content = JSON.toJSONBytes(value);
            }
        }
        return RequestBody.create(MEDIA_TYPE, content);
    }
}
