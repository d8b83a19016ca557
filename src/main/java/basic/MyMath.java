package basic;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Calendar and path helpers, and the region helpers that the identifiers share.
 */
public class MyMath {
    // "yyyyMMddHH" to that hour, minutes to milliseconds zero.
    public static Calendar getCalendarFromString(String text) {
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(4, 6)) - 1,
                Integer.parseInt(text.substring(6, 8)), Integer.parseInt(text.substring(8, 10)), 0, 0);
        return time;
    }

    // "yyyyMMddHH".
    public static String getFileNameFromCalendar(Calendar time) {
        return String.format("%04d%02d%02d%02d", time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1,
                time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Fills a path template: YYYY, then YY, MM, DD and HH with the time, TTT with the lead time in
     * 3 digits. "data/LLL/YYMMDDHH.TTT" at 2024-01-01 08h, lead 3 gives "data/LLL/24010108.003".
     */
    public static String getPath(String template, Calendar time, int dtime) {
        String t = getFileNameFromCalendar(time);
        return template.replace("YYYY", t.substring(0, 4)).replace("YY", t.substring(2, 4))
                .replace("MM", t.substring(4, 6)).replace("DD", t.substring(6, 8))
                .replace("HH", t.substring(8, 10)).replace("TTT", String.format("%03d", dtime));
    }

    // Writes text to path, creating missing parent folders.
    public static void writeText(String path, String text) {
        try {
            Path p = Paths.get(path).toAbsolutePath();
            Files.createDirectories(p.getParent());
            Files.write(p, text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The 8-connected region of mask points that holds (i0, j0), as {i, j} pairs; its points are
     * taken out of mask.
     */
    public static List<int[]> region(boolean[][] mask, int i0, int j0) {
        List<int[]> pts = new ArrayList<>();
        mask[i0][j0] = false;
        pts.add(new int[]{i0, j0});
        for (int k = 0; k < pts.size(); k++) {
            int[] p = pts.get(k);
            for (int i = Math.max(p[0] - 1, 0); i <= Math.min(p[0] + 1, mask.length - 1); i++) {
                for (int j = Math.max(p[1] - 1, 0); j <= Math.min(p[1] + 1, mask[i].length - 1); j++) {
                    if (mask[i][j]) {
                        mask[i][j] = false;
                        pts.add(new int[]{i, j});
                    }
                }
            }
        }
        return pts;
    }

    // All 8-connected regions of mask, which is emptied.
    public static List<List<int[]>> regions(boolean[][] mask) {
        List<List<int[]>> all = new ArrayList<>();
        for (int i = 0; i < mask.length; i++) {
            for (int j = 0; j < mask[i].length; j++) {
                if (mask[i][j])
                    all.add(region(mask, i, j));
            }
        }
        return all;
    }

    // The larger of the longitude and latitude extents of the points, in degrees.
    public static float size(List<int[]> pts, GridInfo g) {
        int imin = Integer.MAX_VALUE, imax = Integer.MIN_VALUE, jmin = Integer.MAX_VALUE, jmax = Integer.MIN_VALUE;
        for (int[] p : pts) {
            imin = Math.min(imin, p[0]);
            imax = Math.max(imax, p[0]);
            jmin = Math.min(jmin, p[1]);
            jmax = Math.max(jmax, p[1]);
        }
        return Math.max((imax - imin) * Math.abs(g.dlon), (jmax - jmin) * Math.abs(g.dlat));
    }
}
