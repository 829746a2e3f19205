/*
 * Adds the shared headers from headMap to every outgoing request, then reads the response body
 * fully into a string and returns a copy of the response carrying that string as a new body.
 */
package com.dormevo.weather.tricolor.api;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Map;

/**
 * 拦截器
 */
public class HttpCommonInterceptor implements Interceptor {
    public static String TAG = "okhttp";
    /**
     * 公共头部
     */
    public Map<String, Object> headMap = null;

    public HttpCommonInterceptor(Map<String, Object> headMap) {
        this.headMap = headMap;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        request = RequestHeaderHelper.getCommonHeaders(request, headMap).build();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response != null ? response.body() : null;
        // string() reads the whole body into memory and consumes the original, so the replacement
        // body built below is what callers read.
        String content = responseBody != null ? responseBody.string() : "";

        Response.Builder responseBuilder = response.newBuilder();
        // With a null media type, the new body reports no content type.
        ResponseBody body = ResponseBody.create(null, content);
        responseBuilder.body(body);
        return responseBuilder.build();
    }

}
