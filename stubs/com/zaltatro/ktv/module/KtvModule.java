package com.zaltatro.ktv.module;

import com.zaltatro.common.base.AbsFrameworkActivity;

/**
 * Stand-in for the KTV module, a plug-in that the full program loads at run time. It only opens
 * its pages in the host's fragment stack; see {@link KtvTarget}.
 */
public class KtvModule {
    private final KtvTarget target;

    KtvModule(AbsFrameworkActivity host) {
        target = new KtvTarget(host);
    }

    public KtvTarget getKtvTarget() {
        return target;
    }
}
