/*
 * Turns one JSON parameter string into grids, runs the weather-system identifier chosen by its
 * "type" field, writes that identifier's result files and returns its JSON. ws parses the string
 * and builds a reference height grid into the shared static GlobalValues.height_oy. It then
 * describes the main grid, and each branch turns the flat "data" array into either a scalar grid
 * (json_to_Grid) or a u/v wind pair (json_to_wind). The branch reads its own tuning keys, builds a
 * sysunit operation and calls identify, then to_json and four writes under
 * output_dir_root/<type>/<level>/. A malformed parameter string returns an empty string, a missing
 * or mistyped key read outside a try escapes ws, and a failure inside a branch's try is only
 * printed.
 */
import basic.GlobalValues;
import basic.GridData;
import basic.GridInfo;
import basic.MyMath;
import basic.VectorData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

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

/**
 * Has only static methods and keeps no fields of its own; the one shared state it touches is
 * GlobalValues.height_oy, which ws overwrites.
 */
public class Jpype {
    /**
     * Reads the array as nlat rows of nlon values, latitude-major, into dat[i][j] indexed
     * longitude first; the array needs at least nlat*nlon elements or get(k) throws.
     */
    public static GridData json_to_Grid(GridInfo gf,JSONArray json_array){
        int nlat=gf.nlat;
        int nlon=gf.nlon;
        GridData gd=new GridData(gf);
        // k walks the array in order, so k = j*nlon + i; with nlon=3, nlat=2, element 4 lands in
        // dat[1][1].
        int k=0;
        for (int j=0;j<nlat;j++){
            for (int i=0;i<nlon;i++){
                // Going through String.valueOf lets both JSON numbers and numeric strings parse; a
                // null element becomes "null" and throws NumberFormatException.
                gd.dat[i][j]=Float.parseFloat(String.valueOf(json_array.get(k)));
                k=k+1;
            }
        }
        return gd;
    }

    /**
     * Expects 2*nlat*nlon values, the whole u field first and then the whole v field, each in the
     * same latitude-major order as json_to_Grid.
     */
    public static VectorData json_to_wind(GridInfo gf,JSONArray json_array){
        int nlat=gf.nlat;
        int nlon=gf.nlon;
        VectorData wind=new VectorData(gf);
        int k=0;
        for (int j=0;j<nlat;j++){
            for (int i=0;i<nlon;i++){
                wind.u.dat[i][j]=Float.parseFloat(String.valueOf(json_array.get(k)));
                k=k+1;
            }
        }
        // k is not reset, so v starts right after the last u value; with nlon=3, nlat=2, indices
        // 0-5 fill u and 6-11 fill v.
        for (int j=0;j<nlat;j++){
            for (int i=0;i<nlon;i++){
                // The v value at i=1, j=1 comes from index 6 + 1*3 + 1 = 10 in that example.
                wind.v.dat[i][j]=Float.parseFloat(String.valueOf(json_array.get(k)));
                k=k+1;
            }
        }
        return wind;
    }


    /**
     * Dispatches on "type" (case-insensitive). An unrecognised type returns an empty string. So do
     * a parameter string that is not JSON and a failure inside a branch's try before to_json runs.
     */
    public static String ws(String para_json) throws IOException {
        // Compares the current clock with a fixed cutoff parsed by MyMath.getCalendarFromString;
        // once the clock is past it, every call returns the literal string "null" before any
        // parameter is read.
        Calendar time_end = MyMath.getCalendarFromString("2024010101");
        Calendar now = Calendar.getInstance();
        if (now.after(time_end)) {
            return "null";
        }

        // Only this parse is guarded; every later key lookup and cast below runs outside any try,
        // so an absent or mistyped key throws out of ws instead of returning "".
        Map para_map = null;
        try {
            para_map = JSONObject.parseObject(para_json);
        }
        catch (Exception e){
            System.out.println("para_json format wrong");
            return "";
        }
        // type must be present, because every branch test calls equalsIgnoreCase on it.
        String type = (String) para_map.get("type");
        String output_dir_root = (String) para_map.get("output_dir_root");


        // The (int) casts unbox the value fastjson stored, so these keys must arrive as JSON
        // integers; the float keys go through toString and Float.parseFloat, so they accept any
        // numeric form.
        int h_nlon=(int)para_map.get("h_nlon");
        int h_nlat=(int)para_map.get("h_nlat");
        float h_startlon=Float.parseFloat(para_map.get("h_slon").toString());
        float h_startlat=Float.parseFloat(para_map.get("h_slat").toString());
        float h_dlon=Float.parseFloat(para_map.get("h_dlon").toString());
        float h_dlat=Float.parseFloat(para_map.get("h_dlat").toString());
        //对照网格
        JSONArray h_json_array = (JSONArray) para_map.get("h_data");
        // The h_ keys describe a separate grid that can differ in size and origin from the main
        // one; its "h_data" array must hold h_nlat*h_nlon values.
        GridInfo h_gf = new GridInfo(h_nlon, h_nlat, h_startlon, h_startlat, h_dlon,h_dlat);
        // Set on every call that gets this far, before the type branch runs, so it holds the
        // latest request's height grid whatever the type, and a later call replaces it.
        GlobalValues.height_oy=Jpype.json_to_Grid(h_gf,h_json_array);

        // Main grid description; "data" must match it, with nlat*nlon values for height types and
        // twice that for wind types.
        int nlon=(int)para_map.get("nlon");
        int nlat=(int)para_map.get("nlat");
        float startlon=Float.parseFloat(para_map.get("startlon").toString());
        float startlat=Float.parseFloat(para_map.get("startlat").toString());
        float dlon=Float.parseFloat(para_map.get("dlon").toString());
        float dlat=Float.parseFloat(para_map.get("dlat").toString());
        // Passed with time0 and dtime to MyMath.getPath to form each output file name.
        String fileName_model="YYMMDDHH.TTT";//输出文件的命名模板

        JSONArray json_array = (JSONArray) para_map.get("data");
        GridInfo gf = new GridInfo(nlon, nlat, startlon, startlat, dlon,dlat);
        // Stays empty if no branch matches or if identify throws; see the ordering note at
        // to_json.
        String result_json="";
        // Wind-based branches: vortex, jet, convergence_line and shear read "data" as u then v;
        // trough, reverse_trough, high_low_center, subtropical_high and south_asia_high read it as
        // one height field.
        if (type.equalsIgnoreCase("vortex")) {
            VectorData wind = Jpype.json_to_wind(gf, json_array);
            int smooth_times = (int) para_map.get("smooth_times");
            float min_size = Float.parseFloat(para_map.get("min_size").toString());
            String resolution = (String) para_map.get("resolution");
            int level=(int)para_map.get("level");
            Calendar time0=MyMath.getCalendarFromString((String) para_map.get("time"));
            int dtime= (int) para_map.get("dtime");

            // Paths are built with backslash separators; with root "D:\out" and level 500, the
            // JSON file goes to D:\out\vortex\500\json\ followed by the generated name.
            String output_result_dir = output_dir_root + "\\vortex\\"+level+"\\";
            SVortex operation = new SVortex(resolution, smooth_times,level, min_size);
            try {
                // The same sequence repeats in every branch: identify first, then the file name,
                // then to_json, then the four writes in a fixed order.
                WeatherSystems ws_result = operation.identify(wind, time0, dtime);
                String fileName=MyMath.getPath(fileName_model,time0, dtime);
                // Assigned before any write, so if a write throws, ws still returns this JSON and
                // only the writes after the failing one are skipped.
                result_json = ws_result.to_json();
                ws_result.writeFeatures_to_json(output_result_dir + "json\\" + fileName);
                ws_result.writeFeatures(output_result_dir + "feature\\" + fileName);
                ws_result.writeIds(output_result_dir + "id\\" + fileName);
                ws_result.writeValues(output_result_dir + "value\\" + fileName);
                System.out.println("vortex has been output to " + output_result_dir + "feature\\" + fileName);
            }
            catch (Exception e) {
                System.out.println(e.getMessage());
            }



        }
        else if (type.equalsIgnoreCase("jet")) {
            VectorData wind = Jpype.json_to_wind(gf, json_array);
            int smooth_times = (int) para_map.get("smooth_times");
            float min_size = Float.parseFloat(para_map.get("min_size").toString());
            String resolution = (String) para_map.get("resolution");
            float jet_min_speed = Float.parseFloat(para_map.get("jet_min_speed").toString());
            // Must be a JSON string, because the cast to String fails on a JSON boolean; "true" in
            // any letter case enables the flag and any other text disables it.
            String only_south_jet=(String) para_map.get("only_south_jet");
            boolean osj = only_south_jet.toLowerCase().equals("true");
            int level=(int)para_map.get("level");
            Calendar time0=MyMath.getCalendarFromString((String) para_map.get("time"));
            int dtime= (int) para_map.get("dtime");

            String output_result_dir = output_dir_root + "\\jet\\"+level+"\\";
            // Takes two more arguments than the vortex operation: the minimum speed and the
            // south-only flag.
            SJet operation = new SJet(resolution, smooth_times,level, min_size,jet_min_speed,osj);
            try {
                WeatherSystems ws_result = operation.identify(wind, time0, dtime);
                String fileName=MyMath.getPath(fileName_model,time0, dtime);
                result_json = ws_result.to_json();
                ws_result.writeFeatures_to_json(output_result_dir + "json\\" + fileName);
                ws_result.writeFeatures(output_result_dir + "feature\\" + fileName);
                ws_result.writeIds(output_result_dir + "id\\" + fileName);
                ws_result.writeValues(output_result_dir + "value\\" + fileName);
                System.out.println("jet has been output to " + output_result_dir + "feature\\" + fileName);
            }
            catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        else if (type.equalsIgnoreCase("convergence_line")) {
            // Reads the same keys as vortex and differs only in the operation class and the output
            // folder.
            VectorData wind = Jpype.json_to_wind(gf, json_array);
            int smooth_times = (int) para_map.get("smooth_times");
            float min_size = Float.parseFloat(para_map.get("min_size").toString());
            String resolution = (String) para_map.get("resolution");
            int level=(int)para_map.get("level");
            Calendar time0=MyMath.getCalendarFromString((String) para_map.get("time"));
            int dtime= (int) para_map.get("dtime");

            String output_result_dir = output_dir_root + "\\convergence_line\\"+level+"\\";
            SConvergenceLine operation = new SConvergenceLine(resolution, smooth_times,level, min_size);
            try {
                WeatherSystems ws_result = operation.identify(wind, time0, dtime);
                String fileName=MyMath.getPath(fileName_model,time0, dtime);
                result_json = ws_result.to_json();
                ws_result.writeFeatures_to_json(output_result_dir + "json\\" + fileName);
                ws_result.writeFeatures(output_result_dir + "feature\\" + fileName);
                ws_result.writeIds(output_result_dir + "id\\" + fileName);
                ws_result.writeValues(output_result_dir + "value\\" + fileName);
                System.out.println("convergence_line has been output to " + output_result_dir + "feature\\" + fileName);
            }
            catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }else if (type.equalsIgnoreCase("shear")) {
            // Reads the same keys as vortex; only the operation class and the "shear" folder
            // differ.
            VectorData wind = Jpype.json_to_wind(gf, json_array);
            int smooth_times = (int) para_map.get("smooth_times");
            float min_size = Float.parseFloat(para_map.get("min_size").toString());
            String resolution = (String) para_map.get("resolution");
            int level=(int)para_map.get("level");
            Calendar time0=MyMath.getCalendarFromString((String) para_map.get("time"));
            int dtime= (int) para_map.get("dtime");

            String output_result_dir = output_dir_root + "\\shear\\"+level+"\\";
            SShear operation = new SShear(resolution, smooth_times,level, min_size);
            try {
                WeatherSystems ws_result = operation.identify(wind, time0, dtime);
                String fileName=MyMath.getPath(fileName_model,time0, dtime);
                result_json = ws_result.to_json();
                ws_result.writeFeatures_to_json(output_result_dir + "json\\" + fileName);
                ws_result.writeFeatures(output_result_dir + "feature\\" + fileName);
                ws_result.writeIds(output_result_dir + "id\\" + fileName);
                ws_result.writeValues(output_result_dir + "value\\" + fileName);
                System.out.println("shear has been output to " + output_result_dir + "feature\\" + fileName);
            }
            catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        else if (type.equalsIgnoreCase("trough")) {
            // Height branch: "data" is one scalar field of nlat*nlon values, and identify receives
            // a GridData instead of a VectorData.
            GridData hgt = Jpype.json_to_Grid(gf, json_array);
            int smooth_times = (int) para_map.get("smooth_times");
            float min_size = Float.parseFloat(para_map.get("min_size").toString());
            String resolution = (String) para_map.get("resolution");
            int level=(int)para_map.get("level");
            Calendar time0=MyMath.getCalendarFromString((String) para_map.get("time"));
            int dtime= (int) para_map.get("dtime");

            String output_result_dir = output_dir_root + "\\trough\\"+level+"\\";
            STrough operation = new STrough(resolution, smooth_times,level, min_size);
            try {
                WeatherSystems ws_result = operation.identify(hgt, time0, dtime);
                String fileName=MyMath.getPath(fileName_model,time0, dtime);
                result_json = ws_result.to_json();
                ws_result.writeFeatures_to_json(output_result_dir + "json\\" + fileName);
                ws_result.writeFeatures(output_result_dir + "feature\\" + fileName);
                ws_result.writeIds(output_result_dir + "id\\" + fileName);
                ws_result.writeValues(output_result_dir + "value\\" + fileName);
                System.out.println("trough has been output to " + output_result_dir + "feature\\" + fileName);
            }
            catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        else if (type.equalsIgnoreCase("reverse_trough")) {
            GridData hgt = Jpype.json_to_Grid(gf, json_array);
            int smooth_times = (int) para_map.get("smooth_times");
            float min_size = Float.parseFloat(para_map.get("min_size").toString());
            String resolution = (String) para_map.get("resolution");
            int level=(int)para_map.get("level");
            Calendar time0=MyMath.getCalendarFromString((String) para_map.get("time"));
            int dtime= (int) para_map.get("dtime");

            String output_result_dir = output_dir_root + "\\reverse_trough\\"+level+"\\";
            // Unlike the other operations this constructor takes no level, but level is still
            // required because it names the output folder.
            STrough_reverse operation = new STrough_reverse(resolution, smooth_times, min_size);
            try {
                WeatherSystems ws_result = operation.identify(hgt, time0, dtime);
                String fileName = MyMath.getPath(fileName_model, time0, dtime);
                result_json = ws_result.to_json();
                ws_result.writeFeatures_to_json(output_result_dir + "json\\" + fileName);
                ws_result.writeFeatures(output_result_dir + "feature\\" + fileName);
                ws_result.writeIds(output_result_dir + "id\\" + fileName);
                ws_result.writeValues(output_result_dir + "value\\" + fileName);
                System.out.println("reverse_trough has been output to " + output_result_dir + "feature\\" + fileName);
            }
            catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        else if (type.equalsIgnoreCase("high_low_center")) {
            // This branch and the two after it do not read "resolution"; each passes the constant
            // "low" as the operation's first argument.
            GridData hgt = Jpype.json_to_Grid(gf, json_array);
            int smooth_times = (int) para_map.get("smooth_times");
            float min_size = Float.parseFloat(para_map.get("min_size").toString());
            // Read only by this branch and handed to the operation as its last argument.
            float grade_interval = Float.parseFloat(para_map.get("grade_interval").toString());
            int level=(int)para_map.get("level");
            Calendar time0=MyMath.getCalendarFromString((String) para_map.get("time"));
            int dtime= (int) para_map.get("dtime");

            String output_result_dir = output_dir_root + "\\high_low_center\\"+level+"\\";
            SHighLowPressure operation = new SHighLowPressure("low",smooth_times,level, min_size,grade_interval);
            try {
                WeatherSystems ws_result = operation.identify(hgt, time0, dtime);
                String fileName = MyMath.getPath(fileName_model, time0, dtime);
                result_json = ws_result.to_json();
                ws_result.writeFeatures_to_json(output_result_dir + "json\\" + fileName);
                ws_result.writeFeatures(output_result_dir + "feature\\" + fileName);
                ws_result.writeIds(output_result_dir + "id\\" + fileName);
                ws_result.writeValues(output_result_dir + "value\\" + fileName);
                System.out.println("high_low_center has been output to " + output_result_dir + "feature\\" + fileName);
            }
            catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }else if (type.equalsIgnoreCase("subtropical_high")) {
            GridData hgt = Jpype.json_to_Grid(gf, json_array);
            int smooth_times = (int) para_map.get("smooth_times");
            float min_size = Float.parseFloat(para_map.get("min_size").toString());
            // Both heights are required keys, parsed as floats like min_size.
            float necessary_height = Float.parseFloat(para_map.get("necessary_height").toString());
            float sufficient_height = Float.parseFloat(para_map.get("sufficient_height").toString());

            int level=(int)para_map.get("level");
            Calendar time0=MyMath.getCalendarFromString((String) para_map.get("time"));
            int dtime= (int) para_map.get("dtime");

            String output_result_dir = output_dir_root + "\\subtropical_high\\"+level+"\\";
            // sufficient_height is passed before necessary_height, the reverse of the order in
            // which they are read above; keep this order in line with the constructor.
            SSubtropicalHigh operation = new SSubtropicalHigh("low",smooth_times,level, min_size,sufficient_height,necessary_height);
            try {
                WeatherSystems ws_result = operation.identify(hgt, time0, dtime);
                String fileName = MyMath.getPath(fileName_model, time0, dtime);
                result_json = ws_result.to_json();
                ws_result.writeFeatures_to_json(output_result_dir + "json\\" + fileName);
                ws_result.writeFeatures(output_result_dir + "feature\\" + fileName);
                ws_result.writeIds(output_result_dir + "id\\" + fileName);
                ws_result.writeValues(output_result_dir + "value\\" + fileName);
                System.out.println("subtropical_high has been output to " + output_result_dir + "feature\\" + fileName);
            }
            catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }else if (type.equalsIgnoreCase("south_asia_high")) {
            GridData hgt = Jpype.json_to_Grid(gf, json_array);
            int smooth_times = (int) para_map.get("smooth_times");
            float min_size = Float.parseFloat(para_map.get("min_size").toString());
            // Required for this branch only and passed to the operation as its last argument.
            float sn_height = Float.parseFloat(para_map.get("sn_height").toString());

            int level=(int)para_map.get("level");
            Calendar time0=MyMath.getCalendarFromString((String) para_map.get("time"));
            int dtime= (int) para_map.get("dtime");

            String output_result_dir = output_dir_root + "\\south_asia_high\\"+level+"\\";
            SSouthAsiaHigh operation = new SSouthAsiaHigh("low",smooth_times,level, min_size,sn_height);
            try {
                WeatherSystems ws_result = operation.identify(hgt, time0, dtime);
                String fileName = MyMath.getPath(fileName_model, time0, dtime);
                result_json = ws_result.to_json();
                ws_result.writeFeatures_to_json(output_result_dir + "json\\" + fileName);
                ws_result.writeFeatures(output_result_dir + "feature\\" + fileName);
                ws_result.writeIds(output_result_dir + "id\\" + fileName);
                ws_result.writeValues(output_result_dir + "value\\" + fileName);
                System.out.println("south_asia_high has been output to " + output_result_dir + "feature\\" + fileName);
            }
            catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        // Returns the identifier's JSON when a branch succeeds through to_json, otherwise the
        // initial empty string.
        return result_json;
    }

}
