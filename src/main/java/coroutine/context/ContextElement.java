/*
 * Represents a context made of one element under a fixed key. fold applies the operation once to
 * this element. get and minusKey compare the given key with this element's key. plus merges
 * another context into this one through ContextFold.PLUS.
 */
package coroutine.context;

import checks.Checks;

import functions.BinaryFunction;

/**
 * Базовая реализация {@link ContextPart элемента контекста} с заданным ключом.
 */
public abstract class ContextElement implements ContextPart {

    private final PartKey key;

    public ContextElement(PartKey key) {
        this.key = key;
    }

    /**
     * Получить ключ для этого элемента.
     *
     * @return Key
     */
    @Override
    public PartKey getKey() { return key; }

    @Override
    public <R> R fold(R initial, BinaryFunction operation) {
        Checks.checkNotNull(operation, "operation");
        //noinspection unchecked
        return (R) operation.apply(initial, this);
    }

    @Override
    public <E extends ContextPart> E get(PartKey key) {
        Checks.checkNotNull(key, "key");
        // On a key match, this element is cast to whatever type the caller expects; any other key
        // gives null.
        return Checks.areEqual(getKey(), key) ? (E) this : null;
    }

    @Override
    public ContextSet minusKey(PartKey key) {
        Checks.checkNotNull(key, "key");
        // Removing this element's own key leaves the shared empty context; any other key leaves
        // this element unchanged.
        return Checks.areEqual(getKey(), key) ? EmptyContext.INSTANCE : this;
    }

    public ContextSet plus(ContextSet context) {
        Checks.checkNotNull(context, "context");
        // For example, A.plus(B) with distinct keys and no interceptor folds as PLUS(A, B), which
        // gives ContextPair(B, A).
        return context == EmptyContext.INSTANCE ? this : (ContextSet) context.fold(this, ContextFold.PLUS);
    }
}
