package com.zallador.talsec.security;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class RootDetector extends AbstractRootCheck {
    public RootDetector(SecurityEngine engine, FlagStore rootFlags, DetectionSender sender) {
        super(engine, rootFlags, sender);
    }

    // Runs every check (non-short-circuit) and folds the findings into three result groups
    private ScanResult evaluateAll(Context context) {
        boolean threat1 = checkBuildTags() | hasSuspiciousPackages(context)
                | checkCommandOutputEquals(XorStrings.decrypt(""), XorStrings.xorDecode(XorStrings.hexToBytes("")))
                | checkKnownFiles() | checkRootApps() | checkEnvDirectories() | checkRunningProcesses(context)
                | checkUsageStats(context)
                | checkCommandOutput(XorStrings.xorDecode(XorStrings.hexToBytes("")))
                | checkCommandOutput(XorStrings.xorDecode(XorStrings.hexToBytes("")))
                | checkCommandOutput(XorStrings.xorDecode(XorStrings.hexToBytes("")));
        boolean threat2 = checkInstalledApps(context) | threat1 | checkMissingFile() | checkWritablePaths();
        boolean threat3 = checkNativeRoot() | checkExecWithSuffix(XorStrings.xorDecode(XorStrings.hexToBytes("")))
                | checkShellOutput() | checkSingleCommandValue() | checkCommandValues() | checkCommandResult();
        boolean threat4 = checkFileInPaths(XorStrings.xorDecode(XorStrings.hexToBytes("")))
                | checkCommandAvailable(XorStrings.xorDecode(XorStrings.hexToBytes("")));
        boolean threat5 = checkExecWithSuffix(XorStrings.xorDecode(XorStrings.hexToBytes(""))) | threat4;
        return new ScanResult(!threat2, !threat3, !threat5);
    }

    /**
     * Run checks for the device root status
     */
    @Override
    public void checkOnStart(Context context) {
        reportThreats(context);
    }

    public final boolean hasSuspiciousPackages(Context context) {
        String[] pkgs = NativeRootProbes.getPackagesToProbe();
        if (pkgs == null) return false;
        boolean threat = NativeRootProbes.checkPackages(getSourceDirs(context, pkgs));
        if (threat) {
            recordString(XorStrings.decrypt(""), XorStrings.xorDecode(XorStrings.hexToBytes("")));
        }
        return threat;
    }

    public final boolean checkCommandAvailable(String cmd) {
        boolean threat = canExecute(cmd);
        if (threat) {
            recordString(XorStrings.decrypt(""), cmd);
        }
        return threat;
    }

    @Override
    public boolean runsOnStartingThread() {
        return false;
    }

    public void reportThreats(Context context) {
        super.reportResult(timeCheck(() -> evaluateAll(context)));
    }

    /**
     * Executes a shell command and returns the first token from the output stream.
     *
     * @param command The shell command to execute.
     * @return The first token from the output stream if the command is successful, otherwise null.
     */
    public final String execCommand(String command) {
        try {
            Process process = Runtime.getRuntime().exec(command);
            InputStream input = process.getInputStream();
            try {
                if (input != null) {
                    return readFirstToken(input);
                }
            } finally {
                process.destroy();
            }
        } catch (IOException | IllegalArgumentException ignored) {
        }
        return null;
    }

    /**
     * Checks if a file with the given name exists in any of the paths specified.
     *
     * @param name The name of the file to be checked.
     * @return True if a file with the given name is found in any of the paths, otherwise false.
     */
    public final boolean checkFileInPaths(String name) {
        for (String path : EncodedStrings.brandNames) {
            File file = new File(path + name);
            if (file.exists()) {
                recordString(XorStrings.decrypt(""), path + name);
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if a shell command output contains any of the known markers.
     *
     * @param command the shell command to be executed
     * @return {@code true} if the command output contains one of the markers, {@code false} otherwise
     */
    public final boolean checkCommandOutput(String command) {
        String output = execCommand(command);
        boolean threat = (output != null && (output.contains(XorStrings.decrypt("")) ||
                output.contains(XorStrings.xorDecode(XorStrings.hexToBytes(""))) ||
                output.contains(XorStrings.xorDecode(XorStrings.hexToBytes("")))));
        if (threat) {
            recordString(XorStrings.decrypt(""), command);
        }
        return threat;
    }


    public final boolean checkCommandResult() {
        String result = readShellOutput();
        if (result != null && result.trim().equals(XorStrings.decrypt(""))) {
            recordString(XorStrings.xorDecode(XorStrings.hexToBytes("")), XorStrings.xorDecode(XorStrings.hexToBytes("")));
            return true;
        }
        return false;
    }

    /**
     * Executes a command and checks whether its output equals an expected value.
     *
     * @return true if the output matches, false otherwise
     */
    public final boolean checkShellOutput() {
        String shell = null;
        try {
            shell = execCommand(XorStrings.decrypt(""));
        } catch (NoSuchElementException e) {
            recordString(XorStrings.decrypt(""), e.getClass().getSimpleName());
        }
        boolean threat = (shell != null && shell.equals(XorStrings.decrypt("")));
        if (threat) {
            recordString(XorStrings.decrypt(""), shell);
        }
        return threat;
    }

    public final boolean checkSingleCommandValue() {
        return checkCommandOutputEquals(XorStrings.decrypt(""), XorStrings.xorDecode(XorStrings.hexToBytes("")));
    }

    /**
     * Checks whether a known file is present in any of the directories listed in an environment variable.
     *
     * @return true if the file is found, false otherwise
     */
    public final boolean checkEnvDirectories() {
        String env = System.getenv(XorStrings.decrypt(""));
        if (env == null) return false;
        String[] paths = env.split(XorStrings.xorDecode(XorStrings.hexToBytes("")));
        for (String path : paths) {
            File su = new File(path, XorStrings.xorDecode(XorStrings.hexToBytes("")));
            if (su.exists()) {
                recordString(XorStrings.xorDecode(XorStrings.hexToBytes("")), path);
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether {@link Build#TAGS} contains a known marker.
     *
     * @return true if the marker is present, otherwise false
     */
    public final boolean checkBuildTags() {
        String buildTags = Build.TAGS;
        boolean threat = buildTags != null && buildTags.contains(XorStrings.decrypt(""));
        if (threat) {
            recordString(XorStrings.decrypt(""), buildTags);
        }
        return threat;
    }

    /**
     * Checks if the system is compromised by using a native method.
     *
     * @return True if the system is compromised, otherwise false.
     */
    public final boolean checkNativeRoot() {
        if (NativeRootProbes.isCompromised()) {
            recordString(XorStrings.decrypt(""), XorStrings.xorDecode(XorStrings.hexToBytes("")));
            return true;
        }
        return false;
    }

    /**
     * Returns an array containing the source directory paths for the given package names.
     *
     * @param pkgs An array of package names to get source directories for.
     * @return An array of source directory paths for the given package names.
     */
    public final String[] getSourceDirs(Context context, String[] pkgs) {
        List<String> list = new ArrayList<>();
        for (String pkg : pkgs) {
            ApplicationInfo info = getAppInfo(context, pkg);
            if (info != null) {
                list.add(info.sourceDir);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Runs a command with the given argument and checks whether its output equals a specified value.
     *
     * @param argument The argument appended to the command.
     * @param value    The value to compare the output against.
     * @return {@code true} if the output equals the specified value, {@code false} otherwise.
     */
    public final boolean checkCommandOutputEquals(String argument, String value) {
        String output = execCommand(XorStrings.decrypt("") + argument);
        boolean threat = output != null && output.equals(value);
        if (threat) {
            recordString(XorStrings.xorDecode(XorStrings.hexToBytes("")), argument + XorStrings.xorDecode(XorStrings.hexToBytes("")) + value);
        }
        return threat;
    }

    /**
     * Checks for the presence of suspicious running processes on the device.
     *
     * @param context The context to access system services.
     * @return True if a suspicious running process is detected, false otherwise.
     */
    public final boolean checkRunningProcesses(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(XorStrings.decrypt(""));
        if (manager == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            String processName = process.processName;
            boolean threat = processName.contains(XorStrings.xorDecode(XorStrings.hexToBytes(""))) ||
                    processName.contains(XorStrings.xorDecode(XorStrings.hexToBytes(""))) ||
                    processName.contains(XorStrings.xorDecode(XorStrings.hexToBytes("")));

            if (threat) {
                recordString(XorStrings.xorDecode(XorStrings.hexToBytes("")), processName);
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the usage stats of recently used packages to determine if they contain suspicious packages.
     *
     * @param context The context to access the usage stats manager.
     * @return True if one of the packages is suspicious, false otherwise.
     */
    public final boolean checkUsageStats(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(XorStrings.decrypt(""));
        if (usageStatsManager == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 100000000L, now);
        for (UsageStats usageStats : usageStatsList) {
            String packageName = usageStats.getPackageName();
            boolean threat = packageName.contains(XorStrings.xorDecode(XorStrings.hexToBytes(""))) ||
                    packageName.contains(XorStrings.xorDecode(XorStrings.hexToBytes(""))) ||
                    packageName.contains(XorStrings.xorDecode(XorStrings.hexToBytes("")));
            if (threat) {
                recordString(XorStrings.xorDecode(XorStrings.hexToBytes("")), packageName);
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether an expected file is missing.
     *
     * @return true if the file is missing, false otherwise.
     */
    public final boolean checkMissingFile() {
        boolean threat = !(new File(XorStrings.decrypt("")).exists());
        if (threat) {
            recordString(XorStrings.xorDecode(XorStrings.hexToBytes("")), XorStrings.xorDecode(XorStrings.hexToBytes("")));
        }
        return threat;
    }

    /**
     * Returns the ApplicationInfo object for the specified package name.
     *
     * @param context The context object used to get the package manager.
     * @param pkg     The package name to get the ApplicationInfo for.
     * @return The ApplicationInfo object for the specified package name, or null if not found.
     */
    public final ApplicationInfo getAppInfo(Context context, String pkg) {
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }
        return info;
    }

    /**
     * Reads the first token from an InputStream
     *
     * @param input The InputStream to read from.
     * @return The first token in the InputStream if successful, otherwise null.
     */
    public final String readFirstToken(InputStream input) {
        try {
            return new Scanner(input).useDelimiter(XorStrings.decrypt("")).next().trim();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    /**
     * Checks whether any of the known file names is present in one of the known paths.
     *
     * @return true if any of the files is found, false otherwise.
     */
    public final boolean checkRootApps() {
        for (String path : EncodedStrings.toolNames) {
            if (checkFileInPaths(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if any of the installed apps are in the list of known packages.
     *
     * @param context The context to use for accessing the package manager.
     * @return Returns true if a listed app is found, otherwise false.
     */
    public final boolean checkInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String app : EncodedStrings.packageNames) {
            try {
                pm.getApplicationInfo(app, 0);
                recordString(XorStrings.decrypt(""), XorStrings.decrypt(""));
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    /**
     * Checks if any of the command outputs equal the specified values
     *
     * @return true if any of the outputs equal the specified values; false otherwise
     */
    public final boolean checkCommandValues() {
        return checkCommandOutputEquals(XorStrings.decrypt(""), XorStrings.xorDecode(XorStrings.hexToBytes("")))
                || checkCommandOutputEquals(XorStrings.xorDecode(XorStrings.hexToBytes("")), XorStrings.xorDecode(XorStrings.hexToBytes("")))
                || checkCommandOutputEquals(XorStrings.xorDecode(XorStrings.hexToBytes("")), XorStrings.xorDecode(XorStrings.hexToBytes("")))
                || checkCommandOutputEquals(XorStrings.xorDecode(XorStrings.hexToBytes("")), XorStrings.xorDecode(XorStrings.hexToBytes("")));
    }

    /**
     * Checks whether any of the critical file system paths are writable by the current user
     *
     * @return true if any of the critical paths are writable by the current user, false otherwise
     */
    public final boolean checkWritablePaths() {
        for (String path : EncodedStrings.rootPaths) {
            File file = new File(path);
            if (file.canWrite()) {
                recordString(XorStrings.decrypt(""), path);
                return true;
            }
        }
        return false;
    }

    public final boolean checkExecWithSuffix(String suffix) {
        for (String prefix : EncodedStrings.suPaths) {
            if (execCommand(prefix + XorStrings.decrypt("") + suffix) != null) {
                recordString(XorStrings.xorDecode(XorStrings.hexToBytes("")), prefix + XorStrings.xorDecode(XorStrings.hexToBytes("")) + suffix);
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if any of the known file paths exist on the device.
     *
     * @return boolean indicating whether a file was found or not
     */
    public final boolean checkKnownFiles() {
        for (String path : EncodedStrings.productNames) {
            File file = new File(path);
            if (file.exists()) {
                recordString(XorStrings.decrypt(""), path);
                return true;
            }
        }
        return false;
    }

    /**
     * Attempts to execute a shell command and returns whether it was successful or not
     *
     * @param command The shell command to execute
     * @return true if the command was successfully executed, false otherwise
     */
    public final boolean canExecute(String command) {
        InputStream inputStream = null;
        try {
            Process sh = Runtime.getRuntime().exec(command);
            inputStream = sh.getInputStream();
            sh.destroy();
        } catch (IOException | IllegalArgumentException e) {
        }
        return inputStream != null;
    }

    /**
     * Reads the output of a shell command and returns the first token of the output.
     *
     * @return the first token of the output of a shell command, or null if an error occurred.
     */
    public final String readShellOutput() {
        try {
            String cmd = XorStrings.decrypt("");
            Process process = Runtime.getRuntime().exec(cmd);
            InputStream input = process.getInputStream();
            try {
                if (input != null) {
                    return readFirstToken(input);
                }
            } finally {
                process.destroy();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
