/*
 * Sends named commands to a WatchBackend as msgpack bytes built by the CommandCenter. read sends a
 * read command, decodes the reply and accepts only a map or nil, while write refuses commands
 * larger than maxTransferSize and sends the rest. Both run on the IO dispatcher, log each step and
 * rethrow any exception after logging it.
 */
package com.ixlanor.watch.device

import com.ixlanor.bytes.ByteUtils
import com.ixlanor.logger.debug
import com.ixlanor.logger.verbose
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.ioDispatcher
import kotlinx.coroutines.withContext

@Suppress("detekt.TooGenericExceptionCaught")
public class DeviceWriter(
    private val device: WatchBackend,
    private val commandCenter: CommandCenter,
    public var isDebugEnabled: Boolean = false,
) {

    /**
     * When true, traffic is logged as raw hex; otherwise replies are logged in readable form.
     */
    private var logBytes = false
    private val tag = "DeviceWriter"

    private fun unpackReceivedValue(bytes: ByteArray?): MsgPack {
        // An empty array gives an empty MsgPack without decoding; any other array is decoded, and
        // a null reply fails at the non-null assertion.
        return if (bytes != null && bytes.isEmpty()) MsgPack.newEmpty() else MsgPack.fromBytes(bytes!!)
    }

    public suspend fun read(name: String, params: Array<out Any?>): MsgPack = withContext(ioDispatcher()) {
        var bytes: ByteArray? = null
        try {
            val cmd = commandCenter.createReadCommand(name, *params)
            debug(tag) { "Read -> ${cmd.toString(logBytes)}" }
            bytes = device.read(cmd.msgpackAsBytes)
            val message = unpackReceivedValue(bytes)

            if (logBytes) {
                verbose(tag) { "Read <- cmd: \"$name\" as msgpack $message as bytes: [${bytes?.let { ByteUtils.toHex(it) }}]" }
            } else {
                // Payloads of commands listed in sensetiveCommands are hidden from the log unless
                // the platform reports a debug build.
                val hidePayload = name in Command.sensetiveCommands && !ServiceLocator.platformBackend.isDebug()
                debug(tag) { "Read <- cmd: \"$name\" as msgpack ${message.asReadableString(hidePayload)}" }
            }

            if (!message.isMapValue() && !message.isNilValue) {
                throw InvalidMsgpackReturnException(message)
            }
            return@withContext message
        } catch (e: Exception) {
            // Logs the raw reply as hex, if any arrived, before rethrowing to the caller.
            debug(tag, throwable = e) { "Failed to parse: ${bytes?.let { ByteUtils.toHex(it) }}" }
            throw e
        }
    }

    public suspend fun write(name: String, msgPack: MsgPack): Result<Unit> = withContext(ioDispatcher()) {
        try {
            val cmd = commandCenter.createWriteCommand(name, msgPack)

            // For example, a 530-byte command gives 530 - 512 = 18, so it fails without being
            // sent.
            val tooLargeAmount = cmd.msgpackAsBytes.size - maxTransferSize
            if (tooLargeAmount > 0) {
                return@withContext Result.failure(CommandTooLargeException(tooLargeAmount))
            } else {
                debug(tag) { "Write -> ${cmd.toString(logBytes)}" }
                device.write(cmd.msgpackAsBytes)
                if (isDebugEnabled) debug(tag) { "Wrote ${cmd.toString(logBytes)}" }
                return@withContext Result.success(Unit)
            }
        } catch (e: Exception) {
            if (isDebugEnabled) debug(tag) { e.toString() }
            // Exceptions from the backend are rethrown rather than wrapped in the returned Result.
            throw e
        }
    }

    public class InvalidMsgpackReturnException(msgPack: MsgPack) : RuntimeException("Invalid msgpack returned: $msgPack")
}
