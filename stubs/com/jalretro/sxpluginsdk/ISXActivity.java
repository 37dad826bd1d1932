// Stand-in for the game's plug-in SDK (not served anywhere): activity events a plug-in receives.
package com.jalretro.sxpluginsdk;

import android.content.Intent;
import android.content.res.Configuration;

public interface ISXActivity {
    void registerSXPluginActivity();
    void removeSXPluginActivity();
    void onActivityStart();
    void onActivityResume();
    void onActivityPause();
    void onActivityStop();
    void onActivityDestroy();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onActivityConfigurationChanged(Configuration configuration);
    void onActivityNewIntent(Intent intent);
    boolean onActivityBackPressed();
}
