package com.xy.wifi.earlylink.wificore;

/** One scanned network; Java so Kotlin callers get both the field and the getter forms. */
public class WifiInfo {
    public String ssid;
    public String password;
    public boolean connected;
    /** 1 (weak) .. 4 (strong). */
    public int signalLevel;
    private boolean selected;

    public boolean isConnected() { return connected; }
    public int getSignalLevel() { return signalLevel; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public String getWifiName() { return ssid; }
}
