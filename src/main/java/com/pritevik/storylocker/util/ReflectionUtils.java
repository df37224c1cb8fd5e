/*
 * Holds a small reflection helper that calls public methods by name on an object whose class is
 * loaded through a given class loader.
 */
package com.pritevik.storylocker.util;

import android.util.Log;

import java.lang.reflect.Method;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /** Calls methods of a receiver object of a class that this code cannot link against. */
    public static class ReflectionDelegate {
        private final ClassLoader mClassLoader;
        private final String mClassName;
        private final Object mReceiver;

        public ReflectionDelegate(ClassLoader classLoader, String className, Object receiver) {
            mClassLoader = classLoader;
            mClassName = className;
            mReceiver = receiver;
        }

        /** Returns the method's result, or null when it cannot be called. */
        public Object invoke(String name, Class<?>[] types, Object[] args) {
            try {
                // The class is looked up again on every call and is not initialized by this
                // lookup; it must be visible to mClassLoader.
                Class<?> cls = Class.forName(mClassName, false, mClassLoader);
                // getMethod finds only public methods, including inherited ones. Null types means
                // a method with no arguments.
                Method method = cls.getMethod(name, types == null ? new Class<?>[0] : types);
                // A null receiver works only for static methods. If args do not match types, the
                // IllegalArgumentException is caught and null is returned.
                return method.invoke(mReceiver, args);
            } catch (ReflectiveOperationException | RuntimeException e) {
                Log.e("ReflectionDelegate", "invoke " + mClassName + "." + name + " failed", e);
                return null;
            }
        }
    }
}
