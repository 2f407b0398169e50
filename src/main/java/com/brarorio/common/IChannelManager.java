package com.brarorio.common;

/**
 * What the engine side asks of a channel's manager.
 */
public interface IChannelManager {

    void setFloatMenuVisible(boolean isVisible);
}
