/*
 * Combines a VIP status with a DiscountResult to decide whether discounts apply. Status 1 means
 * VIP. Otherwise the result depends on whether the result holds a non-empty discount list.
 */
package com.zaltatro.common.musicfees.mediastore.entity;

public class MusicFeeState {
	private int status;

	private com.zaltatro.common.fee.bean.discount.DiscountResult info;

	/**
	 * true: 不是vip，但是有折扣列表
	 */
	public boolean canUseDiscount(){
		// canUseDiscount and isDiscountUnavailable are mutually exclusive, and both are false for
		// a VIP.
		return status != 1 && hasDiscountList();
	}

	public boolean hasDiscountData(){
		// Unlike canUseDiscount, this ignores the VIP status.
		return hasDiscountList();
	}

	/**
	 * 是否有折扣列表
	 */
	private boolean hasDiscountList(){
			// Each level may be null; any null level, or an empty list, counts as no list.
			return info != null && info.getData() != null && info.getData().getList() != null && info.getData().getList().size() > 0;
	}


	/**
	 * true: 不是vip,也没有折扣列表
	 */
	public boolean isDiscountUnavailable(){
		return status != 1 && !hasDiscountList();
	}

	/**
	 * 是否是vip
	 */
	public boolean isVip(){
		return status == 1;
	}

	public com.zaltatro.common.fee.bean.discount.DiscountResult getInfo() {
		return info;
	}

	public void setInfo(com.zaltatro.common.fee.bean.discount.DiscountResult info) {
		this.info = info;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
