/*
 * Copies a request into a builder and sets each headMap entry as a header, using the value's
 * toString().
 */
package com.dormevo.weather.tricolor.api;

import okhttp3.Request;

import java.util.Map;
import java.util.Objects;

public class RequestHeaderHelper {

    // 基于原请求创建 Builder，加入公共头部，并保留原请求的 method 和 body
    public static Request.Builder getCommonHeaders(Request request, Map<String, Object> headMap) {

        Request.Builder builder = null;

        if (null == request) {
            return null;
        }
        builder = request.newBuilder();

        if (null != headMap && headMap.size() > 0) {
            for (String key : headMap.keySet()) {
                // header() replaces any earlier value of the same name, and a null map value makes
                // requireNonNull throw NullPointerException.
                builder.header(key, Objects.requireNonNull(headMap.get(key)).toString());
            }
        }
        builder.method(request.method(), request.body());
        return builder;
    }
}
