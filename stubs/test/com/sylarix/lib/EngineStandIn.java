/*
 * Stand-in for the native game engine (the .so is not rebuilt): the shared record of the calls
 * that reach it. Each shadow of a class with natives records its calls here; each is printed as
 * "engine: name(arg, ...)".
 */
package com.sylarix.lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EngineStandIn {

    /** One native call with its arguments. */
    public static class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(name).append('(');
            for (int i = 0; i < args.length; i++) {
                Object a = args[i];
                sb.append(i > 0 ? ", " : "").append(a instanceof Object[] ? Arrays.toString((Object[]) a) : a);
            }
            return sb.append(')').toString();
        }
    }

    private static final List<Call> sCalls = new ArrayList<>();

    public static void record(String name, Object... args) {
        Call call = new Call(name, args);
        synchronized (sCalls) {
            sCalls.add(call);
        }
        System.out.println("engine: " + call);
    }

    public static List<Call> calls() {
        synchronized (sCalls) {
            return new ArrayList<>(sCalls);
        }
    }

    public static void clear() {
        synchronized (sCalls) {
            sCalls.clear();
        }
    }

    /** The first recorded call of that name, or null. */
    public static Call find(String name) {
        for (Call call : calls()) {
            if (call.name.equals(name)) {
                return call;
            }
        }
        return null;
    }

    /**
     * Waits up to 5 s for a call of that name (the GL thread and the SDK's delayed callbacks take
     * a while), running the main looper and its clock on 50 ms a step; null if none came.
     */
    public static Call await(String name) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Call call = find(name);
            if (call != null) {
                return call;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
