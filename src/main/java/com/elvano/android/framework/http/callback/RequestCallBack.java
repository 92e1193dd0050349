package com.elvano.android.framework.http.callback;

import com.elvano.android.framework.exception.HttpException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * HttpUtils.send 的回调，全部在主线程调用：先 onStart()，请求结束后 onSuccess(T) 或 onFailure(HttpException, String)。
 * <p>
 * T 为 String 时 onSuccess 收到响应原文；为其他类时，响应按 JSON 解析成 T（JsonUtils.parseObject(String, Class)），
 * 解析不了时改调 onFailure(异常, 响应原文)。T 取自子类声明的类型参数，例如
 * {@code new ProgressRequestCallback<GetOrderIdResponse>(context) { ... }} 中的 GetOrderIdResponse；
 * 取不到时按 String 处理。onCancelled() 留给取消请求时调用，HttpUtils 目前不取消请求。
 * 子类（如 ProgressRequestCallback）可以把 onSuccess、onFailure 写成非抽象方法，供再下一层重写并调用 super。
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(HttpException error, String msg);

    public void onCancelled() {
    }

    /**
     * 响应要解析成的类型：子类声明的 RequestCallBack 类型参数，取不到时为 String
     */
    public Class<?> getResultType() {
        for (Class<?> c = getClass(); c != null && c != RequestCallBack.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
            }
        }
        return String.class;
    }
}
