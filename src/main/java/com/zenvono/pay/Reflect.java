/*
 * invokeStaticMethod and invokeMethod both go through invoke and differ only in the receiver. A
 * null answer cannot tell a failure from a method that returns void or null.
 */
package com.zenvono.pay;

import com.zenvono.pay.utils.SmallLog;

import java.lang.reflect.Method;

/**
 * Reflection helpers through which ZenvoNoSDK reaches the SDK implementation that the plug-in
 * loader brings in. A failed look-up or call is logged and answers null.
 */
public class Reflect {
	private static final String TAG = Reflect.class.getSimpleName();

	/**
	 * The class of that name, or null when it is not there.
	 */
	public static Class<?> classFrom(String className) {
		try {
			// Class.forName also runs the class's static initializer when it loads it.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class[] types, Object[] args) {
		return invoke(clazz, null, methodName, types, args);
	}

	public static Object invokeMethod(Object target, String methodName, Class[] types, Object[] args) {
		return invoke(target.getClass(), target, methodName, types, args);
	}

	private static Object invoke(Class<?> clazz, Object target, String methodName, Class[] types, Object[] args) {
		try {
			// getDeclaredMethod finds only methods declared on this exact class, not inherited
			// ones, and types must match the parameter types exactly; setAccessible lets private
			// methods be called too.
			Method method = clazz.getDeclaredMethod(methodName, types);
			method.setAccessible(true);
			return method.invoke(target, args);
		} catch (Exception e) {
			SmallLog.e(TAG, methodName + ": " + e);
			return null;
		}
	}
}
