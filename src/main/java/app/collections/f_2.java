package app.collections;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null and lateinit checks and the string concatenation that Kotlin's compiler puts into
 * compiled code, for the Java files that call them.
 */
public class f_2 {
    /** A parameter must not be null. */
    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** An expression's value must not be null. */
    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static String k(String text, Object value) {
        return Intrinsics.stringPlus(text, value);
    }

    /** Throws UninitializedPropertyAccessException for a lateinit property never set. */
    public static void p(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
