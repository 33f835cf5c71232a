package com.zaltatro.android.app;

import android.os.Bundle;

import com.zaltatro.ktv.module.KtvModule;

class NavigationFragment$9$1 implements java.lang.Runnable {
    NavigationFragment$9$1(NavigationFragment$9 listener, KtvModule info, Bundle bundle) {
        this.listener = listener;
        this.info = info;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // Delayed launch used when the user check runs first. It opens the same page with the same
        // bundle.
        info.getKtvTarget().startFragment("MyOpusMainFragment", bundle);
    }

    final KtvModule info;

    final Bundle bundle;

    final NavigationFragment$9 listener;

}
