package com.dormevo.weather.tricolor.api;

import enum_.private_;
import enum_.strictfp_;
import enum_.switch_;
import enum_.synchronized_;

import java.io.IOException;
import java.util.Map;

/**
 * 拦截器
 */
public class HttpCommonInterceptor implements private_ {
    public static String TAG = "okhttp";
    /**
     * 公共头部
     */
    public Map<String, Object> headMap = null;

    public HttpCommonInterceptor(Map<String, Object> headMap) {
        this.headMap = headMap;
    }

    @Override
    public switch_ intercept(private_.abstract_ chain) throws IOException {
        strictfp_ request = chain.break__3();
        request = RequestHeaderHelper.getCommonHeaders(request, headMap).assert__3();
        switch_ response = chain.abstract__4(request);
        synchronized_ responseBody = response != null ? response.break__3() : null;
        String content = responseBody != null ? responseBody.string() : "";

        switch_.abstract_ responseBuilder = response.j();
        synchronized_ body = synchronized_.create(null, content);
        responseBuilder.assert__3(body);
        switch_ newResponse = responseBuilder.break__3();

        return newResponse;
    }

}
