/*
 * Calls methods and reads fields by name through reflection. invokeMethod infers parameter types
 * from the arguments' runtime classes, finds the method declared on the given class, makes it
 * accessible and invokes it. callMethod and callInt build on it using the object's own class.
 * getStaticField and invokeStatic look members up by class name.
 */
package amap.cell;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtil {
    public static Object invokeMethod(Object obj, Class<?> cls, String methodName, Object... args) throws Exception {
        Class<?>[] paramTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            // Only Integer, Boolean and Double become int, boolean and double, so a method taking
            // long, float or a boxed Integer is not matched, and a null argument throws
            // NullPointerException here.
            paramTypes[i] = args[i].getClass();
            if (paramTypes[i] == Integer.class) {
                paramTypes[i] = Integer.TYPE;
            }
            if (paramTypes[i] == Boolean.class) {
                paramTypes[i] = Boolean.TYPE;
            }
            if (paramTypes[i] == Double.class) {
                paramTypes[i] = Double.TYPE;
            }
        }
        // getDeclaredMethod sees only methods declared on cls itself, not inherited ones; a miss
        // throws NoSuchMethodException to the caller.
        Method declaredMethod = cls.getDeclaredMethod(methodName, paramTypes);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        Object result = null;
        try {
            result = declaredMethod.invoke(obj, args);
        } catch (Throwable th) {
            try {
                if (th instanceof InvocationTargetException) {
                    ErrorReporter.report(((InvocationTargetException) th).getTargetException(), "Reflect", "invokeMethod " + methodName);
                }
            } catch (Throwable th2) {
            }
        }
        return result;
    }

    public static Object callMethod(Object obj, String methodName, Object... args) {
        Object result = null;
        try {
            // Any failure, including a missing method, yields null.
            result = invokeMethod(obj, obj.getClass(), methodName, args);
        } catch (Throwable th) {
        }
        return result;
    }

    public static int callInt(Object obj, String methodName, Object... args) throws Exception {
        // A null result, from a failure or a void method, makes the unboxing throw
        // NullPointerException.
        return (Integer) callMethod(obj, methodName, args);
    }

    public static Object getStaticField(String className, String fieldName) throws Exception {
        Class<?> cls = Class.forName(className);
        // getField finds public fields only, inherited ones included.
        Field field = cls.getField(fieldName);
        field.setAccessible(true);
        return field.get(cls);
    }

    public static int getStaticInt(String className, String fieldName) throws Exception {
        return (Integer) getStaticField(className, fieldName);
    }

    public static Object invokeStatic(String className, String methodName, Object[] args, Class<?>[] paramTypes) throws Exception {
        Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName, paramTypes);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        // Unlike invokeMethod, failures here propagate to the caller.
        return declaredMethod.invoke(null, args);
    }
}
