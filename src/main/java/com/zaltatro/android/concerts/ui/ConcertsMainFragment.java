/*
 * Keeps everything of AlbumConcertSubFragment except the view, which it inflates from its own
 * layout without attaching it to the container, as onCreateView requires.
 */
package com.zaltatro.android.concerts.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.netmusic.ui.AlbumConcertSubFragment;

/**
 * The shows tab: concerts on sale.
 */
public class ConcertsMainFragment extends AlbumConcertSubFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_concerts_main_fragment, container, false);
    }
}
