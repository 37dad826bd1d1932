// Stand-in for the game's plug-in SDK (not served anywhere): told when the user agreement is accepted.
package com.jalretro.sxpluginsdk;

public interface ISXUserAgreement {
    void onAgreeUserAgreement();
}
