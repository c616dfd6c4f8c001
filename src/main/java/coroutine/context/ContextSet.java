package coroutine.context;

import functions.BinaryFunction;

/**
 * A context: a set of {@link ContextPart elements}, at most one under each {@link PartKey key}.
 */
public interface ContextSet {

    /**
     * The element under the key, or null.
     */
    <E extends ContextPart> E get(PartKey key);

    /**
     * Passes each element in turn to the operation, with what it gave for the elements before.
     */
    <R> R fold(R initial, BinaryFunction operation);

    /**
     * This context without the element under the key.
     */
    ContextSet minusKey(PartKey key);
}
