/*
 * Parses the JSON text and passes its six fields to TalkingData's charge-request report in one
 * call.
 */
package com.telderia.tank;

import com.tendcloud.tenddata.TDGAVirtualCurrency;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TalkingData game analytics for payments.
 */
public class TKGame {

	/**
	 * Reports a charge request. json holds orderId, iapId, currencyAmount, currencyType,
	 * virtualCurrencyAmount and paymentType.
	 */
	public static void onChargeRequest(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// getDouble also takes numeric strings, so currencyAmount "6" is reported as 6.0. A
			// missing key throws here, before anything is sent, so the whole report is dropped.
			TDGAVirtualCurrency.onChargeRequest(obj.getString("orderId"), obj.getString("iapId"),
					obj.getDouble("currencyAmount"), obj.getString("currencyType"),
					obj.getDouble("virtualCurrencyAmount"), obj.getString("paymentType"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
