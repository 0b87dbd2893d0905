/*
 * Checks the running Android device against a fixed table of emulator signatures and returns every
 * signature it fully satisfies. EmulatorDetector holds the table as EmulatorProfile instances, and
 * getMatchingProfiles asks each one in list order whether it matches. A profile compares each
 * non-null field with one source: Build.PRODUCT, HARDWARE, BOARD, SUPPORTED_ABIS, DEVICE, MODEL,
 * VERSION.RELEASE, or key/value lines read from a file. It counts the hits and matches only when
 * every set field hits. toJson turns a profile's set fields into a JSONObject.
 */
package com.zallador.talsec.security

import android.os.Build
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.Scanner

class EmulatorDetector {

    /**
     * Returns matches in table order, or an empty list when none match. Each call reruns every
     * profile's checks from scratch. That includes reading the file once for each of the six
     * profiles that set cpuInfo. The table is built when the detector is constructed, so declaring
     * it below this method does not matter.
     */
    fun getMatchingProfiles(): List<EmulatorProfile> {
        val result = mutableListOf<EmulatorProfile>()
        for (profile in emulatorProfiles) {
            if (profile.isEmulator()) {
                result.add(profile)
            }
        }
        return result
    }

    /**
     * The table holds 31 profiles. The first sets one signature field and the other 30 set two, so
     * each profile's signatureCount is 1 or 2. assumedEmulatorBrand is only a label and is never
     * compared with the device.
     */
    private val emulatorProfiles = listOf(
        EmulatorProfile(roDevice = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roProduct = XorStrings.decrypt(""), roRelease = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roDevice = XorStrings.decrypt(""), roRelease = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roProduct = XorStrings.decrypt(""), roRelease = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roProduct = XorStrings.decrypt(""), roRelease = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roModel = XorStrings.decrypt(""), roRelease = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roModel = XorStrings.decrypt(""), roRelease = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roCpuAbi = XorStrings.decrypt(""), roModel = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roHardware = XorStrings.decrypt(""), cpuInfo = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roHardware = XorStrings.decrypt(""), cpuInfo = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roHardware = XorStrings.decrypt(""), cpuInfo = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roHardware = XorStrings.decrypt(""), cpuInfo = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roBoard = XorStrings.decrypt(""), cpuInfo = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt("")),
        EmulatorProfile(roBoard = XorStrings.decrypt(""), cpuInfo = XorStrings.decrypt(""), assumedEmulatorBrand = XorStrings.decrypt(""))
    )

    /**
     * Each non-null constructor field except assumedEmulatorBrand is one condition that must hold
     * on the device. Product, hardware and board are substring checks. ABI is array membership.
     * Device, model and release are exact equality. cpuInfo is a substring check against file
     * values.
     */
    class EmulatorProfile(
        val roProduct: String? = null,
        val roHardware: String? = null,
        val roBoard: String? = null,
        val roCpuAbi: String? = null,
        val roDevice: String? = null,
        val roModel: String? = null,
        val roRelease: String? = null,
        val cpuInfo: String? = null,
        var assumedEmulatorBrand: String? = null
    ) {

        // Holds only the hit count of the latest isEmulator call; it is reset at the start of each
        // call.
        private var matchCount = 0
        // Computed once during construction. The eight counted fields are vals, so the count
        // cannot go stale.
        private val signatureCount = countNonNullFields()

        // Example: a profile with roCpuAbi and roModel has signatureCount 2. If the ABI is in
        // SUPPORTED_ABIS but Build.MODEL differs, matchCount ends at 1 and the result is false. A
        // profile with no signature fields set has count 0 against 0 hits and returns true.
        fun isEmulator(): Boolean {
            matchCount = 0
            if (roProduct != null && matchesProduct(roProduct)) matchCount++
            if (roHardware != null && matchesHardware(roHardware)) matchCount++
            if (roBoard != null && matchesBoard(roBoard)) matchCount++
            if (roCpuAbi != null && matchesAbi(roCpuAbi)) matchCount++
            if (roDevice != null && matchesDevice(roDevice)) matchCount++
            if (roModel != null && matchesModel(roModel)) matchCount++
            if (roRelease != null && matchesRelease(roRelease)) matchCount++
            if (cpuInfo != null && matchesCpuInfo(cpuInfo)) matchCount++
            return matchCount == signatureCount
        }

        // Any occurrence counts: value "abc" matches a product of "xabcx". A null Build.PRODUCT,
        // or a NoSuchFieldError when reading it, gives false.
        fun matchesProduct(value: String): Boolean = try {
            val product = Build.PRODUCT
            if (product != null) product.contains(value) else false
        } catch (e: NoSuchFieldError) {
            XorStrings.decrypt("")
            XorStrings.decrypt(XorStrings.unwrap(""))
            false
        }

        // Same substring rule as matchesProduct, applied to Build.HARDWARE.
        fun matchesHardware(value: String): Boolean = try {
            val hardware = Build.HARDWARE
            if (hardware != null) hardware.contains(value) else false
        } catch (e: NoSuchFieldError) {
            XorStrings.decrypt("")
            XorStrings.decrypt(XorStrings.unwrap(""))
            false
        }

        // Same substring rule, applied to Build.BOARD.
        fun matchesBoard(value: String): Boolean = try {
            val board = Build.BOARD
            if (board != null) board.contains(value) else false
        } catch (e: NoSuchFieldError) {
            XorStrings.decrypt("")
            XorStrings.decrypt(XorStrings.unwrap(""))
            false
        }

        // Array.contains uses element equality, so value must equal one whole ABI string; a
        // partial ABI name does not match.
        fun matchesAbi(value: String): Boolean = try {
            val abis = Build.SUPPORTED_ABIS
            if (abis != null) abis.contains(value) else false
        } catch (e: NoSuchFieldError) {
            XorStrings.decrypt("")
            XorStrings.decrypt(XorStrings.unwrap(""))
            false
        }

        // Exact, case-sensitive comparison. A device name that merely contains value does not
        // match.
        fun matchesDevice(value: String): Boolean = try {
            value == Build.DEVICE
        } catch (e: NoSuchFieldError) {
            XorStrings.decrypt("")
            XorStrings.decrypt(XorStrings.unwrap(""))
            false
        }

        // Exact, case-sensitive comparison with Build.MODEL, unlike the substring checks above.
        fun matchesModel(value: String): Boolean = try {
            value == Build.MODEL
        } catch (e: NoSuchFieldError) {
            XorStrings.decrypt("")
            XorStrings.decrypt(XorStrings.unwrap(""))
            false
        }

        // Exact string equality. In this table release is always paired with a product, device or
        // model field, and both must hold.
        fun matchesRelease(value: String): Boolean = try {
            Build.VERSION.RELEASE == value
        } catch (e: NoSuchFieldError) {
            XorStrings.decrypt("")
            XorStrings.decrypt(XorStrings.unwrap(""))
            false
        }

        // Re-reads the file on every call and succeeds if the value under any of three keys
        // contains value. A missing key gives null, and the null-safe call then compares null with
        // true, giving false. An unreadable file gives an empty map, so the result is false.
        fun matchesCpuInfo(value: String): Boolean {
            val props = readProperties()
            return props[XorStrings.decrypt("")]?.contains(value) == true ||
                    props[XorStrings.decrypt(XorStrings.unwrap(""))]?.contains(value) == true ||
                    props[XorStrings.decrypt(XorStrings.unwrap(""))]?.contains(value) == true
        }

        // Reads "key<separator>value" lines of a file into a map; lines without a separator are skipped.
        fun readProperties(): Map<String, String> {
            val props = mutableMapOf<String, String>()
            try {
                // Any exception while opening or reading is swallowed by the empty catch, and the
                // pairs read up to that point are returned.
                val scanner = Scanner(File(XorStrings.decrypt("")))
                while (scanner.hasNextLine()) {
                    val line = scanner.nextLine()
                    // Only the first two pieces are kept, so a line that splits into three loses
                    // its third piece. A later line with the same key overwrites the earlier
                    // value.
                    val split = line.split(XorStrings.decrypt(XorStrings.unwrap("")))
                    if (split.size > 1) {
                        // The trim predicate drops every character at or below space, so tabs and
                        // control characters are removed along with spaces.
                        props[split[0].trim { it <= ' ' }] = split[1].trim { it <= ' ' }
                    }
                }
                scanner.close()
            } catch (e: Exception) {
            }
            return props
        }

        // Counts the eight signature fields but not assumedEmulatorBrand, so the result is 0 to 8.
        fun countNonNullFields(): Int {
            var count = 0
            if (roProduct != null) count++
            if (roHardware != null) count++
            if (roBoard != null) count++
            if (roCpuAbi != null) count++
            if (roDevice != null) count++
            if (roModel != null) count++
            if (roRelease != null) count++
            if (cpuInfo != null) count++
            return count
        }

        // Puts only the non-null signature fields and leaves out assumedEmulatorBrand. A
        // JSONException keeps whatever keys were added before it.
        fun toJson(): JSONObject {
            val json = JSONObject()
            try {
                if (roProduct != null) json.put(XorStrings.decrypt(""), roProduct)
                if (roHardware != null) json.put(XorStrings.decrypt(""), roHardware)
                if (roBoard != null) json.put(XorStrings.decrypt(""), roBoard)
                if (roCpuAbi != null) json.put(XorStrings.decrypt(""), roCpuAbi)
                if (roDevice != null) json.put(XorStrings.decrypt(""), roDevice)
                if (roModel != null) json.put(XorStrings.decrypt(""), roModel)
                if (roRelease != null) json.put(XorStrings.decrypt(""), roRelease)
                if (cpuInfo != null) json.put(XorStrings.decrypt(""), cpuInfo)
            } catch (e: JSONException) {}
            return json
        }

        companion object {
            private val logTag = XorStrings.decrypt("")
            private val productError = XorStrings.decrypt(XorStrings.unwrap(""))
            private val hardwareError = XorStrings.decrypt(XorStrings.unwrap(""))
            private val boardError = XorStrings.decrypt(XorStrings.unwrap(""))
            private val abiError = XorStrings.decrypt(XorStrings.unwrap(""))
            private val deviceError = XorStrings.decrypt(XorStrings.unwrap(""))
            private val modelError = XorStrings.decrypt(XorStrings.unwrap(""))
            private val releaseError = XorStrings.decrypt(XorStrings.unwrap(""))
            private val cpuInfoSecondKey = XorStrings.decrypt(XorStrings.unwrap(""))
            private val cpuInfoThirdKey = XorStrings.decrypt(XorStrings.unwrap(""))
            private val cpuInfoSeparator = XorStrings.decrypt(XorStrings.unwrap(""))
            private val cpuInfoReadError = XorStrings.decrypt(XorStrings.unwrap(""))
            private val jsonError = XorStrings.decrypt(XorStrings.unwrap(""))
        }
    }
}
