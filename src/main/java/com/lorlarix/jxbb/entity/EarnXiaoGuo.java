/*
 * Plain earnings-summary holder with two float amounts and one int count, each read and written
 * through a plain accessor; unset values read as 0.
 */
package com.lorlarix.jxbb.entity;

public class EarnXiaoGuo {

	/**
	 * 预估收入
	 */
	private float yugushouru;

	/**
	 * 订单金额
	 */
	private float dingdanjine;

	/**
	 * 订单数
	 */
	private int dingdanshu;

	public float getYugushouru() {
		return yugushouru;
	}

	public void setYugushouru(float yugushouru) {
		this.yugushouru = yugushouru;
	}

	public float getDingdanjine() {
		return dingdanjine;
	}

	public void setDingdanjine(float dingdanjine) {
		this.dingdanjine = dingdanjine;
	}

	public int getDingdanshu() {
		return dingdanshu;
	}

	public void setDingdanshu(int dingdanshu) {
		this.dingdanshu = dingdanshu;
	}

}
