/*
 * Implements setKeyValuePair, setMessage, setCause and emit as final no-ops, so subclasses cannot
 * override them; the message lambda is never invoked.
 */
package aws.smithy.kotlin.runtime.telemetry.logging

/**
 * A no-op implementation of [LogRecordBuilder]
 */
public abstract class AbstractLogRecordBuilder : LogRecordBuilder {
    final override fun setKeyValuePair(value: Any, key: String) {}
    final override fun setMessage(message: () -> String) {}
    final override fun setCause(ex: Throwable) {}
    final override fun emit() {}
}
