/*
 * Watches input for touches delivered while another window covers the app. On each obscured touch
 * it lists installed apps that were granted a given permission. It records a finding only when
 * that set differs from the last recorded one, which is kept in flaggedPackages. Every handled
 * event also yields a ScanResult that is recorded, followed by a flush when the result reports a
 * failure. Nothing runs at start, so all the work happens in handleInputEvent.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.InputEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ObscuredTouchDetector extends EventBuffer {

    /**
     * Last package set recorded. It starts empty, so if no app holds the permission, the first
     * obscured touch matches it and nothing is recorded.
     */
    public Set<String> flaggedPackages;
    public final Context context;
    public static final String FIRST_CONSTANT = XorStrings.decrypt("");
    public static final String SECOND_CONSTANT = XorStrings.xorDecode(XorStrings.hexToBytes(""));

    public ObscuredTouchDetector(SecurityEngine parentEngine, Context context) {
        super(parentEngine);
        this.flaggedPackages = new HashSet<>();
        this.context = context;
    }

    @Override
    public void checkOnStart(Context context) {
    }

    @Override
    public boolean runsOnStartingThread() {
        return false;
    }

    public boolean handleInputEvent(InputEvent event) {
        boolean isSuspicious = false;

        if (event instanceof MotionEvent) {
            isSuspicious = checkMotionEvent((MotionEvent) event);
        } else {
            XorStrings.decrypt("");
            XorStrings.xorDecode(XorStrings.hexToBytes(""));
        }

        // Only the second value carries the touch outcome; the other two are always true.
        ScanResult result = new ScanResult(true, !isSuspicious, true);
        recordResult(XorStrings.decrypt(""), result);

        if (result.hasAnyFailure()) {
            flush(XorStrings.xorDecode(XorStrings.hexToBytes("")));
        }

        return isSuspicious;
    }

    // Package names of installed apps that were granted the checked permission
    public final List<String> getInstalledPackageNames(Context context) {
        // GET_PERMISSIONS fills in requestedPermissions and their grant flags for each package.
        return filterGrantedPackages(context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS));
    }

    // Touches delivered through an obscured window; reports whenever the set of candidate packages changes.
    public final boolean checkMotionEvent(MotionEvent event) {
        // Returns true for every obscured touch, even when the package set is unchanged and
        // nothing is recorded.
        if (hasFlag(event.getFlags(), MotionEvent.FLAG_WINDOW_IS_OBSCURED)
                || hasFlag(event.getFlags(), MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED)) {

            // The installed-package list is queried afresh on each obscured touch.
            List<String> packageNames = getInstalledPackageNames(context);
            Set<String> packages = new HashSet<>(packageNames);

            if (!matchesFlaggedPackages(packages)) {
                // Stored before recording, so the same set seen again is not reported twice. Any
                // different set, even a smaller one, is reported.
                flaggedPackages = packages;
                recordString(XorStrings.decrypt(""),
                        getFlagLabel(event.getFlags()));
            }
            return true;
        }
        return false;
    }

    public final List<String> filterGrantedPackages(List<PackageInfo> packages) {
        // 30 is only the starting capacity, not a limit.
        ArrayList<String> packageNames = new ArrayList<>(30);
        for (PackageInfo info : packages) {
            String[] permissions = info.requestedPermissions;
            if (permissions != null && permissions.length > 0) {
                for (int i = 0; i < info.requestedPermissions.length; i++) {
                    if (info.requestedPermissions[i].equals(XorStrings.decrypt(""))) {
                        // Only the first matching request is checked
                        if ((info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                            packageNames.add(info.packageName);
                        }
                        break;
                    }
                }
            }
        }
        return packageNames;
    }

    public final boolean matchesFlaggedPackages(Set<String> packages) {
        // Set equality ignores order, so only a change in membership counts.
        return flaggedPackages.equals(packages);
    }

    public final String getFlagLabel(int flags) {
        // When both flags are set, the fully obscured label wins.
        if (hasFlag(flags, MotionEvent.FLAG_WINDOW_IS_OBSCURED)) {
            return XorStrings.decrypt("");
        } else {
            return XorStrings.decrypt("");
        }
    }

    public final boolean hasFlag(int flags, int flag) {
        // Every bit of flag must be present: flags 0b11 with flag 0b10 gives true, while flags
        // 0b01 with flag 0b10 gives false.
        return ((flags & flag) == flag);
    }

}
