/*
 * Replaces the picker's data, selection and drag handling. A vertical drag steps the selection one
 * item at a time and stops at the list's ends.
 */
package com.zaltatro.common.msgcenter.uikitmsg.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.android.common.widget.wheel.PickerView;
import com.zaltatro.common.utils.LogUtils;

import java.util.List;

public class PWPickerView extends PickerView {

	public PWPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setData(List<String> strings) {
		dataList = strings;
		// Starts at the middle item: a list of five or four selects index 2.
		currentSelected = dataList.size() / 2;
		invalidate();
	}

	@Override
	public void setSelected(int position) {
		currentSelected = position;
		invalidate();
	}

	private void notifyNext() {
	}

	private void notifyPrevious() {

	}

	@Override
	protected void onTouchMove(MotionEvent me) {
		moveLen += me.getY() - lastTouchY;
		// One step is spacingUnit*2.8, and the item changes past half a step. With spacingUnit 10,
		// a downward drag of 15 selects the previous item and leaves moveLen at 15-28=-13.
		if (moveLen > (spacingUnit * 2.8f / 2)) {
			notifyPrevious();
			if (currentSelected > 0) {
				currentSelected--;
				moveLen -= spacingUnit * 2.8f;
			} else {
				moveLen = spacingUnit * 2.8f / 2;
			}
		} else if (moveLen < (-spacingUnit * 2.8f / 2)) {
			notifyNext();
			if (currentSelected < dataList.size() - 1) {
				currentSelected++;
				moveLen += spacingUnit * 2.8f;
			} else {
				moveLen = -spacingUnit * 2.8f / 2;
			}
		}
		if(LogUtils.isDebug) LogUtils.debug("PWPickerView", "mMoveLen:"+moveLen);
		lastTouchY = me.getY();
		invalidate();
	}
}
