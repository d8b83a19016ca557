/*
 * Runs the wind-based detectors (vortex, shear line, convergence line and jet) on analytic winds
 * from Fields. It then writes a result through each WeatherSystems writer and reads the files
 * back. TIME is parsed once here and shared with the other test classes, and lead time 0 is used
 * throughout.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import basic.GridData;
import basic.GridInfo;
import basic.MyMath;
import basic.VectorData;

import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sysunit.SConvergenceLine;
import sysunit.SJet;
import sysunit.SShear;
import sysunit.SVortex;
import sysunit.WeatherSystems;

public class WindSystemsTest {
    static final Calendar TIME = MyMath.getCalendarFromString("2024010108");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // u turns from westerly in the south to easterly in the north across 30 N.
    static VectorData shearWind() {
        // u = -10 tanh(y - 30) is about +10 at 20 N, 0 at 30 N and -10 at 40 N, while v is zero
        // everywhere.
        return Fields.wind(Fields.grid(), (x, y) -> -10 * Math.tanh(y - 30), (x, y) -> 0);
    }

    static void assertLineAt30(JSONArray features) {
        assertEquals(1, features.size());
        assertEquals(30f, features.getJSONObject(0).getFloatValue("lat"), 1e-4);
        assertTrue(features.getJSONObject(0).getFloatValue("size") >= 15);
    }

    @Test
    public void cyclonicVortexIsFoundAtItsCentre() {
        // Rows run from north to south here.
        GridInfo g = new GridInfo(41, 41, 100f, 40f, 0.5f, -0.5f);
        VectorData wind = Fields.vortex(g, 112, 31, 10);
        // Index (24, 18) is lon 100 + 24 × 0.5 = 112 and lat 40 - 18 × 0.5 = 31, the vortex
        // centre; the check after identify shows that the input wind is left unchanged.
        float u_before = wind.u.dat[24][18];
        SVortex vortex = new SVortex("low", 1, 850, 1.0f);
        JSONArray found = Fields.features(vortex.identify(wind, TIME, 0));
        assertEquals(1, found.size());
        assertEquals(112f, found.getJSONObject(0).getFloatValue("lon"), 0.5);
        assertEquals(31f, found.getJSONObject(0).getFloatValue("lat"), 0.5);
        assertEquals(u_before, wind.u.dat[24][18], 0);
        // The same vortex turning clockwise (s = -10) is rejected.
        assertEquals(0, Fields.features(vortex.identify(Fields.vortex(g, 112, 31, -10), TIME, 0)).size());
        // Positive vorticity without winds turning round a centre is no vortex.
        assertEquals(0, Fields.features(vortex.identify(shearWind(), TIME, 0)).size());
    }

    @Test
    public void shearLineIsFoundAlongTheLatitude() {
        JSONArray found = Fields.features(new SShear("low", 1, 850, 2.0f).identify(shearWind(), TIME, 0));
        assertLineAt30(found);
        for (Object p : found.getJSONObject(0).getJSONArray("line")) {
            // Each line point is [lon, lat], so index 1 is the latitude.
            assertEquals(30f, ((JSONArray) p).getFloatValue(1), 1e-4);
        }
    }

    @Test
    public void convergenceLineIsFoundWhereVConverges() {
        // v is southerly south of 30 N and northerly north of it, so the flow converges along 30
        // N.
        VectorData wind = Fields.wind(Fields.grid(), (x, y) -> 0, (x, y) -> -10 * Math.tanh(y - 30));
        assertLineAt30(Fields.features(new SConvergenceLine("low", 1, 850, 2.0f).identify(wind, TIME, 0)));
    }

    @Test
    public void onlySouthJetKeepsSoutherlyAxes() {
        // v peaks at ±20 on 110 E and drops to 12, the fifth argument, about 1.07 degrees away,
        // where exp(-d²/2.25) = 0.6.
        VectorData south = Fields.wind(Fields.grid(), (x, y) -> 0, (x, y) -> 20 * Math.exp(-(x - 110) * (x - 110) / 2.25));
        VectorData north = Fields.wind(Fields.grid(), (x, y) -> 0, (x, y) -> -20 * Math.exp(-(x - 110) * (x - 110) / 2.25));
        JSONArray found = Fields.features(new SJet("low", 1, 850, 2.0f, 12f, true).identify(south, TIME, 0));
        assertEquals(1, found.size());
        assertEquals(110f, found.getJSONObject(0).getFloatValue("lon"), 1e-4);
        // With the last argument true the northerly axis is dropped; with false it is kept.
        assertEquals(0, Fields.features(new SJet("low", 1, 850, 2.0f, 12f, true).identify(north, TIME, 0)).size());
        assertEquals(1, Fields.features(new SJet("low", 1, 850, 2.0f, 12f, false).identify(north, TIME, 0)).size());
    }

    @Test
    public void writersProduceFilesThatReadBack() throws Exception {
        WeatherSystems ws = new SShear("low", 1, 850, 2.0f).identify(shearWind(), TIME, 0);
        String root = folder.getRoot() + "/shear/850/";
        ws.writeFeatures_to_json(root + "json/24010108.000");
        ws.writeFeatures(root + "feature/24010108.000");
        ws.writeAbstract(root + "abs/24010108.000");
        ws.writeIds(root + "id/24010108.000");
        ws.writeValues(root + "value/24010108.000");
        // The json file holds exactly the text of to_json.
        assertEquals(ws.to_json(), new String(Files.readAllBytes(new File(root + "json/24010108.000").toPath()), "UTF-8"));
        List<String> feature = Files.readAllLines(new File(root + "feature/24010108.000").toPath());
        int n = Fields.features(ws).getJSONObject(0).getJSONArray("line").size();
        // The expected header gives name, time, lead, level and 1. Next comes a line starting with
        // 1 and ending with the point count n, then one line per point, 2 + n lines in all.
        assertEquals("shear 2024010108 0 850 1", feature.get(0));
        assertTrue(feature.get(1).startsWith("1 ") && feature.get(1).endsWith(" " + n));
        assertEquals(2 + n, feature.size());
        assertEquals(2, Files.readAllLines(new File(root + "abs/24010108.000").toPath()).size());
        // The id and value files read back as grids, equal column by column, with no tolerance, to
        // the ones held in the result.
        GridData ids = new GridData(root + "id/24010108.000");
        GridData values = new GridData(root + "value/24010108.000");
        for (int i = 0; i < ids.gridInfo.nlon; i++) {
            assertArrayEquals(ws.ids.dat[i], ids.dat[i], 0);
            assertArrayEquals(ws.values.dat[i], values.dat[i], 0);
        }
    }
}
