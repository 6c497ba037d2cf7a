package com.ixlanor.watch.device

import com.ixlanor.datetime.getLocalDateTime
import com.ixlanor.logger.verbose
import com.ixlanor.watch.device.files.FileGroup
import com.ixlanor.watch.fitness.FitnessConfig
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.FitnessProvider.Profile
import com.ixlanor.watch.fitness.FitnessProvider.Profile.Gender.Female
import com.ixlanor.watch.fitness.FitnessProvider.Profile.Gender.Male
import kotlinx.datetime.Instant
import kotlinx.datetime.yearsUntil

// Write commands for debug, demo mode, DFU, directories, files, fitness and forgetting the device.
class MsgPackWatch : WatchIO, WatchIODebug {

    private lateinit var commandCenter: CommandCenter

    override suspend fun writeDebugHardFault() {
        write("debug_hardfault")
    }

    override suspend fun writeDemoMode(value: Int) {
        writeInt("demo_mode", value)
    }

    override suspend fun writeDfuReady(state: DfuUiState) {
        writeInt("dfu_ready", state.id)
    }

    override suspend fun writeDirectory(dir: String) {
        writeArray("mkdir", dir)
    }

    override suspend fun writeEnterBatterySim(minutes: Int) {
        writeInt("enterBattery_sim", minutes)
    }

    override suspend fun writeFastMode(s: Boolean) {
        writeBoolean("fastmode", s)
    }

    override suspend fun writeFileGroup(group: FileGroup) {
        // Ensure a trailing slash, so "logs" becomes "logs/" and "logs/" is left unchanged.
        val dirName = if (group.dir.endsWith("/")) group.dir else "${group.dir}/"
        val list = group.files.map { file ->
            val res = file.toList()
            res
        }
        writeArray("file_group", *listOf(dirName, list).toTypedArray())
        verbose {
            output.buildString {
                append("->Wa: ")
                append("file_group")
                append(": ")
                append(dirName)
                append(" [")
                for (file in group.files) {
                    append(" <")
                    file.appendTo(this)
                    append(">")
                }
                append(" ]")
            }
        }
    }

    override suspend fun writeFilePart(dir: String, data: ByteArray, from: Int, size: Int, requestId: Int?) {
        val array = mutableListOf(dir, size, from, data)
        // The request id is appended only on the final chunk, when this chunk reaches the total
        // size. For example, with size 1000, from 800 and 200 bytes of data, the id is sent.
        if (requestId != null && (data.size + from) == size) { // end of transfer
            array.add(requestId)
        }
        writeArray("file", *array.toTypedArray())
        verbose {
            "->Wa: dir=$dir; from=$from; totalSize=$size"
        }
    }

    override suspend fun writeFitnessConfig(config: FitnessConfig) {
        val height = config.height ?: 1700
        val weight = config.weight ?: 70000
        // Age is whole years from the birth date to today, or 30 when no birth date is set.
        val age = config.dateOfBirthTs?.let { ts ->
            getLocalDateTime(Instant.fromEpochMilliseconds(ts.toLong())).date.yearsUntil(getLocalDateTime().date)
        } ?: 30

        // Values are sent by position in this order: height, weight, age, gender, measurement.
        val txData = mutableListOf<Int>().apply {
            // Integer division drops the remainder, so 1755 sends 175 and the default 1700 sends
            // 170.
            add(height / 10)
            add(weight / 100)
            add(age)
            config.gender.let { gender ->
                when (gender) {
                    // Any gender id other than Male or Female is sent as Male.
                    Male.id, Female.id -> add(gender)
                    else               -> add(Male.id)
                }
            }
            add(config.measurement ?: Profile.Measurement.Metric.id)
        }
        writeInts("fitness_config", txData.toIntArray())
    }

    override suspend fun writeFitnessRamData(map: Map<FitnessMetric, Int>) {
        // If two metrics share a command number, mapKeys keeps only the last value.
        val data = map.mapKeys { (metric, _) -> commandCenter.getCommandNumber(metric.metric) }
        writeMap("fitness_current_metrics", data)
    }

    override suspend fun writeForgetDevice() {
        write("forget_device")
    }

    companion object
}
