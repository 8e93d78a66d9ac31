package com.baidu.location.indoor.mapversion;

/**
 * Static gyroscope attitude holder: whether it is running, and its attitude angles in degrees,
 * heading first.
 */
public class a_2 {

    private static boolean a = false;
    private static final double[] b = new double[3];

    public static synchronized boolean b() {
        return a;
    }

    public static synchronized double[] c() {
        return b.clone();
    }

    public static synchronized void a() {
        a = false;
    }
}
