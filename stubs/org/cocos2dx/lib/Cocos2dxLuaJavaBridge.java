package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Cocos2d-x engine's bridge to Lua (no Lua runs here). Each call that would
 * reach Lua is printed and kept in calls as "thread function(value)", or "thread retain id" and
 * "thread release id" for handles.
 */
public class Cocos2dxLuaJavaBridge {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Records the call and returns 0, unlike the engine, whose bridge methods are native calls
	 * into Lua.
	 */
	private static int reach(String call) {
		call = Thread.currentThread().getName() + " " + call;
		System.out.println("Lua <- " + call);
		calls.add(call);
		return 0;
	}

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		return reach(luaFunctionId + "(" + value + ")");
	}

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		return reach(luaFunctionName + "(" + value + ")");
	}

	public static int retainLuaFunction(int luaFunctionId) {
		return reach("retain " + luaFunctionId);
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		return reach("release " + luaFunctionId);
	}
}
