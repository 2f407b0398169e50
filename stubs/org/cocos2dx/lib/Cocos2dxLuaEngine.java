package org.cocos2dx.lib;

/**
 * Stand-in for the cocos2d-x engine's Lua bridge. No Lua VM runs here: the traceback is the one
 * that the engine's part last set in luaTraceBack.
 */
public class Cocos2dxLuaEngine {

    public static String luaTraceBack = "";

    public static String nativeGetLuaTraceBack() {
        return luaTraceBack;
    }
}
