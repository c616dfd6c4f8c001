/*
 * The private constructor leaves INSTANCE as the only key, so all interceptors share one key
 * identity.
 */
package interceptor;

import coroutine.context.PartKey;

/**
 * The key of a context's interceptor.
 */
public final class InterceptorKey implements PartKey {

    public static final InterceptorKey INSTANCE = new InterceptorKey();

    private InterceptorKey() {}
}
