/*
 * Gathers tamper signals from installed packages, three probe checks, an external dex file if one
 * exists, the current stack trace, this app's own dex classes and the process's mapped libraries,
 * and folds them into one ScanResult. Each probe helper returns one of two shared arrays,
 * DETECTED_MARKER or CLEAN_MARKER, and records its findings as a side effect. runDetection tests
 * those returns by reference and joins them with non-short-circuit |, so every probe runs and
 * records even after an earlier hit. Names to match are XOR-encoded byte arrays, decoded on use by
 * decodeString. The timed result goes to the base class's reportResult.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class HookDetector extends AbstractHookCheck {
  public static final String PREFIX_CHECK = XorStrings.decrypt("");
  public static final String PREFIX_HOOK =
      XorStrings.decrypt(XorStrings.hexToBytes(""));
  public static final String PREFIX_DEBUG =
      XorStrings.decrypt(XorStrings.hexToBytes(""));
  public static final String PREFIX_EMULATOR =
      XorStrings.decrypt(XorStrings.hexToBytes(""));
  public static final String PREFIX_NATIVE =
      XorStrings.decrypt(XorStrings.hexToBytes(""));
  public static final String PREFIX_DEX =
      XorStrings.decrypt(XorStrings.hexToBytes(""));
  public static final String PREFIX_MAPS =
      XorStrings.decrypt(XorStrings.hexToBytes(""));
  public static final String PREFIX_PROCESS =
      XorStrings.decrypt(XorStrings.hexToBytes(""));

  public static final String EMPTY_STRING = "";

  /**
   * Repeating key for xorDecode. Every byte-array name in this class goes through it via
   * decodeString.
   */
  public static final byte[] XOR_KEY = new byte[] {};

  /**
   * Identity token: runDetection compares helper returns with == against the markers, so a helper
   * must hand back one of these exact instances, never an equal copy.
   */
  public static final byte[] DETECTED_MARKER = new byte[] {};

  public static final byte[] CLEAN_MARKER = new byte[] {};

  public static final byte[] PACKAGE_NAME_A = new byte[] {};

  public static final byte[] PACKAGE_NAME_B = new byte[] {};

  public static final byte[] CLASS_NAME_A = new byte[] {};

  public static final byte[] CLASS_NAME_B = new byte[] {};

  public static final byte[] METHOD_NAME_A = new byte[] {};

  public static final byte[] CLASS_NAME_C = new byte[] {};

  public static final byte[] METHOD_NAME_C = new byte[] {};

  public static final byte[] METHOD_NAME_B = new byte[] {};

  public static final byte[] LIBRARY_MARKER = new byte[] {};

  /**
   * Decoded into the list of native method names that scanNativeMethods leaves unreported.
   */
  public static final byte[] NATIVE_SKIP_A = new byte[] {(byte) 0xB6};
  public static final byte[] NATIVE_SKIP_B = new byte[] {(byte) 0xB5};
  public static final byte[] NATIVE_SKIP_C = new byte[] {(byte) 0xB4};
  public static final byte[] NATIVE_SKIP_D = new byte[] {(byte) 0xB3};
  public static final byte[] NATIVE_SKIP_E = new byte[] {(byte) 0xB2};
  public static final byte[] NATIVE_SKIP_F = new byte[] {(byte) 0xB1};
  public static final byte[] NATIVE_SKIP_G = new byte[] {(byte) 0xB0};
  public static final byte[] NATIVE_SKIP_H = new byte[] {(byte) 0xBF};
  public static final byte[] NATIVE_SKIP_I = new byte[] {(byte) 0xBE};
  public static final byte[] NATIVE_SKIP_J = new byte[] {(byte) 0xBD};
  public static final byte[] NATIVE_SKIP_K = new byte[] {};
  public static final byte[] NATIVE_SKIP_L = new byte[] {(byte) 0xAD};

  public HookDetector(
      final SecurityEngine engine,
      final FlagStore flagStore,
      DetectionSender sender
  ) {
    super(engine, flagStore, sender);
  }

  @Override
  public boolean runsOnStartingThread() {
    return false;
  }

  @Override
  public void checkOnStart(final Context context
  ) {
    runDetection(context);
  }

  /**
   * True only when flag is false and a fresh draw from 0 to CLEAN_MARKER.length minus one is above
   * zero.
   */
  public final boolean randomSample(boolean flag) {
    return new Random().nextInt(CLEAN_MARKER.length) > 0 && !flag;
  }

  public final boolean checkDebugHook() {
    // Records a finding and returns true whenever the probe does. checkHookLibrary and
    // checkEmulator follow the same pattern.
    if (HookProbes.debugHookPresent()) {
      recordString(XorStrings.decrypt(""), XorStrings.decrypt(XorStrings.hexToBytes("")));
      return true;
    }
    return false;
  }

  public void runDetection(final Context context
  ) {
    super.reportResult(timeCheck(() -> {
      // Because != binds tighter than |, this reads as (CLEAN_MARKER !=
      // checkInstalledPackages(context)) | checkEmulator() | and so on. Any return other than the
      // clean instance counts as a detection.
      boolean environmentDetected = CLEAN_MARKER != checkInstalledPackages(context) | checkEmulator()
          | checkHookLibrary() | checkDebugHook() | (loadExternalProbe(context) == DETECTED_MARKER);

      // The stack-trace result is folded into the dex group, not the environment group.
      boolean stackTraceDetected = checkStackTrace() == DETECTED_MARKER;
      boolean dexDetected = scanProcessDex(context) == DETECTED_MARKER | stackTraceDetected;
      boolean mapsDetected = scanMapsFile() == DETECTED_MARKER;
      // ScanResult takes, in order, the environment probes, then the dex, stack and maps findings.
      // The third value is always true here.
      return new ScanResult(!environmentDetected, !(dexDetected | mapsDetected), true);
    }));
  }

  public final byte[] scanMapsFile() {
    BufferedReader reader = null;
    byte[] marker = CLEAN_MARKER;
    try {
      // The file path embeds this process's id.
      final String filePath = XorStrings.decrypt("") + android.os.Process.myPid() + XorStrings.decrypt("");
      reader = new BufferedReader(new FileReader(filePath));
      Set<String> libs = new HashSet<>();
      String line;

      while ((line = reader.readLine()) != null) {
        // Only lines ending in one of two suffixes are kept, and the text after the last space is
        // taken. With no space, lastIndexOf gives -1, so +1 gives 0 and the whole line is kept.
        // The set drops repeated mappings of the same path.
        if (line.endsWith(XorStrings.decrypt("")) || line.endsWith(XorStrings.decrypt(""))) {
          int lastSpace = line.lastIndexOf(' ') + 1;
          libs.add(line.substring(lastSpace));
        }
      }

      // The finally block still closes the reader after this return.
      return this.scanLibraries(libs);
    } catch (Exception e) {
      logException(XorStrings.decrypt(""), e);
    } finally {
      closeQuietly(reader);
    }

    // Reached only when reading failed. A failure partway through discards the libraries already
    // collected and reports clean.
    return marker;
  }

  public final boolean checkHookLibrary() {
    if (HookProbes.hookLibraryPresent()) {
      recordString(XorStrings.decrypt(""), XorStrings.decrypt(XorStrings.hexToBytes("")));
      return true;
    }
    return false;
  }

  public final String decodeString(byte[] bytes) {
    byte[] decoded = xorDecode(bytes);
    return new String(decoded, StandardCharsets.UTF_8);
  }

  public final byte[] xorDecode(byte[] bytes) {
    byte[] decoded = new byte[bytes.length];
    for (int i = 0; i < bytes.length; i++) {
      // The key repeats: byte i uses key byte i % key length, so with a 4-byte key, byte 5 uses
      // key byte 1.
      decoded[i] = (byte) (bytes[i] ^ XOR_KEY[i % XOR_KEY.length]);
    }
    return decoded;
  }

  public final byte[] markIfHookFrame(byte[] source, StackTraceElement frame) {
    byte[] marker = source;
    // A match records a finding and marks the result. Otherwise the incoming marker passes
    // through, so a frame scan that has already marked stays marked.
    if (frame.getClassName().equals(decodeString(CLASS_NAME_B)) &&
        frame.getMethodName().equals(decodeString(METHOD_NAME_A))) {
      reportFinding(XorStrings.decrypt(""),
          XorStrings.decrypt(XorStrings.hexToBytes("")));
      marker = DETECTED_MARKER;
    }

    return marker;
  }

  public final byte[] checkInstalledPackages(final Context context
  ) {
    final PackageManager packageManager = context.getPackageManager();
    byte[] marker = CLEAN_MARKER;
    boolean noMatch = true;
    // Both watched names are decoded once per call, before the loop over installed apps.
    List<String> watchlist = new ArrayList<>(2);
    watchlist.add(decodeString(PACKAGE_NAME_A));
    watchlist.add(decodeString(PACKAGE_NAME_B));

    for (final ApplicationInfo applicationInfo : packageManager
        .getInstalledApplications(PackageManager.GET_META_DATA)) {
      // Both name tests run for every installed app, and each match reports its own finding and
      // clears noMatch.
      if (applicationInfo.packageName.equals(watchlist.get(0))) {
        noMatch = false;
        reportFinding(XorStrings.decrypt(""),
            XorStrings.decrypt(XorStrings.hexToBytes("")));
      }

      if (applicationInfo.packageName.equals(watchlist.get(1))) {
        noMatch = false;
        reportFinding(XorStrings.decrypt(""),
            XorStrings.decrypt(XorStrings.hexToBytes("")));
      }

      // Repeats the random draw until it, or the flag, lets the result be marked
      while (watchlist.contains(applicationInfo.packageName)) {
        // Inside this loop noMatch is always false, because the loop runs only for a watched
        // package and the tests above cleared the flag. So only randomSample's draw can end the
        // loop.
        if (this.randomSample(noMatch) || noMatch) {
          marker = DETECTED_MARKER;
          // Sets noMatch back to true after marking. The next watched app clears it again before
          // its own draw.
          noMatch ^= true;
          break;
        }
      }
    }

    return marker;
  }

  public final byte[] markIfDebugFrame(byte[] source, StackTraceElement frame) {
    byte[] marker = source;
    if (frame.getClassName().equals(decodeString(CLASS_NAME_C)) &&
        frame.getMethodName().equals(decodeString(METHOD_NAME_C))) {
      reportFinding(XorStrings.decrypt(""),
          XorStrings.decrypt(XorStrings.hexToBytes("")));
      marker = DETECTED_MARKER;
    }

    return marker;
  }

  public final byte[] markOnFrameCount(byte[] source, int frameCount) {
    byte[] marker = source;
    // count is the number of CLASS_NAME_A frames seen so far, so only the second one marks. Counts
    // 1, 3 and later leave the incoming marker as it is, but once it is marked at 2 it stays
    // marked.
    if (frameCount == 2) {
      reportFinding(XorStrings.decrypt(""),
          XorStrings.decrypt(XorStrings.hexToBytes("")));
      marker = DETECTED_MARKER;
    }

    return marker;
  }

  public final boolean checkEmulator() {
    if (HookProbes.emulatorPresent()) {
      recordString(XorStrings.decrypt(""), XorStrings.decrypt(XorStrings.hexToBytes("")));
      return true;
    }
    return false;
  }

  public final Set<String> listDexEntries(final ApplicationInfo applicationInfo
  ) {
    Set<String> entries = new HashSet<>();
    try {
      // Opens the installed package file at sourceDir and collects the class names listed in its
      // dex.
      final DexFile dexFile = new DexFile(applicationInfo.sourceDir);
      Enumeration<String> entryNames = dexFile.entries();

      while (entryNames.hasMoreElements()) {
        entries.add(entryNames.nextElement());
      }

      dexFile.close();
    } catch (IOException e) {
      // On an IOException, the names gathered so far, possibly none, are returned.
      logException(XorStrings.decrypt(""), e);
    }
    return entries;
  }

  public final byte[] scanProcessDex(final Context context
  ) {
    byte[] marker = CLEAN_MARKER;
    // On Android 8.0 (O) and newer, the scan is skipped and the result is clean.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return marker;
    } else {
      PackageManager packageManager = context.getPackageManager();

      final String myPackage = context.getPackageName();

      for (final ApplicationInfo applicationInfo : packageManager
          .getInstalledApplications(PackageManager.GET_META_DATA)) {
        // Scans only the first installed app whose process name equals this app's package name;
        // later matches are never reached.
        if (applicationInfo.processName.equals(myPackage)) {
          final Set<String> dexEntries = this.listDexEntries(applicationInfo);
          return this.scanNativeMethods(dexEntries);
        }
      }
      return marker;
    }
  }

  public final byte[] checkStackTrace() {
    byte[] marker = CLEAN_MARKER;
    try {
      // The index may fall outside the array; the exception then supplies the stack trace inspected below
      byte probe = marker[DETECTED_MARKER.length + 1 - marker.length * DETECTED_MARKER.length];
      // Reached only when the index is in range. The new three-byte array is neither marker, so
      // runDetection treats it as no detection.
      return new byte[] {probe, probe, probe};
    } catch (Exception e) {
      // The trace is the live call stack at the failed access, so the frames of every caller of
      // checkStackTrace are inspected.
      final StackTraceElement[] stackTraceElements = e.getStackTrace();
      int count = 0;
      // Each frame passes through all the frame matchers, and the marker threads through them, so
      // one hit on any frame marks the whole trace.
      for (StackTraceElement frame : stackTraceElements) {
        if (frame.getClassName().equals(decodeString(CLASS_NAME_A))) {
          marker = markOnFrameCount(marker, ++count);
        }

        marker = markIfHookFrame(marker, frame);
        marker = markIfDebugFrame(marker, frame);
        marker = markIfMapFrame(marker, frame);
      }

      return marker;
    }
  }

  public final void reportFinding(final String prefix, final String output) {
    recordString(prefix, output);
  }

  public final byte[] loadExternalProbe(final Context context
  ) {
    byte[] marker = CLEAN_MARKER;
    try {
      File file = new File(XorStrings.decrypt(""));
      // Without this file nothing is loaded and the result stays clean.
      if (file.exists()) {
        File outDir = context.getDir(XorStrings.decrypt(""), Context.MODE_PRIVATE);
        // Optimized output goes to a private app directory. The system class loader is the parent,
        // so it resolves names first.
        DexClassLoader classLoader = new DexClassLoader(file.getPath(), outDir.getPath(), null,
            ClassLoader.getSystemClassLoader());

        final Class loadedClass = classLoader.loadClass(decodeString(CLASS_NAME_C));
        // Looks up a declared method with no parameters. setAccessible below lets a non-public one
        // be called.
        final Method probeMethod = loadedClass.getDeclaredMethod(
            XorStrings.decrypt("")
        );
        if (!probeMethod.isAccessible()) {
          probeMethod.setAccessible(true);
        }

        // Invoked with a null receiver, so the method must be static. It is invoked again to build
        // the report text, so any side effect happens twice.
        if (!(
            probeMethod.invoke(null) == null)) {
          reportFinding(XorStrings.decrypt(""),
              XorStrings.decrypt("") + probeMethod.invoke(null).toString());
          marker = DETECTED_MARKER;
        }
      }
    } catch (Exception e) {
      // Any failure, such as a missing class or method or an exception thrown by the invoked
      // method, is logged and the result stays clean.
      logException(XorStrings.decrypt(""), e);
    }
    return marker;
  }

  public final byte[] scanNativeMethods(final Set<String> set
  ) {
    byte[] marker = CLEAN_MARKER;
    // Twelve decoded names are exempt. The lookup uses contains, so their order does not matter.
    List<String> skipMethodNames = Arrays.asList(decodeString(NATIVE_SKIP_A), decodeString(NATIVE_SKIP_K),
      decodeString(NATIVE_SKIP_C), decodeString(NATIVE_SKIP_B), decodeString(NATIVE_SKIP_E),
      decodeString(NATIVE_SKIP_D), decodeString(NATIVE_SKIP_F),
      decodeString(NATIVE_SKIP_G), decodeString(NATIVE_SKIP_H), decodeString(NATIVE_SKIP_I),
      decodeString(NATIVE_SKIP_J), decodeString(NATIVE_SKIP_L));

    for (String className : set) {
      // Only class names with a given prefix are loaded, and Class.forName also initializes each
      // class it loads.
      if (className.startsWith(XorStrings.decrypt(""))) {
        try {
          final Class clazz = Class.forName(className);
          final Method[] methods = clazz.getDeclaredMethods();

          for (Method method : methods) {
            // Every native method that is not exempt is reported, with no early exit, so one class
            // can yield several findings.
            if (!skipMethodNames.contains(method.getName()) && Modifier.isNative(method.getModifiers())) {
              reportFinding(XorStrings.decrypt(XorStrings.hexToBytes("")), XorStrings.decrypt(XorStrings.hexToBytes("")) + clazz.getCanonicalName() + XorStrings.decrypt(XorStrings.hexToBytes("")) + method.getName());
              marker = DETECTED_MARKER;
            }
          }
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
          // A class that cannot be loaded is noted and skipped, and the rest of the set is still
          // scanned.
          noteEvent(XorStrings.decrypt(XorStrings.hexToBytes("")), e.getMessage());
        }
      }
    }

    return marker;
  }

  public final byte[] markIfMapFrame(byte[] source, StackTraceElement frame) {
    byte[] marker = source;
    if (frame.getClassName().equals(decodeString(CLASS_NAME_C)) &&
        frame.getMethodName().equals(decodeString(METHOD_NAME_B))) {
      reportFinding(XorStrings.decrypt(""),
          XorStrings.decrypt(XorStrings.hexToBytes("")));
      marker = DETECTED_MARKER;
    }

    return marker;
  }

  public final byte[] scanLibraries(final Set<String> libs
  ) {
    byte[] marker = CLEAN_MARKER;
    // Both markers are decoded once and tested against every mapped library path.
    String packageMarker = this.decodeString(PACKAGE_NAME_B);
    String libMarker = this.decodeString(LIBRARY_MARKER);

    for (String lib : libs) {
      // The two tests are independent, so one path can be reported twice, and every match is
      // reported instead of stopping at the first.
      if (packageMarker != null && lib.contains(packageMarker)) {
        reportFinding(XorStrings.decrypt(""),
            XorStrings.decrypt(XorStrings.hexToBytes("")) + lib);
        marker = DETECTED_MARKER;
      }

      if (libMarker != null && lib.contains(libMarker)) {
        reportFinding(XorStrings.decrypt(""),
            XorStrings.decrypt(XorStrings.hexToBytes("")) + lib);
        marker = DETECTED_MARKER;
      }
    }

    return marker;
  }

  public final void closeQuietly(final Closeable closeable) {
    try {
      // Accepts null, since scanMapsFile passes null when the reader was never opened.
      if (closeable != null) {
        closeable.close();
      }
    } catch (IOException ex) {
      logException(XorStrings.decrypt(""), ex);
    }
  }

  public final void logException(final String prefix, final Exception e
  ) {
    // Falls back to the exception's simple class name when it has no message.
    if (e.getMessage() == null) {
      noteEvent(prefix, e.getClass().getSimpleName());
    } else {
      noteEvent(prefix, e.getMessage());
    }
  }
}
