/*
 * Checks the basic package: parsing a time string into a Calendar and filling a path template,
 * reading diamond 4 and diamond 11 text into GridData and VectorData, naming the path when a read
 * fails, and smoothing. File tests write their input into the temporary folder, then read it back
 * through the constructors that take a path.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import basic.GridData;
import basic.MyMath;
import basic.VectorData;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BasicTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pathTemplateTakesEveryPlaceholder() {
        // The sum checked below is zero only if minute, second and millisecond are all zero.
        Calendar time = MyMath.getCalendarFromString("2024021509");
        assertEquals(Calendar.FEBRUARY, time.get(Calendar.MONTH));
        assertEquals(15, time.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, time.get(Calendar.MINUTE) + time.get(Calendar.SECOND) + time.get(Calendar.MILLISECOND));
        // Expected: YYYY gives 2024, YY gives 24, MM, DD and HH give their two digits, TTT gives
        // the lead time 12 as 012, and LLL is left as written.
        assertEquals("data/LLL/2024/24021509.012", MyMath.getPath("data/LLL/YYYY/YYMMDDHH.TTT", time, 12));
        assertEquals("2024021509", MyMath.getFileNameFromCalendar(time));
    }

    @Test
    public void readsDiamond4NorthToSouthWithBreaksAnywhere() throws Exception {
        File file = folder.newFile("h.000");
        // The data values break across lines unevenly; with nlon 3 they fill row j = 0 as 1 2 3
        // and row j = 1 as 4 5 6, so dat[2][0] = 3 and dat[0][1] = 4.
        Files.write(file.toPath(), ("diamond 4 test height\n24 01 01 08 3 500 1.0 -0.5 100 102 40 39.5\n3 2 4 0 10 1 0\n"
                + "1 2\n3 4 5 6\n").getBytes("UTF-8"));
        GridData grid = new GridData(file.getPath());
        assertEquals(3, grid.gridInfo.nlon);
        assertEquals(-0.5f, grid.gridInfo.dlat, 0);
        assertEquals(40f, grid.gridInfo.startlat, 0);
        assertEquals(3f, grid.dat[2][0], 0);
        assertEquals(4f, grid.dat[0][1], 0);
    }

    @Test
    public void readsDiamond11UThenV() throws Exception {
        File file = folder.newFile("w.000");
        // The first six values fill u row by row and the next six fill v, so u.dat[2][1] = 6 and
        // v.dat[0][1] = 10.
        Files.write(file.toPath(), ("diamond 11 test wind\n24 01 01 08 0 850 1 1 100 102 30 31 3 2\n"
                + "1 2 3 4 5 6\n7 8 9 10 11 12\n").getBytes("UTF-8"));
        VectorData wind = new VectorData(file.getPath());
        assertEquals(6f, wind.u.dat[2][1], 0);
        assertEquals(7f, wind.v.dat[0][0], 0);
        assertEquals(10f, wind.v.dat[0][1], 0);
    }

    @Test
    public void unreadableFilesNameTheirPath() throws Exception {
        String missing = new File(folder.getRoot(), "none.000").getPath();
        assertTrue(assertThrows(RuntimeException.class, () -> new GridData(missing)).getMessage().contains(missing));
        File shorter = folder.newFile("short.000");
        Files.write(shorter.toPath(), "diamond 11 x\n24 01 01 08 0 850 1 1 100 102 30 31 3 2 1 2 3".getBytes("UTF-8"));
        assertTrue(assertThrows(RuntimeException.class, () -> new VectorData(shorter.getPath())).getMessage().contains(shorter.getPath()));
    }

    @Test
    public void smoothingWorksOnACopyAndKeepsEdges() {
        // Spikes of 8 sit at index (20, 20) and at the corner (0, 0); the expected 4 and 1 are the
        // centre and its neighbour after one pass, while the corner and the input grid both keep
        // 8.
        GridData spike = Fields.scalar(Fields.grid(), (x, y) -> x == 110 && y == 30 || x == 100 && y == 20 ? 8 : 0);
        GridData smooth = spike.smooth(1);
        assertEquals(8f, spike.dat[20][20], 0);
        assertEquals(4f, smooth.dat[20][20], 0);
        assertEquals(1f, smooth.dat[21][20], 0);
        assertEquals(8f, smooth.dat[0][0], 0);
    }
}
