package sysunit;

import basic.GridData;
import basic.GridInfo;
import basic.MyMath;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BiPredicate;

/**
 * The result of one identify call: the systems found, an id grid (each point of system n holds n,
 * others 0) and the value grid the identifier used.
 */
public class WeatherSystems {
    public String type;
    public Calendar time;
    public int dtime;
    public int level;
    public List<JSONObject> features = new ArrayList<>();
    public GridData ids;
    public GridData values;

    public WeatherSystems(String type, Calendar time, int dtime, int level, GridData values) {
        this.type = type;
        this.time = (Calendar) time.clone();
        this.dtime = dtime;
        this.level = level;
        this.values = values;
        ids = new GridData(values.gridInfo);
    }

    /**
     * Adds each region of mask whose size is at least min_size and that passes keep, centred on
     * its largest (max) or smallest value.
     */
    void addRegions(boolean[][] mask, float min_size, boolean max, boolean is_line,
                    BiPredicate<List<int[]>, int[]> keep) {
        for (List<int[]> pts : MyMath.regions(mask)) {
            if (MyMath.size(pts, values.gridInfo) < min_size)
                continue;
            int[] centre = extreme(pts, max);
            if (keep.test(pts, centre))
                add(pts, centre, is_line);
        }
    }

    int[] extreme(List<int[]> pts, boolean max) {
        int[] best = pts.get(0);
        for (int[] p : pts) {
            float d = values.dat[p[0]][p[1]] - values.dat[best[0]][best[1]];
            if (max ? d > 0 : d < 0)
                best = p;
        }
        return best;
    }

    // The value at the northernmost point minus the value at the southernmost point.
    float northMinusSouth(List<int[]> pts) {
        int[] north = pts.get(0), south = pts.get(0);
        float dlat = values.gridInfo.dlat;
        for (int[] p : pts) {
            if ((p[1] - north[1]) * dlat > 0)
                north = p;
            if ((p[1] - south[1]) * dlat < 0)
                south = p;
        }
        return values.dat[north[0]][north[1]] - values.dat[south[0]][south[1]];
    }

    /**
     * Adds a system with the next id; a line system also gets its points ordered along their
     * principal axis.
     */
    JSONObject add(List<int[]> pts, int[] centre, boolean is_line) {
        GridInfo g = values.gridInfo;
        int id = features.size() + 1;
        for (int[] p : pts) {
            ids.dat[p[0]][p[1]] = id;
        }
        JSONObject f = new JSONObject(true);
        f.put("id", id);
        f.put("lon", g.startlon + centre[0] * g.dlon);
        f.put("lat", g.startlat + centre[1] * g.dlat);
        f.put("value", values.dat[centre[0]][centre[1]]);
        f.put("size", MyMath.size(pts, g));
        if (is_line) {
            double mlon = 0, mlat = 0, cxx = 0, cyy = 0, cxy = 0;
            for (int[] p : pts) {
                mlon += p[0] * g.dlon / pts.size();
                mlat += p[1] * g.dlat / pts.size();
            }
            for (int[] p : pts) {
                double x = p[0] * g.dlon - mlon, y = p[1] * g.dlat - mlat;
                cxx += x * x;
                cyy += y * y;
                cxy += x * y;
            }
            double angle = 0.5 * Math.atan2(2 * cxy, cxx - cyy);
            double cos = Math.cos(angle), sin = Math.sin(angle);
            List<int[]> sorted = new ArrayList<>(pts);
            sorted.sort((a, b) -> Double.compare(a[0] * g.dlon * cos + a[1] * g.dlat * sin,
                    b[0] * g.dlon * cos + b[1] * g.dlat * sin));
            JSONArray line = new JSONArray();
            for (int[] p : sorted) {
                line.add(new float[]{g.startlon + p[0] * g.dlon, g.startlat + p[1] * g.dlat});
            }
            f.put("line", line);
        }
        features.add(f);
        return f;
    }

    public String to_json() {
        JSONObject json = new JSONObject(true);
        json.put("type", type);
        json.put("time", MyMath.getFileNameFromCalendar(time));
        json.put("dtime", dtime);
        json.put("level", level);
        json.put("features", features);
        return json.toJSONString();
    }

    public void writeFeatures_to_json(String path) {
        MyMath.writeText(path, to_json());
    }

    // A line "type time dtime level count", then per feature "id lon lat value size n" and its n
    // line points "lon lat" (n = 0 for areas).
    public void writeFeatures(String path) {
        StringBuilder text = new StringBuilder(head());
        for (JSONObject f : features) {
            JSONArray line = f.containsKey("line") ? f.getJSONArray("line") : new JSONArray();
            text.append(abstractOf(f)).append(" ").append(line.size()).append("\n");
            for (int k = 0; k < line.size(); k++) {
                float[] p = (float[]) line.get(k);
                text.append(p[0]).append(" ").append(p[1]).append("\n");
            }
        }
        MyMath.writeText(path, text.toString());
    }

    // The first line of writeFeatures and one "id lon lat value size" line per feature.
    public void writeAbstract(String path) {
        StringBuilder text = new StringBuilder(head());
        for (JSONObject f : features) {
            text.append(abstractOf(f)).append("\n");
        }
        MyMath.writeText(path, text.toString());
    }

    private String head() {
        return type + " " + MyMath.getFileNameFromCalendar(time) + " " + dtime + " " + level + " " + features.size() + "\n";
    }

    private static String abstractOf(JSONObject f) {
        return f.get("id") + " " + f.get("lon") + " " + f.get("lat") + " " + f.get("value") + " " + f.get("size");
    }

    public void writeIds(String path) {
        ids.write(path, type + " id", time, dtime, level);
    }

    public void writeValues(String path) {
        values.write(path, type + " value", time, dtime, level);
    }
}
