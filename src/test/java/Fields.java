/*
 * Builds test inputs in code: each scalar field samples a function of (lon, lat) at every grid
 * point, and a wind pairs two such fields. A Gaussian bump shapes vortices and other features,
 * winds can be written as diamond 11 text, and a result's features are read back from its json.
 */
import basic.GridData;
import basic.GridInfo;
import basic.MyMath;
import basic.VectorData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.function.DoubleBinaryOperator;

import sysunit.WeatherSystems;

// Test fields built in code, as functions of (lon, lat).
class Fields {
    // 100..120 E, 20..40 N at 0.5 degrees.
    static GridInfo grid() {
        // Index i maps to longitude 100 + 0.5 i, so 110 E is i = 20.
        return new GridInfo(41, 41, 100f, 20f, 0.5f, 0.5f);
    }

    static double bump(double lon, double lat, double lon0, double lat0, double r2) {
        // Equals 1 at the centre; with r2 = 4, a point 2 degrees away gives e^-1, about 0.37.
        return Math.exp(-((lon - lon0) * (lon - lon0) + (lat - lat0) * (lat - lat0)) / r2);
    }

    static GridData scalar(GridInfo g, DoubleBinaryOperator f) {
        GridData r = new GridData(g);
        for (int i = 0; i < g.nlon; i++) {
            for (int j = 0; j < g.nlat; j++) {
                // dat is indexed [lon][lat]; with a negative dlat, j = 0 is the northern edge.
                r.dat[i][j] = (float) f.applyAsDouble(g.startlon + i * g.dlon, g.startlat + j * g.dlat);
            }
        }
        return r;
    }

    static VectorData wind(GridInfo g, DoubleBinaryOperator u, DoubleBinaryOperator v) {
        VectorData w = new VectorData(g);
        w.u = scalar(g, u);
        w.v = scalar(g, v);
        return w;
    }

    // A cyclonic (s > 0) or anticyclonic (s < 0) vortex centred at (lon0, lat0).
    static VectorData vortex(GridInfo g, double lon0, double lat0, double s) {
        // For s > 0 the flow turns anticlockwise: north of the centre u < 0, east of it v > 0. The
        // speed s r exp(-r²/4) peaks at r = √2, about 1.4 degrees.
        return wind(g, (x, y) -> -s * (y - lat0) * bump(x, y, lon0, lat0, 4),
                (x, y) -> s * (x - lon0) * bump(x, y, lon0, lat0, 4));
    }

    // Writes w as a MICAPS diamond 11 file.
    static void writeDiamond11(String path, VectorData w) {
        GridInfo g = w.u.gridInfo;
        // The end longitude is start + (n - 1) d, for example 100 + 40 × 0.5 = 120.
        StringBuilder text = new StringBuilder("diamond 11 test wind\n2024 01 01 08 0 850 " + g.dlon + " " + g.dlat + " "
                + g.startlon + " " + (g.startlon + (g.nlon - 1) * g.dlon) + " " + g.startlat + " "
                + (g.startlat + (g.nlat - 1) * g.dlat) + " " + g.nlon + " " + g.nlat + "\n");
        // The whole u block comes before v, each latitude row on its own line, the order the
        // diamond 11 reader expects.
        for (GridData f : new GridData[]{w.u, w.v}) {
            for (int j = 0; j < g.nlat; j++) {
                for (int i = 0; i < g.nlon; i++) {
                    text.append(f.dat[i][j]).append(i == g.nlon - 1 ? "\n" : " ");
                }
            }
        }
        MyMath.writeText(path, text.toString());
    }

    // The features of a result, as its json holds them.
    static JSONArray features(WeatherSystems ws) {
        return JSONObject.parseObject(ws.to_json()).getJSONArray("features");
    }
}
