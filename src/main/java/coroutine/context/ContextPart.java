/*
 * Makes each element a context of its own, found under its key.
 */
package coroutine.context;

/**
 * An element of a context, itself a context of one element.
 */
public interface ContextPart extends ContextSet {

    PartKey getKey();
}
