/*
 * Checks context composition using Tag elements that print as their names, so a context's toString
 * shows its elements in fold order. It covers plus, get, minusKey, fold, serialization of
 * EmptyContext, derived keys and null checks.
 */
package coroutine.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.CastFunction;

import interceptor.InterceptorKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class ContextTest {

    /**
     * A plain element under any key; its name makes contexts readable in assertions.
     */
    static class Tag extends ContextElement {
        final String name;

        Tag(PartKey key, String name) {
            super(key);
            this.name = name;
        }

        @Override
        public String toString() { return name; }
    }

    /**
     * Stands under InterceptorKey and, being a KeyedElement, is the element a context keeps
     * outermost.
     */
    static class Interceptor extends Tag implements KeyedElement {
        Interceptor() { super(InterceptorKey.INSTANCE, "i"); }
    }

    static class DerivedKey extends ContextKey {
        DerivedKey(PartKey baseKey) { super(baseKey, new CastFunction(Tag.class)); }
    }

    final PartKey keyA = new PartKey() {}, keyB = new PartKey() {}, keyC = new PartKey() {};
    final Tag a = new Tag(keyA, "a"), b = new Tag(keyB, "b"), c = new Tag(keyC, "c");

    @Test
    public void plusCombinesAndTheNewElementWinsOnItsKey() {
        assertSame(a, a.plus(EmptyContext.INSTANCE));
        assertEquals("a, b", a.plus(b).toString());
        Tag otherA = new Tag(keyA, "a2");
        // With the same key, the newer element replaces the old one outright.
        assertSame(otherA, a.plus(otherA));
        // a is dropped for a2, whose key it shares; a2, which was added to b earlier, still prints
        // last.
        assertEquals("b, a2", a.plus(b.plus(otherA)).toString());
    }

    @Test
    public void interceptorStaysOutermost() {
        Interceptor interceptor = new Interceptor();
        assertEquals("a, i", a.plus(interceptor).toString());
        ContextSet context = interceptor.plus(a.plus(b));
        // Even when added first, the interceptor prints last because it is kept as the outer
        // element.
        assertEquals("a, b, i", context.toString());
        assertSame(interceptor, context.get(InterceptorKey.INSTANCE));
    }

    @Test
    public void getFindsAnElementInEachKindOfContext() {
        ContextSet ab = a.plus(b);
        assertSame(a, a.get(keyA));
        assertNull(a.get(keyB));
        assertSame(a, ab.get(keyA));
        assertSame(b, ab.get(keyB));
        assertNull(ab.get(keyC));
        assertNull(EmptyContext.INSTANCE.get(keyA));
    }

    @Test
    public void minusKeyRemovesFromEachKindOfContext() {
        ContextSet abc = a.plus(b.plus(c));
        assertEquals("a, c", abc.minusKey(keyB).toString());
        // A key that is not present returns the very same context, matching ContextPair's identity
        // return.
        assertSame(abc, abc.minusKey(new PartKey() {}));
        // With one element left, the result is that element rather than a pair.
        assertSame(c, abc.minusKey(keyA).minusKey(keyB));
        assertSame(EmptyContext.INSTANCE, abc.minusKey(keyA).minusKey(keyB).minusKey(keyC));
        assertSame(a, a.minusKey(keyB));
        assertSame(EmptyContext.INSTANCE, a.minusKey(keyA));
        assertSame(EmptyContext.INSTANCE, EmptyContext.INSTANCE.minusKey(keyA));
    }

    @Test
    public void foldVisitsEveryElementInOrder() {
        // Fold starts from x and takes the elements innermost first.
        assertEquals("x, a, b, c", a.plus(b.plus(c)).fold("x", ContextFold.TO_STRING));
        assertEquals("x", EmptyContext.INSTANCE.fold("x", ContextFold.TO_STRING));
        assertEquals("EmptyCoroutineContext", EmptyContext.INSTANCE.toString());
    }

    @Test
    public void emptyContextIsStillTheOneInstanceAfterSerialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(EmptyContext.INSTANCE);
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Identity must hold after deserialization because ContextPair compares against
        // EmptyContext.INSTANCE with ==.
        assertSame(EmptyContext.INSTANCE, copy);
    }

    @Test
    public void derivedKeysShareTheirRootKey() {
        DerivedKey first = new DerivedKey(keyA);
        DerivedKey second = new DerivedKey(first);
        // A key derived from a derived key still reports keyA as its top.
        assertSame(keyA, first.topKey);
        assertSame(keyA, second.topKey);
        assertSame(a, second.scope.apply(a));
        // The CastFunction scope passes a Tag and maps a String to null.
        assertNull(second.scope.apply("a"));
    }

    @Test
    public void nullArgumentsAreRefusedByName() {
        // Each message names the parameter, as Checks.checkNotNull formats it.
        assertTrue(assertThrows(NullPointerException.class, () -> a.plus(null)).getMessage().contains("context"));
        assertTrue(assertThrows(NullPointerException.class, () -> a.plus(b).get(null)).getMessage().contains("key"));
        assertTrue(assertThrows(NullPointerException.class, () -> new DerivedKey(null)).getMessage().contains("baseKey"));
    }
}
