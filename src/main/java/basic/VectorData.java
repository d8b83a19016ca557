package basic;

/**
 * A wind field: u and v grids on one layout.
 */
public class VectorData {
    public GridData u;
    public GridData v;

    // Earth radius in metres.
    private static final double R = 6371000;

    public VectorData(GridInfo gridInfo) {
        u = new GridData(gridInfo);
        v = new GridData(gridInfo);
    }

    /**
     * Reads a MICAPS diamond 11 text file: a description line, 14 header numbers, then the u
     * block and the v block, each nlat rows of nlon values.
     */
    public VectorData(String path) {
        float[] f = GridData.readMicaps(path, 11, 14, 2);
        u = new GridData(f, 14);
        v = new GridData(f, 14 + u.gridInfo.nlon * u.gridInfo.nlat);
    }

    // A copy with u and v smoothed smooth_times times.
    public VectorData smooth(int smooth_times) {
        VectorData r = new VectorData(u.gridInfo);
        r.u = u.smooth(smooth_times);
        r.v = v.smooth(smooth_times);
        return r;
    }

    public GridData speed() {
        GridData r = new GridData(u.gridInfo);
        for (int i = 0; i < u.gridInfo.nlon; i++) {
            for (int j = 0; j < u.gridInfo.nlat; j++) {
                r.dat[i][j] = (float) Math.hypot(u.dat[i][j], v.dat[i][j]);
            }
        }
        return r;
    }

    // Relative vorticity dv/dx - du/dy in s^-1.
    public GridData vorticity() {
        return derive(true);
    }

    // Divergence du/dx + dv/dy in s^-1.
    public GridData divergence() {
        return derive(false);
    }

    // Centred differences in metres; edge rows and columns stay 0.
    private GridData derive(boolean vorticity) {
        GridInfo g = u.gridInfo;
        GridData r = new GridData(g);
        float[][] uu = u.dat, vv = v.dat;
        double dy2 = 2 * R * Math.toRadians(g.dlat);
        for (int j = 1; j < g.nlat - 1; j++) {
            double dx2 = 2 * R * Math.cos(Math.toRadians(g.startlat + j * g.dlat)) * Math.toRadians(g.dlon);
            for (int i = 1; i < g.nlon - 1; i++) {
                double dudx = (uu[i + 1][j] - uu[i - 1][j]) / dx2, dvdx = (vv[i + 1][j] - vv[i - 1][j]) / dx2;
                double dudy = (uu[i][j + 1] - uu[i][j - 1]) / dy2, dvdy = (vv[i][j + 1] - vv[i][j - 1]) / dy2;
                r.dat[i][j] = (float) (vorticity ? dvdx - dudy : dudx + dvdy);
            }
        }
        return r;
    }
}
