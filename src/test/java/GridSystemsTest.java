/*
 * Runs the scalar-field detectors (troughs, reverse troughs, closed lows and highs, the
 * subtropical high and the South Asia high) on analytic fields over Fields.grid(), at
 * WindSystemsTest.TIME with lead 0. Each test counts the features in the json and checks their
 * kind and position. It then changes one field or constructor argument to show a case being
 * rejected.
 */
import static org.junit.Assert.assertEquals;

import basic.GridData;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;

import sysunit.SHighLowPressure;
import sysunit.SSouthAsiaHigh;
import sysunit.SSubtropicalHigh;
import sysunit.STrough;
import sysunit.STrough_reverse;

public class GridSystemsTest {
    // A trough along 110 E in a field that falls to the north (north = 1) or to the south.
    static GridData trough(int north, double depth) {
        // With north = 1 the field falls 0.5 per degree northward, from 590 at 20 N to 570 at 40
        // N. The trough term gives a curvature of depth / 2 per deg² across 110 E, so depth 4
        // gives 2.
        return Fields.scalar(Fields.grid(), (x, y) -> 580 - north * 0.5 * (y - 30) - depth * Math.exp(-(x - 110) * (x - 110) / 4));
    }

    @Test
    public void troughWithTheLowToTheNorthIsATroughOtherwiseReverse() {
        JSONArray found = Fields.features(new STrough("low", 1, 500, 2.0f).identify(trough(1, 4), WindSystemsTest.TIME, 0));
        assertEquals(1, found.size());
        // The point lies on the axis at 40 N, the northern edge, where the field is lowest.
        assertEquals(110f, found.getJSONObject(0).getFloatValue("lon"), 1e-4);
        assertEquals(40f, found.getJSONObject(0).getFloatValue("lat"), 1e-4);
        assertEquals(0, Fields.features(new STrough_reverse("low", 1, 2.0f).identify(trough(1, 4), WindSystemsTest.TIME, 0)).size());
        assertEquals(0, Fields.features(new STrough("low", 1, 500, 2.0f).identify(trough(-1, 4), WindSystemsTest.TIME, 0)).size());
        // With north = -1 the field falls toward the south, and only the reverse detector reports,
        // at 20 N.
        found = Fields.features(new STrough_reverse("low", 1, 2.0f).identify(trough(-1, 4), WindSystemsTest.TIME, 0));
        assertEquals(1, found.size());
        assertEquals(20f, found.getJSONObject(0).getFloatValue("lat"), 1e-4);
        // Curvature 0.005 per deg^2 is under the threshold.
        assertEquals(0, Fields.features(new STrough("low", 1, 500, 2.0f).identify(trough(1, 0.01), WindSystemsTest.TIME, 0)).size());
    }

    @Test
    public void closedLowAndHighAreFoundAndALowCutByTheEdgeIsNot() {
        // The low at 106 E and the high at 114 E are 8 degrees apart, so their bumps barely
        // overlap (e^-8). The third low, at 100.5 E, sits half a degree inside the west edge.
        GridData pressure = Fields.scalar(Fields.grid(), (x, y) -> 1010 - 20 * Fields.bump(x, y, 106, 30, 8)
                + 20 * Fields.bump(x, y, 114, 30, 8) - 20 * Fields.bump(x, y, 100.5, 38, 8));
        JSONArray found = Fields.features(new SHighLowPressure("low", 1, 0, 1.0f, 2.5f).identify(pressure, WindSystemsTest.TIME, 0));
        assertEquals(2, found.size());
        assertEquals("low", found.getJSONObject(0).getString("kind"));
        assertEquals(106f, found.getJSONObject(0).getFloatValue("lon"), 1e-4);
        assertEquals(30f, found.getJSONObject(0).getFloatValue("lat"), 1e-4);
        assertEquals("high", found.getJSONObject(1).getString("kind"));
        assertEquals(114f, found.getJSONObject(1).getFloatValue("lon"), 1e-4);
        // Raising the fourth argument from 1.0 to 5.0 leaves nothing.
        assertEquals(0, Fields.features(new SHighLowPressure("low", 1, 0, 5.0f, 2.5f).identify(pressure, WindSystemsTest.TIME, 0)).size());
    }

    @Test
    public void subtropicalHighMustReachSufficientHeight() {
        // Peaks reach 590 at 106 E and 587 at 114 E; only the first passes 588, while both pass
        // 586.
        GridData hgt = Fields.scalar(Fields.grid(), (x, y) -> 580 + 10 * Fields.bump(x, y, 106, 30, 8) + 7 * Fields.bump(x, y, 114, 30, 8));
        JSONArray found = Fields.features(new SSubtropicalHigh("low", 1, 500, 1.0f, 588, 586).identify(hgt, WindSystemsTest.TIME, 0));
        assertEquals(1, found.size());
        assertEquals(106f, found.getJSONObject(0).getFloatValue("lon"), 1e-4);
    }

    @Test
    public void southAsiaHighIsKeptWhenLargeEnough() {
        // The peak is 1680, and the field tops 1676 where the bump exceeds 0.8, within about 1.34
        // degrees of the centre; that area is kept with 1.0 and dropped with 10.0.
        GridData hgt = Fields.scalar(Fields.grid(), (x, y) -> 1660 + 20 * Fields.bump(x, y, 110, 30, 8));
        JSONArray found = Fields.features(new SSouthAsiaHigh("low", 1, 100, 1.0f, 1676).identify(hgt, WindSystemsTest.TIME, 0));
        assertEquals(1, found.size());
        assertEquals(30f, found.getJSONObject(0).getFloatValue("lat"), 1e-4);
        assertEquals(0, Fields.features(new SSouthAsiaHigh("low", 1, 100, 10.0f, 1676).identify(hgt, WindSystemsTest.TIME, 0)).size());
    }
}
