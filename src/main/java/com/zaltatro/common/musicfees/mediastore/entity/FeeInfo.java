/*
 * Holds a response status and a map from type name to discount item. getDiscount and
 * getDiscountOrZero look up one type's discountRate and differ only in the fallback they return
 * when no rate is found.
 */
package com.zaltatro.common.musicfees.mediastore.entity;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 各类型折扣信息封装
 */
public class FeeInfo {

	private int status;

	public boolean isSuccess(){
		// Status 1 is the only success value; the default 0 counts as failure.
		return status == 1;
	}

	public static class DiscountItem {
		public int discountRate;
		public String description;
		public String name;

	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean hasEntries() {
		return !((entries == null) || entries.isEmpty());
	}

	/**
	 * A public field that can also be replaced through setEntries, including with null, which
	 * hasEntries treats as empty.
	 */
	public HashMap<String, DiscountItem> entries = new HashMap<String, FeeInfo.DiscountItem>();

	/**
	 * 获取某个类型的折扣，没有返回1
	 */
	public int getDiscount(String type) {
		// Each missing case returns 1. With entries {"a": rate 8}, getDiscount("a") is 8, while
		// getDiscount("b"), getDiscount("") and a key mapped to null each return 1.
		if (!hasEntries()) {
			return 1;
		} else {
			if (TextUtils.isEmpty(type)) {
				return 1;
			} else if (!entries.containsKey(type)) {
				return 1;
			} else {
				DiscountItem item = entries.get(type);
				if (item != null) {
					return item.discountRate;
				} else {
					return 1;
				}
			}
		}
	}


	/**
	 * 获取某个类型的折扣率，没有返回零
	 */
	public int getDiscountOrZero(String type) {
		// Same lookup as getDiscount, but every missing case gives 0. With {"a": rate 8}, "a"
		// gives 8 and "b" gives 0.
		int discountRate;
		if (!hasEntries()) {
			discountRate = 0;
		} else {
			if (TextUtils.isEmpty(type)) {
				discountRate = 0;
			} else if (!entries.containsKey(type)) {
				discountRate = 0;
			} else {
				DiscountItem item = entries.get(type);
				if (item != null) {
					discountRate = item.discountRate;
				} else {
					discountRate = 0;
				}
			}
		}
		return discountRate;
	}

	public void setEntries(HashMap<String, DiscountItem> entries) {
		this.entries = entries;
	}

}
