/*
 * Loads a DFU zip archive into memory, keeping manifest.json as text and every other entry as
 * bytes keyed by its name. parseZip must run first: it fills that map, decodes the manifest and
 * throws IOException if the manifest or its application entry is missing. The getters then return
 * the bytes the manifest names, or null.
 */
package com.ixlanor.dfu.dfu.utils

import android.content.Context
import android.net.Uri

import com.ixlanor.dfu.dfu.utils.manifest.Manifest
import com.ixlanor.dfu.dfu.utils.manifest.ManifestFile
import com.ixlanor.dfu.utils.ZipParser

import java.io.IOException
import java.util.HashMap

import kotlinx.serialization.json.Json

// Represents a unzipped and parsed DFU archive
// We unzip DFU Zip archives, parse the manifest.json
// and make the data in each file available in a byte array
class DfuZipArchive {
    private val manifestFilename: String = "manifest.json"
    private val data: MutableMap<String, ByteArray> = HashMap()
    private var manifest: Manifest? = null
    /**
     * ignoreUnknownKeys lets a manifest carry fields that ManifestFile does not declare without
     * failing the decode.
     */
    private val json: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * Null or empty text and any decode failure all yield null, which parseZip then reports as
     * missing application data.
     */
    private fun getManifestFile(manifestJson: String?): ManifestFile? = try {
        if (manifestJson.isNullOrEmpty()) {
            // DFU Zip is missing a manifest.json file
            null
        } else {
            json.decodeFromString(ManifestFile.serializer(), manifestJson)
        }
    } catch (e: Exception) {
        null
    }

    fun getApplication(): ByteArray? {
        val fileInfo = manifest?.application ?: return null
        return data[fileInfo.binFileName]
    }

    fun getBootloader(): ByteArray? {
        val fileInfo = manifest?.bootloader ?: return null
        return data[fileInfo.binFileName]
    }

    @Throws(IOException::class)
    fun parseZip(context: Context, uri: Uri) {
        var manifestString: String? = null
        val zipData = ZipParser.parse(context, uri)
        zipData.forEach { (name, bytes) ->
            if (manifestFilename == name) {
                manifestString = bytes.toString(Charsets.UTF_8)
            } else {
                // Entries are stored under their full archive names, which must equal binFileName
                // for the getters to find them; a later entry with the same name replaces the
                // earlier bytes.
                data[name] = bytes
            }
        }

        // Missing manifest.json file
        if (manifestString == null) {
            throw IOException("Zip archive is missing ${manifestFilename}")
        }

        val manifestFile = getManifestFile(manifestString)
        manifest = manifestFile?.manifest
        if (manifest?.application == null) {
            throw IOException("${manifestFilename} is missing application data")
        }
    }
}
