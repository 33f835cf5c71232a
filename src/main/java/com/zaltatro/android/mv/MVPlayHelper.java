/*
 * Packs an MV list into a Bundle and opens MVDetailFragment over the fragment given at
 * construction.
 */
package com.zaltatro.android.mv;

import android.os.Bundle;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.netmusic.mv.MVDetailFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;

import java.util.ArrayList;

/**
 * Plays MVs on the MV page, opened above the given page.
 */
public class MVPlayHelper {
    private final AbsFrameworkFragment fragment;

    public MVPlayHelper(AbsFrameworkFragment fragment) {
        this.fragment = fragment;
    }

    /** Plays list from position; source tells where the list came from. */
    public void playMvList(ArrayList<MV> list, String source, int position, int from) {
        // A null or empty list opens nothing, which also keeps the title lookup below in range.
        if (list == null || list.isEmpty()) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("mv_list", list);
        args.putInt("position", position);
        args.putString("source", source);
        // The title comes from the item at position, clamped to the last item: position 7 in a
        // list of 3 reads item 2.
        args.putString("title", list.get(Math.min(position, list.size() - 1)).getMvFilename());
        fragment.startFragment(MVDetailFragment.class, args);
    }
}
