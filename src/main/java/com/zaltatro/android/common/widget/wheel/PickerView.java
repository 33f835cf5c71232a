/*
 * Draws up to five texts of dataList centred in the view, the selected one larger and opaque, and
 * turns vertical drags into selection steps. moveLen holds the part of the drag not yet turned
 * into a step and shifts every row while drawing. onTouchMove converts it into steps, onDraw reads
 * it, and release resets it to zero and reports the selected text.
 */
package com.zaltatro.android.common.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the selected one in the middle, its neighbours above and below. Dragging
 * moves the selection row by row; on release the listener gets the selected text.
 */
public class PickerView extends View {
    /**
     * The height is split into this many equal rows, so onDraw's loop runs i from -2 to 2.
     */
    private static final int VISIBLE_ROWS = 5;

    public interface OnSelectListener {
        void onSelect(String text);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected List<String> dataList = new ArrayList<>();
    protected int currentSelected;
    protected float lastTouchY;
    protected float moveLen;
    /** A row is 2.8 spacing units high. */
    protected float spacingUnit;
    private float maxTextSize;
    private float minTextSize;
    private OnSelectListener selectListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(SkinColorUtil.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
    }

    public void setData(List<String> data) {
        // A null list becomes an empty one, so drawing and touch code can index without null
        // checks. The given list is kept by reference, and the selection goes back to the first
        // item.
        this.dataList = data == null ? new ArrayList<String>() : data;
        currentSelected = 0;
        invalidate();
    }

    public void setSelected(int index) {
        currentSelected = index;
        invalidate();
    }

    public void setSelected(String text) {
        int index = dataList.indexOf(text);
        if (index >= 0) {
            setSelected(index);
        }
    }

    /** Text size of the selected row, in pixels; 0 sizes it by the row height. */
    public void setMaxTextsize(float size) {
        maxTextSize = size;
        invalidate();
    }

    /** Text size of the other rows, in pixels; 0 sizes it by the row height. */
    public void setMinTextsize(float size) {
        minTextSize = size;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    private float rowHeight() {
        return getHeight() / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Derived from the height on every size change; at 560 px height a row is 112 px and a
        // unit is 40 px.
        spacingUnit = rowHeight() / 2.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        if (row <= 0) {
            return;
        }
        for (int i = -VISIBLE_ROWS / 2; i <= VISIBLE_ROWS / 2; i++) {
            int index = currentSelected + i;
            // Rows beyond either end of the list are skipped, so the first item shows with blank
            // rows above it.
            if (index < 0 || index >= dataList.size()) {
                continue;
            }
            if (i == 0) {
                // Fallback sizes scale with the row: a 112 px row gives 50.4 px for the selected
                // text and 39.2 px for the others.
                paint.setTextSize(maxTextSize > 0 ? maxTextSize : row * 0.45f);
            } else {
                paint.setTextSize(minTextSize > 0 ? minTextSize : row * 0.35f);
            }
            paint.setAlpha(i == 0 ? 255 : 120);
            // Row i sits i row heights from the centre, shifted by the pending drag; subtracting
            // half of descent plus ascent centres the glyphs on that line instead of putting the
            // baseline there.
            float y = getHeight() / 2f + i * row + moveLen - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(dataList.get(index), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveLen = 0;
                invalidate();
                // The bound check covers an empty list, where currentSelected is 0 and there is no
                // text to report.
                if (selectListener != null && currentSelected < dataList.size()) {
                    selectListener.onSelect(dataList.get(currentSelected));
                }
                break;
        }
        return true;
    }

    /**
     * Moves the texts with the finger; the selection steps a row once the drag passes half a row.
     */
    protected void onTouchMove(MotionEvent event) {
        moveLen += event.getY() - lastTouchY;
        lastTouchY = event.getY();
        float row = rowHeight();
        // Dragging down past half a row selects the previous item and takes back a full row: with
        // a 112 px row, a 60 px drag leaves moveLen at -52. At either end of the list moveLen
        // grows without stepping.
        while (moveLen > row / 2 && currentSelected > 0) {
            currentSelected--;
            moveLen -= row;
        }
        while (moveLen < -row / 2 && currentSelected < dataList.size() - 1) {
            currentSelected++;
            moveLen += row;
        }
        invalidate();
    }
}
