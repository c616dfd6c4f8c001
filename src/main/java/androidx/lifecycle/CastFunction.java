/*
 * Filters a value by its runtime type, serving as the scope of keys in the context tests.
 */
package androidx.lifecycle;

import functions.UnaryFunction;

/**
 * Gives its argument back when it is of the given type, else null.
 */
public final class CastFunction implements UnaryFunction {

    private final Class<?> type;

    public CastFunction(Class<?> type) {
        this.type = type;
    }

    @Override
    public final Object apply(Object value) {
        // isInstance is false for null, so null always maps to null.
        return type.isInstance(value) ? value : null;
    }
}
