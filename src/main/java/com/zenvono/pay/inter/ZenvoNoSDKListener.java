/*
 * A login success carries the account id together with its session. Pay success and failure name
 * the order, while cancel names none.
 */
package com.zenvono.pay.inter;

/**
 * SDK回调通知接口: the SDK's answers to init, sign-in, payment and real-name calls.
 */
public interface ZenvoNoSDKListener {
	void onInitSuccess();

	void onInitFailure(String msg);

	void onChangeUser();

	void onLoginSuccess(String openId, String session);

	void onLoginFailure(String msg);

	void onLoginCancel();

	void onLogout();

	void onRealNameRegister(String msg);

	void onPreventWallowQuery(String msg);

	void onPaySuccess(String orderId);

	void onPayFailure(String orderId);

	void onPayCancel();

	void onPayUnderway(String msg);
}
