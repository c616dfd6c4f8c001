package lambdas;

/**
 * The base of function objects.
 */
public abstract class LambdaBase {
}
