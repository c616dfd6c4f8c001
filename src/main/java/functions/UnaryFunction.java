/*
 * An untyped one-argument function; CastFunction implements it as a type filter.
 */
package functions;

public interface UnaryFunction {

    Object apply(Object value);
}
