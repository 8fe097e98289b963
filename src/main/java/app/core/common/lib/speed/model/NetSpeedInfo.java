package app.core.common.lib.speed.model;

/** One run's figures: the largest rate seen, the delay (-1 when it failed) and the final speed. */
public class NetSpeedInfo {
    public int maxValue;
    public int nds;
    public int speed;

    public int getMax() {
        return maxValue;
    }

    public void setMax(int max) {
        maxValue = max;
    }

    public void setNds(int nds) {
        this.nds = nds;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
