/*
 * Reads a JSON settings file and runs a batch of weather-system identifications that it describes.
 * `main` loads and parses the file, then hands the resulting map to `run_operation`.
 * `run_operation` walks nine system sections in a fixed order. For each enabled level it builds
 * one identifier, steps through every base time and lead time, loads a wind or grid file, calls
 * `identify`, and writes four result files. `shear_05` and `shear_01` are fixed-parameter variants
 * for the shear line that build file names by hand instead of reading settings.
 */
import basic.GridData;
import basic.MyMath;
import basic.VectorData;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Map;

import setting.DebugDir;

import sysunit.SConvergenceLine;
import sysunit.SHighLowPressure;
import sysunit.SJet;
import sysunit.SShear;
import sysunit.SSouthAsiaHigh;
import sysunit.SSubtropicalHigh;
import sysunit.STrough;
import sysunit.STrough_reverse;
import sysunit.SVortex;
import sysunit.WeatherSystems;

// 这个类用于用户进行中尺度天气系统计算的程序框架。
public class MesoTest {
    /**
     * Entry point: loads the settings text, parses it as JSON and, only if parsing succeeds, runs
     * every configured identification.
     */
    public static void main(String[] args) throws Exception {
        // Assigns the shared static debug folder before any identifier object is built, so code
        // that reads `DebugDir.dir_debug` during identification sees this value.
        DebugDir.dir_debug = "E:/systemidentify/output/debug";
        args = new String[]{"set_json.txt"};
        for (int i = 0; i < args.length; i++) {
            System.out.println(args[i]);
        }
        System.out.println(args);
        // The first argument names the settings file; a relative name resolves against the process
        // working directory.
        File file = new File(args[0]);
        byte[] readBytes = null;
        // Try-with-resources closes the stream even if the read throws. The buffer is sized by
        // `available()` and filled by a single `read` call.
        try (FileInputStream in = new FileInputStream(file)) {
            readBytes = new byte[in.available()];
            in.read(readBytes);
        }
        // Decodes the bytes with the platform default charset, so non-ASCII text in the settings
        // depends on that default.
        String para_str = new String(readBytes);
        Map para_map = null;
        // A malformed file is reported with a fixed message and leaves `para_map` null, so nothing
        // runs. The fastjson `JSONObject` returned on success implements `Map`, which is why it
        // can be assigned here.
        try {
            //解析错误
            para_map = JSONObject.parseObject(para_str);
        } catch (Exception e) {
            System.out.println("set_json format wrong");

        }
        // The null check is what stops a failed parse from reaching `run_operation`.
        if (para_map != null)
            run_operation(para_map);
    }

    /**
     * Reads the global path templates and time ranges, then processes each weather-system section.
     * Every value is cast to `String`, so numbers in the JSON must be written as quoted strings or
     * the cast throws. Parsing errors, missing sections and missing keys are outside the per-file
     * try blocks. Such a failure ends the whole run, including all later sections.
     */
    private static void run_operation(Map para_map) {
        // 运行操作。
        String text = "";

        // The wind and height templates may contain the placeholder `LLL`, which each section
        // replaces with the level key. The pressure template is used without substitution.
        String input_wind_dir_mode = (String) para_map.get("input_wind_dir_mode");
        String input_height_dir_mode = (String) para_map.get("input_height_dir_mode");
        String input_presure_dir_mode = (String) para_map.get("input_presure_dir_mode");
        String output_dir_root = (String) para_map.get("output_dir_root");
        // Start and end base times are turned into `Calendar` objects by `MyMath`. The string
        // format they need is whatever `getCalendarFromString` accepts.
        text = (String) para_map.get("time_begin");
        Calendar time_begin = MyMath.getCalendarFromString(text);
        text = (String) para_map.get("time_end");
        Calendar time_end = MyMath.getCalendarFromString(text);
        // `time_step` is in hours and `dtime_step` is the lead-time increment. Both must be
        // positive, or the loops below that advance by them never end.
        text = (String) para_map.get("time_step");
        int time_step = Integer.parseInt(text);
        text = (String) para_map.get("dtime_begin");
        int dtime_begin = Integer.parseInt(text);
        text = (String) para_map.get("dtime_end");
        int dtime_end = Integer.parseInt(text);
        text = (String) para_map.get("dtime_step");
        int dtime_step = Integer.parseInt(text);

        // Each child of `weather_system` is a map keyed by level strings. Each level holds its own
        // parameter map, including a `run` flag.
        Map para_weather_system = (Map) para_map.get("weather_system");

        {
            // Convergence lines are identified from wind data. Each level key must parse as an
            // integer, because it is passed to the identifier and also names the output folder.
            Map para_conver = (Map) para_weather_system.get("convergence_line");
            for (Object key : para_conver.keySet()) {
                String str_level = (String) key;
                int level = Integer.parseInt(str_level);
                Map para_level = (Map) para_conver.get(str_level);
                String run = (String) para_level.get("run");
                // Levels whose `run` is anything other than `true` (any letter case) are skipped.
                // A level with no `run` key throws a `NullPointerException` here.
                if (run.toLowerCase().equals("true") == false)
                    continue;
                String resolution = (String) para_level.get("resolution");
                text = (String) para_level.get("smooth_times");
                int smooth_times = Integer.parseInt(text);
                text = (String) para_level.get("min_size");
                float min_size = Float.parseFloat(text);


                // One identifier is built per level and reused for every base time and lead time
                // of that level.
                SConvergenceLine operation = new SConvergenceLine(resolution, smooth_times, level, min_size);
                // For example, with level key `850` the template segment `.../LLL/...` becomes
                // `.../850/...`.
                String dir = input_wind_dir_mode.replace("LLL", str_level);
                // Cloned so that `add` below moves only this copy. Without it, the first level
                // would push the shared start time past `time_end`, and later levels and sections
                // would run no times at all.
                Calendar time = (Calendar) time_begin.clone();
                // Results go under `<root>/<system>/<level>/`, with one subfolder per output kind.
                String output_result_dir = output_dir_root + "/convergence_line/" + str_level + "/";
                // The template is resolved by `MyMath.getPath` with the same base time and lead
                // time as the input path, so each output file name matches its input file.
                String fileName_model = "YYMMDDHH.TTT";
                // The range is inclusive at both ends. Begin 00, end 12 and step 6 gives three
                // base times: 00, 06 and 12.
                while (time.after(time_end) == false) {
                    // The lead-time range is also inclusive. Begin 0, end 72 and step 12 gives
                    // seven lead times: 0, 12, 24, 36, 48, 60 and 72.
                    for (int dtime = dtime_begin; dtime <= dtime_end; dtime += dtime_step) {
                        String path = MyMath.getPath(dir, time, dtime);
                        String fileName = MyMath.getPath(fileName_model, time, dtime);
                        // A failure on one file only prints its message. The loop then moves on to
                        // the next lead time, so a missing input does not stop the remaining
                        // times.
                        try {
                            VectorData wind = new VectorData(path);
                            WeatherSystems ws_result = operation.identify(wind, time, dtime);
                            // Each result is written four times, as JSON, features, ids and
                            // values. The four subfolders share the same file name.
                            ws_result.writeFeatures_to_json(output_result_dir + "json/" + fileName);
                            ws_result.writeFeatures(output_result_dir + "feature/" + fileName);
                            ws_result.writeIds(output_result_dir + "id/" + fileName);
                            ws_result.writeValues(output_result_dir + "value/" + fileName);
                            System.out.println("convergence_line has been output to " + output_result_dir + "feature/" + fileName);
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }
                    }
                    // Advances the base time by `time_step` hours. Once it passes `time_end`, the
                    // while condition fails.
                    time.add(Calendar.HOUR, time_step);
                }
            }
        }

        {
            Map para_Rtrough = (Map) para_weather_system.get("trough_reverse");
            for (Object key : para_Rtrough.keySet()) {
                String str_level = (String) key;
                int level = Integer.parseInt(str_level);
                Map para_level = (Map) para_Rtrough.get(str_level);
                String run = (String) para_level.get("run");
                if (run.toLowerCase().equals("true") == false)
                    continue;
                String resolution = (String) para_level.get("resolution");
                text = (String) para_level.get("smooth_times");
                int smooth_times = Integer.parseInt(text);
                text = (String) para_level.get("min_size");
                float min_size = Float.parseFloat(text);

                // The reversed trough uses `resolution`, `smooth_times` and `min_size`; the parsed
                // level is not passed in. The input template has no `LLL` substitution, so every
                // level key reads the same pressure files but writes under its own level folder.
                STrough_reverse operation = new STrough_reverse(resolution, smooth_times, min_size);
                String dir = input_presure_dir_mode;
                Calendar time = (Calendar) time_begin.clone();
                String output_result_dir = output_dir_root + "/trough_reverse/" + str_level + "/";
                String fileName_model = "YYMMDDHH.TTT";
                while (time.after(time_end) == false) {
                    for (int dtime = dtime_begin; dtime <= dtime_end; dtime += dtime_step) {
                        String path = MyMath.getPath(dir, time, dtime);
                        String fileName = MyMath.getPath(fileName_model, time, dtime);
                        try {
                            // Reversed troughs are identified on a scalar grid loaded from the
                            // pressure path.
                            GridData height = new GridData(path);
                            WeatherSystems ws_result = operation.identify(height, time, dtime);
                            ws_result.writeFeatures_to_json(output_result_dir + "json/" + fileName);
                            ws_result.writeFeatures(output_result_dir + "feature/" + fileName);
                            ws_result.writeIds(output_result_dir + "id/" + fileName);
                            ws_result.writeValues(output_result_dir + "value/" + fileName);
                            System.out.println("trough_reverse has been output to " + output_result_dir + "feature/" + fileName);

                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }
                    }
                    time.add(Calendar.HOUR, time_step);
                }
            }
        }

        {
            Map para_vortex = (Map) para_weather_system.get("vortex");
            for (Object key : para_vortex.keySet()) {
                String str_level = (String) key;
                int level = Integer.parseInt(str_level);
                Map para_level = (Map) para_vortex.get(str_level);
                String run = (String) para_level.get("run");
                if (run.toLowerCase().equals("true") == false)
                    continue;
                String resolution = (String) para_level.get("resolution");
                text = (String) para_level.get("smooth_times");
                int smooth_times = Integer.parseInt(text);
                text = (String) para_level.get("min_size");
                float min_size = Float.parseFloat(text);


                // Vortices use the same wind input and parameter set as convergence lines.
                SVortex operation = new SVortex(resolution, smooth_times, level, min_size);
                String dir = input_wind_dir_mode.replace("LLL", str_level);
                Calendar time = (Calendar) time_begin.clone();
                String output_result_dir = output_dir_root + "/vortex/" + str_level + "/";
                String fileName_model = "YYMMDDHH.TTT";
                while (time.after(time_end) == false) {
                    for (int dtime = dtime_begin; dtime <= dtime_end; dtime += dtime_step) {
                        String path = MyMath.getPath(dir, time, dtime);
                        String fileName = MyMath.getPath(fileName_model, time, dtime);
                        try {
                            VectorData wind = new VectorData(path);
                            WeatherSystems ws_result = operation.identify(wind, time, dtime);
                            ws_result.writeFeatures_to_json(output_result_dir + "json/" + fileName);
                            ws_result.writeFeatures(output_result_dir + "feature/" + fileName);
                            ws_result.writeIds(output_result_dir + "id/" + fileName);
                            ws_result.writeValues(output_result_dir + "value/" + fileName);
                            System.out.println("vortex has been output to " + output_result_dir + "feature/" + fileName);

                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }
                    }
                    time.add(Calendar.HOUR, time_step);
                }
            }
        }

        {
            Map para_southAsiaHigh = (Map) para_weather_system.get("southAsiaHigh");
            for (Object key : para_southAsiaHigh.keySet()) {
                String str_level = (String) key;
                int level = Integer.parseInt(str_level);
                Map para_level = (Map) para_southAsiaHigh.get(str_level);
                String run = (String) para_level.get("run");
                if (run.toLowerCase().equals("true") == false)
                    continue;

                text = (String) para_level.get("smooth_times");
                int smooth_times = Integer.parseInt(text);
                text = (String) para_level.get("min_size");
                float min_size = Float.parseFloat(text);
                text = (String) para_level.get("sn_height");
                float sn_height = Float.parseFloat(text);

                // The resolution is fixed to `low` here, and no `resolution` key is read for this
                // section. `sn_height` is an extra threshold passed to the identifier.
                SSouthAsiaHigh operation = new SSouthAsiaHigh("low", smooth_times, level, min_size, sn_height);
                String dir = input_height_dir_mode.replace("LLL", str_level);
                Calendar time = (Calendar) time_begin.clone();
                String output_result_dir = output_dir_root + "/southAsiaHigh/" + str_level + "/";
                String fileName_model = "YYMMDDHH.TTT";
                while (time.after(time_end) == false) {
                    for (int dtime = dtime_begin; dtime <= dtime_end; dtime += dtime_step) {
                        String path = MyMath.getPath(dir, time, dtime);
                        String fileName = MyMath.getPath(fileName_model, time, dtime);
                        try {
                            GridData grid = new GridData(path);
                            WeatherSystems ws_result = operation.identify(grid, time, dtime);
                            ws_result.writeFeatures_to_json(output_result_dir + "json/" + fileName);
                            ws_result.writeFeatures(output_result_dir + "feature/" + fileName);
                            ws_result.writeIds(output_result_dir + "id/" + fileName);
                            ws_result.writeValues(output_result_dir + "value/" + fileName);
                            System.out.println("southAsiaHigh has been output to " + output_result_dir + "feature/" + fileName);
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }
                    }
                    time.add(Calendar.HOUR, time_step);
                }
            }
        }

        {
            // Subtropical highs read two thresholds beyond the common ones, `sufficient_height`
            // and `necessary_height`, and also use a fixed `low` resolution.
            Map para_subtropicalhigh = (Map) para_weather_system.get("subTropicalHigh");
            for (Object key : para_subtropicalhigh.keySet()) {
                String str_level = (String) key;
                int level = Integer.parseInt(str_level);
                Map para_level = (Map) para_subtropicalhigh.get(str_level);
                String run = (String) para_level.get("run");
                if (run.toLowerCase().equals("true") == false)
                    continue;

                text = (String) para_level.get("smooth_times");
                int smooth_times = Integer.parseInt(text);
                text = (String) para_level.get("min_size");
                float min_size = Float.parseFloat(text);
                text = (String) para_level.get("sufficient_height");
                float sufficient_height = Float.parseFloat(text);
                text = (String) para_level.get("necessary_height");
                float necessary_height = Float.parseFloat(text);

                SSubtropicalHigh operation = new SSubtropicalHigh("low", smooth_times, level,
                        min_size, sufficient_height, necessary_height);
                // Height input comes from the height template with the level substituted.
                String dir = input_height_dir_mode.replace("LLL", str_level);
                Calendar time = (Calendar) time_begin.clone();
                String output_result_dir = output_dir_root + "/subTropicalHigh/" + str_level + "/";
                String fileName_model = "YYMMDDHH.TTT";
                while (time.after(time_end) == false) {
                    for (int dtime = dtime_begin; dtime <= dtime_end; dtime += dtime_step) {
                        String path = MyMath.getPath(dir, time, dtime);
                        String fileName = MyMath.getPath(fileName_model, time, dtime);
                        try {
                            GridData grid = new GridData(path);
                            WeatherSystems ws_result = operation.identify(grid, time, dtime);
                            ws_result.writeFeatures_to_json(output_result_dir + "json/" + fileName);
                            ws_result.writeFeatures(output_result_dir + "feature/" + fileName);
                            ws_result.writeIds(output_result_dir + "id/" + fileName);
                            ws_result.writeValues(output_result_dir + "value/" + fileName);
                            System.out.println("subTropicalHigh has been output to " + output_result_dir + "feature/" + fileName);

                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }
                    }
                    time.add(Calendar.HOUR, time_step);
                }
            }
        }

        {
            Map para_highlow = (Map) para_weather_system.get("highLowPressure");
            for (Object key : para_highlow.keySet()) {
                String str_level = (String) key;
                int level = Integer.parseInt(str_level);
                Map para_level = (Map) para_highlow.get(str_level);
                String run = (String) para_level.get("run");
                if (run.toLowerCase().equals("true") == false)
                    continue;
                String resolution = (String) para_level.get("resolution");
                text = (String) para_level.get("smooth_times");
                int smooth_times = Integer.parseInt(text);
                text = (String) para_level.get("min_size");
                float min_size = Float.parseFloat(text);
                text = (String) para_level.get("grade_interval");
                float grade_interval = Float.parseFloat(text);

                // High and low pressure centres add a `grade_interval` parameter to the common
                // set.
                SHighLowPressure operation = new SHighLowPressure(resolution, smooth_times, level, min_size, grade_interval);
                String dir = "";
                // Level key `0` selects the pressure template unchanged. Any other level selects
                // the height template with `LLL` replaced by that key.
                if (level == 0) {
                    dir = input_presure_dir_mode;
                } else {
                    dir = input_height_dir_mode.replace("LLL", str_level);
                }
                Calendar time = (Calendar) time_begin.clone();
                String output_result_dir = output_dir_root + "/highlowpressure/" + str_level + "/";
                String fileName_model = "YYMMDDHH.TTT";
                while (time.after(time_end) == false) {
                    for (int dtime = dtime_begin; dtime <= dtime_end; dtime += dtime_step) {
                        String path = MyMath.getPath(dir, time, dtime);
                        String fileName = MyMath.getPath(fileName_model, time, dtime);
                        try {
                            GridData grid = new GridData(path);
                            // A grid whose `dat` is null is skipped without identification or
                            // output. Because `continue` targets the lead-time loop, its `dtime +=
                            // dtime_step` update still runs.
                            if (grid.dat == null)
                                continue;
                            WeatherSystems ws_result = operation.identify(grid, time, dtime);
                            ws_result.writeFeatures_to_json(output_result_dir + "json/" + fileName);
                            ws_result.writeFeatures(output_result_dir + "feature/" + fileName);
                            ws_result.writeIds(output_result_dir + "id/" + fileName);
                            ws_result.writeValues(output_result_dir + "value/" + fileName);
                            System.out.println("highlowpressure has been output to " + output_result_dir + "feature/" + fileName);
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }
                    }
                    time.add(Calendar.HOUR, time_step);
                }
            }
        }

        {
            // Jets are identified from wind and use a minimum speed plus a flag that limits output
            // to the southern jet.
            Map para_jet = (Map) para_weather_system.get("jet");
            for (Object key : para_jet.keySet()) {
                String str_level = (String) key;
                int level = Integer.parseInt(str_level);
                Map para_level = (Map) para_jet.get(str_level);
                String run = (String) para_level.get("run");
                if (run.toLowerCase().equals("true") == false)
                    continue;
                String resolution = (String) para_level.get("resolution");
                text = (String) para_level.get("smooth_times");
                int smooth_times = Integer.parseInt(text);
                text = (String) para_level.get("min_size");
                float min_size = Float.parseFloat(text);
                text = (String) para_level.get("jet_min_speed");
                float jet_min_speed = Float.parseFloat(text);
                String only_south_jet = (String) para_level.get("only_south_jet");
                // `only_south_jet` becomes true only for the text `true` in any letter case. A
                // missing key throws a `NullPointerException`.
                boolean osj = only_south_jet.toLowerCase().equals("true");

                SJet operation = new SJet(resolution, smooth_times, level, min_size, jet_min_speed, osj);
                String dir = input_wind_dir_mode.replace("LLL", str_level);
                Calendar time = (Calendar) time_begin.clone();
                String output_result_dir = output_dir_root + "/jet/" + str_level + "/";
                String fileName_model = "YYMMDDHH.TTT";
                while (time.after(time_end) == false) {
                    for (int dtime = dtime_begin; dtime <= dtime_end; dtime += dtime_step) {
                        String path = MyMath.getPath(dir, time, dtime);
                        String fileName = MyMath.getPath(fileName_model, time, dtime);
                        try {
                            VectorData wind = new VectorData(path);
                            WeatherSystems ws_result = operation.identify(wind, time, dtime);
                            ws_result.writeFeatures_to_json(output_result_dir + "json/" + fileName);
                            ws_result.writeFeatures(output_result_dir + "feature/" + fileName);
                            ws_result.writeIds(output_result_dir + "id/" + fileName);
                            ws_result.writeValues(output_result_dir + "value/" + fileName);
                            System.out.println("jet has been output to " + output_result_dir + "feature/" + fileName);
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }
                    }
                    time.add(Calendar.HOUR, time_step);
                }
            }
        }

        {
            Map para_trough = (Map) para_weather_system.get("trough");
            for (Object key : para_trough.keySet()) {
                String str_level = (String) key;
                int level = Integer.parseInt(str_level);
                Map para_level = (Map) para_trough.get(str_level);
                String run = (String) para_level.get("run");
                if (run.toLowerCase().equals("true") == false)
                    continue;
                String resolution = (String) para_level.get("resolution");
                text = (String) para_level.get("smooth_times");
                int smooth_times = Integer.parseInt(text);
                text = (String) para_level.get("min_size");
                float min_size = Float.parseFloat(text);


                // Troughs are identified from the height field at each level, unlike the reversed
                // trough, which reads the pressure template.
                STrough operation = new STrough(resolution, smooth_times, level, min_size);
                String dir = input_height_dir_mode.replace("LLL", str_level);
                Calendar time = (Calendar) time_begin.clone();
                String output_result_dir = output_dir_root + "/trough/" + str_level + "/";
                String fileName_model = "YYMMDDHH.TTT";
                while (time.after(time_end) == false) {
                    for (int dtime = dtime_begin; dtime <= dtime_end; dtime += dtime_step) {
                        String path = MyMath.getPath(dir, time, dtime);
                        String fileName = MyMath.getPath(fileName_model, time, dtime);
                        try {
                            GridData height = new GridData(path);
                            WeatherSystems ws_result = operation.identify(height, time, dtime);
                            ws_result.writeFeatures_to_json(output_result_dir + "json/" + fileName);
                            ws_result.writeFeatures(output_result_dir + "feature/" + fileName);
                            ws_result.writeIds(output_result_dir + "id/" + fileName);
                            ws_result.writeValues(output_result_dir + "value/" + fileName);
                            System.out.println("trough has been output to " + output_result_dir + "feature/" + fileName);

                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }
                    }
                    time.add(Calendar.HOUR, time_step);
                }
            }
        }
        {
            // Shear lines are the last section and use wind input with the common parameter set.
            Map para_shear = (Map) para_weather_system.get("shear");
            for (Object key : para_shear.keySet()) {
                String str_level = (String) key;
                int level = Integer.parseInt(str_level);
                Map para_level = (Map) para_shear.get(str_level);
                String run = (String) para_level.get("run");
                if (run.toLowerCase().equals("true") == false)
                    continue;
                String resolution = (String) para_level.get("resolution");
                text = (String) para_level.get("smooth_times");
                int smooth_times = Integer.parseInt(text);
                text = (String) para_level.get("min_size");
                float min_size = Float.parseFloat(text);


                SShear operation = new SShear(resolution, smooth_times, level, min_size);
                String dir = input_wind_dir_mode.replace("LLL", str_level);
                Calendar time = (Calendar) time_begin.clone();
                String output_result_dir = output_dir_root + "/shear/" + str_level + "/";
                String fileName_model = "YYMMDDHH.TTT";
                while (time.after(time_end) == false) {
                    for (int dtime = dtime_begin; dtime <= dtime_end; dtime += dtime_step) {
                        String path = MyMath.getPath(dir, time, dtime);
                        String fileName = MyMath.getPath(fileName_model, time, dtime);
                        try {
                            VectorData wind = new VectorData(path);
                            WeatherSystems ws_result = operation.identify(wind, time, dtime);
                            ws_result.writeFeatures_to_json(output_result_dir + "json/" + fileName);
                            ws_result.writeFeatures(output_result_dir + "feature/" + fileName);
                            ws_result.writeIds(output_result_dir + "id/" + fileName);
                            ws_result.writeValues(output_result_dir + "value/" + fileName);
                            System.out.println("shear has been output to " + output_result_dir + "feature/" + fileName);
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }
                    }
                    time.add(Calendar.HOUR, time_step);
                }
            }
        }
    }

    /**
     * Shear-line run at a fixed level, with fixed parameters and folders. It needs no settings
     * file and builds input names itself.
     */
    private static void shear_05() {
        //850hPa shear line
        SShear shear_850_op = new SShear("low", 10, 850, 2.0f);
        String input_data_dir = "F:/sysident_testdata/stream/850/";
        String output_result_dir = "F:/sysident_testdata/output/shear850/";
        Calendar start = Calendar.getInstance();
        // `Calendar` months are zero-based, and `set` leaves the seconds and milliseconds taken
        // from `getInstance()` unchanged.
        start.set(2020, 7, 7, 8, 0);
        Calendar end = Calendar.getInstance();
        end.set(2020, 7, 7, 8, 0);
        Calendar time = (Calendar) start.clone();
        // Steps while the time is strictly before `end`, so a base time equal to `end` is not
        // processed.
        while (time.before(end)) {
            // Covers lead times 0 to 72 every 3, which is 25 lead times per base time.
            for (int dh = 0; dh <= 72; dh += 3) {
                // Keeps characters 2 through 9 of the calendar file name, eight characters in all.
                // The lead time is zero-padded to three digits, so `dh` 3 gives `003` and the file
                // name ends in `.003`.
                String strtime = MyMath.getFileNameFromCalendar(time).substring(2, 10);
                String strdtime = String.format("%03d", dh);
                String fileName = strtime + "." + strdtime;
                String w850_path = input_data_dir + fileName;
                // No try block surrounds this step, so an unreadable file throws out of the method
                // and ends the run.
                VectorData w850 = new VectorData(w850_path);
                // Unlike `run_operation`, no JSON output is written here; only features, ids and
                // values are produced.
                WeatherSystems shear850_result = shear_850_op.identify(w850, time, dh);
                shear850_result.writeFeatures(output_result_dir + "feature/" + fileName);
                shear850_result.writeIds(output_result_dir + "id/" + fileName);
                shear850_result.writeValues(output_result_dir + "value/" + fileName);
                System.out.println(fileName);
            }
            time.add(Calendar.HOUR, 12);
        }
    }

    /**
     * Single-lead-time shear run with a `high` resolution, more smoothing and a smaller minimum
     * size than `shear_05`.
     */
    private static void shear_01() {
        //850hPa shear line
        SShear shear_850_op = new SShear("high", 20, 850, 0.5f);
        String input_data_dir = "F:/wuhan_data/micaps/wind/850_01/";
        String output_result_dir = "F:/wuhan_data/micaps/output/shear850/";
        Calendar start = Calendar.getInstance();
        start.set(2019, 5, 5, 1, 0);
        Calendar end = Calendar.getInstance();
        end.set(2019, 5, 5, 1, 0);
        Calendar time = (Calendar) start.clone();
        while (time.before(end)) {
            // The bounds are equal, so only lead time 12 is processed for each base time.
            for (int dh = 12; dh <= 12; dh++) {
                String strtime = MyMath.getFileNameFromCalendar(time).substring(2, 10);
                String strdtime = String.format("%03d", dh);
                String fileName = strtime + "." + strdtime;
                String w850_path = input_data_dir + fileName;
                VectorData w850 = new VectorData(w850_path);
                WeatherSystems shear850_result = shear_850_op.identify(w850, time, dh);
                // Writes an extra abstract file into `abs/` before the three files also written by
                // the other runs.
                shear850_result.writeAbstract(output_result_dir + "abs/" + fileName);
                shear850_result.writeFeatures(output_result_dir + "feature/" + fileName);
                shear850_result.writeIds(output_result_dir + "id/" + fileName);
                shear850_result.writeValues(output_result_dir + "value/" + fileName);
                System.out.println(fileName);
            }
            // Base times advance hourly here, compared with twelve hours in `shear_05`.
            time.add(Calendar.HOUR, 1);
        }
    }
}
