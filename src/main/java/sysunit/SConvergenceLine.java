/*
 * Finds convergence lines in a wind field: it smooths the wind, negates its divergence so
 * convergence is positive, and groups that grid's ridge points at or above the threshold into line
 * systems at least min_size degrees across.
 */
package sysunit;

import basic.GridData;
import basic.VectorData;

import java.util.Calendar;

/**
 * Convergence lines: ridge points of convergence (-divergence) over the threshold.
 */
public class SConvergenceLine {
    private float threshold;
    private int smooth_times;
    private int level;
    private float min_size;

    public SConvergenceLine(String resolution, int smooth_times, int level, float min_size) {
        // Any resolution other than "high", in any letter case, gives the looser 1e-5 s^-1.
        this.threshold = resolution.equalsIgnoreCase("high") ? 2e-5f : 1e-5f;
        this.smooth_times = smooth_times;
        this.level = level;
        this.min_size = min_size;
    }

    public WeatherSystems identify(VectorData wind, Calendar time, int dtime) {
        GridData conv = wind.smooth(smooth_times).divergence();
        for (float[] column : conv.dat) {
            for (int j = 0; j < column.length; j++) {
                // Negating in place before WeatherSystems takes conv means the stored values and
                // the choice of each line's maximum centre both refer to convergence.
                column[j] = -column[j];
            }
        }
        WeatherSystems result = new WeatherSystems("convergence_line", time, dtime, level, conv);
        result.addRegions(conv.ridges(threshold), min_size, true, true, (pts, c) -> true);
        return result;
    }
}
