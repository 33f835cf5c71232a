/*
 * Opens a web page titled 荣耀榜 at H5_HOST plus singer/energy.html, with the singer id as its query,
 * for example singerid=7.
 */
package com.zaltatro.android.netmusic.bills.singer.main.energy;

import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * Opens a singer's fan energy ranking, a web page of the music app.
 */
public class EnergyListNavigator {

    public static void open(AbsFrameworkFragment fragment, long singerId) {
        NavigationMoreUtils.startWebPage(fragment.getActivity(), "荣耀榜", NavigationMoreUtils.H5_HOST + "singer/energy.html?singerid=" + singerId);
    }
}
