// Stand-in for the game's plug-in SDK (not served anywhere): an in-app purchase plug-in.
package com.jalretro.sxpluginsdk;

public interface SXInterfaceIAP {
    void Init(String skus, String nonConsumables);
    void PayStart(String sku);
    void Restore();
    boolean isPurchased(String sku);
    boolean IsWorking();
}
