/*
 * Argument helpers: a null check whose message names the parameter, and equality that tolerates
 * null.
 */
package checks;

import java.util.Objects;

public final class Checks {

    private Checks() {}

    /**
     * Refuses a null argument, naming the parameter.
     */
    public static void checkNotNull(Object value, String name) {
        if (value == null)
            throw new NullPointerException("Parameter " + name + " must not be null");
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls give true; otherwise first.equals(second) decides.
        return Objects.equals(first, second);
    }
}
