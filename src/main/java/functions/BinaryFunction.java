/*
 * An untyped two-argument function; fold passes it the accumulator and each element.
 */
package functions;

public interface BinaryFunction {

    Object apply(Object accumulator, Object element);
}
