package coroutine.context;

import androidx.lifecycle.CastFunction;

import checks.Checks;

import functions.UnaryFunction;

/**
 * Ключ, производный от базового ключа.
 * {@code topKey} — базовый ключ верхнего уровня: если базовый ключ сам является {@link ContextKey}, берётся его {@code topKey}.
 */
public abstract class ContextKey implements PartKey {
    public final UnaryFunction scope;
    public final PartKey topKey;

    public ContextKey(PartKey baseKey, CastFunction scope) {
        Checks.checkNotNull(baseKey, "baseKey");
        this.scope = scope;
        // Nested derived keys share one root: if B derives from A and A from R, then B's topKey is
        // R.
        this.topKey = baseKey instanceof ContextKey ? ((ContextKey) baseKey).topKey : baseKey;
    }
}
