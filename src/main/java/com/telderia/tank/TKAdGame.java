/*
 * Holds the ad-tracking ids that Main passes to TalkingDataAppCpa.init, and forwards register,
 * login and role-creation events to that library; onCreatRole sends a fixed role name.
 */
package com.telderia.tank;

import com.tendcloud.appcpa.TalkingDataAppCpa;

public class TKAdGame {

	public static final String TDAD_APP_ID = "YOUR_TALKINGDATA_ADTRACKING_APP_ID";
	public static final String TDAD_CHANNEL_ID = "anfanDgwm_client";
	
	public static void onRegister(String userId) {

		TalkingDataAppCpa.onRegister(userId);
	}
	
	public static void onLogin(String userId) {
		TalkingDataAppCpa.onLogin(userId);
	}

	public static void onCreatRole(String userId) {
		TalkingDataAppCpa.onCreateRole("roleTalkingData");// TalkingData创建角色（参数：角色名称）

	}	
}
