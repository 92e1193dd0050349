/*
 * Reflective call helper. It loads a class by name, takes its instance from a public static
 * no-argument getInstance(), and calls a public method taking one Map. Every failure, including an
 * exception thrown by that method, is logged and returns null, so a null result cannot be told
 * apart from a failure.
 */
package com.elvano.bcore.repair;

import com.elvano.bcore.base.BCoreLog;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 按类名和方法名反射调用模块方法，模块不存在时不影响调用方
 */
public class RepairOut {

    /**
     * 取类的静态 getInstance() 实例，调用其 public 方法 method(Map)
     *
     * @return 方法结果；类、实例或方法不存在及调用出错时为 null
     */
    public static Object invoke(String className, String method, Map<String, Object> params) {
        try {
            Class<?> clazz = Class.forName(className);
            // invoke(null) only works when getInstance is static; otherwise the thrown exception
            // is caught below.
            Object instance = clazz.getMethod("getInstance").invoke(null);
            // The parameter type must be exactly Map; a method declared with HashMap is not found.
            Method m = clazz.getMethod(method, Map.class);
            return m.invoke(instance, params);
        } catch (Throwable e) {
            BCoreLog.w("RepairOut invoke " + className + "." + method + " failed: " + e);
            return null;
        }
    }
}
