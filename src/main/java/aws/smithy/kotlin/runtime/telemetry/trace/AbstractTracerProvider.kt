/*
 * Declares an abstract class with no body, constructor parameters or supertypes.
 */
package aws.smithy.kotlin.runtime.telemetry.trace

public abstract class AbstractTracerProvider
