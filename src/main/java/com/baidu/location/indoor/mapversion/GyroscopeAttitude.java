package com.baidu.location.indoor.mapversion;

/**
 * Static gyroscope attitude holder: whether it is running, and its attitude angles in degrees,
 * heading first.
 */
public class GyroscopeAttitude {

    private static boolean running = false;
    private static final double[] attitude = new double[3];

    public static synchronized boolean isRunning() {
        return running;
    }

    public static synchronized double[] getAttitude() {
        return attitude.clone();
    }

    public static synchronized void stop() {
        running = false;
    }
}
