/*
 * Link span for a privacy row that, when tapped while the network is up, opens the row's detail
 * URL with its page title in a new screen.
 */
package com.zaltatro.android.setting.activity.privacy;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zaltatro.android.app.about.AbsCopyrightFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetCheckUtils;

/**
 * 点击响应(弹出webview)处理类
 */
class PrivacyLinkSpan extends ClickableSpan {
    private Context context;
    private PrivacyItem item;

    PrivacyLinkSpan(PrivacyItem item, Context context) {
        this.context = context;
        this.item = item;
    }

    /**
     * Does not call super, so neither the underline nor the default link color is applied and the
     * link looks like the text around it.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        // Click tracking is wrapped so that any failure in it cannot stop the link from opening.
        try {
            DataCollector.getInstance().collectClick(view);
        } catch (Throwable e) {
        }
        onLinkClick(view);
    }

    public void onLinkClick(View view) {
        // With no network the tap does nothing and shows nothing to the user.
        if (NetCheckUtils.isNetAvailable(context)) {
            openPage(item.getDetailUrl(), item.getPageTitle());
        }
    }

    /**
     * Protected so a subclass can change how the page is opened; url and title travel as extras
     * named "url" and "title".
     */
    protected void openPage(String url, String title) {
        Intent intent = new Intent(context, AbsCopyrightFragment.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
