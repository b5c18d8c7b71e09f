package com.es.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the outside com.es.utils.ReflectionUtils, which no registry serves: only the
 * member that this project calls.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Calls the target's public method of that name whose parameters take the arguments and
     * returns its result. An unchecked exception thrown by the method reaches the caller as it
     * is; a checked one is wrapped in a RuntimeException.
     */
    public static Object invoke(Object target, String methodName, Object[] args) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("No method " + methodName + " on " + target.getClass().getName());
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
