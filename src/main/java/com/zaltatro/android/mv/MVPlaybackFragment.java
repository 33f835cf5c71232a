/*
 * startPlayback copies the caller's extras into new arguments, adds the MV's file name, singer,
 * hash and thumbnail, and opens this page. The page then shows the file name as its title and the
 * hash, stored again as key_identifier, as its text.
 */
package com.zaltatro.android.mv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * The MV player page: the MV (its hash) of a song.
 */
public class MVPlaybackFragment extends DelegateFragment {

    public static void startPlayback(AbsFrameworkFragment fo, String fileName, String singerName, String mvHash,
                                     String thumbnail, Bundle extras) {
        // Copying leaves the caller's Bundle unchanged; the MV keys added next overwrite any keys
        // of the same name from extras.
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        args.putString("mv_filename", fileName);
        args.putString("mv_singer", singerName);
        args.putString("mv_hash", mvHash);
        args.putString("mv_thumbnail", thumbnail);
        args.putString("key_identifier", mvHash);
        fo.startFragment(MVPlaybackFragment.class, args);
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
        // With no arguments an empty Bundle is used, so the title is null and the text is empty.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        getTitleDelegate().setTitle(args.getString("mv_filename"));
        ((TextView) view.findViewById(R.id.kg_content_page_text)).setText(args.getString("key_identifier", ""));
    }
}
