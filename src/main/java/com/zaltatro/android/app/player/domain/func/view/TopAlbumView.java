/*
 * Album header for long-audio playback, showing the album name, an info area and a subscribe
 * button that can be clicked separately. The constructor inflates the layout, looks up child views
 * and picks compact or regular sizing from RecModuleStyleHelper. The background is a rounded shape
 * with a vertical gradient sized to the view's height, so it is rebuilt on every size change.
 * bindProgram pushes follow state to the button and notifies other parts of the app through
 * ProgramHelper and EventBus.
 */
package com.zaltatro.android.app.player.domain.func.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.PlayerFragment;
import com.zaltatro.android.app.player.longaudio.entity.LongAudioInfo;
import com.zaltatro.android.app.player.longaudio.widget.TopAlbumOperationButton;
import com.zaltatro.android.audiobook.nav.recmodule.helper.RecModuleStyleHelper;
import com.zaltatro.android.mymusic.program.ProgramHelper;
import com.zaltatro.android.mymusic.program.event.ProgramUpdateEvent;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.skinpro.util.ColorUtil;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.DisplayUtil;

import de.greenrobot.event.EventBus;

public class TopAlbumView extends LinearLayout {


    private TextView albumNameTv;
    private LinearLayout infoLayout;
    private TopAlbumOperationButton subscribeButton;
    private View subscribeLayout;
    private PlayerFragment playerFragment;

    private ViewGroup topLeftLayout;
    /**
     * Corner radius for the subscribe button's drawables. It differs from CORNER_RADIUS, which
     * rounds the whole view's background.
     */
    private int cornerRadiusPx = DisplayUtil.dpToPx(KGCommonApplication.getContext(), 14.0F);
    /**
     * RoundRectShape takes x and y radii for each of the four corners, hence eight equal values.
     * The static CORNER_RADIUS is initialized before any instance field, so it is already set
     * here.
     */
    private final float[] cornerRadii = {CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS};
    public static final float CORNER_RADIUS = DeviceUtils.dip2px(20.0F);

    public TopAlbumView setPlayerFragment(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
        return this;
    }

    public TextView getPlayerAlbumNameTv() {
        return albumNameTv;
    }

    public ViewGroup getInfoLeftLayout() {
        return topLeftLayout;
    }

    public TopAlbumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopAlbumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.player_lbook_subscribe_layout, this, true);
        setClickable(false);
        bindViews();
        adjustLayoutParams();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled, every touch is swallowed before it reaches the children, so neither
        // click listener fires.
        return isEnabled() ? super.dispatchTouchEvent(ev) : false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the measured height, which is only known once a size has been
        // assigned.
        setBackground(createGradientBackground(ColorUtil.applyAlpha(Color.WHITE, 0.06f)));
    }

    private void bindViews() {
        albumNameTv = (TextView) findViewById(R.id.lbook_player_top_albumname_tv);
        subscribeButton = (TopAlbumOperationButton) findViewById(R.id.lbook_subcribe_btn);
        subscribeLayout = findViewById(R.id.lbook_subcribe_layout);
        infoLayout = (LinearLayout) findViewById(R.id.lbook_player_info_layout);
        topLeftLayout = (ViewGroup) findViewById(R.id.lbook_player_top_left_layout);
    }

    /**
     * Compact style uses smaller margins, 14dp text and a 24dp-high button with a 69dp minimum
     * width. Regular style uses 13dp text and a 28dp-high button with a 79dp minimum width. In
     * both cases the bottom margin copies the right margin.
     */
    private void adjustLayoutParams() {
        LayoutParams infoParams = (LayoutParams) infoLayout.getLayoutParams();
        LayoutParams subscribeParams = (LayoutParams) subscribeButton.getLayoutParams();
        if (RecModuleStyleHelper.isCompactStyle()) {
            infoParams.leftMargin = DeviceUtils.dip2px(8.5f);
            infoParams.rightMargin = DeviceUtils.dip2px(8.0f);
            infoParams.bottomMargin = infoParams.rightMargin;
            albumNameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            subscribeParams.height = DeviceUtils.dip2px(24.0f);
            subscribeButton.setMinimumWidth(DeviceUtils.dip2px(69.0f));
        } else {
            infoParams.leftMargin = DeviceUtils.dip2px(15.0f);
            infoParams.rightMargin = DeviceUtils.dip2px(10.0f);
            infoParams.bottomMargin = infoParams.rightMargin;

            albumNameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            subscribeParams.height = DeviceUtils.dip2px(28.0f);
            subscribeButton.setMinimumWidth(DeviceUtils.dip2px(79.0f));
        }
        infoLayout.setLayoutParams(infoParams);
        subscribeButton.setLayoutParams(subscribeParams);
    }

    public void setTopAlbumClickListener(OnClickListener listener) {
        subscribeButton.setOnBtnClickListener(listener);
    }

    public void setContentViewClickListener(OnClickListener listener) {
        infoLayout.setOnClickListener(listener);
    }

    /**
     * Updates the button, records the subscription state for the current user, and posts an update
     * event carrying the album name and id.
     */
    public void bindProgram(final LongAudioInfo item) {
        subscribeButton.updateFollowState(item.followed);
        ProgramHelper.updateSubscribeState((int) item.getAlbumId(), EnvironmentUtils.getUserId(), item.getAlbumName());
        EventBus.getDefault().post(new ProgramUpdateEvent("update_other_program", item.getAlbumName(), (int) item.getAlbumId()));
    }

    public void setFollowState(boolean isFollowed) {
        subscribeButton.updateFollowState(isFollowed);
    }

    /**
     * The second layer is drawn over the first, so a 20% black tint darkens the 80%-alpha colour.
     * Both layers share the same corner radius.
     */
    public void setButtonColor(int colorValue) {
        GradientDrawable bgDrawable = createCornerDrawable(ColorUtil.applyAlpha(colorValue, 0.80f));
        GradientDrawable deepBg = createCornerDrawable(getResources().getColor(R.color.black_20));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgDrawable, deepBg});
        subscribeButton.setBackground(layerDrawable);
    }

    /**
     * Fully transparent over the top 70% of the height, then ramps to the given colour at the
     * bottom edge. CLAMP keeps the end colours beyond the gradient's range.
     */
    private ShapeDrawable createGradientBackground(int colorValue) {
        RoundRectShape roundRectShape = new RoundRectShape(cornerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        final int start = Color.TRANSPARENT;
        final int end = colorValue;
        final int[] colors = new int[]{start, start, end};
        final float[] positions = new float[]{0f, 0.7f, 1f};
        LinearGradient gradient = new LinearGradient(0, 0, 0, getMeasuredHeight(), colors, positions, Shader.TileMode.CLAMP);
        shapeDrawable.getPaint().setShader(gradient);
        return shapeDrawable;
    }

    private GradientDrawable createCornerDrawable(int colorValue) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(colorValue);
        bg.setCornerRadius(cornerRadiusPx);
        return bg;
    }
}
