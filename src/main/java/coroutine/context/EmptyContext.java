/*
 * Serves as the single empty context: lookups return null, removals return itself, and fold
 * returns the initial value without calling the operation.
 */
package coroutine.context;

import checks.Checks;

import functions.BinaryFunction;

import java.io.Serializable;

public final class EmptyContext implements ContextSet, Serializable {

    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final ContextPart get(PartKey key) {
        Checks.checkNotNull(key, "key");
        return null;
    }

    @Override
    public final <R> R fold(R initial, BinaryFunction operation) { return initial; }

    @Override
    public final ContextSet minusKey(PartKey key) {
        Checks.checkNotNull(key, "key");
        return this;
    }

    @Override
    public final int hashCode() { return 0; }

    @Override
    public final String toString() { return "EmptyCoroutineContext";}

    /**
     * Deserialization returns INSTANCE, so the identity checks against it in ContextElement and
     * ContextFold still hold.
     */
    private Object readResolve() { return INSTANCE; }
}
