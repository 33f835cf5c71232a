/*
 * An album page. startFragment stores the album id, the identifier and the auto-play flag on top
 * of any caller extras; on view creation the page shows the album id in its title and the
 * identifier as its text.
 */
package com.zaltatro.android.netmusic.bills.classfication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * An album's page (its id, and whether it starts playing when opened).
 */
public class AlbumDetailFragment extends DelegateFragment {

    public static void startFragment(AbsFrameworkFragment fo, int albumId, String identifier, boolean autoPlay, Bundle extras) {
        // A copy of extras, so the caller's bundle is untouched; albumid, key_identifier and
        // auto_play override same-named extras.
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        args.putInt("albumid", albumId);
        args.putString("key_identifier", identifier);
        args.putBoolean("auto_play", autoPlay);
        fo.startFragment(AlbumDetailFragment.class, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_content_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTitleDelegate();
        initDelegates();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // A missing albumid reads as 0, giving "专辑 0"; null arguments fall back to an empty
        // bundle, and the text then defaults to "".
        getTitleDelegate().setTitle("专辑 " + args.getInt("albumid"));
        ((TextView) view.findViewById(R.id.kg_content_page_text)).setText(args.getString("key_identifier", ""));
    }
}
