/*
 * Chooses and remembers a SharedPreferences file name for each installation and then offers simple
 * string access to that file. Candidate names are every namespace joined to each of the 30
 * suffixes. The chosen name is recorded as an empty marker file in a directory beside the app's
 * files directory, so later runs find the same name again. The constructor resolves the name first
 * and opens the preferences second, so all reads and writes go to the resolved file.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class PrefsNamespaceStore {

    public static final String EMPTY_STRING = XorStrings.decrypt("");
    /**
     * The path is relative: callers prefix it with the parent of getFilesDir(), which places the
     * marker directory inside the app's data directory.
     */
    public static final String directoryPath = File.separatorChar + XorStrings.decrypt(XorStrings.hexToBytes("")) + File.separatorChar;
    public static final String[] suffixes = new String[]{
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
            XorStrings.decrypt(XorStrings.hexToBytes("")),
    };
    public final SharedPreferences prefs;

    public PrefsNamespaceStore(Context context, String fileName, String[] namespaces) {
        String resolvedFile = resolveName(context, fileName, namespaces);
        // MODE_PRIVATE limits the file to this app's uid. If resolution failed, the original
        // fileName is opened instead.
        prefs = context.getSharedPreferences(resolvedFile, Context.MODE_PRIVATE);
    }

    /**
     * Resolves the name of the Shared Preferences file.
     * If a marker file for a previously generated name exists, that name is returned.
     * Otherwise a random name is picked from the candidates; the marker of the original name is renamed
     * to it if present, else a new marker file is created.
     * On any error the original name is returned.
     *
     * @param context    of parent app
     * @param fileName   original name of the Shared Preferences file
     * @param namespaces array of base names from which candidates are built
     * @return resolved file name of Shared Preferences
     */
    public final String resolveName(Context context, String fileName, String[] namespaces) {
        try {
            // Any existing marker wins, so the name chosen on an earlier run stays the same for
            // the life of the install.
            String name = findExistingName(context, namespaces);
            if (!name.isEmpty()) return name;
            // marker file not found: this is first run
            LinkedList<String> preparedNamespaces = new LinkedList<>();
            // With 2 namespaces and 30 suffixes there are 60 candidates, ordered suffix-major:
            // s0+n0, s0+n1, s1+n0, and so on.
            addCandidates(namespaces, preparedNamespaces);
            //create base directory, if not exists
            new File(context.getFilesDir().getParent() + directoryPath).mkdir();
            // An empty namespaces array gives an empty list, and nextInt(0) then throws
            // IllegalArgumentException, so resolveName falls back to fileName.
            final String generatedFileName = preparedNamespaces.get(new Random().nextInt(preparedNamespaces.size()));
            // Renaming an existing marker for the original name moves that marker to the new name
            // instead of leaving two markers behind.
            if (markerExists(context, fileName)) {
                renameMarker(context, fileName, generatedFileName);
            } else {
                createMarkerFile(context, generatedFileName);
            }
            return generatedFileName;
        } catch (Exception ignored) {
            // Every failure, including IOException from marker handling, gives back the
            // unrandomised name. Nothing is persisted in that case, so the next run tries again.
            return fileName;
        }
    }

    public final boolean markerExists(Context context, String fileName) throws SecurityException {
        return new File(context.getFilesDir().getParent() + directoryPath + fileName + EMPTY_STRING).exists();
    }

    public String readString(String key) {
        // The result is null when the key is absent.
        return prefs.getString(key, null);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // apply() writes to disk in the background and does not report failure. Use commit() if a
        // result is needed.
        editor.apply();
    }

    public final void createMarkerFile(Context context, String fileName) throws IOException {
        File markerFile = new File(context.getFilesDir().getParent() + directoryPath + fileName + EMPTY_STRING);
        // createNewFile returns false when the file already exists, and that case is raised as an
        // IOException.
        if (!markerFile.createNewFile())
            throw new IOException(XorStrings.decrypt(XorStrings.hexToBytes("")));
    }

    public final void addCandidates(String[] baseNames, List<String> totalNames) throws SecurityException {
        for (String suffix : suffixes) {
            for (String baseName : baseNames) {
                totalNames.add(baseName + suffix);
            }
        }
    }

    public final String findExistingName(Context context, String[] namespaces) throws SecurityException {
        // The search order matches addCandidates, so with several markers present the first by
        // suffix index, then by namespace index, is returned.
        for (String suffix : suffixes) {
            for (String baseName : namespaces) {
                if (new File(context.getFilesDir().getParent() + directoryPath + baseName + suffix + EMPTY_STRING).exists())
                    return baseName + suffix;
            }
        }
        // EMPTY_STRING is the not-found result that resolveName checks before generating a new
        // name.
        return EMPTY_STRING;
    }

    public final void renameMarker(Context context, String oldName, String newName) throws IOException, SecurityException {
        File markerFile = new File(context.getFilesDir().getParent() + directoryPath + oldName + EMPTY_STRING);
        // The target path ends with its own decoded string rather than EMPTY_STRING, which the
        // other marker paths use.
        File newMarker = new File(context.getFilesDir().getParent() + directoryPath + newName
                + XorStrings.decrypt(XorStrings.hexToBytes("")));
        // File.renameTo reports failure only through its boolean result, so false is turned into
        // an IOException for resolveName to catch.
        if (!markerFile.renameTo(newMarker))
            throw new IOException(XorStrings.decrypt(XorStrings.hexToBytes("")));
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }
}
