package sysunit;

import basic.GridData;
import basic.GridInfo;
import basic.VectorData;

import java.util.Calendar;

/**
 * Shear lines: points with vorticity over the threshold where the wind shifts across them (u > 0
 * to the south and u < 0 to the north, or v < 0 to the west and v > 0 to the east).
 */
public class SShear {
    private float threshold;
    private int smooth_times;
    private int level;
    private float min_size;

    public SShear(String resolution, int smooth_times, int level, float min_size) {
        this.threshold = resolution.equalsIgnoreCase("high") ? 2e-5f : 1e-5f;
        this.smooth_times = smooth_times;
        this.level = level;
        this.min_size = min_size;
    }

    public WeatherSystems identify(VectorData wind, Calendar time, int dtime) {
        VectorData w = wind.smooth(smooth_times);
        GridData vor = w.vorticity();
        GridInfo g = vor.gridInfo;
        int n = g.dlat > 0 ? 1 : -1, e = g.dlon > 0 ? 1 : -1;
        boolean[][] mask = vor.over(threshold);
        // Vorticity is 0 on the edges, so every point left has all four neighbours.
        for (int i = 0; i < g.nlon; i++) {
            for (int j = 0; j < g.nlat; j++) {
                mask[i][j] = mask[i][j] && (w.u.dat[i][j - n] > 0 && w.u.dat[i][j + n] < 0
                        || w.v.dat[i - e][j] < 0 && w.v.dat[i + e][j] > 0);
            }
        }
        WeatherSystems result = new WeatherSystems("shear", time, dtime, level, vor);
        result.addRegions(mask, min_size, true, true, (pts, c) -> true);
        return result;
    }
}
