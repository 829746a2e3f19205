package amap.cell;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtil {
    /**
     * Parameter types come from the arguments' runtime classes. Integer, Boolean and Double become
     * primitives; other wrappers stay boxed. A null argument throws.
     */
    public static Object invokeMethod(Object obj, Class<?> cls, String str, Object... objArr) throws Exception {
        Class<?>[] clsArr = new Class[objArr.length];
        for (int i = 0; i < objArr.length; i++) {
            clsArr[i] = objArr[i].getClass();
            if (clsArr[i] == Integer.class) {
                clsArr[i] = Integer.TYPE;
            }
            if (clsArr[i] == Boolean.class) {
                clsArr[i] = Boolean.TYPE;
            }
            if (clsArr[i] == Double.class) {
                clsArr[i] = Double.TYPE;
            }
        }
        // Looks only at cls itself, not its superclasses. Lookup failures propagate.
        Method declaredMethod = cls.getDeclaredMethod(str, clsArr);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        Object objInvoke = null;
        try {
            objInvoke = declaredMethod.invoke(obj, objArr);
        } catch (Throwable th) {
            try {
                if (th instanceof InvocationTargetException) {
                    ErrorReporter.report(((InvocationTargetException) th).getTargetException(), "Reflect", "invokeMethod " + str);
                }
            } catch (Throwable th2) {
            }
        }
        return objInvoke;
    }

    /**
     * Swallows every failure and returns null.
     */
    public static Object callMethod(Object obj, String str, Object... objArr) {
        Object objCallMethod = null;
        try {
            objCallMethod = invokeMethod(obj, obj.getClass(), str, objArr);
        } catch (Throwable th) {
        }
        return objCallMethod;
    }

    public static int callInt(Object obj, String str, Object... objArr) throws Exception {
        // Unboxing a null result throws NullPointerException.
        return (Integer) callMethod(obj, str, objArr);
    }

    public static Object getStaticField(String str, String str2) throws Exception {
        Class<?> clsForName = Class.forName(str);
        // getField finds only public fields, including inherited ones. The object argument is
        // ignored for static fields.
        Field field = clsForName.getField(str2);
        field.setAccessible(true);
        return field.get(clsForName);
    }

    public static int getStaticInt(String str, String str2) throws Exception {
        return (Integer) getStaticField(str, str2);
    }

    public static Object invokeStatic(String str, String str2, Object[] objArr, Class<?>[] clsArr) throws Exception {
        Method declaredMethod = Class.forName(str).getDeclaredMethod(str2, clsArr);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        // Exceptions from the target arrive wrapped in InvocationTargetException.
        return declaredMethod.invoke(null, objArr);
    }
}
