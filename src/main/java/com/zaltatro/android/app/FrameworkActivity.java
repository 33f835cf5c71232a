package com.zaltatro.android.app;

import com.zaltatro.android.app.additionalui.AdditionalUiHost;
import com.zaltatro.android.common.activity.AbsBaseActivity;

/**
 * The app's main kind of activity: a fragment stack with the playing bar under it.
 */
public class FrameworkActivity extends AbsBaseActivity implements AdditionalUiHost {
}
