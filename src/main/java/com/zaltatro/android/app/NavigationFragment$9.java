package com.zaltatro.android.app;

import android.os.Bundle;

import com.zaltatro.ktv.android.common.session.KtvSession;
import com.zaltatro.ktv.android.common.user.KtvUserChecker;
import com.zaltatro.ktv.framework.common.prefs.KtvPrefs;
import com.zaltatro.ktv.module.KtvModule;

class NavigationFragment$9 implements rx.functions.Action1 {
    NavigationFragment$9(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object v) {
        openMyOpus((KtvModule) v);
    }

    final NavigationFragment fragment;

    public void openMyOpus(KtvModule module) {
        Bundle bundle = new Bundle();
        bundle.putInt("zone_player_id", KtvSession.getPlayerId());
        // The key is kept per player, so player 42 reads "KEY_OPUS_NUM42". The count is 0 if it
        // was never saved.
        this.fragment.opusCount = KtvPrefs.getInt("KEY_OPUS_NUM" + KtvSession.getPlayerId(), 0);
        bundle.putInt("KEY_OPUS_NUM", this.fragment.opusCount);
        // 0 is View.VISIBLE, so the flag is added only while the red point is visible.
        if(this.fragment.myWorkRedPoint != null && this.fragment.myWorkRedPoint.getVisibility() == 0) {
            bundle.putInt("KEY_MY_WORK_WITH_RED_POINT", 2);
        }

        // The first time the user check runs before the opus page is opened
        if(this.fragment.needUserCheck) {
            KtvUserChecker.checkAndRun(this.fragment.getContext(), "NavigationFragment.onClick", new NavigationFragment$9$1(this, module, bundle), true);
            // Cleared right after the check is scheduled, whatever its result, so later opens skip
            // the check.
            this.fragment.needUserCheck = false;
        } else {
            module.getKtvTarget().startFragment("MyOpusMainFragment", bundle);
        }

    }

}
