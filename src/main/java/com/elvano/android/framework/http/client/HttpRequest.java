/*
 * Declares the request methods that HttpUtils maps by name onto BCoreHttp's methods.
 */
package com.elvano.android.framework.http.client;

/**
 * 请求方式
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
