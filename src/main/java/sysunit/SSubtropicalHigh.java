/*
 * Marks subtropical highs on a height grid: the smoothed grid's points at or above
 * necessary_height form 8-connected regions, and each region at least min_size degrees across
 * whose highest point reaches sufficient_height becomes an area system centred on that point.
 */
package sysunit;

import basic.GridData;

import java.util.Calendar;

/**
 * Subtropical highs: regions with height >= necessary_height whose maximum reaches
 * sufficient_height.
 */
public class SSubtropicalHigh {
    private int smooth_times;
    private int level;
    private float min_size;
    private float sufficient_height;
    private float necessary_height;

    // resolution is not used: there is no derivative threshold here.
    public SSubtropicalHigh(String resolution, int smooth_times, int level, float min_size, float sufficient_height, float necessary_height) {
        this.smooth_times = smooth_times;
        this.level = level;
        this.min_size = min_size;
        this.sufficient_height = sufficient_height;
        this.necessary_height = necessary_height;
    }

    public WeatherSystems identify(GridData grid, Calendar time, int dtime) {
        GridData hgt = grid.smooth(smooth_times);
        WeatherSystems result = new WeatherSystems("subTropicalHigh", time, dtime, level, hgt);
        // c is the region's largest value from extreme, so testing only the centre tells whether
        // any point reaches sufficient_height; false makes each system an area with no ordered
        // line points.
        result.addRegions(hgt.over(necessary_height), min_size, true, false,
                (pts, c) -> hgt.dat[c[0]][c[1]] >= sufficient_height);
        return result;
    }
}
