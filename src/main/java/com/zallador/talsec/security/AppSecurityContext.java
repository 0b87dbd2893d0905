/*
 * Holds the per-process identity and configuration that detectors and reports read through the
 * ReportContext interface. getInstance builds one shared instance lazily with double-checked
 * locking. It creates a session id, gathers device ids, assembles a ConfigSource from the package
 * manager's installer name and the supplied config's expectations, and takes the installation id
 * and secret from the ContextSource. Once the instance exists, later calls return it and ignore
 * their arguments. The event log is created with the instance, so anything cached in it lasts as
 * long as the process.
 */
package com.zallador.talsec.security;

import android.content.Context;

import com.zallador.talsec_security.security.api.TalsecConfig;

public class AppSecurityContext implements ReportContext {
	public final String appId, appSecret, sessionId;
	public final ConfigSource appInfo;
	public final String watcherMail;
	public final DeviceIdSource deviceIds;
	public final EventLog stateCache;

	/**
	 * volatile makes the write of the fully built object visible to threads that read it outside
	 * the lock in getInstance.
	 */
	public static volatile AppSecurityContext instance = null;

	public AppSecurityContext(String appId, String appSecret, String sessionId, ConfigSource appInfo, String watcherMail, DeviceIdSource deviceIds) {
		this.appId = appId;
		this.appSecret = appSecret;
		this.sessionId = sessionId;
		this.appInfo = appInfo;
		this.watcherMail = watcherMail;
		this.deviceIds = deviceIds;
		stateCache = new EventLog();
	}

	public static AppSecurityContext getInstance(ContextSource contextSource, TalsecConfig config, Context appContext) {
		if (instance == null) {
			/* Here we are locking this class so that we do not end up with
			 * worst case scenario - where we would have multiple instances of this class
			 */
			synchronized (AppSecurityContext.class) {
				// Rechecked inside the lock because two threads can both pass the outer null test,
				// and only the first to enter may build the instance.
				if (instance == null) {
					String sessionId = SessionIdGenerator.generate();
					DeviceIdSource deviceIds = DeviceIdSource.provider.getDeviceIdFor(appContext);
					String deviceId = ReportContext.getPrimaryId(appContext);
					String deviceSecret = ReportContext.getSecondaryId(appContext);
					// The single expected package name is wrapped in a one-element array, and the
					// device id and secret travel inside the ConfigSource alongside the config's
					// certificate hashes and alternative stores.
					ConfigSource applicationInfo = new ConfigSource(
							appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName()),
							new String[]{config.getExpectedPackageName()},
							config.getExpectedSigningCertificateHashes(),
							config.getSupportedAlternativeStores(),
							deviceId,
							deviceSecret
					);

					// The id held by the installation store serves as the app id, and the secret
					// comes from the context source's credentials.
					InstallationStore installationStore = contextSource.getInstallationStore();
					String appId = installationStore.installationId;
					String appSecret = contextSource.getCredentials().getSecret();
					instance = new AppSecurityContext(appId, appSecret, sessionId, applicationInfo, config.getWatcherMail(), deviceIds);
				}
			}
		}
		return instance;
	}

	@Override
	public String getAppSecret() {
		return appSecret;
	}

	@Override
	public EventLog getStateCache() {
		return stateCache;
	}

	@Override
	public ConfigSource getAppInfo() {
		return appInfo;
	}

	@Override
	public String getSessionId() {
		return sessionId;
	}

	@Override
	public String getWatcherMail() {
		return watcherMail;
	}

	@Override
	public String getAppId() {
		return appId;
	}

	@Override
	public DeviceIdSource getDeviceIds() {
		return deviceIds;
	}
}
