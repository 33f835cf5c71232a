/*
 * Shows several OrderCard views side by side in a ViewPager with a dot indicator, and reports an
 * exposure statistic for the card on screen. The constructor looks up the pager and indicator and
 * links them once. bindCards then installs an adapter backed by the given list and sets up the
 * indicator. It reports the first card right away and, when there are two or more cards, reports
 * each newly selected page. The adapter uses each card's single view as its page object, so a
 * card's view is placed in the pager only while it has no other parent.
 */
package com.zaltatro.common.msgcenter.uikitmsg.card;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.views.IndicatorView;
import com.zaltatro.common.statistics.trace.task.StatisticsEvent;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;

import java.util.ArrayList;

public class OrderPagerCard extends ChatViewFactory {

    private View rootView;
    private ViewPager viewPager;
    private IndicatorView indicator;

    public OrderPagerCard(UIkitChatWindowBridge bridge) {
        super(bridge);
        rootView = LayoutInflater.from(KGCommonApplication.getContext()).inflate(R.layout.kg_uikit_msgc_view_order_vp_card,null,false);

        viewPager = rootView.findViewById(R.id.kg_uikit_msgc_view_order_vp_card_viewpager);
        indicator = rootView.findViewById(R.id.kg_uikit_msgc_view_order_vp_card_indicator);
        // The indicator is linked to the pager here, before any adapter exists; bindCards later
        // supplies the page count through initIndicator.
        indicator.bindViewPager(viewPager);
    }

    @Override
    public View createView() {
        return rootView;
    }

    public boolean isAttached() {
        return rootView != null && rootView.getParent() != null;
    }

    public void hide(){
        if (rootView != null){
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    rootView.setVisibility(View.GONE);
                }
            });
        }
    }
    public void show(){
        if (rootView != null){
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    rootView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * The list must hold at least one card, because the first card is reported right after the
     * adapter is installed. The adapter reads the list on every call, so it must not change while
     * the pager uses it.
     */
    public void bindCards(final ArrayList<OrderCard> cards) {

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return cards.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // createView returns the card's one view each time. It is added only when it has
                // no parent, so a view already attached somewhere else is returned without being
                // added.
                View view = cards.get(position).createView();

                if (view != null && view.getParent() == null) {
                    container.addView(view);
                }

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added, found again through the card
                // rather than through the object argument.
                container.removeView(cards.get(position).createView());
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so a plain identity
                // check matches the page.
                return view == object;
            }
        });

        // With a single card there is nothing to page through, so the dots are hidden, though they
        // are still initialised below with a count of one.
        if (cards.size() <= 1) {
            indicator.setVisibility(View.GONE);
        }
        reportCardExposure(cards.get(0));
        // Sizes are converted from dp to pixels so the dots look the same at any screen density.
        indicator.initIndicator(cards.size(), DeviceUtils.dip2px(5.0F), DeviceUtils.dip2px(10.0F), DeviceUtils.dip2px(5.0F), DeviceUtils.dip2px(5.0F), Color.parseColor("#C0C7D7"), 0, 0.5f);

        // The page listener is only needed with two or more cards. The first card was already
        // reported above, and a single page is never selected again.
        if(cards.size() > 1){
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        DataCollector.getInstance().trackPageSelected(this);
                    } catch (Throwable e) {
                    }
                    reportPage(position);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                // Wrapped so a bad index or a failure in the statistics call is logged instead of
                // thrown out of the pager callback.
                public void reportPage(int i){
                    try {
                        reportCardExposure(cards.get(i));
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
        }
    }

    /**
     * Cards that were never bound have no data and are skipped. The event carries the fragment's
     * source path and the card's subtitle.
     */
    private void reportCardExposure(OrderCard card){
        if (card != null && card.getCardData() != null){
            StatisticsManager.onEvent(new StatisticsEvent(KGCommonApplication.getContext(), EasyTraceEvent2.ORDER_CARD_EXPOSE)
                    .setFo(bridge.getFragment().getSourcePath())
                    .setSvar1(card.getCardData().getSubtitle()));
        }
    }
}
