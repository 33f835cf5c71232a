/*
 * Shows the gallery picker's chosen media full screen in a swipeable pager and lets the user check
 * or uncheck each item before sending. It acts as the PreviewView for a PreviewPresenter. The
 * presenter pulls the items, start index and selection from PreviewState and pushes titles, check
 * state and counts back through the view methods, while pager swipes and checkbox taps are
 * forwarded to it. Sending only finishes with RESULT_OK. If GallerySelector is not ready, the
 * screen cancels at once.
 */
package com.zaltatro.android.gallery.preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.app.msgchat.image.widget.PreviewViewPager;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.gallery.GallerySelector;
import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.common.R;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.framework.setting.logging.TraceLog;

import java.util.List;

/**
 * 图库选择器 -- 预览、确定选中
 */
@FragmentAnnotation(id = 378968873)
public class KGImagePickerPreviewActivity extends KGSwipeBackActivity implements View.OnClickListener, PreviewView {

    private PreviewViewPager previewPager;
    private PreviewImagesAdapter adapter;
    private View sendContainer;
    private TextView sendText;
    private TextView selectedCountText;
    private ImageView selectedCountIcon;
    private ImageView checkBox;
    private PreviewPresenter presenter;
    /**
     * Read from the select_single_pic extra. When true, the checkbox and count badge stay hidden
     * and pressing send selects the current item itself.
     */
    private boolean singleSelectMode = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Makes the navigation bar translucent only where NavigationBarCompat reports support, and
        // getWindow is null-checked before the flag is added.
        if (NavigationBarCompat.isSupported()) {
            Window w = getWindow();
            if (w != null) {
                w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Bails out before inflating anything when the selector is not ready, returning
            // RESULT_CANCELED and closing without an animation.
            if (!GallerySelector.getInstance().isReady()) {
                setResult(RESULT_CANCELED);
                finishWithoutAnimation();
                return;
            }
            setContentView(R.layout.album_square_select_photos_preview_layout);

            singleSelectMode = this.getIntent().getBooleanExtra("select_single_pic", false);

            // Order matters here: findViews fills the views, initTitleBar assigns checkBox, and
            // only then does bindListeners attach listeners to both.
            findViews();
            initTitleBar();
            bindListeners();
            try {
                // presenter must be assigned before start, because start leads to showImages,
                // which calls presenter.onPageSelected through this field. A failure here closes
                // the screen.
                presenter = new PreviewPresenter(this);
                presenter.setMaxCount(GallerySelector.getInstance().getMaxCount());
                presenter.start();
            } catch (Exception e) {
                if (LogUtils.DEBUG) {
                    LogUtils.printStackTrace(e);
                }
                finishWithoutAnimation();
            }

            TraceLog.log("大神陪练 ", "进入图片预览 KGImagePickerPreviewActivity oncreate");
        } catch (Throwable e) {
            LogUtils.logError(e);
            TraceLog.log("大神陪练 ", "图片选择器异常 " + Log.getStackTraceString(e));
            finish();
        }
    }

    private void initTitleBar() {
        enableTitleDelegate();
        initDelegates();

        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setLogoVisible(false);
        // The checkbox lives in the shared title bar, so it is looked up through the title
        // delegate rather than in the content layout.
        checkBox = (ImageView) getTitleDelegate().findView(R.id.common_title_bar_checkbox);
        if (singleSelectMode && checkBox != null) {
            checkBox.setVisibility(View.GONE);
        }
    }

    private void findViews() {
        previewPager = (PreviewViewPager) findViewById(R.id.images_preview_viewpager);
        sendContainer = findViewById(R.id.images_send_container);
        sendText = (TextView) findViewById(R.id.images_send_textview);
        sendText.setText(GallerySelector.getInstance().getSendText());
        selectedCountText = (TextView) findViewById(R.id.images_selected_count_textview);
        selectedCountIcon = (ImageView) findViewById(R.id.images_selected_count_imageview);
    }

    private void bindListeners() {
        checkBox.setOnClickListener(itemClickListener);
        previewPager.setOnPageChangeListener(pageChangeListener);
        sendContainer.setOnClickListener(this);
        sendText.setOnClickListener(this);
    }

    private void sendImages() {
        TraceLog.log("大神陪练 ", "KGImagePickerPreviewActivity sendMultiImage() ");

        // The result Intent carries no data, and the chosen items are held in the SelectionManager
        // that the presenter changed.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onReset() {

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Tracking is wrapped so that a failure there never stops the page change from
            // reaching the presenter.
            try {
                DataCollector.getInstance().trackPageSelected(this);
            } catch (Throwable e) {
            }
            selectPage(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        public void selectPage(int position) {
            presenter.onPageSelected(position);
        }
    };

    @Override
    public void setTitle(String formatPosition) {
        getTitleDelegate().setTitle((CharSequence) formatPosition);
    }

    @Override
    public void showImages(List<MediaItem> mediaItems, int currentPosition) {
        try {
            TraceLog.log("大神陪练 ", "展示图片预览 start");
            // A new adapter is built on every call. onPageSelected is then called directly so the
            // title and checkbox match the starting page even if the pager reports no page change.
            adapter = new PreviewImagesAdapter(this, mediaItems);
            previewPager.setAdapter(adapter);
            previewPager.setCurrentItem(currentPosition);
            presenter.onPageSelected(currentPosition);
            TraceLog.log("大神陪练 ", "展示图片预览 end");
        } catch (Throwable e) {
            TraceLog.log("大神陪练 ", "展示图片预览异常 " + Log.getStackTraceString(e));
        }
    }

    @Override
    public void updateSelectedCount(int selectCount) {
        // In single mode, the checkbox and badges are hidden and send stays clickable whatever the
        // count. In multi mode, send works only with at least one item: a count of 0 hides the
        // badge and disables send, while 3 shows "3" over an icon tinted with the skin's widget
        // color.
        if (singleSelectMode) {
            checkBox.setVisibility(View.GONE);
            selectedCountText.setVisibility(View.GONE);
            selectedCountIcon.setVisibility(View.GONE);
            sendText.setClickable(true);
        } else {
            sendText.setClickable(selectCount > 0);
            sendContainer.setClickable(selectCount > 0);

            if (selectCount <= 0) {
                selectedCountText.setVisibility(View.GONE);
                selectedCountIcon.setVisibility(View.GONE);
            } else {
                selectedCountText.setVisibility(View.VISIBLE);
                selectedCountText.setText(String.valueOf(selectCount));
                selectedCountIcon.setVisibility(View.VISIBLE);
                selectedCountIcon.setColorFilter(SkinColorUtil.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
            }
        }
    }

    @Override
    public void setChecked(boolean isChecked) {
        checkBox.setSelected(isChecked);
    }

    @Override
    public void showMaxCountToast() {
        // The message is formatted with the selector's maximum count, the same limit the presenter
        // enforces.
        ToastUtil.show(this, getString(R.string.kg_multi_image_cannt_slected_more, GallerySelector.getInstance().getMaxCount()));
    }


    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            toggleSelection(v);
        }

        public void toggleSelection(View v) {
            // Asks for the opposite of the checkbox's current state. The presenter updates the
            // checkbox only if the change is accepted.
            presenter.toggleSelection(KGImagePickerPreviewActivity.this, !checkBox.isSelected());
        }
    };

    public void onClickImplOnKGImagePickerPreviewActivity(View v) {
        int id = v.getId();

        // Both the send label and its container trigger sending. In single mode the current item
        // is selected first, and sending goes ahead even if that selection is refused.
        if (id == R.id.images_send_textview || id == R.id.images_send_container) {
            if (singleSelectMode) {
                presenter.toggleSelection(KGImagePickerPreviewActivity.this, true);
            }
            sendImages();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onClickImplOnKGImagePickerPreviewActivity(v);
    }
}
