/*
 * Sets up the whole app when the process starts. onCreate first installs Firebase App Check, then
 * builds the preferences, auth, school, download and Volley network services and registers them in
 * one GlobalServices registry. It then creates the notification channels and starts Talsec runtime
 * checks. Talsec reports threats back to this class: every threat is logged, and root and emulator
 * detections are also pushed to raspEvents subscribers. globalServices and sharedPreferences are
 * only set inside onCreate.
 */
package com.app.microtutorials.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.zallador.talsec_security.security.api.Talsec
import com.zallador.talsec_security.security.api.TalsecConfig
import com.zallador.talsec_security.security.api.ThreatListener
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.app.microtutorials.BuildConfig
import com.app.microtutorials.core.DownloadHandler
import com.app.microtutorials.core.ToastHelper
import com.app.microtutorials.data.auth.AuthRepo
import com.app.microtutorials.data.prefs.PrefsRepo
import com.app.microtutorials.data.schools.SchoolRepo
import com.app.microtutorials.utils.DeviceHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.zhuinden.eventemitter.EventEmitter
import com.zhuinden.eventemitter.EventSource
import com.zhuinden.simplestack.GlobalServices
import timber.log.Timber

class App : Application(), ThreatListener.ThreatDetected {

    companion object {
        private const val watcherMail = "watcher@example.com"
        /**
         * Passed to TalsecConfig as the package name the running app is expected to have.
         */
        private const val expectedPackageName = "com.app.microtutorials"

        // used for internal checks of app signature
        private val expectedSigningCertificateHashBase64 = arrayOf(
            "EiCwAdUcvuXY2VjRvt7DvQoF+qezeOuImh2y4dGFByM=",
            "aCGflOZVIz8bzsiQegFoTVplFwaGVeWZTLc/QvfGylY=",
        )

        /**
         * Passed to TalsecConfig next to the package name and signing hashes; it holds one store
         * package name.
         */
        private val supportedAlternativeStores = arrayOf(
            "com.sec.android.app.samsungapps"
        )

        /**
         * Channel IDs created in makeNotificationChannel; notifications posted with any other ID
         * have no channel on API 26+.
         */
        const val defaultNotificationChannel = "default_channel"
        const val downloadNotificationChannel = "download_channel"
    }
    /**
     * Kept private so only this class can emit; raspEvents exposes the same object as an
     * EventSource, which can only be observed.
     */
    private val eventEmitter = EventEmitter<RaspEvents>()
    val raspEvents: EventSource<RaspEvents> = eventEmitter

    private lateinit var deviceHelper: DeviceHelper

    /**
     * Device-state findings are only logged, never emitted to raspEvents.
     */
    private val deviceStateListener = object : ThreatListener.DeviceState {
        override fun onUnlockedDeviceDetected() {
            Timber.e("onUnlockedDeviceDetected")
        }

        override fun onHardwareBackedKeystoreNotAvailableDetected() {
            Timber.e("onHardwareBackedKeystoreNotAvailableDetected")
        }

    }

    /**
     * Reading either lateinit property before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var globalServices: GlobalServices
    lateinit var sharedPreferences: SharedPreferences
    override fun onCreate() {
        super.onCreate()
        // Runs before any service that might make Firebase calls is created.
        initializeAppIntegrity()
        val downloadHandler = DownloadHandler(applicationContext)
        sharedPreferences = getSharedPreferences("default", Context.MODE_PRIVATE)

        val prefsRepo = PrefsRepo(sharedPreferences)
        deviceHelper = DeviceHelper(applicationContext)

        val authRepo = AuthRepo(prefsRepo)
        val toastHelper = ToastHelper()
        val schoolRepo = SchoolRepo()
        // online data services
        // The cache is capped at 1024 * 1024 = 1,048,576 bytes.
        val cache = DiskBasedCache(cacheDir, 1024 * 1024) // 1MB cap
        val network = BasicNetwork(HurlStack())
        // Started at once so that requests queued by any service are sent without a separate start
        // call.
        val requestQueue = RequestQueue(cache, network).apply {
            start()
        }
        // Each service is keyed by its class's fully qualified name, so a lookup must use the same
        // Class.name string.
        globalServices = GlobalServices.builder()
            .addService(DeviceHelper::class.java.name, deviceHelper)
            .addService(AuthRepo::class.java.name, authRepo)
            .addService(ToastHelper::class.java.name, toastHelper)
            .addService(SchoolRepo::class.java.name, schoolRepo)
            .addService(PrefsRepo::class.java.name, prefsRepo)
            .addService(RequestQueue::class.java.name, requestQueue)
            .addService(DownloadHandler::class.java.name, downloadHandler)
            .build()
        Timber.tag("Version").e("${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})")
        makeNotificationChannel()
        val config = TalsecConfig(
            expectedPackageName,
            expectedSigningCertificateHashBase64,
            watcherMail,
            supportedAlternativeStores
        )
        // Registered before Talsec.start so that results from the first checks already reach this
        // object's callbacks.
        ThreatListener(this, deviceStateListener).registerListener(this)
        Talsec.start(this, config)
    }

    private fun initializeAppIntegrity() {
        FirebaseApp.initializeApp(this)
        val firebaseAppCheck = FirebaseAppCheck.getInstance()
        firebaseAppCheck.installAppCheckProviderFactory(
            PlayIntegrityAppCheckProviderFactory.getInstance(),
        )
    }


    /**
     * Channels only exist on API 26 (Oreo) and later. Creating a channel whose ID already exists
     * does not duplicate it, so running this on every launch is harmless.
     */
    private fun makeNotificationChannel() {
        // Not needed for prior to Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Used as the default channel's name and as the prefix of the download channel's name.
            val name = "MicroTutorials"
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // general notif channel
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    defaultNotificationChannel,
                    name,
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
            // file download notif channel
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    downloadNotificationChannel,
                    "$name - Downloading",
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }
    }

    /* RASP */
    override fun onRootDetected() {
        // Only root and emulator detections reach raspEvents; the other threat callbacks below
        // just log.
        Timber.tag("Talsec").e("Root detected")
        eventEmitter.emit(RaspEvents.RootDetected)
    }

    override fun onDebuggerDetected() {
        Timber.tag("Talsec").e("Debugger detected")
    }

    override fun onEmulatorDetected() {
        Timber.tag("Talsec").e("Emulator detected")
        eventEmitter.emit(RaspEvents.EmulatorDetected)
    }

    override fun onTamperDetected() {
        Timber.tag("Talsec").e("Tamper detected")
    }

    override fun onUntrustedInstallationSourceDetected() {
        Timber.tag("Talsec").e("Untrusted installation source detected")
    }

    override fun onHookDetected() {
        Timber.tag("Talsec").e("Hook detected")
    }

    override fun onDeviceBindingDetected() {
        Timber.tag("Talsec").e("Device binding detected")
    }
}
