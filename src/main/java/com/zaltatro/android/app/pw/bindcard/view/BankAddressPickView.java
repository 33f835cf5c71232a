/*
 * Draws a vertical wheel of city entries whose center row is the selection, with rows shrinking
 * and fading by distance. Dragging does not move an index; handleMove moves the first or last
 * entry to the other end each time the offset passes half a row step, so selectedIndex stays fixed
 * while the list passed to setData is reordered. On release, a Timer task posts to scrollHandler
 * every 10 ms, which eases the leftover offset to zero on the handler's thread and then calls
 * notifySelected. Nothing is drawn until onMeasure has derived spacing and text sizes from the
 * view height.
 */
package com.zaltatro.android.app.pw.bindcard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zaltatro.android.R;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankCityInfo;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;
import com.zaltatro.common.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 模块名称：提现 - 银行卡绑定城市选择
 */
public class BankAddressPickView extends View {

    /**
     * Only an initial value; onMeasure replaces it with a seventh of the view height and derives
     * itemSpacing from it.
     */
    protected float rowHeight = 80;

    /**
     * One row step is itemSpacing * 2.8; with a 700 px view, rowHeight is 100, itemSpacing is
     * about 45.5 and a step is about 127 px.
     */
    protected float itemSpacing = 40;

    protected float maxAlpha = 255;

    /**
     * Alpha used for every row except the center one, which fades between this and maxAlpha.
     */
    protected float minAlpha = 120;

    private int maxTextSize;

    private int minTextSize;

    private Paint itemPaint;

    private Paint centerPaint;

    /**
     * Held by reference and reordered in place by rotateUp and rotateDown, so the caller's list
     * rotates too.
     */
    protected List<PWBankCityInfo> cities;

    /**
     * Index of the centered row; drags leave it unchanged and rotate the list instead.
     */
    protected int selectedIndex;

    protected float lastTouchY;

    /**
     * Pixel shift of all rows from rest, positive downward; handleMove keeps it near the range of
     * plus or minus half a row step.
     */
    protected float scrollOffset = 0;

    private Timer timer;

    private ScrollTask scrollTask;

    private OnSelectListener selectListener;

    private int viewHeight;

    private int viewWidth;

    private boolean sizeMeasured = false;

    private String unitSuffix = "";

    private AccessibilityManager accessibilityManager = null;

    /**
     * Index 0 of the PickerView styleable supplies unitSuffix, the text appended to spoken
     * announcements.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PickerView);
        try {
            unitSuffix = typedArray.getString(0);
        } finally {
            typedArray.recycle();
        }
    }

    public interface OnSelectListener {
        void onSelect(PWBankCityInfo data);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    /**
     * The listener runs before the announcement. From API 21 on, speech is sent only while this
     * view holds accessibility focus, and below that it is always sent; announceText still skips
     * when accessibility is off.
     */
    private void notifySelected() {
        PWBankCityInfo data = cities.get(selectedIndex);
        if (selectListener != null)
            selectListener.onSelect(data);
        if (Build.VERSION.SDK_INT >= 21) {
            if (isAccessibilityFocused())
                announceText(String.format("当前已选中%s%s", data, unitSuffix));
        } else {
            announceText(String.format("当前已选中%s%s", data, unitSuffix));
        }
    }

    /**
     * Resets selectedIndex to a quarter of the size (8 entries give 2) without rotating. Drawing
     * reads the entry at selectedIndex, so the list needs at least one entry.
     */
    public void setData(List<PWBankCityInfo> cities) {
        this.cities = cities;
        selectedIndex = cities.size() / 4;
        invalidate();
    }

    /**
     * Rotates the list so the entry at position lands at index size/2, and makes that index the
     * selection. With 8 entries and position 6: p = 4 - 6 = -2, so two rotateUp calls move that
     * entry to index 4 while selectedIndex steps 6, 5, 4. No listener is called.
     */
    public void setSelected(int position) {
        selectedIndex = position;
        int p = (cities.size() / 2) - selectedIndex;
        if (p < 0) {
            for (int i = 0; i < -p; i++) {
                rotateUp();
                selectedIndex--;
            }
        } else if (p > 0) {
            for (int i = 0; i < p; i++) {
                rotateDown();
                selectedIndex++;
            }
        }
        invalidate();
    }

    /**
     * Selects the first entry whose code equals code; if none matches, nothing changes.
     */
    public void setSelected(String code) {
        for (int i = 0; i < cities.size(); i++) {
            PWBankCityInfo cityInfo = cities.get(i);
            if (cityInfo != null && cityInfo.getCode() != null && cityInfo.getCode().equals(code)) {
                setSelected(i);
                break;
            }
        }
    }

    /**
     * Moving the first entry to the end lowers every index by one, so the entry below the center
     * becomes the selection.
     */
    private void rotateUp() {
        PWBankCityInfo first = cities.get(0);
        cities.remove(0);
        cities.add(first);
    }

    /**
     * Moving the last entry to the front raises every index by one, so the entry above the center
     * becomes the selection.
     */
    private void rotateDown() {
        PWBankCityInfo last = cities.get(cities.size() - 1);
        cities.remove(cities.size() - 1);
        cities.add(0, last);
    }

    /**
     * onMeasure resets both text sizes to 18 dp and 14 dp, so values set here last only until the
     * next measure.
     */
    public void setMaxTextsize(int size) {
        maxTextSize = size;
    }

    public void setMinTextsize(int size) {
        minTextSize = size;
    }

    // 松手后逐步把偏移量归零，归零时回调当前选中项
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message moves the offset 2 px toward zero: 7 becomes 5, 3, 1, then, being under
            // 2, it snaps to 0, stops the task and reports the selection. The scrollTask null
            // check limits this to one report per settle even if queued messages still arrive. The
            // Handler binds to the looper of the thread that built the view, so these updates run
            // there.
            if (Math.abs(scrollOffset) < 2.0f) {
                scrollOffset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else
                scrollOffset -= scrollOffset / Math.abs(scrollOffset) * 2.0f;
            invalidate();
        }

    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按照View的高度计算行高和间距
        rowHeight = viewHeight / 7.0f;
        maxTextSize = DeviceUtils.dipToPx(getContext(), 18.0f);
        minTextSize = DeviceUtils.dipToPx(getContext(), 14.0f);
        itemSpacing = rowHeight / 2.2f;
        // Until this flag is set, onDraw draws nothing, since the sizes above would still be
        // unset.
        sizeMeasured = true;
        invalidate();
    }

    public BankAddressPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    private void init(Context context) {
        timer = new Timer();
        cities = new ArrayList<PWBankCityInfo>();

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(SkinColorUtil.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));

        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setColor(SkinColorUtil.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        itemPaint.setStyle(Paint.Style.FILL);
        itemPaint.setTextAlign(Paint.Align.CENTER);

        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sizeMeasured) {
            drawContent(canvas);
        }
    }

    private void drawContent(Canvas canvas) {
        // Scale falls from 1 at rest to 0 once the center row is a quarter of the view height
        // away. Text size and alpha interpolate between their min and max with it.
        float scale = computeScale(viewHeight / 4.0f, scrollOffset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        centerPaint.setTextSize(size);
        centerPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();
        // Subtracting the midpoint of the font's top and bottom centers the glyphs vertically on
        // y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        PWBankCityInfo cd = cities.get(selectedIndex);
        if (cd != null && !TextUtils.isEmpty(cd.getCountyName())) {
            canvas.drawText(cd.getCountyName(), x, baseline, centerPaint);
        }

        // Draws every row above and then every row below, not only the visible ones; rows far from
        // the center get scale 0 and the min size.
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        for (int i = 1; (selectedIndex + i) < cities.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    private void drawItem(Canvas canvas, int position, int direction) {
        // d is this row's distance from the center: position row steps plus the drag offset signed
        // by direction. With y = h/2 + direction*d, rows above sit at h/2 - step*position + offset
        // and rows below at h/2 + step*position + offset, so all rows move together with the
        // offset.
        float d = itemSpacing * (2 + 0.8f) * position + direction * scrollOffset;
        float scale = computeScale(viewHeight / 4.0f, d);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        itemPaint.setTextSize(size);
        itemPaint.setAlpha((int) minAlpha);
        float y = (float) (viewHeight / 2.0 + direction * d);
        Paint.FontMetricsInt fmi = itemPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        PWBankCityInfo cd = cities.get(selectedIndex + direction * position);
        if (cd != null && !TextUtils.isEmpty(cd.getCountyName())) {
            canvas.drawText(cd.getCountyName(), (float) (viewWidth / 2.0), baseline, itemPaint);
        }
    }

    /**
     * Computes 1 - (offset/totalOffset)^2, clamped at 0. With totalOffset 175 and offset 127 the
     * result is 1 - 0.727^2 ≈ 0.47, so the text sits 47% of the way from min to max size.
     */
    private float computeScale(float totalOffset, float offset) {
        float scale = (float) (1 - Math.pow((offset / totalOffset), 2));
        return scale < 0 ? 0 : scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_UP:
                handleUp(event);
                break;
        }
        // Always consumes the event, so the later moves and the up event of the gesture arrive
        // here.
        return true;
    }

    /**
     * Touching during a settle stops it and leaves the wheel at its current offset for the new
     * drag.
     */
    private void handleDown(MotionEvent event) {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    /**
     * Half a row step is the switch point. Past +step/2 the wheel rotates down and the offset
     * drops by a full step, so with a step of 127 an offset of 70 becomes -57. At most one
     * rotation happens per move event.
     */
    protected void handleMove(MotionEvent event) {
        scrollOffset += event.getY() - lastTouchY;
        if (scrollOffset > (itemSpacing * (2 + 0.8f)) / 2) {
            rotateDown();
            scrollOffset -= itemSpacing * (2 + 0.8f);
        } else if (scrollOffset < (-(2 + 0.8f) * itemSpacing) / 2) {
            rotateUp();
            scrollOffset += itemSpacing * (2 + 0.8f);
        }
        lastTouchY = event.getY();
        invalidate();
    }

    private void handleUp(MotionEvent event) {
        // A release with no offset leaves the selection as it is and reports nothing.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(scrollHandler);
        // Fires at once and then every 10 ms on the Timer's thread until scrollHandler cancels it.
        timer.schedule(scrollTask, 0, 10);
    }

    /**
     * Runs on the Timer thread and only posts a message, so offset changes and drawing happen on
     * the handler's thread.
     */
    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }

    }

    private boolean canScroll = true;

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false refuses the whole gesture so it can go to other views; no scroll state
        // is touched.
        if (!canScroll) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Sends a TYPE_ANNOUNCEMENT through the parent, and only when accessibility is enabled.
     */
    private void announceText(String text) {
        if (accessibilityManager == null || !accessibilityManager.isEnabled())
            return;
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.setPackageName(getContext().getPackageName());
        event.setClassName(getClass().getName());
        event.setSource(BankAddressPickView.this);
        event.getText().add(text);
        getParent().requestSendAccessibilityEvent(BankAddressPickView.this, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        CharSequence desc = info.getContentDescription();
        // Appends the selected entry's toString to the existing description.
        String text = cities.get(selectedIndex).toString();
        info.setContentDescription(desc.toString() + "当前已选中：" + text);
    }
}
