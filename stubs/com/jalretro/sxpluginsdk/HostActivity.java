// Example host, not part of the plug-ins: does the game's part so that both run under Robolectric.
package com.jalretro.sxpluginsdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.jalretro.channel.sxtap.TapSDK;
import com.jalretro.iap.google.GameIAP;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HostActivity extends Activity {
    public final List<String> calls = new ArrayList<>();
    public TapSDK tap;
    public GameIAP iap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SXPluginSDK.Init(this, (name, value) -> {
            Log.i("SXHost", "onCallFunc " + name + " " + value);
            calls.add(name + "=" + value);
        });
        tap = new TapSDK();
        try {
            tap.Init(new JSONObject(getIntent().getStringExtra("config")));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        iap = new GameIAP();
        iap.Init(getIntent().getStringExtra("skus"), getIntent().getStringExtra("nonConsumables"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SXPluginSDK.OnActivityEvent(ISXActivity::onActivityResume);
    }
}
