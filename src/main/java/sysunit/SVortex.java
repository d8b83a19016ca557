package sysunit;

import basic.GridData;
import basic.GridInfo;
import basic.VectorData;

import java.util.Calendar;

/**
 * Vortices: regions of vorticity over the threshold for the resolution, kept when the winds one
 * grid step from the centre (the largest vorticity) turn cyclonically.
 */
public class SVortex {
    private float threshold;
    private int smooth_times;
    private int level;
    private float min_size;

    public SVortex(String resolution, int smooth_times, int level, float min_size) {
        this.threshold = resolution.equalsIgnoreCase("high") ? 4e-5f : 2e-5f;
        this.smooth_times = smooth_times;
        this.level = level;
        this.min_size = min_size;
    }

    public WeatherSystems identify(VectorData wind, Calendar time, int dtime) {
        VectorData w = wind.smooth(smooth_times);
        GridData vor = w.vorticity();
        WeatherSystems result = new WeatherSystems("vortex", time, dtime, level, vor);
        GridInfo g = vor.gridInfo;
        int n = g.dlat > 0 ? 1 : -1, e = g.dlon > 0 ? 1 : -1;
        result.addRegions(vor.over(threshold), min_size, true, false, (pts, c) -> {
            int i = c[0], j = c[1];
            return w.u.dat[i][j + n] < 0 && w.u.dat[i][j - n] > 0 && w.v.dat[i + e][j] > 0 && w.v.dat[i - e][j] < 0;
        });
        return result;
    }
}
