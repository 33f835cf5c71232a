package com.zaltatro.android.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.ToastUtil;

/**
 * The main page ("My" tab). Its click handlers are the {@code NavigationFragment$N} files; it
 * declares no anonymous classes of its own, so their names stay free.
 */
public class NavigationFragment extends DelegateFragment {
    View cloudSyncView;
    Animation cloudSyncAnimation;
    View myWorkRedPoint;
    int opusCount;
    boolean needUserCheck = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.navigation_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cloudSyncView = view.findViewById(R.id.navigation_cloud_sync);
        myWorkRedPoint = view.findViewById(R.id.navigation_my_work_red_point);
    }

    public void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    public void showToast(int resId) {
        ToastUtil.show(getContext(), resId);
    }

    public void showTextToast(String text) {
        ToastUtil.show(getContext(), text);
    }
}
