/*
 * Builds a short text tag identifying the resource implementation behind a Resources object, using
 * reflection to reach a private field.
 */
package com.garraren.taxi.taxiphongnha.multilanguage;

import android.content.res.Resources;

import java.lang.reflect.Field;

public class Utility {

    public static String hexString(Resources resources) {
        Object target = getPrivateField("android.content.res.Resources", "mResourcesImpl", resources);
        if (target == null) target = resources;
        int hashCode = target.hashCode();
        String hexString = Integer.toHexString(hashCode);
        return "@" + hexString;
    }


    /**
     * Any failure, such as a missing class or field, is printed and turns into a null result
     * rather than an exception.
     */
    public static Object getPrivateField(String className, String fieldName, Object targetObject) {
        try {
            Object result;
            Class<?> targetClass = Class.forName(className);
            Field field = targetClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(targetObject);
            return result;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }
}
