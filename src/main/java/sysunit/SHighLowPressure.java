package sysunit;

import basic.GridData;
import basic.GridInfo;
import basic.MyMath;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Low and high centres with a closed contour at the next multiple of grade_interval. Regions that
 * touch the grid edge are not closed and are dropped.
 */
public class SHighLowPressure {
    private int smooth_times;
    private int level;
    private float min_size;
    private float grade_interval;

    // resolution is not used: there is no derivative threshold here.
    public SHighLowPressure(String resolution, int smooth_times, int level, float min_size, float grade_interval) {
        this.smooth_times = smooth_times;
        this.level = level;
        this.min_size = min_size;
        this.grade_interval = grade_interval;
    }

    public WeatherSystems identify(GridData grid, Calendar time, int dtime) {
        GridData f = grid.smooth(smooth_times);
        GridInfo g = f.gridInfo;
        WeatherSystems result = new WeatherSystems("highlowpressure", time, dtime, level, f);
        // The contour of the last region tried through each point, for lows and for highs: a centre
        // there with the same contour would find the same region.
        float[][][] tried = new float[2][g.nlon][g.nlat];
        for (float[][] t : tried) {
            for (float[] column : t) {
                Arrays.fill(column, Float.NaN);
            }
        }
        // Points on the edge are skipped: their regions touch it.
        for (int i = 1; i < g.nlon - 1; i++) {
            for (int j = 1; j < g.nlat - 1; j++) {
                // s = 1 finds highs as the lows of -f.
                for (int s = 0; s < 2; s++) {
                    float sign = s == 0 ? 1 : -1;
                    float v = sign * f.dat[i][j];
                    boolean centre = result.ids.dat[i][j] == 0;
                    for (int a = i - 1; a <= i + 1; a++) {
                        for (int b = j - 1; b <= j + 1; b++) {
                            centre = centre && v <= sign * f.dat[a][b];
                        }
                    }
                    float c = (float) ((Math.floor(v / grade_interval) + 1) * grade_interval);
                    if (!centre || tried[s][i][j] == c)
                        continue;
                    boolean[][] mask = new boolean[g.nlon][g.nlat];
                    for (int a = 0; a < g.nlon; a++) {
                        for (int b = 0; b < g.nlat; b++) {
                            mask[a][b] = sign * f.dat[a][b] < c;
                        }
                    }
                    List<int[]> pts = MyMath.region(mask, i, j);
                    boolean closed = true;
                    for (int[] p : pts) {
                        tried[s][p[0]][p[1]] = c;
                        closed = closed && p[0] > 0 && p[0] < g.nlon - 1 && p[1] > 0 && p[1] < g.nlat - 1;
                    }
                    if (closed && MyMath.size(pts, g) >= min_size)
                        result.add(pts, new int[]{i, j}, false).put("kind", s == 0 ? "low" : "high");
                }
            }
        }
        return result;
    }
}
