/*
 * Robolectric tests of the SDK side. Each test launches the app, drives SDKHelper or ZenvoNoSDK,
 * and reads what FusionSDK.calls, the TalkingData event lists, toasts and
 * Cocos2dxLuaJavaBridge.calls recorded. SDK answers are posted to the main looper, so tests idle
 * before checking. Answers bound for Lua then run on the GL thread and need drainGL.
 */
package com.telderia.tank;

import static com.telderia.tank.LaunchExample.idle;
import static com.telderia.tank.LaunchExample.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;
import android.view.KeyEvent;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TalkingDataGA;
import com.zenvono.pay.FusionSDK;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
	/**
	 * The org.json parser accepts unquoted keys and single-quoted values. Every field is a string,
	 * amount '6' and coin '60' among them.
	 */
	private static final String PAY_JSON = "{uid:'1001',nickName:'Ann',ulevel:'3',serverid:'s1',rechargeId:'r1',"
			+ "notifyUrl:'http://127.0.0.1/notify',amount:'6',coin:'60',iapId:'iap6',currencyType:'CNY',"
			+ "paymentType:'alipay',productName:'金币',goodsCount:'1',productId:'p6'}";

	private static String lastCall() {
		return FusionSDK.calls.get(FusionSDK.calls.size() - 1);
	}

	@Test
	public void backKeyInGameLogsOutAndEndsTheProcess() {
		Main main = launch();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		// The back key sends a logout and then ends the process, which Robolectric's ShadowProcess
		// only records.
		assertEquals("anfanLogout", lastCall());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void loginSendsOpenIdAndSessionToLuaOnGLThread() throws InterruptedException {
		launch();
		SDKHelper.login(7);
		idle();
		// Login is answered on the main looper and the Lua callback then runs on the GL thread,
		// hence idle before drainGL. The callback text is the open id, two underscores, then the
		// session.
		LaunchExample.drainGL();
		assertTrue(ZenvoNoSDK.isLogin());
		assertEquals(1, Cocos2dxLuaJavaBridge.calls.size());
		assertTrue(Cocos2dxLuaJavaBridge.calls.get(0).matches("GLThread doSdkLoginCallback\\(" + ZenvoNoSDK.getOpenId() + "__.+\\)"));
	}

	@Test
	public void switchAccountCallsReturnLoginOnGLThread() throws InterruptedException {
		launch();
		SDKHelper.switchAccount();
		idle();
		LaunchExample.drainGL();
		assertEquals(Arrays.asList("GLThread returnLogin()"), Cocos2dxLuaJavaBridge.calls);
	}

	@Test
	public void payPlacesOrderAndIsAnsweredUnpaid() {
		launch();
		SDKHelper.pay(PAY_JSON, 9);
		idle();
		// The order id is serverid, uid and a number joined by underscores, and amount '6' is sent
		// as 6.00.
		assertTrue(lastCall().matches("anFanPay s1_1001_\\d+ 6\\.00 金币 iap6 http://127\\.0\\.0\\.1/notify"));
		String orderId = lastCall().split(" ")[1];
		// Game analytics gets amount and coin as doubles, 6.0 and 60.0. The ad-tracking order
		// carries amount 6 and an item counted 60, the coin value.
		assertTrue(TalkingDataGA.events.contains("onChargeRequest " + orderId + " iap6 6.0 CNY 60.0 alipay"));
		assertTrue(TalkingDataAppCpa.events.contains("onPlaceOrder 1001 " + orderId + " 6 CNY [金币 金币 10 x60]"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidOrderIsToastedAndReported() {
		launch();
		// setPaid is static, so the finally restores it before a later test pays.
		FusionSDK.setPaid(true);
		try {
			SDKHelper.pay(PAY_JSON, 9);
			idle();
		} finally {
			FusionSDK.setPaid(false);
		}
		String orderId = lastCall().split(" ")[1];
		assertEquals("支付提示：订单  " + orderId + "  已支付成功", ShadowToast.getTextOfLatestToast());
		// On success the same order is reported with 600, a hundredfold of the 6 in the request.
		assertTrue(TalkingDataAppCpa.events.contains("onOrderPaySucc 1001 " + orderId + " 600 CNY "));
	}

	@Test
	public void payWithAMissingKeyIsDropped() {
		launch();
		int calls = FusionSDK.calls.size();
		// Dropping productId alone stops the order: no pay call is made and no order event is
		// sent.
		SDKHelper.pay(PAY_JSON.replace(",productId:'p6'", ""), 9);
		idle();
		assertEquals(calls, FusionSDK.calls.size());
		assertFalse(TalkingDataAppCpa.events.toString().contains("onPlaceOrder"));
	}

	@Test
	public void roleDataReachesSdkAndBadJsonSendsNothing() {
		launch();
		SDKHelper.setUserInfo("{roleId:'r1',roleName:'Tank',roleLevel:3,zoneId:'z1',zoneName:'一区'}");
		SDKHelper.userLevelUp("{roleId:'r1',roleName:'Tank',roleLevel:4,zoneId:'z1',zoneName:'一区'}");
		// This one lacks roleLevel and the zone and is dropped, as is the text that is not JSON.
		// Only the two full updates reach setRoleData, in order.
		SDKHelper.userLevelUp("{roleId:'r1',roleName:'Tank'}");
		SDKHelper.setUserInfo("not json");
		idle();
		assertEquals(Arrays.asList("setRoleData r1 Tank 3 z1 一区", "setRoleData r1 Tank 4 z1 一区"),
				FusionSDK.calls.subList(FusionSDK.calls.size() - 2, FusionSDK.calls.size()));
	}

	@Test
	public void queriesFallBackBeforeSetupAndDebugFlagIsResentAfter() {
		// With no proxy, the queries answer defaults and setDebugMode is kept; launch sets the
		// proxy up and resends the kept flag.
		ReflectionHelpers.setStaticField(ZenvoNoSDK.class, "sProxyInstance", null);
		try {
			assertEquals("", ZenvoNoSDK.getChannelID());
			assertEquals("", ZenvoNoSDK.getOpenId());
			assertFalse(ZenvoNoSDK.isLogin());
			assertEquals("5.2.8", ZenvoNoSDK.getSDKVersion());
			ZenvoNoSDK.setDebugMode(true);
			assertTrue(ZenvoNoSDK.isDebugMode());

			launch();
			assertTrue(FusionSDK.calls.contains("setDebugMode true"));
			assertEquals(FusionSDK.CHANNEL_ID, ZenvoNoSDK.getChannelID());
			// Set on the SDK object directly, the flag still shows through isDebugMode, so once
			// set up the facade reads it from the SDK.
			FusionSDK.getInstance().setDebugMode(false);
			assertFalse(ZenvoNoSDK.isDebugMode());
		} finally {
			ZenvoNoSDK.setDebugMode(false);
		}
	}

	@Test
	public void facadeForwardsEachCallWithItsArguments() {
		Activity main = launch();
		final List<String> heard = new ArrayList<String>();
		ZenvoNoSDK.sdkInit(main, (ZenvoNoSDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {ZenvoNoSDKListener.class}, (proxy, method, args) -> {
					heard.add(method.getName() + (args == null ? "" : " " + args[0]));
					return null;
				}));
		idle();
		// Cleared after init has been answered, so only the forwarded calls remain.
		FusionSDK.calls.clear();
		ZenvoNoSDK.roleUpgrade(main, 5, "z1");
		ZenvoNoSDK.createRole("r1", "Tank");
		ZenvoNoSDK.realNameRegister(main);
		ZenvoNoSDK.preventWallowQuery(main);
		ZenvoNoSDK.customEvent("open", 1);
		ZenvoNoSDK.keyAction("fire", 2);
		ZenvoNoSDK.consumeVirtualCurrency(30);
		ZenvoNoSDK.viewUserInfo(main);
		ZenvoNoSDK.hideChangeAccount(true);
		ZenvoNoSDK.openSDKActivity(main, 2);
		ZenvoNoSDK.resetPayStatus(main);
		ZenvoNoSDK.changeAccount(main);
		idle();
		// Each call keeps its arguments but drops the activity, and viewUserInfo becomes
		// anfanViewUserInfo.
		assertEquals(Arrays.asList("roleUpgrade 5 z1", "createRole r1 Tank", "realNameRegister", "preventWallowQuery",
				"customEvent open 1", "keyAction fire 2", "consumeVirtualCurrency 30", "anfanViewUserInfo",
				"hideChangeAccount true", "openSDKActivity 2", "resetPayStatus", "changeAccount"), FusionSDK.calls);
		// preventWallowQuery answers registered because realNameRegister ran before it, and
		// changeAccount's answer arrives as onChangeUser.
		assertEquals(Arrays.asList("onInitSuccess", "onRealNameRegister registered", "onPreventWallowQuery registered",
				"onChangeUser"), heard);
	}
}
