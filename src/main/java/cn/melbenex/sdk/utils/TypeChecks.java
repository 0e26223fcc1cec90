/*
 * Two reflection tests on a Class: isSimpleType covers single values, and isBuiltinType covers
 * anything from the platform's own packages.
 */
package cn.melbenex.sdk.utils;

public final class TypeChecks {

    private TypeChecks() {
    }

    /**
     * Primitives, their boxes and String.
     */
    public static boolean isSimpleType(Class<?> cls) {
        // void.class also counts, since isPrimitive is true for it.
        return cls.isPrimitive() || cls == String.class || cls == Boolean.class || cls == Character.class
                || cls == Byte.class || cls == Short.class || cls == Integer.class || cls == Long.class
                || cls == Float.class || cls == Double.class;
    }

    /**
     * Classes of the Java platform itself, such as java.util.List or a String array.
     */
    public static boolean isBuiltinType(Class<?> cls) {
        // Arrays are unwrapped to their innermost element type: String[][] gives java.lang.String
        // and int[] gives int, and both count as builtin.
        while (cls.isArray()) {
            cls = cls.getComponentType();
        }
        String name = cls.getName();
        return cls.isPrimitive() || name.startsWith("java.") || name.startsWith("javax.");
    }
}
