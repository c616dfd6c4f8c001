package coroutine.context;

/**
 * The key under which a {@link ContextPart} stands in a context.
 */
public interface PartKey {
}
