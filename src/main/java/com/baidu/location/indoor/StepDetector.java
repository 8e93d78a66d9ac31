/*
 * Detects walking steps from accelerometer data and reports each step with an estimated length and
 * heading. start() registers sensorListener for the accelerometer and orientation sensors and
 * schedules a StepDetectorTask on a timer. processSample() reads the shared linearAcceleration and
 * orientation arrays and keeps rolling amplitude buffers. It counts a step when the amplitude
 * falls sharply more than 440 ms after the previous step, taking the length from the amplitude
 * swing since that step and the heading from the orientation sample or from GyroscopeAttitude.
 * stop() unregisters the listener, stops GyroscopeAttitude and cancels the timer.
 */
package com.baidu.location.indoor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.baidu.location.indoor.mapversion.GyroscopeAttitude;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class StepDetector {
    /**
     * Created by start(), then cancelled and cleared by stop().
     */
    Timer timer;
    private boolean started;
    /**
     * Compared against 20 by processSample() and the getters; below 20 no sample is processed.
     */
    int accelerometerEvents;
    int w;
    private final long j;
    /**
     * Cleared by disableAttitudeHeading() or when registering a sensor listener throws;
     * processSample() takes the gyroscope heading only while both this and l are true.
     */
    boolean k;
    private boolean l;
    private boolean m;
    /**
     * Motion state from the last full window of 31 amplitudes: processSample() sets it to 1 unless
     * it was already 0 and the window's variance stayed under 0.3.
     */
    volatile int n;
    /**
     * Bit set of motion flags, starting at 1, OR-ed by addMotionFlag() and zeroed by
     * clearMotionFlags().
     */
    private int o;
    /**
     * Running gravity estimate for removeGravity(), one value per axis, starting at zero.
     */
    private float[] p;
    float[] linearAcceleration;
    double[] orientation;
    private int s;
    /**
     * Circular window of the last s (31) amplitudes; u is the next slot and wraps to 0 when the
     * window fills, which triggers the variance check.
     */
    private double[] t;
    private int u;
    /**
     * Ring of the last six amplitudes for hasAmplitudeDrop(); y is the slot for the next value and
     * stays in 0..5.
     */
    private double[] x;
    private int y;
    /**
     * Time in milliseconds of the last counted step, 0 before the first.
     */
    private long B;
    private int stepCount;
    /**
     * Samples since the last step, reset to 1 at each step; only a value from 1 to 39 lets the
     * step length use the swing F - G.
     */
    private int D;
    private double E;
    /**
     * Highest and lowest amplitude since the last step; starting at 0 and 100 lets the first
     * samples replace them.
     */
    private double F;
    private double G;
    /**
     * H and J are the lower and upper bounds of the step length I, which starts at H; K scales the
     * swing into a length.
     */
    private double H;
    private double I;
    private double J;
    private double K;
    private int L;
    /**
     * Offset added to every heading before it is wrapped; it is 0 here.
     */
    private float M;
    int headingChangeSlots;
    int headingChangeIndex;
    double[] headingChanges;
    /**
     * Steps reach the listener only when this is true or the heading came from GyroscopeAttitude.
     */
    boolean orientationLive;
    /**
     * Heading in degrees of the last counted step, -1 before any step.
     */
    private double lastHeading;
    private String sensorMask;
    public SensorEventListener sensorListener;
    /**
     * z is the amplitude drop that marks a step; A is the minimum number of milliseconds between
     * two steps.
     */
    private double z;
    private int A;
    SensorManager sensorManager;
    private int sensorDelay;
    private Sensor accelerometer;
    Sensor orientationSensor;
    /**
     * Looked up only when GyroscopeAttitude is running at construction time.
     */
    private Sensor gyroscope;
    private Listener listener;

    /**
     * Any exception here is swallowed, so the sensor fields may stay null; start() then registers
     * nothing and starts no timer.
     */
    private StepDetector(Context context, int sensorDelay) {
        this.j = 30L;
        this.k = true;
        this.l = false;
        this.m = false;
        this.n = 1;
        this.o = 1;
        this.p = new float[3];
        this.linearAcceleration = new float[]{0.0F, 0.0F, 0.0F};
        this.orientation = new double[]{0.0D, 0.0D, 0.0D};
        this.s = 31;
        this.t = new double[this.s];
        this.u = 0;
        this.x = new double[6];
        this.y = 0;
        this.B = 0L;
        this.stepCount = 0;
        this.D = 0;
        this.E = 0.0D;
        this.F = 0.0D;
        this.G = 100.0D;
        this.H = 0.5D;
        this.I = this.H;
        this.J = 0.85D;
        this.K = 0.42D;
        this.L = -1;
        this.M = 0.0F;
        this.headingChangeSlots = 20;
        this.headingChangeIndex = 0;
        this.headingChanges = new double[this.headingChangeSlots];
        this.orientationLive = false;
        this.lastHeading = -1.0D;
        this.sensorMask = null;
        this.sensorListener = new StepSensorListener(this);
        this.z = 1.6D;
        this.A = 440;

        try {
            this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
            this.sensorDelay = sensorDelay;
            this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            this.orientationSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if(GyroscopeAttitude.isRunning()) {
                this.gyroscope = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            }

            // Runs after sensorManager is set, since it reads the sensor list from it.
            this.buildSensorMask();
        } catch (Exception e) {
        }

    }

    public StepDetector(Context context, Listener listener) {
        // The listener is set after the private constructor returns; processSample() calls it for
        // each reported step.
        this(context, SensorManager.SENSOR_DELAY_GAME);
        this.listener = listener;
    }

    // Moves angle1 towards angle2 by the given ratio, taking the shorter way around the circle.
    double approachAngle(double angle1, double angle2, double ratio) {
        // Example: angle1 350, angle2 10, ratio 0.5 gives diff -340, which becomes 20, so the
        // result is 360; the result is not wrapped back into 0..360.
        double diff = angle2 - angle1;
        if(diff < -180.0D) {
            diff += 360.0D;
        } else if(diff > 180.0D) {
            diff -= 360.0D;
        }

        return angle1 + ratio * diff;
    }

    // Sample variance of the values.
    private double variance(double[] values) {
        int length = values.length;
        double sum = 0.0D;

        int i;
        for(i = 0; i < length; ++i) {
            sum += values[i];
        }

        final double mean = sum / length;
        sum = 0.0D;

        for(i = 0; i < length; ++i) {
            sum += (values[i] - mean) * (values[i] - mean);
        }

        // Divides by length - 1; for the 31-value window that is 30.
        return sum / (length - 1);
    }

    /**
     * Stores the value at slot y and advances y modulo 6, so each seventh call overwrites the
     * oldest value and y then points at the oldest entry.
     */
    private void addRecentAmplitude(double value) {
        this.x[this.y % 6] = value;
        ++this.y;
        this.y %= 6;
    }

    /**
     * Flags only accumulate here; addMotionFlag(0) changes nothing, and only clearMotionFlags()
     * clears them.
     */
    private synchronized void addMotionFlag(int flag) {
        this.o = flag | this.o;
    }

    // Low-pass filters out gravity and returns the remaining linear acceleration.
    float[] removeGravity(float x, float y, float z) {
        float[] result = new float[3];
        // Each call keeps 80% of the old estimate and adds 20% of the reading. Example with a
        // steady z of 9.8 from a zero estimate: the first call gives p[2] = 1.96 and returns 7.84;
        // the estimate then nears 9.8 and the result nears 0.
        this.p[0] = this.p[0] * 0.8F + x * 0.19999999F;
        this.p[1] = this.p[1] * 0.8F + y * 0.19999999F;
        this.p[2] = this.p[2] * 0.8F + 0.19999999F * z;
        result[0] = x - this.p[0];
        result[1] = y - this.p[1];
        result[2] = z - this.p[2];
        return result;
    }

    private boolean hasAmplitudeDrop(double delta) {
        for(int i = 1; i <= 5; ++i) {
            // The newest value sits at y - 1; each of the five older ones is compared with it, and
            // the +6+6 keeps the index non-negative when y - 1 - 5 is -6. Example with delta 1.6:
            // an older value of 3.0 and a newest of 1.0 differ by 2.0, so true.
            if(this.x[(this.y - 1 - i + 6 + 6) % 6] - this.x[(this.y - 1 + 6) % 6] > delta) {
                return true;
            }
        }
        return false;
    }

    /**
     * False when every element of headingChanges is zero or below the 1e-07 tolerance.
     */
    final boolean hasHeadingChanges() {
        boolean found = false;
        for(int i = 0; i < this.headingChangeSlots; ++i) {
            if(this.headingChanges[i] > 1e-07) {
                found = true;
                break;
            }
        }
        return found;
    }

    // Builds a string of '0'/'1' flags telling which of the known sensor types are present.
    private void buildSensorMask() {
        try {
            // Below API level 18 only seven types are mapped, so the string has seven characters
            // instead of nine.
            List<Sensor> allSensors = this.sensorManager.getSensorList(Sensor.TYPE_ALL);
            HashMap<Integer, Integer> sensorMap = new HashMap<>();
            sensorMap.put(Sensor.TYPE_ACCELEROMETER, 0);
            sensorMap.put(Sensor.TYPE_LINEAR_ACCELERATION, 1);
            sensorMap.put(Sensor.TYPE_GRAVITY, 2);
            sensorMap.put(Sensor.TYPE_GYROSCOPE, 3);
            sensorMap.put(Sensor.TYPE_MAGNETIC_FIELD, 4);
            sensorMap.put(Sensor.TYPE_ROTATION_VECTOR, 5);
            sensorMap.put(Sensor.TYPE_PRESSURE, 6);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                sensorMap.put(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED, 7);
                sensorMap.put(Sensor.TYPE_GYROSCOPE_UNCALIBRATED, 8);
            }

            // Example: on API 18 or higher, a device listing only an accelerometer and a gyroscope
            // gets 100100000.
            int maxSensorType = sensorMap.size();
            char[] sensorMask = new char[maxSensorType];

            for(int i = 0; i < maxSensorType; ++i) {
                sensorMask[i] = '0';
            }

            for(Sensor sensor : allSensors) {
                int type = sensor.getType();
                // Sensor types outside the map leave the string unchanged.
                if(sensorMap.get(type) == null) {
                    continue;
                }
                int index = sensorMap.get(type);
                if(index >= maxSensorType) {
                    continue;
                }
                sensorMask[index] = '1';
            }

            // On failure sensorMask stays null.
            this.sensorMask = new String(sensorMask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disableAttitudeHeading() {
        this.k = false;
    }

    final void processSample() {
        // Nothing is processed until accelerometerEvents reaches 20; getMotionFlags() and
        // getStepCount() report defaults until then.
        if(this.accelerometerEvents < 20) {
            return;
        }
        long now = System.currentTimeMillis();
        float[] accelSample = new float[3];
        // Works on local copies, so the calculation below uses one fixed set of values even if
        // linearAcceleration and orientation change meanwhile.
        System.arraycopy(this.linearAcceleration, 0, accelSample, 0, 3);
        double[] orientationSample = new double[3];
        System.arraycopy(this.orientation, 0, orientationSample, 0, 3);
        // Magnitude of the linear acceleration vector.
        double amplitude = Math.sqrt(accelSample[0] * accelSample[0] + accelSample[1] * accelSample[1] + accelSample[2] * accelSample[2]);
        this.t[this.u] = amplitude;
        this.addRecentAmplitude(amplitude);
        ++this.D;
        // Because of the else, a sample that raises F is not checked against G in the same call.
        if(amplitude > this.F) {
            this.F = amplitude;
        } else if(amplitude < this.G) {
            this.G = amplitude;
        }

        ++this.u;
        // Every 31st sample closes the window, and the variance of all 31 amplitudes decides the
        // motion state.
        if(this.u == this.s) {
            this.u = 0;
            double variance = this.variance(this.t);
            if(this.n == 0 && variance < 0.3D) {
                // Flag 0 adds no bit, so o keeps any bits already set.
                this.addMotionFlag(0);
                this.n = 0;
            } else {
                this.addMotionFlag(1);
                this.n = 1;
            }
        }

        // Example: a step counted at 1000 ms blocks another until after 1440 ms, even when the
        // amplitude drops.
        if(now - this.B > this.A && this.hasAmplitudeDrop(this.z)) {
            ++this.stepCount;
            this.B = now;
            double heading = orientationSample[0];
            boolean headingFromMap = false;

            // A NaN or negative gyroscope value falls back to the orientation azimuth, but
            // headingFromMap is still set, so the step is still reported.
            if(this.k && this.l && GyroscopeAttitude.isRunning()) {
                heading = GyroscopeAttitude.getAttitude()[0];
                if(Double.isNaN(heading) || heading < 0.0D) {
                    heading = orientationSample[0];
                }

                headingFromMap = true;
            }

            // Example: a swing F - G of 4 gives sqrt(sqrt(4)) * 0.42, about 0.59, inside [0.5,
            // 0.85]; a swing of 1 gives 0.42, raised to 0.5.
            if(this.D < 40 && this.D > 0) {
                this.I = Math.sqrt(Math.sqrt(this.F - this.G)) * this.K;
                if(this.I > this.J) {
                    this.I = this.J;
                } else if(this.I < this.H) {
                    this.I = this.H;
                }
            } else {
                this.I = this.H;
            }

            // Wraps the heading once in each direction, so 365 becomes 5 and -10 becomes 350.
            heading += this.M;
            if(heading > 360.0D) {
                heading -= 360.0D;
            }

            if(heading < 0.0D) {
                heading += 360.0D;
            }

            // The next step's swing starts from the current amplitude.
            this.D = 1;
            this.F = amplitude;
            this.G = amplitude;
            this.lastHeading = heading;
            // listener is set only by the public constructor; without orientationLive or
            // headingFromMap the step is counted and stored but not reported.
            if(this.orientationLive || headingFromMap) {
                this.listener.onStep(this.I, heading);
            }
        }
    }

    /**
     * Guarded by started so a second call does not start another timer; the timer starts only when
     * an accelerometer exists and fires every 30 ms after 500 ms.
     */
    public void start() {
        if(!this.started) {
            if(this.accelerometer != null) {
                try {
                    this.sensorManager.registerListener(this.sensorListener, this.accelerometer, this.sensorDelay);
                } catch (Exception e) {
                    // A registration failure only clears k; the timer is still scheduled.
                    this.k = false;
                }

                this.timer = new Timer("UpdateData", false);
                StepDetectorTask task = new StepDetectorTask(this);
                this.timer.schedule(task, 500L, 30L);
                this.started = true;
            }

            if(this.orientationSensor != null) {
                try {
                    this.sensorManager.registerListener(this.sensorListener, this.orientationSensor, this.sensorDelay);
                } catch (Exception e) {
                    this.k = false;
                }
                // Also set when only the orientation sensor exists, in which case no timer runs.
                this.started = true;
            }
        }
    }

    /**
     * The first true value since the last stop() calls disableAttitudeHeading() once.
     */
    public void setAttitudeHeadingRequested(boolean value) {
        // processSample() needs both k and l for the gyroscope heading, so the first true value
        // here turns that branch off by clearing k.
        this.l = value;
        if(value && !this.m) {
            disableAttitudeHeading();
            this.m = true;
        }

    }

    /**
     * Resetting m lets the next setAttitudeHeadingRequested(true) call disableAttitudeHeading()
     * again.
     */
    public void stop() {
        if(this.started) {
            try {
                // Errors are ignored so that the timer below is still cancelled.
                this.sensorManager.unregisterListener(this.sensorListener);
            } catch (Exception e) {
            }

            if(GyroscopeAttitude.isRunning()) {
                GyroscopeAttitude.stop();
            }

            if(this.timer != null) {
                // cancel() ends future runs and purge() drops cancelled tasks; clearing the field
                // lets a later start() create a new Timer.
                this.timer.cancel();
                this.timer.purge();
                this.timer = null;
            }
            this.started = false;
            this.m = false;
        }
    }

    /**
     * Before accelerometerEvents reaches 20 these return fixed defaults: 1 for the flags and -1 for
     * the step count.
     */
    public synchronized int getMotionFlags() {
        return this.accelerometerEvents < 20?1:this.o;
    }

    public synchronized int getStepCount() {
        return this.accelerometerEvents < 20?-1:this.stepCount;
    }

    public double getLastHeading() {
        return this.lastHeading;
    }

    public synchronized void clearMotionFlags() {
        // The next closed window sets bit 1 again unless n is 0 and the variance stays under 0.3.
        this.o = 0;
    }

    public boolean isAttitudeHeadingRequested() {
        return this.l;
    }

    protected String getSensorMask() {
        return this.sensorMask;
    }

    public interface Listener {
        void onStep(double stepLength, double heading);
    }
}
