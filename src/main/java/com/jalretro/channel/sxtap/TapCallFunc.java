package com.jalretro.channel.sxtap;

/**
 * Names TapSDK sends to the game through SXPluginListener.onCallFunc.
 */
public class TapCallFunc {
    public static final String RealNameSuccess = "RealNameSuccess";
    public static final String ChangeUserUUID = "ChangeUserUUID";
    public static final String GetOpenID = "GetOpenID";
}
