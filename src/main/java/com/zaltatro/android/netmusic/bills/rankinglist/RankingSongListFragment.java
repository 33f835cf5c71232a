/*
 * A ranking-list page. startFragment stores the rank id, rank name and identifier as arguments; on
 * view creation the page shows the rank name as its title and the identifier as its text.
 */
package com.zaltatro.android.netmusic.bills.rankinglist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * A ranking list's songs.
 */
public class RankingSongListFragment extends DelegateFragment {

    public static void startFragment(AbsFrameworkFragment fo, int rankId, String rankName, String identifier) {
        // A fresh bundle on each call, with no caller extras merged.
        Bundle args = new Bundle();
        args.putInt("rank_id", rankId);
        args.putString("rank_name", rankName);
        args.putString("key_identifier", identifier);
        fo.startFragment(RankingSongListFragment.class, args);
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
        // A missing rank_name gives a null title; null arguments become an empty bundle, so the
        // text shows "".
        getTitleDelegate().setTitle(args.getString("rank_name"));
        ((TextView) view.findViewById(R.id.kg_content_page_text)).setText(args.getString("key_identifier", ""));
    }
}
