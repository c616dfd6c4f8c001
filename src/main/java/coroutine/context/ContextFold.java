package coroutine.context;

import checks.Checks;

import functions.BinaryFunction;

import interceptor.InterceptorKey;

import lambdas.LambdaBase;

/**
 * Операция свёртки контекста: 0 — строковое представление, 1 — сложение контекстов.
 */
public final class ContextFold extends LambdaBase implements BinaryFunction {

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
                // The first element is printed bare and later ones follow ", ", so elements a then
                // b give "a, b".
                return acc.length() == 0 ? part.toString() : acc + ", " + part;

            default:
                ContextSet context = (ContextSet) accumulator;
                ContextPart element_ = (ContextPart) element;
                // Starts as the element alone, which is the result when nothing else is left in
                // the accumulator.
                ContextSet result = element_;
                Checks.checkNotNull(context, "acc");
                Checks.checkNotNull(result, "element");
                // Any element with the same key is dropped first, so the new element replaces it
                // rather than sitting beside it.
                ContextSet rest = context.minusKey(element_.getKey());
                EmptyContext emptyContext = EmptyContext.INSTANCE;
                if (rest != emptyContext) {
                    // the interceptor is always kept as the outermost element
                    InterceptorKey interceptor = InterceptorKey.INSTANCE;
                    KeyedElement interceptor_ = (KeyedElement) rest.get(interceptor);
                    if (interceptor_ == null)
                        result = new ContextPair(element_, rest);
                    else {
                        ContextSet left = rest.minusKey(interceptor);
                        if (left == emptyContext)
                            result = new ContextPair(interceptor_, element_);
                        else
                            result = new ContextPair(interceptor_, new ContextPair(element_, left));
                    }
                }
                return result;
        }
    }
}
