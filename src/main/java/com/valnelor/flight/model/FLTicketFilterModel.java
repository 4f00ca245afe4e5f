/*
 * Each boolean array is indexed by stop count, and each int range is {from, to} in 30-minute
 * steps. By default every stop count is allowed on both legs, and the first leg's flight time runs
 * from 0 to 48 steps, which is 24 hours. FLMainActivity replaces the stops and flight times for
 * each query.
 */
package com.valnelor.flight.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 國際機票篩選條件: the stop counts allowed on each leg (0, 1, 2 or more), the flight time and
 * departure time ranges in slider steps of 30 minutes (null: not tested), and the airports and
 * airlines picked (null: any).
 */
public class FLTicketFilterModel implements Serializable {

    public boolean[] stopsOne = new boolean[]{true, true, true};
    public boolean[] stopsTwo = new boolean[]{true, true, true};
    public int[] flightTimeOne = new int[]{0, 48};
    public int[] flightTimeTwo;
    public int[] depTimeOne;
    public int[] depTimeTwo;
    public ArrayList<String> depPortOne;
    public ArrayList<String> arrPortOne;
    public ArrayList<String> depPortTwo;
    public ArrayList<String> arrPortTwo;
    public ArrayList<String> airline;
}
