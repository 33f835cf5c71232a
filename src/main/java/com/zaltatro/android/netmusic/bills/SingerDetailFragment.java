/*
 * A singer page. startFragment packs the singer id, name and identifier into arguments; on view
 * creation the page shows the name as its title and the identifier as its text.
 */
package com.zaltatro.android.netmusic.bills;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * A singer's page.
 */
public class SingerDetailFragment extends DelegateFragment {

    public static void startFragment(AbsFrameworkFragment fo, int singerId, String singerName, String identifier, Bundle extras) {
        // Copies extras into a new bundle so the caller's bundle stays unchanged; the three keys
        // put next override any extras with the same names.
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        args.putInt("singer_id", singerId);
        args.putString("singer_name", singerName);
        args.putString("key_identifier", identifier);
        fo.startFragment(SingerDetailFragment.class, args);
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
        // Without arguments an empty bundle is used, which gives a null title and empty text.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        getTitleDelegate().setTitle(args.getString("singer_name"));
        ((TextView) view.findViewById(R.id.kg_content_page_text)).setText(args.getString("key_identifier", ""));
    }
}
