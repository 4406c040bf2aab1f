/*
 * Calls a public static method looked up by class name, method name and parameter types; any
 * lookup or invocation failure goes to the caller.
 */
package com.game.MadDemolition;

public final class ReflectUtil {
    public static Object invokeStatic(String className, String methodName, Class<?>[] types, Object[] args) throws Exception {
        return Class.forName(className).getMethod(methodName, types).invoke(null, args);
    }
}
