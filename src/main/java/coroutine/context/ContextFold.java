/*
 * Combines a context with one element at a time for fold. Mode 0 builds the text form; any other
 * mode adds the element to a context. Adding first removes any element under the same key, so the
 * new element replaces it. If an interceptor element is present, it is moved to the outermost
 * position of the result.
 */
package coroutine.context;

import checks.Checks;

import functions.BinaryFunction;

import interceptor.InterceptorKey;

import lambdas.LambdaBase;

/**
 * Операция свёртки контекста: 0 — строковое представление, 1 — сложение контекстов.
 */
public final class ContextFold extends LambdaBase implements BinaryFunction {

    /**
     * These shared instances are the ones callers pass to fold.
     */
    public static final ContextFold TO_STRING = new ContextFold(0);
    public static final ContextFold PLUS = new ContextFold(1);

    public final int mode;

    public ContextFold(int mode) {this.mode = mode;}

    public final Object apply(Object accumulator, Object element) {
        switch (mode) {
            case 0:
                String acc = (String) accumulator;
                ContextPart part = (ContextPart) element;
                Checks.checkNotNull(acc, "acc");
                Checks.checkNotNull(part, "element");
                // The accumulator starts as an empty string. For elements A then B, it goes from
                // "" to "A" and then to "A, B".
                return acc.length() == 0 ? part.toString() : acc + ", " + part;

            default:
                ContextSet context = (ContextSet) accumulator;
                ContextPart added = (ContextPart) element;
                ContextSet result = added;
                Checks.checkNotNull(context, "acc");
                Checks.checkNotNull(result, "element");
                ContextSet rest = context.minusKey(added.getKey());
                // When nothing remains after removing the key, the result is the added element
                // alone.
                if (rest != EmptyContext.INSTANCE) {
                    // the interceptor is always kept as the outermost element
                    KeyedElement interceptor = rest.get(InterceptorKey.INSTANCE);
                    if (interceptor == null)
                        result = new ContextPair(added, rest);
                    else {
                        ContextSet left = rest.minusKey(InterceptorKey.INSTANCE);
                        if (left == EmptyContext.INSTANCE)
                            result = new ContextPair(interceptor, added);
                        else
                            result = new ContextPair(interceptor, new ContextPair(added, left));
                    }
                }
                return result;
        }
    }
}
