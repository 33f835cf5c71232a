package com.zaltatro.android.app;

class MediaActivity$12 implements rx.functions.Action1 {
    MediaActivity$12(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object v) {
        handleError((Throwable) v);
    }

    final MediaActivity activity;

    /**
     * Errors are ignored, so the screen and the saved state stay as they were.
     */
    public void handleError(Throwable t) {
    }

}
