// Stand-in for the game's plug-in SDK (not served anywhere): how a plug-in calls back into the game.
package com.jalretro.sxpluginsdk;

public interface SXPluginListener {
    void onCallFunc(String name, String value);
}
