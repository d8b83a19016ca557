/*
 * Runs MesoTest.main end to end in the working folder. It writes settings and synthetic lead-0
 * inputs, captures what main prints, and checks each system's json, feature, id and value files
 * and where the vortex and pressure results lie. A second test shows that settings which are not
 * json only print a message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import basic.GridData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;

import org.junit.Before;
import org.junit.Test;

// Runs MesoTest.main in Surefire's working folder (target/run) as a user does.
public class MesoTestTest {
    @Before
    public void removeOutput() throws Exception {
        if (new File("output").exists())
            Files.walk(Paths.get("output")).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
    }

    static String runMain() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Printed text is collected in a buffer, and the finally block restores System.out even if
        // main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            MesoTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    static JSONArray features(String path) throws Exception {
        return JSONObject.parseObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8")).getJSONArray("features");
    }

    @Test
    public void runsEverySystemOverTheShippedSettings() throws Exception {
        // The shipped settings read lead times 0 and 3; only lead time 0 has files.
        Files.copy(Paths.get("../../set_json.txt"), Paths.get("set_json.txt"), StandardCopyOption.REPLACE_EXISTING);
        Fields.writeDiamond11("data/wind/850/24010108.000", Fields.vortex(Fields.grid(), 112, 31, 10));
        GridData low = Fields.scalar(Fields.grid(), (x, y) -> 1010 - 20 * Fields.bump(x, y, 106, 30, 8));
        // The level numbers written here (0, 500, 100) and the wind's 850 match the output folders
        // checked below.
        low.write("data/pressure/24010108.000", "pressure", WindSystemsTest.TIME, 0, 0);
        GridSystemsTest.trough(1, 4).write("data/height/500/24010108.000", "height", WindSystemsTest.TIME, 0, 500);
        GridSystemsTest.trough(1, 4).write("data/height/100/24010108.000", "height", WindSystemsTest.TIME, 0, 100);
        String printed = runMain();
        // The lead-3 wind file is never written, yet its path appears in the printed text.
        assertTrue(printed.contains("data/wind/850/24010108.003"));
        // Nine systems with four kinds each make 36 files.
        for (String system : new String[]{"convergence_line/850", "trough_reverse/0", "vortex/850", "southAsiaHigh/100",
                "subTropicalHigh/500", "highlowpressure/0", "jet/850", "trough/500", "shear/850"}) {
            for (String kind : new String[]{"json", "feature", "id", "value"}) {
                assertTrue(system + " " + kind, new File("output/" + system + "/" + kind + "/24010108.000").exists());
            }
        }
        JSONArray vortices = features("output/vortex/850/json/24010108.000");
        assertEquals(1, vortices.size());
        JSONObject vortex = vortices.getJSONObject(0);
        // A tolerance of 0.5 is one grid step.
        assertEquals(112f, vortex.getFloatValue("lon"), 0.5);
        assertEquals(31f, vortex.getFloatValue("lat"), 0.5);
        JSONObject pressure = features("output/highlowpressure/0/json/24010108.000").getJSONObject(0);
        assertEquals("low", pressure.getString("kind"));
        assertEquals(106f, pressure.getFloatValue("lon"), 1e-4);
    }

    @Test
    public void settingsThatAreNotJsonRunNothing() throws Exception {
        Files.write(Paths.get("set_json.txt"), "weather_system: all".getBytes("UTF-8"));
        assertTrue(runMain().contains("set_json format wrong"));
        // Because the @Before step removed output, its absence shows that main wrote nothing.
        assertFalse(new File("output").exists());
    }
}
