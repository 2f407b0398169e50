package org.cocos2dx.lib;

import com.brarorio.channel.ChannelManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's native side of ChannelManager's native methods, as a Robolectric
 * shadow: each nativeMessageBegin ... nativeAdd* ... nativeMessageEnd becomes one message, key to
 * value in the order added, kept in messages.
 */
@Implements(ChannelManager.class)
public class ShadowChannelManager {

    public static final List<Map<String, Object>> messages = new ArrayList<>();
    private static Map<String, Object> message;

    @Implementation
    protected static void nativeMessageBegin() {
        message = new LinkedHashMap<>();
    }

    @Implementation
    protected static void nativeAddBoolean(String key, boolean value) {
        message.put(key, value);
    }

    @Implementation
    protected static void nativeAddInt(String key, int value) {
        message.put(key, value);
    }

    @Implementation
    protected static void nativeAddFloat(String key, float value) {
        message.put(key, value);
    }

    @Implementation
    protected static void nativeAddString(String key, String value) {
        message.put(key, value);
    }

    @Implementation
    protected static void nativeMessageEnd() {
        messages.add(message);
        message = null;
    }
}
