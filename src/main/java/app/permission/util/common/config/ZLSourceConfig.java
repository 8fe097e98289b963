package app.permission.util.common.config;

/**
 * App-wide values shared between screens: the phone temperature shown by the cooling pages, the
 * connected Wi-Fi name and the last measured speed.
 */
public class ZLSourceConfig {

    private static final ZLSourceConfig INSTANCE = new ZLSourceConfig();

    private int temperature;
    private String wifiName = "";
    private float speedValue;

    public static ZLSourceConfig getInstance() {
        return INSTANCE;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public float getSpeedValue() {
        return speedValue;
    }

    public void setSpeedValue(float speedValue) {
        this.speedValue = speedValue;
    }
}
