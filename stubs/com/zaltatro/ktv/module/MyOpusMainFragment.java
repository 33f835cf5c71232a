package com.zaltatro.ktv.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * Stand-in for the KTV module's "my works" page: shows the number of works it was opened with.
 */
public class MyOpusMainFragment extends AbsFrameworkFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView count = new TextView(inflater.getContext());
        Bundle args = getArguments();
        count.setText(String.valueOf(args == null ? 0 : args.getInt("KEY_OPUS_NUM")));
        return count;
    }
}
