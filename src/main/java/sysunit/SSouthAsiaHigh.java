package sysunit;

import basic.GridData;

import java.util.Calendar;

/**
 * South Asia highs: regions with height >= sn_height.
 */
public class SSouthAsiaHigh {
    private int smooth_times;
    private int level;
    private float min_size;
    private float sn_height;

    // resolution is not used: there is no derivative threshold here.
    public SSouthAsiaHigh(String resolution, int smooth_times, int level, float min_size, float sn_height) {
        this.smooth_times = smooth_times;
        this.level = level;
        this.min_size = min_size;
        this.sn_height = sn_height;
    }

    public WeatherSystems identify(GridData grid, Calendar time, int dtime) {
        GridData hgt = grid.smooth(smooth_times);
        WeatherSystems result = new WeatherSystems("southAsiaHigh", time, dtime, level, hgt);
        result.addRegions(hgt.over(sn_height), min_size, true, false, (pts, c) -> true);
        return result;
    }
}
