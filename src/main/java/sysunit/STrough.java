package sysunit;

import basic.GridData;

import java.util.Calendar;

/**
 * Troughs: lines of along-row height minima with curvature over the threshold for the
 * resolution, kept when the low end lies to the north.
 */
public class STrough {
    private float threshold;
    private int smooth_times;
    private int level;
    private float min_size;

    public STrough(String resolution, int smooth_times, int level, float min_size) {
        this.threshold = resolution.equalsIgnoreCase("high") ? 0.04f : 0.02f;
        this.smooth_times = smooth_times;
        this.level = level;
        this.min_size = min_size;
    }

    public WeatherSystems identify(GridData grid, Calendar time, int dtime) {
        GridData hgt = grid.smooth(smooth_times);
        WeatherSystems result = new WeatherSystems("trough", time, dtime, level, hgt);
        result.addRegions(hgt.troughPoints(threshold), min_size, false, true,
                (pts, c) -> result.northMinusSouth(pts) <= 0);
        return result;
    }
}
