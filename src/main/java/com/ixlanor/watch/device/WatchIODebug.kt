package com.ixlanor.watch.device

import com.ixlanor.watch.fitness.FitnessMetric

/**
 * Test, simulation and logging commands of the watch, for debug screens and factory tests.
 */
public interface WatchIODebug {
    public suspend fun enableCSEMLogs(enable: Boolean)
    public suspend fun readCoil(): List<Int>
    public suspend fun readCSEMLibVersion(): String
    public suspend fun readCSEMLogsHeaders(): List<String>
    public suspend fun readDebugDisconnect(): List<Int>
    public suspend fun readDumpUart(callback: DumpUartProgressCallback)
    public suspend fun readFcte(): List<Int>
    public suspend fun writeChargerSim(value: Int)
    public suspend fun writeColour(red: Int, green: Int)
    public suspend fun writeDebugAppError(error: Int)
    public suspend fun writeDebugConfig(features: List<Int>)
    public suspend fun writeDebugConfig(
        throwWatchdog: Boolean,
        enableLongLed: Boolean,
        disableUsbCurrent: Boolean,
        disableTouchCleaning: Boolean,
        repeatCrashes: Int,
        jdiLogLevel: Int,
        logWhenLastCrashShown: Boolean,
    )
    public suspend fun writeDebugHardFault()
    public suspend fun writeEnterBatterySim(minutes: Int)
    public suspend fun writeFitnessRamData(map: Map<FitnessMetric, Int>)
    public suspend fun writeMotor(stepper: Int, position: Int)
    public suspend fun writeStartVibratorWithBuiltinTestPattern()
    public suspend fun writeStepperExecPredef(program: Int, mode: Int, teeth: Int, power: Int)
    public suspend fun writeStillness(x: Int, y: Int, z: Int, agree: Int)
    public suspend fun writeVbatSim(value: Int)

    /** Gets each part of the UART log as text, with the part's size in bytes and the number of parts. */
    public fun interface DumpUartProgressCallback {
        public fun onProgress(text: String, size: Int, total: Int)
    }
}
