package com.baidu.location.indoor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * The sensor listener of o: turns accelerometer events into the linear acceleration o.q and
 * counts them in o.v; orientation events update the smoothed heading in o.r[0] (pitch and roll
 * in r[1], r[2]) and record each heading change in the ring o.P, from which o.Q tells whether
 * the orientation data is live.
 */
class p implements SensorEventListener {

    /**
     * Share of each new heading sample in the smoothed heading.
     */
    private static final double c = 0.3D;

    private final o a;
    private double b = Double.NaN;

    p(o detector) {
        this.a = detector;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                this.a.q = o.access$2900(this.a, values[0], values[1], values[2]);
                ++this.a.v;
                break;
            case Sensor.TYPE_ORIENTATION:
                double heading = values[0];
                if (Double.isNaN(this.b)) {
                    this.a.r[0] = heading;
                } else {
                    this.a.r[0] = d(o.access$2500(this.a, this.a.r[0], heading, c));
                    this.a.P[this.a.O] = Math.abs(o.access$2500(this.a, this.b, heading, 1.0D) - this.b);
                    this.a.O = (this.a.O + 1) % this.a.N;
                }
                this.b = heading;
                this.a.r[1] = values[1];
                this.a.r[2] = values[2];
                this.a.Q = this.a.i();
                break;
            default:
                break;
        }
    }

    /**
     * Wraps an angle into [0, 360).
     */
    private static double d(double angle) {
        return (angle % 360.0D + 360.0D) % 360.0D;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
