package sysunit;

import basic.GridData;
import basic.VectorData;

import java.util.Calendar;

/**
 * Jet axes: ridge points of wind speed with speed >= jet_min_speed; with only_south_jet, only
 * axes whose mean v is > 0.
 */
public class SJet {
    private int smooth_times;
    private int level;
    private float min_size;
    private float jet_min_speed;
    private boolean only_south_jet;

    // resolution is not used: the jet has no derivative threshold.
    public SJet(String resolution, int smooth_times, int level, float min_size, float jet_min_speed, boolean only_south_jet) {
        this.smooth_times = smooth_times;
        this.level = level;
        this.min_size = min_size;
        this.jet_min_speed = jet_min_speed;
        this.only_south_jet = only_south_jet;
    }

    public WeatherSystems identify(VectorData wind, Calendar time, int dtime) {
        VectorData w = wind.smooth(smooth_times);
        GridData speed = w.speed();
        WeatherSystems result = new WeatherSystems("jet", time, dtime, level, speed);
        result.addRegions(speed.ridges(jet_min_speed), min_size, true, true, (pts, c) -> {
            float sum_v = 0;
            for (int[] p : pts) {
                sum_v += w.v.dat[p[0]][p[1]];
            }
            return !only_south_jet || sum_v > 0;
        });
        return result;
    }
}
