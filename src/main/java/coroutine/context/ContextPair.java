/*
 * Chains elements so that each pair adds one outer element to the rest. Lookups try the outer
 * element first, and fold reaches it last.
 */
package coroutine.context;

import checks.Checks;

import functions.BinaryFunction;

/**
 * A context of two or more elements: an element, then the rest of the context.
 */
public final class ContextPair implements ContextSet {

    private final ContextPart element;
    private final ContextSet rest;

    public ContextPair(ContextPart element, ContextSet rest) {
        this.element = element;
        this.rest = rest;
    }

    @Override
    public <E extends ContextPart> E get(PartKey key) {
        Checks.checkNotNull(key, "key");
        E found = element.get(key);
        return found != null ? found : rest.get(key);
    }

    @Override
    public <R> R fold(R initial, BinaryFunction operation) {
        Checks.checkNotNull(operation, "operation");
        //noinspection unchecked
        return (R) operation.apply(rest.fold(initial, operation), element);
    }

    @Override
    public ContextSet minusKey(PartKey key) {
        Checks.checkNotNull(key, "key");
        if (element.get(key) != null)
            return rest;
        ContextSet left = rest.minusKey(key);
        if (left == rest)
            return this;
        // Returns this when nothing was removed, and a bare element when only that element
        // remains; removing b from c over (b over a) gives c over a.
        return left == EmptyContext.INSTANCE ? element : new ContextPair(element, left);
    }

    @Override
    public String toString() { return fold("", ContextFold.TO_STRING); }
}
