/*
 * Builds a title bar in code, with back button, a title taking the spare width, a hidden text
 * action, a menu button and, on demand, a help button before the menu, and hands its views to the
 * page. The bar gets the skin colours when built; attach then places it once, in the page's
 * common_title_bar container or at the top of the root. After attaching into a container,
 * getTitleBar, setTitleBarColor and the visibility calls reach that container as well. Several
 * setters and getters act on the same view or call the same method.
 */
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
    private View barHost;
    private ImageView doubtView;
    private OnDoubtClickListener doubtClickListener;

    /**
     * defaultBack is what a back tap does while no OnBackClickListener is set.
     */
    public TitleDelegate(Activity activity, final Runnable defaultBack) {
        // Bar height 48 dp, also the square size of the back and menu buttons; 12 dp side padding
        // for the text action.
        int barHeight = DisplayUtil.dpToPx(activity, 48);
        int pad = DisplayUtil.dpToPx(activity, 12);
        titleBar = new LinearLayout(activity);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.WHITE);

        backView = new ImageView(activity);
        GradientDrawable backShape = new GradientDrawable();
        backShape.setShape(GradientDrawable.OVAL);
        // The back and menu icons are plain shapes drawn in code; setBackIcon replaces the back
        // one, and the SRC_IN colour filters of applySkinStyle and setTitleIconColor recolour
        // them.
        backShape.setColor(Color.parseColor("#222222"));
        backShape.setSize(DisplayUtil.dpToPx(activity, 12), DisplayUtil.dpToPx(activity, 12));
        backView.setImageDrawable(backShape);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setContentDescription("返回");
        // The listener is read at click time, so one set later takes over without rebuilding the
        // button.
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
        // Width 0 with weight 1: the title takes all space the fixed-width buttons leave, and a
        // long title ends in an ellipsis.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        rightTextView = new KGTransTextView(activity, null);
        rightTextView.setTextSize(14f);
        rightTextView.setPadding(pad, 0, pad, 0);
        rightTextView.setGravity(Gravity.CENTER);
        // Hidden until setRightText, setRightTextVisible or setRightTextEnabled shows it.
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
        // useSkinStyle is still true here, so every new bar starts in the skin colours;
        // setUseSkinStyle(false) only affects later applyStyle calls.
        applyStyle();
    }

    /** A page whose layout holds a common_title_bar container gets the bar in it. */
    public void attach(ViewGroup root) {
        // A bar that already has a parent is not moved, so a second attach does nothing.
        if (titleBar.getParent() == null) {
            View host = root.findViewById(com.zaltatro.android.R.id.common_title_bar);
            // barHost records where the bar went: the page's container when it has one, else the
            // bar itself. Index 0 puts the bar before the other children, at the top.
            barHost = host instanceof ViewGroup ? host : titleBar;
            (host instanceof ViewGroup ? (ViewGroup) host : root).addView(titleBar, 0);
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

    /**
     * The same view as getBackImageView.
     */
    public ImageView getBackIcon() {
        return backView;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        backClickListener = listener;
    }

    public void setMenuVisible(boolean visible) {
        menuView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Acts on the same menu button as setMenuVisible.
     */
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

    /**
     * The same view as getRightTextView, typed as a plain TextView.
     */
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

    /**
     * Same as applyStyle, as are refreshSkin and initTitleBar; with custom colour mode on, none of
     * them changes a colour.
     */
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

    /**
     * A null listener clears the click listener; otherwise each tap is passed to it.
     */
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
        // Searches the bar first, then its parent only, not the whole page; before attach there is
        // no parent and a miss returns null.
        View view = titleBar.findViewById(id);
        return view != null || titleBar.getParent() == null ? view : ((View) titleBar.getParent()).findViewById(id);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setRightTextEnabled(boolean enabled) {
        rightTextView.setEnabled(enabled);
        // Disabling also hides the action; enabling shows it even if no text was set.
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

    public interface OnDoubtClickListener {
        void onDoubtClick(View view);
    }

    public OnBackClickListener getOnBackClickListener() {
        return backClickListener;
    }

    /** The bar, or the page's container that holds it. */
    public View getTitleBar() {
        // Before attach, or without a container, this is the bar; after attach into a container it
        // is the container, so hiding it hides all that the container holds.
        return barHost != null ? barHost : titleBar;
    }

    public void setTitleBarColor(int color) {
        titleBar.setBackgroundColor(color);
        // The container is painted along with the bar so both show one colour; when the host is
        // the bar itself the first call is enough.
        if (barHost != null && barHost != titleBar) {
            barHost.setBackgroundColor(color);
        }
    }

    /** The back and menu icons in the given colour. */
    public void setTitleIconColor(int color) {
        backView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // SRC_IN keeps each icon's shape and fills it with the colour; the help button is not
        // recoloured here.
        menuView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setTitleCenter() {
        titleView.setGravity(Gravity.CENTER);
    }

    public void setTitleClickable(boolean clickable) {
        titleView.setClickable(clickable);
    }

    public void setTitleEllipsize(boolean ellipsize) {
        // null turns ellipsizing off, so a long single-line title is cut at the edge instead.
        titleView.setEllipsize(ellipsize ? TextUtils.TruncateAt.END : null);
    }

    public void setBackIcon(int resId) {
        backView.setImageResource(resId);
    }

    public void setBackSelector(int resId) {
        backView.setImageResource(resId);
    }

    /** A page without a menu hides the menu button. */
    public void setMenuEnabled(boolean enabled) {
        // Enabling does not show the button again; setMenuVisible(true) must follow.
        menuView.setEnabled(enabled);
        if (!enabled) {
            menuView.setVisibility(View.GONE);
        }
    }

    /** Colours that the page sets stay: the skin's are not applied over them. */
    public void setCustomColorMode(boolean custom) {
        // Only sets useSkinStyle, which applyStyle and the calls that use it check; nothing is
        // repainted here.
        setUseSkinStyle(!custom);
    }

    /** A "?" button before the menu that explains the page. */
    public void setDoubtMenuVisible(boolean visible) {
        // The help button is made on the first call that shows it; a hide before that creates
        // nothing.
        if (doubtView == null) {
            if (!visible) {
                return;
            }
            doubtView = new ImageView(titleBar.getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setStroke(DisplayUtil.dpToPx(titleBar.getContext(), 2), Color.parseColor("#888888"));
            shape.setSize(DisplayUtil.dpToPx(titleBar.getContext(), 16), DisplayUtil.dpToPx(titleBar.getContext(), 16));
            doubtView.setImageDrawable(shape);
            doubtView.setScaleType(ImageView.ScaleType.CENTER);
            doubtView.setContentDescription("说明");
            doubtView.setOnClickListener(v -> {
                if (doubtClickListener != null) {
                    doubtClickListener.onDoubtClick(v);
                }
            });
            // Its size copies the menu button's layout height, the 48 dp bar height, and inserting
            // at the menu's index puts it just left of the menu.
            int size = menuView.getLayoutParams().height;
            titleBar.addView(doubtView, titleBar.indexOfChild(menuView), new LinearLayout.LayoutParams(size, size));
        }
        doubtView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnDoubtClickListener(OnDoubtClickListener listener) {
        doubtClickListener = listener;
    }

    /**
     * Goes through getTitleBar, so after attach into a container the whole container changes
     * visibility.
     */
    public void setTitleBarVisibility(int visibility) {
        getTitleBar().setVisibility(visibility);
    }

    public void setBackVisibility(int visibility) {
        backView.setVisibility(visibility);
    }

    public void setBackEnabled(boolean enabled) {
        backView.setEnabled(enabled);
    }

    /** Lays the bar out again after its parts changed. */
    public void updateTitleBar() {
        titleBar.requestLayout();
    }

    /** The bar's own white background, or none: the page shows through. */
    public void showTitleBackground() {
        setTitleBarColor(Color.WHITE);
    }

    public void hideTitleBackground() {
        setTitleBarColor(Color.TRANSPARENT);
    }

    public void setTitleColorRes(int colorRes) {
        // Resolves a colour resource ID through the title view's Resources.
        setTitleColor(titleView.getResources().getColor(colorRes));
    }

    /** The title and the text action in one colour. */
    public void setTextColor(int color) {
        titleView.setTextColor(color);
        rightTextView.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        setTitleBarColor(color);
    }

    public View getMenuButton() {
        return menuView;
    }

    /** The bar's look; 0, the app's only one, is the style of {@link #applyStyle()}. */
    public void setTitleBarStyle(int style) {
        // The style number is not read; any value reapplies the skin style.
        applyStyle();
    }

    public void setTitleBarType(int type) {
        setTitleBarStyle(type);
    }

    /** Redraws the bar after its views changed. */
    public void refresh() {
        titleBar.invalidate();
    }
}
