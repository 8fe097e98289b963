/*
 * Holds one speed test run as display-ready strings. It is Serializable so the finish screen can
 * take it from an Intent extra, and the history keeps a list of these runs as Gson JSON.
 */
package com.xy.wifi.earlylink.ui.netspeed;

import java.io.Serializable;

/** One speed test run, as saved in the history and passed to the finish screen. */
public class NetSpeedBean implements Serializable {
    /**
     * Gson writes these field names as the JSON keys, so renaming a field leaves that value unread
     * in history saved earlier.
     */
    private String wifiName;
    private String downSpeed;
    private String upSpeed;
    private String nds;
    private String deviceName;
    private String createTime;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getDownSpeed() {
        return downSpeed;
    }

    public void setDownSpeed(String downSpeed) {
        this.downSpeed = downSpeed;
    }

    public String getUpSpeed() {
        return upSpeed;
    }

    public void setUpSpeed(String upSpeed) {
        this.upSpeed = upSpeed;
    }

    public String getNds() {
        return nds;
    }

    public void setNds(String nds) {
        this.nds = nds;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
