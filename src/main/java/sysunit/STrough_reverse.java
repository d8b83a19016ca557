package sysunit;

import basic.GridData;

import java.util.Calendar;

/**
 * Inverted troughs: the trough lines of STrough on the pressure grid, kept when the southernmost
 * point is lower (reaching north from a low to the south).
 */
public class STrough_reverse {
    private float threshold;
    private int smooth_times;
    private float min_size;

    public STrough_reverse(String resolution, int smooth_times, float min_size) {
        this.threshold = resolution.equalsIgnoreCase("high") ? 0.04f : 0.02f;
        this.smooth_times = smooth_times;
        this.min_size = min_size;
    }

    public WeatherSystems identify(GridData grid, Calendar time, int dtime) {
        GridData pressure = grid.smooth(smooth_times);
        WeatherSystems result = new WeatherSystems("trough_reverse", time, dtime, 0, pressure);
        result.addRegions(pressure.troughPoints(threshold), min_size, false, true,
                (pts, c) -> result.northMinusSouth(pts) > 0);
        return result;
    }
}
