/*
 * Gives the game a static facade over a login and payment SDK whose implementation is loaded at
 * runtime and reached only by reflection. init sets up plugin loading from the application.
 * sdkInit then registers a listener with a g instance. That listener's onFinish starts
 * Small.setUp, whose onComplete creates the proxy, forwards init with the game's listener and
 * pushes the debug flag. Other calls go through callProxyMethod, which looks up a method by name
 * and parameter types on sProxyInstance; until that proxy exists, calls do nothing and return
 * null, so getters fall back to empty strings or false.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.SmallLog;

import net.wequick.small.ReflectionUnseal;
import net.wequick.small.Small;
import net.wequick.small.g;

public class ZenvoNoSDK {
	static String TAG = ZenvoNoSDK.class.getSimpleName();
	public static boolean isRestartApp = false; //是否重启APP

	/**
	 * Written under the class lock; null until the plugin setup in sdkInit completes.
	 */
	private static Object sProxyInstance;

	/**
	 * FusionSDK is preferred, and ZenvoNoPaySDK is tried only when that class is not found. The
	 * instance comes from the class's static getInstance(). This runs from sdkInit's completion
	 * callback, so sProxyInstance stays null before that.
	 */
	private static void setUpProxyInstance() {
		if (sProxyInstance == null) {
			synchronized (ZenvoNoSDK.class) {
				Class<?> clazz = Reflect.classFrom("com.zenvono.pay.FusionSDK");
				if (clazz == null) {
					clazz = Reflect.classFrom("com.zenvono.pay.ZenvoNoPaySDK");
				}
				sProxyInstance = Reflect.invokeStaticMethod(clazz, "getInstance", new Class[0], new Object[0]);
			}
		}
	}

	/**
	 * 初始化接口
	 * @param application 替换Application
	 */
	public static void init(Application application) {
		// Plugin loading from assets is set up only when this check passes; otherwise only a toast
		// is shown.
		if (ReflectionUnseal.a(application) == ReflectionUnseal.b) {
			Small.setLoadFromAssets(true);
			Small.preSetUp(application);
		} else {
			Toast.makeText(application, "初始化失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * SDK初始化方法
	 * @param act SDK显示窗口的Activity
	 * @param zenvoNoSDKListener SDK回调通知接口
	 */
	public static void sdkInit(final Activity act, boolean isRestartApp, final ZenvoNoSDKListener zenvoNoSDKListener) {
		//设置重启 修改标识
		ZenvoNoSDK.isRestartApp = isRestartApp;
		g.c updateListener = new g.c() {
			@Override
			public void onFinish() {
				Small.setUp(act, new Small.b() {
					@Override
					public void onComplete() {
						// Order matters here. The proxy must exist before _sdkInit, because
						// callProxyMethod drops calls while it is null. The debug flag is pushed
						// after init, so a value set earlier through setDebugMode reaches the
						// proxy.
						setUpProxyInstance();
						_sdkInit(act, zenvoNoSDKListener);
						callProxySetDebugMode();
					}
				});
			}
		};
		g updateManager = new g(act);
		updateManager.a(updateListener);
	}

	public static void sdkInit(final Activity act, final ZenvoNoSDKListener zenvoNoSDKListener) {
		// The two-argument form records isRestartApp as false.
		sdkInit(act, false, zenvoNoSDKListener);
	}

	private static void _sdkInit(final Activity act, final ZenvoNoSDKListener zenvoNoSDKListener) {
		// The listener passed here is the one whose callbacks reach the game, such as the one
		// built in SDKHelper.initSDK.
		callProxyMethod("init", new Class[] {Activity.class, ZenvoNoSDKListener.class},
				new Object[] {act, zenvoNoSDKListener});
	}
	
	/**
	 *SDK登录接口 调用SDK登录方法
	 */
	public static void Login(Activity activity) {
		callProxyMethod("anfanLogin", new Class[] {Activity.class}, new Object[] {activity});
	}
	
	/**
	 *SDK注销接口 调用SDK注销方法
	 */
	public static void Logout(Activity activity) {
		callProxyMethod("anfanLogout", new Class[] {Activity.class}, new Object[] {activity});
	}
	
	/**
	 * SDK支付接口，调用SDK支付方法
	 * @param activity
	 * @param orderInfo
	 */
	public static void pay(Activity activity, OrderInfo orderInfo, String extraHashString) {
		// The third argument is passed through as a String; SDKHelper.pay supplies its notifyUrl
		// here.
		callProxyMethod("anFanPay", new Class[] {Activity.class, OrderInfo.class, String.class},
				new Object[] {activity, orderInfo, extraHashString});
	}
	
	/**
	 * 设置角色数据接口 调用该接口完成设置角色数据
	 * @param activity
	 * @param role_id 角色id
	 * @param role_name 角色名称
	 * @param role_level 角色等级
	 * @param zone_id 所在区id
	 * @param zone_name 所在区名称
	 */
	public static void setRoleData(final Activity activity, String role_id, String role_name, int role_level, String zone_id, String zone_name) {
		// The Class array must match args in count and order; int.class names the primitive level,
		// which travels boxed in the Object array.
		callProxyMethod("setRoleData", new Class[] {Activity.class, String.class, String.class, int.class, String.class, String.class},
				new Object[] {activity, role_id, role_name ,role_level, zone_id, zone_name});
	}
	/**
	 *
	 * @param activity
	 * @param levelTo
	 */
	public static void roleUpgrade(Activity activity, int levelTo, String zoneId) {
		callProxyMethod("roleUpgrade", new Class[] {Activity.class, int.class, String.class},
				new Object[] {activity,levelTo, zoneId});
	}

	/**
	 * 实名登记接口
	 */
	public static void realNameRegister(final Activity activity) {
		callProxyMethod("realNameRegister", new Class[] {Activity.class},
				new Object[] {activity});
	}
	
	/**
	 * 防沉迷查询接口
	 */
	public static void preventWallowQuery(final Activity activity) {
		callProxyMethod("preventWallowQuery", new Class[] {Activity.class},
				new Object[] {activity});
	}
	
	/**
	 * 获取openId接口 返回openId
	 * @return String 返回openId
	 */
	public static String getOpenId() {
		Object openId = callProxyMethod("getOpenId");
		// null covers both a missing proxy and a method that returned null, and either case gives
		// an empty string.
		if (openId == null) {
			return "";
		}
		return (String)openId;
	}
	
	/**
	 * SDK支付流程重新设置接口 调用该接口重新设置状态
	 * @param activity SDK显示界面的Activity
	 */
	public static void resetPayStatus(Activity activity) {
		callProxyMethod("resetPayStatus", new Class[] {Activity.class},
				new Object[] {activity});
	}

    /**
     * 自定义事件接口 参数为String类型
     * @param key,   描述自定义事件的key
     * @param value, key对应的值
     */
    public static void customEvent(String key, int value) {
		callProxyMethod("customEvent", new Class[] {String.class, int.class},
				new Object[] {key, value});
    }

    /**
     * 按键行为接口 参数为String类型
     * @param key,   描述按键行为的key
     * @param value, key对应的值
     */
    public static void keyAction(String key, int value) {
		callProxyMethod("keyAction", new Class[] {String.class, int.class},
				new Object[] {key, value});
    }
    
    /**
     * 消耗虚拟币接口
     * @param num,消耗的虚拟币数
     */
    public static void consumeVirtualCurrency(int num) {
		callProxyMethod("consumeVirtualCurrency", new Class[] {int.class},
				new Object[] {num});
    }
    
    /**
     * 创建角色接口
     * @param roleid,创建角色的roleid
     * @param rolename,创建角色的name
     */
    public static void createRole(String roleid, String rolename) {
		callProxyMethod("createRole", new Class[] {String.class, String.class},
				new Object[] {roleid, rolename});
    }
	
	/**
	 * 切换账号接口，切换账号
	 * @param activity 显示SDK界面的Activity
	 */
	public static void changeAccount(Activity activity) {
		callProxyMethod("changeAccount", new Class[] {Activity.class},
				new Object[] {activity});
	}
	
	/**
	 * 个人信息展示接口
	 * @param activity 用于显示SDK界面的Activity
	 */
	public static void viewUserInfo(Activity activity) {
		callProxyMethod("anfanViewUserInfo", new Class[] {Activity.class},
				new Object[] {activity});
	}
	
	/**
	 * 隐藏个人中心界面的切换帐号按钮
	 * 参数:是否隐藏切换帐号按钮
	 */
	public static void hideChangeAccount(boolean isHide) {
		callProxyMethod("hideChangeAccount", new Class[] {boolean.class},
				new Object[] {isHide});
	}
	
	/**
	 * 获取登录状态接口
	 * @return boolean, true:已登录、false:未登录
	 */
	public static boolean isLogin() {
		Object isLogin = callProxyMethod("isLogin");
		// Before setup, or when the proxy answers null, the user is reported as not logged in.
		if (isLogin == null) {
			return false;
		}
		return (boolean)isLogin;
	}
	
	/**
	 * 获取SDK版本号
	 * @return String, SDK版本号
	 */
	public static String getSDKVersion() {
		SmallLog.e(TAG , "getSDKVersion：5.2.8");
		// Returned directly, so it works before the proxy exists.
		return "5.2.8";
	}
	
	/**
	 * 获取游戏渠道ID接口
	 * @return String,游戏渠道ID
	 */
	public static String getChannelID() {
		Object channelID = callProxyMethod("getChannelID");
		if (channelID == null) {
			return "";
		}
		return (String)channelID;
	}

	public static void openSDKActivity(Activity activity, int version) {
		callProxyMethod("openSDKActivity", new Class[] {Activity.class, int.class},
				new Object[] {activity, version});
	}

	private static Object callProxyMethod(String methodName) {
		// Empty arrays select the proxy method that takes no parameters.
		return callProxyMethod(methodName, new Class[] {}, new Object[] {});
	}

	/**
	 * 通过反射调用代理实例的方法，代理实例未创建时返回null
	 *
	 * @param methodName
	 * @param types
	 * @param args
	 * @return
	 */
	private static Object callProxyMethod(String methodName, Class[] types, Object[] args) {
		if (sProxyInstance == null) {
			// Any call made before the proxy is created is dropped here without an error.
			return null;
		}
		return Reflect.invokeMethod(sProxyInstance, methodName, types, args);
	}

	/**
	 * Cached locally so setDebugMode works before the proxy exists; the completion step in sdkInit
	 * then sends this value.
	 */
	private static boolean isDebugMode = false;

	public static boolean isDebugMode() {
		Object isDebugMode = callProxyIsDebugMode();
		// When the proxy answers, its value replaces the cache; otherwise the last cached value is
		// returned.
		if (isDebugMode != null) {
			ZenvoNoSDK.isDebugMode = (boolean)isDebugMode;
		}
		return ZenvoNoSDK.isDebugMode;
	}

	public static void setDebugMode(boolean debugMode) {
		// The cache is updated first, so the value is kept for later even when the proxy call is
		// dropped.
		isDebugMode = debugMode;
		callProxySetDebugMode();
	}

	private static void callProxySetDebugMode() {
		callProxyMethod("setDebugMode", new Class[] {boolean.class},
				new Object[] {ZenvoNoSDK.isDebugMode});
	}

	private static Object callProxyIsDebugMode() {
		return callProxyMethod("isDebugMode");
	}
}
