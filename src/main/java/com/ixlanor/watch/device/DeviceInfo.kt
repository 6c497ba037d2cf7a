/*
 * Enumerates device properties, each constant carrying a fixed string key.
 */
package com.ixlanor.watch.device

/**
 * Each key matches its constant's name with the first letter lowercased.
 */
public enum class DeviceInfo(public val key: String) {
    Address("address"),
    ModelNumber("modelNumber"),
    SerialNumber("serialNumber"),
    ManufacturerName("manufacturerName"),
    HardwareRevision("hardwareRevision"),
    FirmwareRevision("firmwareRevision"),
}
