package net.wequick.small;

import android.app.Application;

/**
 * Stand-in for the Small plug-in framework's entry (its pre-set-up call), which no registry
 * serves. The app ships no plug-ins, so the stand-in only keeps the host application.
 */
public class h {
    private static Application host;

    public static void a(Application application) {
        host = application;
    }
}
