/*
 * Builds the security checkers directly around a FlagStore and a DetectionSender that only records
 * marks, so each rule runs without Talsec's schedule or broadcasts. The shared SecurityEngine is
 * made from testConfig, and the app is made to look installed through asInstalled. The tests cover
 * the screen-lock check, the package-name check, how blank lookup tables behave, emulator
 * profiles, a stored public key, and the hardware keystore check.
 */
package com.zallador.talsec.security

import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // without App, whose own Talsec would report too
class DetectorRulesTest {
    private val app = asInstalled(RuntimeEnvironment.getApplication())
    private val flags = FlagStore()
    private val sent = mutableListOf<String>()
    /**
     * Keeps only the mark of each detection and ignores the first argument, so tests count reports
     * with sent.size.
     */
    private val sender = DetectionSender { _, mark -> sent += mark }
    private val engine = SecurityEngine(
        AppSecurityContext.getInstance(ContextSource(app), testConfig(app), app), DeviceStateInfo(app), app.packageName)

    @Test
    fun aDeviceWithoutScreenLockIsReported() {
        val keyguard = app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        val checker = KeyguardChecker(KeyguardHelper.from(app), flags, sender)
        shadowOf(keyguard).setIsDeviceSecure(true)
        checker.checkOnStart(app)
        assertTrue(sent.isEmpty())
        shadowOf(keyguard).setIsDeviceSecure(false)
        // The secure run sends nothing. Running the same checker again with the lock off sends
        // exactly one mark and leaves DEVICE_STATE unset.
        checker.checkOnStart(app)
        assertEquals(1, sent.size)
        assertFalse(flags.get(FlagRegistry.FlagSet.DEVICE_STATE))
    }

    @Test
    fun onlyTheExpectedPackageNamePasses() {
        // Only app.packageName is listed, so any other name, like the one below, counts as
        // unexpected.
        val info = ConfigSource(null, arrayOf(app.packageName), emptyArray(), emptyArray(), null, null)
        val verifier = SignatureVerifier(engine, flags, sender, info)
        assertFalse(verifier.isUnexpectedPackage(app, app.packageName))
        assertTrue(verifier.isUnexpectedPackage(app, "com.example.repackaged"))
    }

    @Test
    fun blankTablesMatchEveryBuildButNoEmulatorProfile() {
        // A blank entry is contained in every build value, so the table checks always match ...
        assertTrue(DeviceChecker(engine, flags, sender).checkProduct())
        assertTrue(AlternativeStoreChecker(engine, flags, sender,
            ConfigSource("com.example.store", arrayOf(app.packageName), emptyArray(), emptyArray(), null, null)).checkInstaller())
        // ... while a profile needs its blank values to equal the device's, which none does.
        assertTrue(EmulatorDetector().getMatchingProfiles().isEmpty())
        // The root check's expected file has a blank path, which never exists.
        assertTrue(RootDetector(engine, flags, sender).checkMissingFile())
    }

    @Test
    fun anEmulatorProfileMatchesOnEveryCall() {
        // The profile is built from this device's own PRODUCT and MODEL. The second call checks
        // that the match still holds after the first.
        val profile = EmulatorDetector.EmulatorProfile(roProduct = Build.PRODUCT, roModel = Build.MODEL)
        assertTrue(profile.isEmulator())
        assertTrue(profile.isEmulator())
    }

    @Test
    fun aStoredValueThatIsNoKeyGivesNoPublicKey() {
        // A value that cannot be read as a key gives null rather than throwing.
        val store = PublicKeyStore(app).apply { saveValue("12345") }
        assertNull(store.getPublicKey())
    }

    @Test
    fun aKeyStoreThatCannotBeLoadedCountsAsNotHardwareBacked() {
        // Under Robolectric the key store cannot be loaded. The checker therefore leaves
        // TOGGLE_ENABLED false and sends one mark.
        HardwareKeystoreDetector(app, flags, sender).checkOnStart(app)
        assertFalse(flags.get(FlagRegistry.FlagSet.TOGGLE_ENABLED))
        assertEquals(1, sent.size)
    }
}
