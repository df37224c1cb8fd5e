/*
 * Thin wrappers over reflection lookups; methods are returned already made accessible.
 */
package com.obtatec.filemanager.utils;

import java.lang.reflect.Method;

/** Looks up ROM classes and methods that only some builds have. */
public class ReflectionUtils {
    public static Class<?> getClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        // getDeclaredMethod finds only methods declared on clazz itself, not inherited ones.
        // Private methods are included, and setAccessible then allows calling them.
        Method method = clazz.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }
}
