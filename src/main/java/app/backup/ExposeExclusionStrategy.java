/*
 * Gson exclusion rule that the backup code passes to each GsonBuilder it creates, so serialization
 * and parsing drop the same fields. It filters by field annotation only.
 */
package app.backup;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.annotations.Expose;

import kotlin.jvm.internal.Intrinsics;

public final class ExposeExclusionStrategy implements ExclusionStrategy {
    @Override // com.google.gson.ExclusionStrategy
    public boolean shouldSkipClass(Class<?> cls) {
        // A null class throws through the Kotlin null check; every other class passes.
        if (cls != null) {
            return false;
        }
        Intrinsics.checkNotNullParameter(null, "clazz");
        throw null;
    }

    // Fields annotated with @Expose are left out
    @Override // com.google.gson.ExclusionStrategy
    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
        return fieldAttributes.getAnnotation(Expose.class) != null;
    }
}
