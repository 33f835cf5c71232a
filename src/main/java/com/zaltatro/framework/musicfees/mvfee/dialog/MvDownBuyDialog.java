/*
 * Shows a full-width purchase dialog for an MV, built from one inflated layout whose title,
 * subtitle, cover and buy buttons are filled in by callers. A caller binds the pay info with
 * bindPayInfo, sets the buttons with setBuyButtons and picks the VIP or normal-user button row
 * with setVipBuyVisible, then calls show. show reports a statistic for the bound MV id and starts
 * a pre-draw observer that pins the content view's layout size to its measured size. Tapping the
 * outside area or the close button dismisses the dialog, and dismiss goes through release, which
 * tears the observer down. Both show and dismiss notify DataCollector and ignore any error it
 * throws.
 */
package com.zaltatro.framework.musicfees.mvfee.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog.base.BaseDialog;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.framework.musicfees.mvfee.MvFeeStatistics;
import com.zaltatro.framework.musicfees.mvfee.pay.MvPayInfoEntity;

public class MvDownBuyDialog extends BaseDialog {
    private  View contentLayer;
    private TextView vipStateBuyText;
    private TextView mainText;
    private TextView subText;
    private View discountLayout;
    private TextView normalBuyTagText;
    private TextView normalBuyText;
    private View normalBuyOpenVipLayout;
    private ImageView coverImage;

    /**
     * Last size copied into the content layout params. Both start at 0, so the first non-zero
     * measurement is always applied.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * Created on each show and destroyed in release; it is null until the first show.
     */
    private ViewTreeObserverRegister observerRegister;
    /**
     * Set by bindPayInfo. showAndObserve reads its mvId, so it must be bound before the dialog is
     * shown or that call throws NullPointerException.
     */
    private MvPayInfoEntity payInfo;
    private View normalUserLayout;

    /**
     * Calls the base dismiss directly, because calling this class's dismiss would recurse back
     * into release. A direct call to release skips the DataCollector dismiss notification.
     */
    public void release() {
        super.dismiss();
        if (observerRegister != null) {
            observerRegister.destroy();
        }
    }

    /**
     * true shows only the single VIP buy text; false hides it and shows the normal-user layout
     * with its buy and open-VIP controls.
     */
    public void setVipBuyVisible(boolean value) {
        if (value) {
            vipStateBuyText.setVisibility(View.VISIBLE);
            normalUserLayout.setVisibility(View.GONE);
        } else {
            vipStateBuyText.setVisibility(View.GONE);
            normalUserLayout.setVisibility(View.VISIBLE);
        }
    }

    public MvDownBuyDialog(Context context) {
        super(context, R.style.PopDialogTheme);
        contentLayer = LayoutInflater.from(context).inflate(R.layout.kg_mv_fee_buy_dialog, null);
        coverImage = contentLayer.findViewById(R.id.ivMvCover);
        vipStateBuyText = contentLayer.findViewById(R.id.tvVipStateBuy);
        mainText = contentLayer.findViewById(R.id.tvMain);
        subText = contentLayer.findViewById(R.id.tvSub);
        discountLayout = contentLayer.findViewById(R.id.kg_mv_discount_layout);
        normalBuyTagText = contentLayer.findViewById(R.id.tvNormalBuyTag);
        normalBuyText = contentLayer.findViewById(R.id.tvNormalBuy);
        normalBuyOpenVipLayout = contentLayer.findViewById(R.id.normalBuyGotoOpenVipLayout);
        normalUserLayout = contentLayer.findViewById(R.id.normalUserLayout);

        // Clicks on the area around the card dismiss the dialog. The tracking call is wrapped so
        // that a failure there never blocks the dismiss.
        contentLayer.findViewById(R.id.kg_fun_fee_dialog_other_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().onViewClick(v);
                } catch (Throwable e) {
                }
                dismiss();
            }
        });
        // The empty listener consumes taps on the card background, so they are not handled as
        // clicks by views behind it.
        contentLayer.findViewById(R.id.kg_base_fun_dialog_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        contentLayer.findViewById(R.id.kg_base_fun_dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().onViewClick(v);
                } catch (Throwable e) {
                }
                dismiss();
            }
        });

        // The content is set before adjustWindowSize so that the window attributes apply to a
        // window that already has its view.
        setCanceledOnTouchOutside(true);
        setContentView(contentLayer);

        adjustWindowSize();
    }

    /**
     * Shows the dialog first so the content view is attached, then registers the pre-draw listener
     * on it.
     */
    public void showAndObserve() {
        super.show();
        observerRegister = new ViewTreeObserverRegister();
        observerRegister.observe(contentLayer, preDrawListener);

        MvFeeStatistics.report(payInfo.mvId, -1, 306001, 209501);
    }

    /**
     * Runs before each draw of the content view. Returning false for a zero size cancels that draw
     * pass until a real measurement arrives; otherwise the measured size is written into the
     * layout params once per change. Example: the first pass measures 1080x600 while lastWidth and
     * lastHeight are 0, so the params become 1080x600; later passes at 1080x600 return early
     * without touching them.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (LogUtils.isDebug) {
                LogUtils.d("MvDownBuyDialog", "onPreDraw");
            }
            if (contentLayer == null) {
                if (LogUtils.isDebug) {
                    LogUtils.d("MvDownBuyDialog", "mContentLayer == null Or mBackgroundLayer == null");
                }
                return true;
            }
            int width = contentLayer.getMeasuredWidth();
            int height = contentLayer.getMeasuredHeight();
            if ((width == 0) || (height == 0)) {
                if (LogUtils.isDebug) {
                    LogUtils.d("MvDownBuyDialog", "width = 0 Or height = 0, return");
                }
                return false;
            }
            if (lastWidth == width && lastHeight == height) {
                if (LogUtils.isDebug) {
                    LogUtils.d("MvDownBuyDialog", "no ui change, return.");
                }
                return true;
            }
            ViewGroup.LayoutParams params = contentLayer.getLayoutParams();
            params.width = width;
            params.height = height;
            contentLayer.setLayoutParams(params);
            lastWidth = width;
            lastHeight = height;
            return true;
        }
    };

    /**
     * -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the window spans the full width and is as tall
     * as its content.
     */
    private void adjustWindowSize() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = -1;
            lp.height = -2;
            window.setAttributes(lp);
        }
    }

    /**
     * The cover loads only for a non-empty URL, falls back to the default MV icon on error, and
     * its request is tied to the delegate fragment's lifecycle through Glide.with.
     */
    public void bindPayInfo(AbsFrameworkFragment delegate, MvPayInfoEntity payInfoEntity) {
        this.payInfo = payInfoEntity;
        mainText.setText(nullToEmpty(payInfoEntity.mainTitle));

        // subText is only switched to visible here; with an empty subtitle its visibility stays as
        // the layout set it.
        if (!TextUtils.isEmpty(payInfoEntity.subTitle)) {
            subText.setVisibility(View.VISIBLE);
            subText.setText(nullToEmpty(payInfoEntity.subTitle));
        }

        if (!TextUtils.isEmpty(payInfoEntity.coverUrl)) {
            Glide.with(delegate).load(payInfoEntity.coverUrl)
                    .error(R.drawable.local_mv_default_icon)
                    .into(coverImage);
        }
    }

    private String nullToEmpty(String source) {
        if (source == null) {
            return "";
        }
        return source;
    }

    /**
     * buyListener serves both the normal buy text and the VIP buy text. The discount row is hidden
     * when tagText is empty and is not shown again by this method.
     */
    public void setBuyButtons(String buyText, String tagText, View.OnClickListener buyListener, View.OnClickListener normalBuyOpenVipListener) {

        if (TextUtils.isEmpty(tagText)) {
            discountLayout.setVisibility(View.GONE);
        }
        normalBuyText.setText(nullToEmpty(buyText));
        normalBuyTagText.setText(nullToEmpty(tagText));
        normalBuyText.setOnClickListener(buyListener);
        normalBuyOpenVipLayout.setOnClickListener(normalBuyOpenVipListener);

        // The VIP button prefers the tag text: a tag "x" shows "x", while a null or empty tag
        // falls back to buyText.
        if (!TextUtils.isEmpty(tagText)) {
            vipStateBuyText.setText(nullToEmpty(tagText));
        } else {
            vipStateBuyText.setText(nullToEmpty(buyText));
        }
        vipStateBuyText.setOnClickListener(buyListener);
    }

    /**
     * Reports the dismiss before closing; any exception from DataCollector is ignored, so the
     * dialog still closes.
     */
    @Override
    public void dismiss() {
        try {
            DataCollector.getInstance().onDialogDismiss(this);
        } catch (Throwable e) {
        }
        release();
    }

    @Override
    public void show() {
        showAndObserve();
        try {
            DataCollector.getInstance().onDialogShow(this);
        } catch (Throwable e) {
        }
    }
}
