/*
 * Gson model of a response shaped like {"status": ..., "data": {"discount": ...}}. isSuc treats
 * status 1 as success, and both classes render their fields as text in toString.
 */
package com.zaltatro.common.musicfees.mediastore.entity;

import com.google.gson.annotations.SerializedName;

public class SuperVipDiscountInfo {

	/**
	 * SerializedName ties these fields to the JSON keys, so they can be renamed in Java without
	 * breaking parsing.
	 */
	@SerializedName(value = "status")
	private int status;

	@SerializedName(value = "data")
	private DiscountData data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public DiscountData getData() {
		return data;
	}

	public void setData(DiscountData data) {
		this.data = data;
	}

	/**
	 * Only status 1 counts as success; a missing status parses as 0.
	 */
	public boolean isSuc() {
		return status == 1;
	}

	@Override
	public String toString() {
		return "SuperVipDiscountInfo{" +
				"status=" + status +
				", data=" + data +
				'}';
	}

	public static class DiscountData {
		@SerializedName(value = "discount")
		private int discount;

		@Override
		public String toString() {
			return "DataBean{" +
					"discount=" + discount +
					'}';
		}
	}
}
