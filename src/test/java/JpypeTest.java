/*
 * Checks how Jpype turns json arrays into a grid and a wind on a 3 by 2 grid, and what ws returns
 * for a small vortex request.
 */
import static org.junit.Assert.assertEquals;

import basic.GridData;
import basic.GridInfo;
import basic.VectorData;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;

public class JpypeTest {
    private static final GridInfo GRID = new GridInfo(3, 2, 100f, 30f, 1f, 1f);

    @Test
    public void gridIsLatitudeMajor() {
        // Values run latitude-major, index j × nlon + i, so index 5 is (2, 1) and index 3 is (0,
        // 1); the string "5" still reads as 5.
        GridData grid = Jpype.json_to_Grid(GRID, JSONArray.parseArray("[0, 1, 2, 3, 4, \"5\"]"));
        assertEquals(5f, grid.dat[2][1], 0);
        assertEquals(3f, grid.dat[0][1], 0);
    }

    @Test
    public void windReadsVAfterTheUBlock() {
        // v starts after the six u values, so v.dat[0][1] is value 6 + 3 = 9.
        VectorData wind = Jpype.json_to_wind(GRID, JSONArray.parseArray("[0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11]"));
        assertEquals(5f, wind.u.dat[2][1], 0);
        assertEquals(6f, wind.v.dat[0][0], 0);
        assertEquals(9f, wind.v.dat[0][1], 0);
    }

    @Test
    public void wsAnswersNullPastItsCutoff() throws Exception {
        String para = "{\"type\":\"vortex\",\"output_dir_root\":\"output\",\"h_nlon\":3,\"h_nlat\":2,\"h_slon\":100,"
                + "\"h_slat\":30,\"h_dlon\":1,\"h_dlat\":1,\"h_data\":[0,1,2,3,4,5],\"nlon\":3,\"nlat\":2,\"startlon\":100,"
                + "\"startlat\":30,\"dlon\":1,\"dlat\":1,\"data\":[0,1,2,3,4,5,6,7,8,9,10,11],\"smooth_times\":0,"
                + "\"min_size\":0,\"resolution\":\"low\",\"level\":850,\"time\":\"2024010108\",\"dtime\":0}";
        assertEquals("null", Jpype.ws(para));
    }
}
