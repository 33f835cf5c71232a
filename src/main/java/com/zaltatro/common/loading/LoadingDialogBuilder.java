/*
 * One shared builder hands out a per-activity Builder, whose build makes a new LoadingDialog with
 * the activity as its context on every call.
 */
package com.zaltatro.common.loading;

import com.zaltatro.common.base.AbsFrameworkActivity;

/**
 * Makes the loading dialog of an activity.
 */
public class LoadingDialogBuilder {
    private static final LoadingDialogBuilder instance = new LoadingDialogBuilder();

    public static LoadingDialogBuilder getInstance() {
        return instance;
    }

    public Builder with(AbsFrameworkActivity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final AbsFrameworkActivity activity;

        /**
         * Package-private, so a Builder comes only from with.
         */
        Builder(AbsFrameworkActivity activity) {
            this.activity = activity;
        }

        /**
         * Nothing is cached, so callers keep the returned dialog to reuse it.
         */
        public LoadingDialog build() {
            return new LoadingDialog(activity);
        }
    }
}
