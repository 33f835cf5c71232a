/*
 * Screen that shows the chosen startup material and hands every action to a
 * CommissionPreviewPresenter. The presenter gets this activity both as its context and as the
 * PreviewListener it calls back. It decides when to close by calling onFinish, and is cancelled in
 * onDestroy.
 */
package com.zaltatro.android.splash.commission.preview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateActivity;

/**
 * Preview of a custom startup picture or video (extras "material_path", "material_type": 1, 2
 * video, 3 picture): apply it, save it for later, or leave (which asks first).
 */
public class CommissionPreviewActivity extends DelegateActivity implements PreviewListener {
    private CommissionPreviewPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commission_preview_activity);
        String path = getIntent().getStringExtra("material_path");
        // A missing type defaults to 3, so the path is decoded as a picture; types 1 and 2 show a
        // frame taken from the video instead.
        int type = getIntent().getIntExtra("material_type", 3);
        presenter = new CommissionPreviewPresenter(this, this, path, type);
        ((ImageView) findViewById(R.id.commission_preview_image)).setImageBitmap(type == 3
                ? BitmapFactory.decodeFile(path) : ThumbnailUtils.createVideoThumbnail(path, 2));
        findViewById(R.id.commission_preview_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.applyStartupImage();
            }
        });
        findViewById(R.id.commission_preview_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showSaveDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly: the presenter's discard dialog decides, and
        // closing happens through onFinish.
        presenter.showDiscardDialog();
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        presenter.cancel();
        super.onDestroy();
    }
}
