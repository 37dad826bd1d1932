// Stand-in for the game's plug-in SDK (not served anywhere): a channel plug-in.
package com.jalretro.sxpluginsdk;

import org.json.JSONObject;

public interface SXInterfaceOtherSDK {
    String GetSDKName();
    void Init(JSONObject config);
}
