package com.zaltatro.android.common.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.common.widget.KGTransTextView;

/**
 * The title bar of a page: back button, title, a text action and a menu button on the right.
 * {@link #attach} puts it at the top of the page's root view (a vertical LinearLayout).
 */
public class TitleDelegate {

    public interface OnBackClickListener {
        void onBackClick(View v);
    }

    private final LinearLayout titleBar;
    private final ImageView backView;
    private final TextView titleView;
    private final KGTransTextView rightTextView;
    private final ImageView menuView;
    private OnBackClickListener backClickListener;
    private boolean useSkinStyle = true;

    public TitleDelegate(Activity activity, final Runnable defaultBack) {
        int barHeight = DisplayUtil.dpToPx(activity, 48);
        int pad = DisplayUtil.dpToPx(activity, 12);
        titleBar = new LinearLayout(activity);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.WHITE);

        backView = new ImageView(activity);
        GradientDrawable backShape = new GradientDrawable();
        backShape.setShape(GradientDrawable.OVAL);
        backShape.setColor(Color.parseColor("#222222"));
        backShape.setSize(DisplayUtil.dpToPx(activity, 12), DisplayUtil.dpToPx(activity, 12));
        backView.setImageDrawable(backShape);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setContentDescription("返回");
        backView.setOnClickListener(v -> {
            if (backClickListener != null) {
                backClickListener.onBackClick(v);
            } else {
                defaultBack.run();
            }
        });
        titleBar.addView(backView, new LinearLayout.LayoutParams(barHeight, barHeight));

        titleView = new TextView(activity);
        titleView.setTextSize(17f);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        rightTextView = new KGTransTextView(activity, null);
        rightTextView.setTextSize(14f);
        rightTextView.setPadding(pad, 0, pad, 0);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setVisibility(View.GONE);
        titleBar.addView(rightTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));

        menuView = new ImageView(activity);
        GradientDrawable menuShape = new GradientDrawable();
        menuShape.setColor(Color.parseColor("#888888"));
        menuShape.setSize(DisplayUtil.dpToPx(activity, 16), DisplayUtil.dpToPx(activity, 4));
        menuView.setImageDrawable(menuShape);
        menuView.setScaleType(ImageView.ScaleType.CENTER);
        menuView.setContentDescription("更多");
        titleBar.addView(menuView, new LinearLayout.LayoutParams(barHeight, barHeight));

        titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        applyStyle();
    }

    public void attach(ViewGroup root) {
        if (titleBar.getParent() == null) {
            root.addView(titleBar, 0);
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public ImageView getBackImageView() {
        return backView;
    }

    public ImageView getBackIcon() {
        return backView;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        backClickListener = listener;
    }

    public void setMenuVisible(boolean visible) {
        menuView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightIconVisible(boolean visible) {
        menuView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Setting a text also shows it. */
    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(View.VISIBLE);
    }

    public void setRightTextVisible(boolean visible) {
        rightTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnRightTextClickListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public KGTransTextView getRightTextView() {
        return rightTextView;
    }

    public TextView getActionTextView() {
        return rightTextView;
    }

    public void setUseSkinStyle(boolean useSkinStyle) {
        this.useSkinStyle = useSkinStyle;
    }

    public void applyStyle() {
        if (useSkinStyle) {
            applySkinStyle();
        }
    }

    public void applyTitleStyle() {
        applyStyle();
    }

    /** Title, text action and back button in the skin's text colour. */
    public void applySkinStyle() {
        int color = SkinColorUtil.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        titleView.setTextColor(color);
        rightTextView.setTextColor(color);
        backView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public interface OnRightTextClickListener {
        void onRightTextClick(View v);
    }

    public void setOnRightTextClickListener(final OnRightTextClickListener listener) {
        rightTextView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightTextClick(v);
            }
        });
    }

    /** A view of the title area: of the bar, or else of the page that holds it. */
    public View findView(int id) {
        View view = titleBar.findViewById(id);
        return view != null || titleBar.getParent() == null ? view : ((View) titleBar.getParent()).findViewById(id);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setRightTextEnabled(boolean enabled) {
        rightTextView.setEnabled(enabled);
        rightTextView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void enableRightText() {
        setRightTextEnabled(true);
    }

    public void refreshSkin() {
        applyStyle();
    }

    public void initTitleBar() {
        applyStyle();
    }

    // The bar has no search, logo, share, play-queue, option or extra button: these stay hidden.
    public void setSearchVisible(boolean visible) {
    }

    public void setLogoVisible(boolean visible) {
    }

    public void setShareVisible(boolean visible) {
    }

    public void setPlayQueueVisible(boolean visible) {
    }

    public void setOptionButtonVisible(boolean visible) {
    }

    public void setExtraButtonVisible(boolean visible) {
    }

    public void setOnMenuClickListener(final TitleCallbacks.OnMenuClickListener listener) {
        menuView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClick(v);
            }
        });
    }
}
