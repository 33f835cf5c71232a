/*
 * Opens the installed APK as a zip and counts its numbered dex entries from classes2.dex upward,
 * recording each name with the boot monitor. It returns the count, plus the exception when reading
 * fails.
 */
package com.zaltatro.common.dex;

import android.app.Application;

import com.zaltatro.common.app.BootTimeMonitor;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads the secondary dex files of the installed package. The runtime has already loaded
 * classes.dex; anything beyond it would have to be added to the class loader here.
 */
public class DexLoader {
    private final Application app;

    private DexLoader(Application app) {
        this.app = app;
    }

    public static DexLoader with(Application app) {
        return new DexLoader(app);
    }

    public DexLoadResult loadAll(BootTimeMonitor monitor) {
        int secondary = 0;
        String apk = app.getApplicationInfo().sourceDir;
        // A source path that is null or not an .apk skips the scan and reports success with a
        // count of 0.
        if (apk != null && apk.endsWith(".apk")) {
            // try-with-resources closes the zip on both the normal path and the exception path.
            try (ZipFile zip = new ZipFile(apk)) {
                // Counting stops at the first missing number: with classes2, classes3 and classes5
                // present, the count is 2.
                for (int i = 2; zip.getEntry("classes" + i + ".dex") != null; i++) {
                    ZipEntry entry = zip.getEntry("classes" + i + ".dex");
                    secondary++;
                    monitor.record("dex " + entry.getName());
                }
            } catch (Exception e) {
                // The result keeps the entries counted before the failure.
                return new DexLoadResult(false, secondary, e);
            }
        }
        // Native multidex (API 21+) puts the secondary dex files on the class path at install.
        return new DexLoadResult(true, secondary, null);
    }
}
