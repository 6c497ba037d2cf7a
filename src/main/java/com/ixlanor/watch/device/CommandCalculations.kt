package com.ixlanor.watch.device

import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.device.files.FileGroup
import com.ixlanor.watch.device.files.FileType
import com.ixlanor.watch.device.files.SingleFile
import com.ixlanor.watch.device.files.WatchFile

/**
 * Calculates the size of the command in msgpack format, where a [file] is the element to be put in the file_group and an
 * existing [group] is the group you want to check if the [file] fits into.
 */
fun CommandCenter.calculateFileGroupSize(file: WatchFile, group: FileGroup? = null): Int {
    // Appends a trailing '/' if missing, so "a" and "a/" encode to the same size.
    val directoryFormatted: String =
        if (file.directory.endsWith("/")) file.directory else "${file.directory}/"

    val groupFilesDirectory: List<List<Any>> = group?.files?.map { it.toList() } ?: emptyList()
    val command: List<Any> = listOf(
        directoryFormatted,
        groupFilesDirectory + listOf(file.toList())
    )
    // Measures the fully encoded write command, so msgpack headers and the command name count too.
    return createWriteCommand("file_group", MsgPack.newArray(command.toTypedArray())).msgpackAsBytes.size
}

/**
 * Returns the total sizes that an Element has when writing the data with commands.
 */
fun CommandCenter.calculateTotalFileWriteSize(file: WatchFile): Int {
    val maxBytes = calculateMaxBytesOfDataInFilePart(file.fullPath, file.bytes.size, file.modifiedTimestamp)
    // Each part costs its data plus the command overhead of a full part
    val parts = file.bytes.toList().windowed(maxBytes, maxBytes, partialWindows = true) { bytes ->
        bytes.size + (maxTransferSize - maxBytes)
    }

    // With maxBytes 400, a 1000-byte file gives parts 512, 512 and 312, totalling 1336. An empty
    // file gives 0, and maxBytes of 0 or less makes windowed throw.
    return parts.sum()
}

fun CommandCenter.calculateMaxBytesOfDataInFilePart(fullName: String, dataLength: Int, modifiedTimestamp: Int?): Int {
    val command = mutableListOf(fullName, dataLength, dataLength, ByteArray(1))
    // The timestamp is encoded only when present, so leaving it out leaves more room for data.
    if (modifiedTimestamp != null) {
        command.add(modifiedTimestamp)
    }
    // 512 minus the command overhead is the data room in one part.
    return maxTransferSize - createWriteCommand("file", MsgPack.newArray(command.toTypedArray())).msgpackAsBytes.size
}

fun CommandCenter.calculateMaxReadFileBytes(): Int {
    return maxTransferSize - createWriteCommand("file", MsgPack.newArray(arrayOf(ByteArray(1)))).msgpackAsBytes.size
}

/**
 * Calculates how to put the [files] into file groups and writables and returns the list of those files.
 *
 * @throws IllegalArgumentException if [maxFilesPerGroup] is zero
 */
fun CommandCenter.calculateFileGroups(files: List<WatchFile>, maxFilesPerGroup: Int): List<FileType> {
    if (maxFilesPerGroup == 0) throw IllegalArgumentException()

    if (files.isEmpty()) return emptyList()

    // Group by directory
    // Sort the files by size (descending) and put it in the first file group it fits in

    return files
        .groupBy { it.directory }
        .map { (directory, files) -> // Handle all directories in a separate set
            // 1. Keep the groups for the current directory
            val returnGroups: MutableList<FileGroup> = mutableListOf(FileGroup(writeSize = 0, directory, emptyList()))
            // 2. Keep the single writables for the current directory
            val singleGroups: MutableList<SingleFile> = mutableListOf()

            // 3. Sort and distribute the files
            files
                .sortedByDescending { it.bytes.size }
                .forEach { file ->
                    // Calculate if the file itself should be separated
                    val fileSize = calculateFileGroupSize(file)
                    // A file whose own group command takes 512 bytes or more is written alone, in
                    // parts.
                    val spaceLeft = maxTransferSize - fileSize

                    // Validate if the file itself requires a file group of its own
                    if (spaceLeft <= 0) {
                        singleGroups.add(
                            SingleFile(
                                calculateTotalFileWriteSize(file),
                                file
                            )
                        )
                        return@forEach
                    }

                    // Validate if the file fits in an existing group
                    for (index in returnGroups.indices) {
                        // Re-encodes the group together with the file, so the real command size is
                        // checked, not a sum.
                        val withFileSize = calculateFileGroupSize(file, returnGroups[index])
                        val spaceLeft = maxTransferSize - withFileSize

                        // First fit: the file goes into the first group with a free slot and room.
                        // Exactly 512 bytes still fits.
                        if (returnGroups[index].files.size < maxFilesPerGroup && spaceLeft >= 0) {
                            returnGroups[index] = returnGroups[index].copy(
                                writeSize = withFileSize,
                                files = returnGroups[index].files.plus(file)
                            )
                            return@forEach
                        }
                    }

                    // When it reaches here, it means we have a new file that needs a new group
                    returnGroups.add(FileGroup(fileSize, directory, listOf(file)))
                }

            // 4. Post cleanups
            val groupsWithOneFile = returnGroups.filter { it.files.size == 1 }
            val groupsWithZeroFiles = returnGroups.filter { it.files.isEmpty() }
            // One-file groups become single-file writes, and the starter group is dropped if it
            // was never filled.
            returnGroups.removeAll(groupsWithOneFile + groupsWithZeroFiles)
            singleGroups.addAll(groupsWithOneFile.map { SingleFile(calculateTotalFileWriteSize(it.files[0]), it.files[0]) })

            // Within each directory, groups come before single files.
            returnGroups + singleGroups
        }
        .flatten()
}
