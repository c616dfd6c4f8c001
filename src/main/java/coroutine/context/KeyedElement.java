package coroutine.context;

/**
 * The element that stands under {@link interceptor.InterceptorKey}; a context keeps it outermost.
 */
public interface KeyedElement extends ContextPart {
}
