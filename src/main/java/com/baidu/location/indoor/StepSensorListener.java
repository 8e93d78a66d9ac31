package com.baidu.location.indoor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * The sensor listener of StepDetector: turns accelerometer events into its linear acceleration and
 * counts them in accelerometerEvents; orientation events update the smoothed heading in
 * orientation[0] (pitch and roll in orientation[1], orientation[2]) and record each heading change
 * in the ring headingChanges, from which orientationLive tells whether the orientation data is
 * live.
 */
class StepSensorListener implements SensorEventListener {

    /**
     * Share of each new heading sample in the smoothed heading.
     */
    private static final double HEADING_SMOOTHING = 0.3D;

    private final StepDetector detector;
    private double lastHeading = Double.NaN;

    StepSensorListener(StepDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                this.detector.linearAcceleration = this.detector.removeGravity(values[0], values[1], values[2]);
                ++this.detector.accelerometerEvents;
                break;
            case Sensor.TYPE_ORIENTATION:
                double heading = values[0];
                if (Double.isNaN(this.lastHeading)) {
                    this.detector.orientation[0] = heading;
                } else {
                    this.detector.orientation[0] = wrapAngle(this.detector.approachAngle(this.detector.orientation[0], heading, HEADING_SMOOTHING));
                    this.detector.headingChanges[this.detector.headingChangeIndex] = Math.abs(this.detector.approachAngle(this.lastHeading, heading, 1.0D) - this.lastHeading);
                    this.detector.headingChangeIndex = (this.detector.headingChangeIndex + 1) % this.detector.headingChangeSlots;
                }
                this.lastHeading = heading;
                this.detector.orientation[1] = values[1];
                this.detector.orientation[2] = values[2];
                this.detector.orientationLive = this.detector.hasHeadingChanges();
                break;
            default:
                break;
        }
    }

    /**
     * Wraps an angle into [0, 360).
     */
    private static double wrapAngle(double angle) {
        return (angle % 360.0D + 360.0D) % 360.0D;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
