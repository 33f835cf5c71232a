package com.zaltatro.ktv.module;

import com.zaltatro.common.base.AbsFrameworkActivity;

import rx.Observable;

/**
 * Stand-in for the loader of the KTV plug-in: loading makes the module for the host activity,
 * off the caller's thread; the module is ready from then on.
 */
public class KtvModuleLoader {
    private static volatile boolean ready;

    public static boolean isReady() {
        return ready;
    }

    public static Observable<KtvModule> load(final AbsFrameworkActivity host) {
        return Observable.fromCallable(() -> {
            KtvModule module = new KtvModule(host);
            ready = true;
            return module;
        });
    }
}
