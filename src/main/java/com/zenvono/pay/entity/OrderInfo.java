/*
 * Holds the four order values exactly as given at construction. Nothing here checks or formats
 * them, so the amount keeps whatever text the caller built.
 */
package com.zenvono.pay.entity;

/**
 * One order handed to ZenvoNoSDK.pay. The amount is in yuan with two decimals, as "6.00".
 */
public class OrderInfo {
	private final String orderId;
	private final String amount;
	private final String productName;
	private final String iapId;

	public OrderInfo(String orderId, String amount, String productName, String iapId) {
		this.orderId = orderId;
		this.amount = amount;
		this.productName = productName;
		this.iapId = iapId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getAmount() {
		return amount;
	}

	public String getProductName() {
		return productName;
	}

	public String getIapId() {
		return iapId;
	}
}
