// Short name for Kotlin's kotlin.jvm.internal.Intrinsics, as the app's code calls it: each member
// hands on to the real Intrinsics in kotlin-stdlib.
package o.k.b;

import kotlin.jvm.internal.Intrinsics;

public final class c {
    private c() {
    }

    // areEqual
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    // checkExpressionValueIsNotNull
    public static void b(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    // throwNpe
    public static void d() {
        Intrinsics.throwNpe();
    }

    // throwParameterIsNullException: a non-null parameter was given null
    public static void e(String parameterName) {
        Intrinsics.checkNotNullParameter(null, parameterName);
    }

    // throwUninitializedPropertyAccessException
    public static void f(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
