package com.zaltatro.android.app.additionalui;

/**
 * An activity that shows the app's additional UI, such as the playing bar, under its pages.
 */
public interface AdditionalUiHost {
}
