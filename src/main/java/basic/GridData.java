package basic;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

/**
 * A scalar grid, indexed dat[i][j] (i longitude, j latitude).
 */
public class GridData {
    public GridInfo gridInfo;
    public float[][] dat;

    public GridData(GridInfo gridInfo) {
        this.gridInfo = gridInfo;
        dat = new float[gridInfo.nlon][gridInfo.nlat];
    }

    /**
     * Reads a MICAPS diamond 4 text grid: a description line, 19 header numbers, then nlat rows
     * of nlon values, the first row at startlat.
     */
    public GridData(String path) {
        this(readMicaps(path, 4, 19, 1), 19);
    }

    // A grid laid out by the MICAPS header in f, its nlat rows of nlon values starting at f[k].
    GridData(float[] f, int k) {
        this(new GridInfo((int) f[12], (int) f[13], f[8], f[10], f[6], f[7]));
        for (int j = 0; j < gridInfo.nlat; j++) {
            for (int i = 0; i < gridInfo.nlon; i++) {
                dat[i][j] = f[k++];
            }
        }
    }

    /**
     * The numbers after the first line of a MICAPS "diamond type" file, checked to hold the header
     * and blocks grids of nlon*nlat values. Any failure throws with the path in the message.
     */
    static float[] readMicaps(String path, int type, int header, int blocks) {
        try {
            String[] lines = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.ISO_8859_1).trim().split("\n", 2);
            String[] first = lines[0].trim().split("\\s+");
            if (!first[0].equalsIgnoreCase("diamond") || Integer.parseInt(first[1]) != type)
                throw new IllegalArgumentException("not a diamond " + type + " file");
            String[] tokens = lines[1].trim().split("\\s+");
            float[] f = new float[tokens.length];
            for (int k = 0; k < tokens.length; k++) {
                f[k] = Float.parseFloat(tokens[k]);
            }
            if (f.length < header + blocks * (int) f[12] * (int) f[13])
                throw new IllegalArgumentException("too few values");
            return f;
        } catch (Exception e) {
            throw new IllegalArgumentException(path + " can not be read: " + e, e);
        }
    }

    /**
     * Writes the grid as a diamond 4 file that GridData(String) reads back, creating parent
     * folders.
     */
    public void write(String path, String description, Calendar time, int dtime, int level) {
        GridInfo g = gridInfo;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        StringBuilder rows = new StringBuilder();
        for (int j = 0; j < g.nlat; j++) {
            for (int i = 0; i < g.nlon; i++) {
                min = Math.min(min, dat[i][j]);
                max = Math.max(max, dat[i][j]);
                rows.append(i == 0 ? "" : " ").append(dat[i][j]);
            }
            rows.append("\n");
        }
        String t = MyMath.getFileNameFromCalendar(time);
        String head = "diamond 4 " + description + "\n" + t.substring(0, 4) + " " + t.substring(4, 6) + " "
                + t.substring(6, 8) + " " + t.substring(8, 10) + " " + dtime + " " + level + " " + g.dlon + " "
                + g.dlat + " " + g.startlon + " " + (g.startlon + (g.nlon - 1) * g.dlon) + " " + g.startlat + " "
                + (g.startlat + (g.nlat - 1) * g.dlat) + " " + g.nlon + " " + g.nlat + " 1 " + min + " " + max
                + " 1 0\n";
        MyMath.writeText(path, head + rows);
    }

    /**
     * A copy after smooth_times passes of f + 0.125*(fE+fW+fN+fS-4f) on interior points; edges
     * are kept and this grid is not changed.
     */
    public GridData smooth(int smooth_times) {
        GridData r = new GridData(gridInfo);
        for (int i = 0; i < gridInfo.nlon; i++) {
            r.dat[i] = dat[i].clone();
        }
        for (int t = 0; t < smooth_times; t++) {
            float[][] f = new float[gridInfo.nlon][];
            for (int i = 0; i < gridInfo.nlon; i++) {
                f[i] = r.dat[i].clone();
            }
            for (int i = 1; i < gridInfo.nlon - 1; i++) {
                for (int j = 1; j < gridInfo.nlat - 1; j++) {
                    r.dat[i][j] = f[i][j] + 0.125f * (f[i + 1][j] + f[i - 1][j] + f[i][j + 1] + f[i][j - 1] - 4 * f[i][j]);
                }
            }
        }
        return r;
    }

    // Points where dat >= threshold.
    public boolean[][] over(float threshold) {
        boolean[][] mask = new boolean[gridInfo.nlon][gridInfo.nlat];
        for (int i = 0; i < gridInfo.nlon; i++) {
            for (int j = 0; j < gridInfo.nlat; j++) {
                mask[i][j] = dat[i][j] >= threshold;
            }
        }
        return mask;
    }

    /**
     * Ridge points with dat >= threshold: a local maximum along the row or the column, >= the
     * neighbour before and > the one after.
     */
    public boolean[][] ridges(float threshold) {
        boolean[][] mask = over(threshold);
        float[][] f = dat;
        for (int i = 0; i < gridInfo.nlon; i++) {
            for (int j = 0; j < gridInfo.nlat; j++) {
                boolean row = i > 0 && i < gridInfo.nlon - 1 && f[i][j] >= f[i - 1][j] && f[i][j] > f[i + 1][j];
                boolean column = j > 0 && j < gridInfo.nlat - 1 && f[i][j] >= f[i][j - 1] && f[i][j] > f[i][j + 1];
                mask[i][j] = mask[i][j] && (row || column);
            }
        }
        return mask;
    }

    /**
     * Trough points: a minimum along the row (F[i-1] > F[i] <= F[i+1]) whose curvature
     * (F[i-1]+F[i+1]-2F[i])/dlon^2 is at least threshold per deg^2.
     */
    public boolean[][] troughPoints(float threshold) {
        boolean[][] mask = new boolean[gridInfo.nlon][gridInfo.nlat];
        float dlon2 = gridInfo.dlon * gridInfo.dlon;
        for (int i = 1; i < gridInfo.nlon - 1; i++) {
            for (int j = 0; j < gridInfo.nlat; j++) {
                float w = dat[i - 1][j], f = dat[i][j], e = dat[i + 1][j];
                mask[i][j] = w > f && f <= e && (w + e - 2 * f) / dlon2 >= threshold;
            }
        }
        return mask;
    }
}
