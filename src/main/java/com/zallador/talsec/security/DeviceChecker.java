/*
 * Runs a batch of emulator checks and reports one three-part result. runDetection builds a probe,
 * passes it through timeCheck and hands the outcome to reportResult. Inside the probe, the
 * build-property and directory checks are combined into an emulator flag, the telephony checks
 * into a telephony flag and the shell-command checks into a library flag, and a match from
 * EmulatorDetector can then set one more of them. A check that hits records a key and the matched
 * value through recordString before it returns, so the recorded data shows what triggered. The
 * static run* and record*For methods only forward to the instance methods.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Helper class for performing integrity checks for emulator detection
 */
public class DeviceChecker extends AbstractEmulatorCheck {

	public DeviceChecker(SecurityEngine securityEngine, FlagStore flagStore, DetectionSender sender) {
		super(securityEngine, flagStore, sender);
	}

	@Override
	public boolean runsOnStartingThread() {
		return false;
	}

	@Override
	public void checkOnStart(final Context context) {
		// checkOnStart does nothing beyond runDetection, so both entry points build the same probe
		// and report the same way.
		runDetection(context);
	}

	public void runDetection(final Context context) {
		super.reportResult(timeCheck(new EventBuffer.Probe() {
			@Override
			public ScanResult run() {
				// The single bar evaluates every check even after one returns true, so each check
				// that hits records its own value; with || only the first hit would be recorded
				// and the later checks would never run.
				boolean emulatorThreat = runProductCheck(DeviceChecker.this)
						| checkManufacturer()
						| checkBrand()
						| checkDevice()
						| checkModel()
						| checkHardware()
						| checkFingerprint()
						| checkDirectories();
				boolean telephonyThreat = checkTelephony(context);
				boolean libraryThreat = checkLibraries();
				// Only the first matching profile is recorded, both its brand and its JSON; any
				// further matches affect nothing beyond making the list non-empty.
				EmulatorDetector emulatorDetector = new EmulatorDetector();
				List<EmulatorDetector.EmulatorProfile> matchingProfiles = emulatorDetector.getMatchingProfiles();
				if (!matchingProfiles.isEmpty()) {
					recordString(XorStrings.decrypt(""), matchingProfiles.get(0).getAssumedEmulatorBrand());
					recordJson(XorStrings.xorDecode(XorStrings.hexToBytes("")), matchingProfiles.get(0).toJson());
					// Two decoded values decide which result a matched profile marks as failed.
					if (XorStrings.xorDecode(XorStrings.hexToBytes("")).equals(XorStrings.xorDecode(XorStrings.hexToBytes("")))) {
						libraryThreat = true;
					} else {
						emulatorThreat = true;
					}
				}
				// The flags are inverted here: ScanResult receives true for a passed check, so an
				// emulatorThreat of true becomes false in the first argument.
				return new ScanResult(!emulatorThreat, !telephonyThreat, !libraryThreat);
			}
		}));
	}

	/**
	 * Each static forwarder calls the matching instance check on the given checker and returns its
	 * result unchanged.
	 */
	public static boolean runProductCheck(final DeviceChecker deviceChecker) {
		return deviceChecker.checkProduct();
	}

	public static boolean runManufacturerCheck(final DeviceChecker deviceChecker) {
		return deviceChecker.checkManufacturer();
	}

	public static boolean runBrandCheck(final DeviceChecker deviceChecker) {
		return deviceChecker.checkBrand();
	}

	public static boolean runDeviceCheck(final DeviceChecker deviceChecker) {
		return deviceChecker.checkDevice();
	}

	public static boolean runModelCheck(final DeviceChecker deviceChecker) {
		return deviceChecker.checkModel();
	}

	public static boolean runHardwareCheck(final DeviceChecker deviceChecker) {
		return deviceChecker.checkHardware();
	}

	public static boolean runFingerprintCheck(final DeviceChecker deviceChecker) {
		return deviceChecker.checkFingerprint();
	}

	public static boolean runDirectoryCheck(final DeviceChecker deviceChecker) {
		return deviceChecker.checkDirectories();
	}

	public static boolean runLibraryCheck(final DeviceChecker deviceChecker) {
		return deviceChecker.checkLibraries();
	}

	public static void recordStringFor(final DeviceChecker deviceChecker, String key, String value) {
		deviceChecker.recordString(key, value);
	}

	public static void recordJsonFor(final DeviceChecker deviceChecker, String key, JSONObject value) {
		deviceChecker.recordJson(key, value);
	}

	public static boolean runTelephonyCheck(final DeviceChecker deviceChecker, Context context) {
		return deviceChecker.checkTelephony(context);
	}

	public final boolean checkProduct() {
		// The match is a case-sensitive substring test against Build.PRODUCT, and the loop stops
		// at the first hit. For example, if two listed entries both occur in the product string,
		// only the one earlier in the array is recorded. An empty list returns false. The next six
		// checks follow the same pattern against other Build fields.
		for (String product : StringConstants.firstStrings) {
			if (Build.PRODUCT.contains(product)) {
				recordString(XorStrings.decrypt(""), product);
				return true;
			}
		}
		return false;
	}

	public final boolean checkManufacturer() {
		for (String manufacturerInfo : StringConstants.secondStrings) {
			if (Build.MANUFACTURER.contains(manufacturerInfo)) {
				recordString(XorStrings.decrypt(""), manufacturerInfo);
				return true;
			}
		}
		return false;
	}

	public final boolean checkBrand() {
		for (String brand : StringConstants.thirdStrings) {
			if (Build.BRAND.contains(brand)) {
				recordString(XorStrings.decrypt(""), brand);
				return true;
			}
		}
		return false;
	}

	public final boolean checkDevice() {
		for (String device : StringConstants.fourthStrings) {
			if (Build.DEVICE.contains(device)) {
				recordString(XorStrings.decrypt(""), device);
				return true;
			}
		}
		return false;
	}

	public final boolean checkModel() {
		for (String model : StringConstants.fifthStrings) {
			if (Build.MODEL.contains(model)) {
				recordString(XorStrings.decrypt(""), model);
				return true;
			}
		}
		return false;
	}

	public final boolean checkHardware() {
		for (String hardware : StringConstants.sixthStrings) {
			if (Build.HARDWARE.contains(hardware)) {
				recordString(XorStrings.decrypt(""), hardware);
				return true;
			}
		}
		return false;
	}

	public final boolean checkFingerprint() {
		for (String fingerprint: StringConstants.seventhStrings) {
			if (Build.FINGERPRINT.contains(fingerprint)) {
				recordString(XorStrings.decrypt(""), fingerprint);
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike the other checks, this one tests a single decoded token against Build.USER and
	 * records a fixed key and value rather than the matched text.
	 */
	public final boolean checkUserBuild() {
		String build = Build.USER;
		if (build.contains(XorStrings.decrypt(""))) {
			recordString(XorStrings.xorDecode(XorStrings.hexToBytes("")), XorStrings.xorDecode(XorStrings.hexToBytes("")));
			return true;
		}
		return false;
	}

	public final boolean checkDirectories() {
		// The loop stops at the first path that exists and is a directory; a plain file at that
		// path does not count. The recorded pair is fixed, so the path that matched is not part of
		// the record.
		for (String directory : StringConstants.eighthStrings) {
			File directoryHandle = new File(directory);
			try {
				if (directoryHandle.exists() && directoryHandle.isDirectory()) {
					recordString(XorStrings.decrypt(""), XorStrings.decrypt(""));
					return true;
				}
			} catch (SecurityException e) {
				// Path not accessible; try the next one.
			}
		}
		return false;
	}

	public final boolean checkLibraries() {
		NamedStrings[] libraries = StringConstants.namedStringSets;
		boolean detectionMade = false;
		// Unlike the property checks, every entry runs even after a hit, because |= keeps the loop
		// going. A null values array selects the name-only match; otherwise the output is compared
		// with each listed value.
		for (NamedStrings library : libraries) {
			String libString = execCommand(XorStrings.decrypt("") + library.name);
			// Null output, from a failed command or an empty stream, skips the entry entirely.
			if (libString != null) {
				detectionMade |= library.values == null ?
										 matchPackageName(library, libString) :
										 matchPackageSignatures(library, libString);
			}
		}
		return detectionMade;
	}

	public final boolean matchPackageName(NamedStrings library, String libString) {
		// Any non-empty trimmed output counts as present; output that trims to empty, such as a
		// token of spaces, counts as absent.
		if (!libString.isEmpty()) {
			recordString(XorStrings.decrypt(""), library.name);
			return true;
		}
		return false;
	}

	public final boolean matchPackageSignatures(NamedStrings library, String libString) {
		boolean result = false;
		// This is an exact equality test against every listed value, and result stays true once it
		// is set. Duplicate entries in values record the same hit more than once.
		for (String protocol : library.values) {
			if (libString.equals(protocol)) {
				recordString(XorStrings.decrypt(""), library.name + XorStrings.xorDecode(XorStrings.hexToBytes("")) + libString);
				result = true;
			}
		}
		return result;
	}

	public final String execCommand(String command) {
		String result = null;
		try {
			// Runtime.exec(String) splits the command on whitespace, so the decoded prefix and
			// library.name become separate arguments only where spaces appear.
			Process process = Runtime.getRuntime().exec(command);
			InputStream inputStream = process.getInputStream();
			if (inputStream != null) {
				result = readStream(inputStream);
			}
			// The process is destroyed after its first token has been read, without waiting for it
			// to exit. On IOException, or IllegalArgumentException for an empty command, result
			// stays null.
			process.destroy();
		} catch (IOException | IllegalArgumentException unused) {
			// Command could not be run; no output.
		}
		return result;
	}

	public final String readStream(InputStream inputStream) {
		try {
			// Only the first token up to the delimiter is returned, trimmed. A stream with no
			// token throws NoSuchElementException, which is mapped to null so that callers treat
			// it like a failed command.
			return new Scanner(inputStream).useDelimiter(XorStrings.decrypt("")).next().trim();
		} catch (NoSuchElementException e) {
			return null;
		}
	}

	public final boolean checkTelephony(Context context) {
		TelephonyManager telephonyManager = getTelephonyManager(context);
		// A null manager means the telephony check is skipped and counts as no threat.
		if (telephonyManager == null) return false;

		// This check short-circuits, unlike the emulator flag: it stops at the first hit, so at
		// most one telephony value is recorded per run.
		return checkLine1Number(telephonyManager) || checkSubscriberId(telephonyManager) || checkSimSerial(telephonyManager) || checkVoiceMail(telephonyManager);
	}

	public final TelephonyManager getTelephonyManager(Context context) {
		// From Android 10 (API 29) on, null is returned before any permission check, so telephony
		// never flags on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			return null;
		boolean permissionState = context.checkSelfPermission(XorStrings.decrypt("")) == PackageManager.PERMISSION_GRANTED;
		if (!permissionState)
			return null;

		return (TelephonyManager) context.getSystemService(XorStrings.xorDecode(XorStrings.hexToBytes("")));
	}

	public final boolean checkLine1Number(TelephonyManager telephonyManager) {
		String line1Number = telephonyManager.getLine1Number();
		// containsValue tolerates null, so a device that reports no number simply yields false
		// here.
		if (containsValue(line1Number, XorStrings.decrypt(""))) {
			recordString(XorStrings.xorDecode(XorStrings.hexToBytes("")), telephonyManager.getLine1Number());
			return true;
		}
		return false;
	}

	public final boolean checkSubscriberId(TelephonyManager telephonyManager) {
		String subscriberId = telephonyManager.getSubscriberId();
		if (containsValue(subscriberId, XorStrings.decrypt(""))) {
			recordString(XorStrings.xorDecode(XorStrings.hexToBytes("")), telephonyManager.getSubscriberId());
			return true;
		}
		return false;
	}

	public final boolean checkSimSerial(TelephonyManager telephonyManager) {
		String simSerialNumber = telephonyManager.getSimSerialNumber();
		if (containsValue(simSerialNumber, XorStrings.decrypt(""))) {
			recordString(XorStrings.xorDecode(XorStrings.hexToBytes("")), telephonyManager.getSimSerialNumber());
			return true;
		}
		return false;
	}

	public final boolean checkVoiceMail(TelephonyManager telephonyManager) {
		String voiceMailNumber = telephonyManager.getVoiceMailNumber();
		if (containsValue(voiceMailNumber, XorStrings.decrypt(""))) {

			recordString(XorStrings.xorDecode(XorStrings.hexToBytes("")), telephonyManager.getVoiceMailNumber());
			return true;
		}
		return false;
	}

	public final boolean containsValue(String value, String token) {
		// A null value gives false rather than an exception, but a null token would still throw
		// NullPointerException from contains.
		return value != null && value.contains(token);
	}
}
