package basic;

/**
 * Grid layout: point (i, j) lies at lon = startlon + i*dlon, lat = startlat + j*dlat. dlat may be
 * negative (rows from north to south).
 */
public class GridInfo {
    public int nlon;
    public int nlat;
    public float startlon;
    public float startlat;
    public float dlon;
    public float dlat;

    public GridInfo(int nlon, int nlat, float startlon, float startlat, float dlon, float dlat) {
        this.nlon = nlon;
        this.nlat = nlat;
        this.startlon = startlon;
        this.startlat = startlat;
        this.dlon = dlon;
        this.dlat = dlat;
    }
}
