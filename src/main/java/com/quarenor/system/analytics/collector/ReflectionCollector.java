package com.quarenor.system.analytics.collector;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * For crash reports: the results of a class's static getters without parameters, one
 * "name=value" line each.
 */
public final class ReflectionCollector {

    private ReflectionCollector() {
    }

    public static String collectStaticGettersResults(Class<?> someClass) {
        StringBuilder result = new StringBuilder();
        for (Method method : someClass.getMethods()) {
            if (method.getParameterTypes().length == 0 && Modifier.isStatic(method.getModifiers())
                    && (method.getName().startsWith("get") || method.getName().startsWith("is"))) {
                try {
                    result.append(method.getName()).append('=').append(method.invoke(null)).append('\n');
                } catch (Exception e) {
                    // a getter that can't be called here is left out
                }
            }
        }
        return result.toString();
    }
}
