/*
 * Tests a step detector by feeding it synthetic sensor events through Robolectric's shadow
 * SensorManager. The test registers a shadow accelerometer and a shadow orientation sensor, and
 * walk pushes paired samples with both clocks advanced between them. The test then checks the step
 * count, each reported length and heading, and the last heading. Finally it checks that stop tears
 * everything down so that later samples are ignored.
 */
package com.baidu.location.indoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The step detector on a device with an accelerometer and an orientation sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class StepDetectorTest {

    /**
     * Set by the test before walk runs, because walk sends events through these fields.
     */
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private Sensor orientation;

    /**
     * Walking at two steps a second heading east (90 degrees, with sensor jitter), one sample of
     * each sensor every 30 ms.
     */
    private void walk(int samples) throws InterruptedException {
        for (int i = 0; i < samples; i++) {
            // Vertical acceleration oscillates ±3 around gravity at 2 Hz with t = i × 0.03 s, so
            // one period is 0.5 s, about 16.7 samples; 150 samples cover 4.5 s, or about nine
            // peaks.
            float z = (float) (9.8 + 3 * Math.sin(2 * Math.PI * 2 * i * 0.03));
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0.2f, 0.1f, z}).setTimestamp(i).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                    .setValues(new float[]{i % 2 == 0 ? 90.5f : 89.5f, 5f, 2f}).setTimestamp(i).build());
            // Both Robolectric's clock and real time advance by 30 ms, so the detector sees the
            // samples spaced out whichever clock it reads.
            ShadowSystemClock.advanceBy(Duration.ofMillis(30));
            Thread.sleep(30);
        }
    }

    @Test
    public void walkingCountsStepsAndReportsLengthAndHeadingUntilStopped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(accelerometer);
        sensors.addSensor(orientation);
        // A thread-safe list, because the callback may fire off the test thread while the test
        // reads the results.
        List<double[]> steps = new CopyOnWriteArrayList<>();
        StepDetector detector = new StepDetector(context, (length, heading) -> steps.add(new double[]{length, heading}));

        // Before start the count is -1, which is distinct from zero counted steps.
        assertEquals(-1, detector.getStepCount());
        detector.start();
        walk(150);
        detector.stop();

        int count = detector.getStepCount();
        // At least four of the roughly nine peaks must register as steps.
        assertTrue("steps: " + count, count >= 4);
        // Each counted step produces exactly one callback.
        assertEquals(count, steps.size());
        for (double[] step : steps) {
            assertTrue("length " + step[0], step[0] >= 0.5 && step[0] <= 0.85);
            assertEquals(90, step[1], 1.0);
        }
        assertEquals(90, detector.getLastHeading(), 1.0);

        // Stopping clears the timer and unregisters every sensor listener.
        assertNull(detector.timer);
        assertTrue(sensors.getListeners().isEmpty());
        // Walking after stop must produce no further step callbacks.
        walk(30);
        assertEquals(count, steps.size());
    }
}
