package com.xy.wifi.earlylink.speed.viewmodel;

/** One speed test result: type 3 delay (ms), 5 current download rate (KB/s), 6 the run's average rate (KB/s). */
public class SpeedEvent {
    private final int type;
    private final int value;

    public SpeedEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
