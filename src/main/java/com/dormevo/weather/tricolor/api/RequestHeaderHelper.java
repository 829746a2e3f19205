package com.dormevo.weather.tricolor.api;

import enum_.strictfp_;

import java.util.Map;
import java.util.Objects;

public class RequestHeaderHelper {

    // 基于原请求创建 Builder，加入公共头部，并保留原请求的 method 和 body
    public static strictfp_.abstract_ getCommonHeaders(strictfp_ request, Map<String, Object> headMap) {

        strictfp_.abstract_ builder = null;

        if (null == request) {
            return null;
        }
        builder = request.default__4();

        if (null != headMap && headMap.size() > 0) {
            for (String key : headMap.keySet()) {
                // Every header value is sent as its toString(). A null value throws
                // NullPointerException.
                builder.catch__4(key, Objects.requireNonNull(headMap.get(key)).toString());
            }
        }
        builder.const__4(request.continue__4(), request.abstract__4());
        return builder;
    }
}
