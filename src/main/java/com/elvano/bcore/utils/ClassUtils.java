/*
 * Reflection helpers for loading classes by name. checkClass tests assignability. getInstance
 * returns a singleton or builds an instance through a no-argument constructor, even a private one.
 * invoke calls a named method with a Map, or with no arguments when that overload is absent. All
 * three log failures and return false or null instead of throwing the failures they catch.
 */
package com.elvano.bcore.utils;

import android.util.Log;

import com.elvano.bcore.base.BCoreLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * 按类名加载类、取实例、调用方法
 */
public class ClassUtils {

    /**
     * 类能加载且是 type 或其子类
     */
    public static boolean checkClass(String className, Class<?> type) {
        try {
            // Class.forName also initializes the class, so its static initializers run here. Any
            // Throwable, including linkage errors, gives false.
            return type.isAssignableFrom(Class.forName(className));
        } catch (Throwable e) {
            BCoreLog.w("checkClass " + className + ": " + e);
            return false;
        }
    }

    /**
     * 取类的实例：优先调用类的静态 getInstance()（插件、模块都是单例，构造方法私有），没有时调用无参构造方法
     *
     * @return 实例；加载或创建失败、类型不符时为 null
     */
    public static <T> T getInstance(String className, Class<T> type) {
        try {
            Class<?> clazz = Class.forName(className);
            Object instance;
            Method getInstance = null;
            try {
                // getMethod finds only public methods, including inherited ones.
                getInstance = clazz.getMethod("getInstance");
            } catch (NoSuchMethodException e) {
                BCoreLog.d(className + " has no getInstance(), using its constructor");
            }
            // A public getInstance that is not static is ignored, and the constructor is used
            // instead.
            if (getInstance != null && Modifier.isStatic(getInstance.getModifiers())) {
                instance = getInstance.invoke(null);
            } else {
                // getDeclaredConstructor looks only at this class's own no-argument constructor.
                // setAccessible lets a private one be called.
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            }
            // A wrong type makes cast throw ClassCastException, which the catch below turns into
            // null.
            return type.cast(instance);
        } catch (Throwable e) {
            BCoreLog.e("getInstance " + className + " failed: " + Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * 调用 target 的公有方法 func(Map)，没有时调用 func()
     *
     * @param module 模块名，只用于日志
     * @return 方法的返回值；target 为 null、方法不存在、返回 void 或调用出错时为 null
     */
    public static Object invoke(Object target, String module, String func, Map<String, Object> params) {
        if (target == null) {
            BCoreLog.w(module + ": no target for " + func);
            return null;
        }
        try {
            Method method;
            try {
                // The Map overload wins. func() is tried only when no public func(Map) exists.
                method = target.getClass().getMethod(func, Map.class);
                return method.invoke(target, params);
            } catch (NoSuchMethodException e) {
                // If this lookup also fails, its NoSuchMethodException reaches the outer catch and
                // only a warning is logged.
                method = target.getClass().getMethod(func);
                return method.invoke(target);
            }
        } catch (NoSuchMethodException e) {
            BCoreLog.w(module + ": " + target.getClass().getName() + " has no function " + func);
        } catch (InvocationTargetException e) {
            // Logs the cause, meaning the exception thrown inside the called method, not the
            // reflection wrapper.
            BCoreLog.e(module + ": " + func + " failed: " + Log.getStackTraceString(e.getCause()));
        } catch (IllegalAccessException e) {
            BCoreLog.e(module + ": " + func + " not accessible: " + e.getMessage());
        }
        return null;
    }
}
