/*
 * Keeps the order's fields, then each added item in brackets, as one text.
 */
package com.tendcloud.appcpa;

/**
 * Stand-in for TalkingData's ad-tracking order: its text is the order and its items.
 */
public class Order {
	private final StringBuilder text;

	private Order(String orderId, int amount, String currencyType) {
		text = new StringBuilder(orderId + " " + amount + " " + currencyType);
	}

	public static Order createOrder(String orderId, int amount, String currencyType) {
		return new Order(orderId, amount, currencyType);
	}

	public Order addItem(String itemId, String category, int unitPrice, int count) {
		text.append(" [").append(itemId).append(" ").append(category).append(" ").append(unitPrice).append(" x").append(count).append("]");
		return this;
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
