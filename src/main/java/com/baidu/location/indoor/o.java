package com.baidu.location.indoor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.baidu.location.indoor.mapversion.a_2;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Step detector: tracks acceleration amplitude and orientation, and on each detected step passes
 * an estimated step length and a heading to the listener.
 */
public class o {
    Timer a;
    private boolean e;
    int v;
    int w;
    private final long j;
    boolean k;
    private boolean l;
    private boolean m;
    volatile int n;
    private int o;
    private float[] p;
    float[] q;
    double[] r;
    private int s;
    private double[] t;
    private int u;
    private double[] x;
    private int y;
    private long B;
    private int C;
    private int D;
    private double E;
    private double F;
    private double G;
    private double H;
    private double I;
    private double J;
    private double K;
    private int L;
    private float M;
    int N;
    int O;
    double[] P;
    boolean Q;
    private double R;
    private String S;
    public SensorEventListener b;
    private double z;
    private int A;
    SensorManager d;
    private int f;
    private Sensor g;
    Sensor h;
    private Sensor i;
    private a c;

    /**
     * Any exception here is swallowed, so the sensor fields may stay null; a() then registers
     * nothing and starts no timer.
     */
    private o(Context context, int sensorDelay) {
        this.j = 30L;
        this.k = true;
        this.l = false;
        this.m = false;
        this.n = 1;
        this.o = 1;
        this.p = new float[3];
        this.q = new float[]{0.0F, 0.0F, 0.0F};
        this.r = new double[]{0.0D, 0.0D, 0.0D};
        // Window length for the motion variance check; t is filled as a ring and evaluated each
        // time it wraps.
        this.s = 31;
        this.t = new double[this.s];
        this.u = 0;
        this.x = new double[6];
        this.y = 0;
        this.B = 0L;
        this.C = 0;
        this.D = 0;
        this.E = 0.0D;
        this.F = 0.0D;
        // Starts high so the first smaller amplitude becomes the minimum; F and G hold the max and
        // min amplitude since the last step.
        this.G = 100.0D;
        this.H = 0.5D;
        this.I = this.H;
        this.J = 0.85D;
        this.K = 0.42D;
        this.L = -1;
        this.M = 0.0F;
        this.N = 20;
        this.O = 0;
        this.P = new double[this.N];
        this.Q = false;
        this.R = -1.0D;
        this.S = null;
        this.b = new p(this);
        // z is the amplitude drop that counts as a step; A is the minimum gap between steps in
        // milliseconds.
        this.z = 1.6D;
        this.A = 440;

        try {
            this.d = (SensorManager)context.getSystemService("sensor");
            this.f = sensorDelay;
            this.g = this.d.getDefaultSensor(1);
            this.h = this.d.getDefaultSensor(3);
            if(a_2.b()) {
                this.i = this.d.getDefaultSensor(4);
            }

            this.j();
        } catch (Exception e) {
        }

    }

    public o(Context context, a listener) {
        // Sensor delay 1 is SensorManager.SENSOR_DELAY_GAME.
        this(context, 1);
        this.c = listener;
    }

    // Moves angle1 towards angle2 by the given ratio, taking the shorter way around the circle.
    private double a(double angle1, double angle2, double ratio) {
        // The result is not wrapped: 350 towards 10 with ratio 0.5 gives diff 20 and returns 360.
        double diff = angle2 - angle1;
        if(diff < -180.0D) {
            diff += 360.0D;
        } else if(diff > 180.0D) {
            diff -= 360.0D;
        }

        return angle1 + ratio * diff;
    }

    static double access$2500(o detector, double angle1, double angle2, double ratio) {
        return detector.a(angle1, angle2, ratio);
    }

    // Sample variance of the values.
    private double a(double[] values) {
        // Needs at least two values; with one the divisor is zero.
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

        return sum / (length - 1);
    }

    /**
     * Keeps the last six amplitudes in a ring; y is the next slot, so y - 1 is the newest.
     */
    private void a(double value) {
        this.x[this.y % 6] = value;
        ++this.y;
        this.y %= 6;
    }

    /**
     * Flags only accumulate here; a(0) changes nothing, and only f() clears them.
     */
    private synchronized void a(int flag) {
        this.o = flag | this.o;
    }

    // Low-pass filters out gravity and returns the remaining linear acceleration.
    private float[] a(float x, float y, float z) {
        float[] result = new float[3];
        // The 0.8/0.2 weights track gravity slowly, so subtracting it leaves the quick movement.
        this.p[0] = this.p[0] * 0.8F + x * 0.19999999F;
        this.p[1] = this.p[1] * 0.8F + y * 0.19999999F;
        this.p[2] = this.p[2] * 0.8F + 0.19999999F * z;
        result[0] = x - this.p[0];
        result[1] = y - this.p[1];
        result[2] = z - this.p[2];
        return result;
    }

    static float[] access$2900(o detector, float x, float y, float z) {
        return detector.a(x, y, z);
    }

    private boolean b(double delta) {
        for(int i = 1; i <= 5; ++i) {
            // True if any of the five previous amplitudes exceeds the newest by more than delta.
            // Adding 12 keeps the index non-negative: y = 0, i = 5 gives (-6 + 12) % 6 = 0.
            if(this.x[(this.y - 1 - i + 6 + 6) % 6] - this.x[(this.y - 1 + 6) % 6] > delta) {
                return true;
            }
        }
        return false;
    }

    /**
     * False when every element of P is zero or below the 1e-07 tolerance.
     */
    final boolean i() {
        boolean found = false;
        for(int i = 0; i < this.N; ++i) {
            if(this.P[i] > 1e-07) {
                found = true;
                break;
            }
        }
        return found;
    }

    // Builds a string of '0'/'1' flags telling which of the known sensor types are present.
    private void j() {
        try {
            // -1 is Sensor.TYPE_ALL. Below API level 18 only seven types are mapped, so the string
            // has seven characters instead of nine.
            List<Sensor> allSensors = this.d.getSensorList(-1);
            HashMap<Integer, Integer> sensorMap = new HashMap<>();
            sensorMap.put(1, 0);
            sensorMap.put(10, 1);
            sensorMap.put(9, 2);
            sensorMap.put(4, 3);
            sensorMap.put(2, 4);
            sensorMap.put(11, 5);
            sensorMap.put(6, 6);
            if(Build.VERSION.SDK_INT >= 18) {
                sensorMap.put(14, 7);
                sensorMap.put(16, 8);
            }

            int maxSensorType = sensorMap.size();
            char[] sensorMask = new char[maxSensorType];

            for(int i = 0; i < maxSensorType; ++i) {
                sensorMask[i] = '0';
            }

            for(Sensor sensor : allSensors) {
                int type = sensor.getType();
                if(sensorMap.get(type) == null) {
                    continue;
                }
                int index = sensorMap.get(type);
                if(index >= maxSensorType) {
                    continue;
                }
                sensorMask[index] = '1';
            }

            // On failure S stays null.
            this.S = new String(sensorMask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void k() {
        this.k = false;
    }

    final void l() {
        // Nothing is processed until v reaches 20; c() and d() report defaults until then.
        if(this.v < 20) {
            return;
        }
        long now = System.currentTimeMillis();
        float[] accelSample = new float[3];
        // Works on local copies, so the calculation below uses one fixed set of values even if q
        // and r change meanwhile.
        System.arraycopy(this.q, 0, accelSample, 0, 3);
        double[] orientationSample = new double[3];
        System.arraycopy(this.r, 0, orientationSample, 0, 3);
        double amplitude = Math.sqrt((double)(accelSample[0] * accelSample[0] + accelSample[1] * accelSample[1] + accelSample[2] * accelSample[2]));
        this.t[this.u] = amplitude;
        this.a(amplitude);
        ++this.D;
        if(amplitude > this.F) {
            this.F = amplitude;
        } else if(amplitude < this.G) {
            this.G = amplitude;
        }

        ++this.u;
        // Every 31 samples: n stays 0 only if it already was 0 and the variance is below 0.3;
        // otherwise it becomes 1.
        if(this.u == this.s) {
            this.u = 0;
            double variance = this.a(this.t);
            if(this.n == 0 && variance < 0.3D) {
                this.a(0);
                this.n = 0;
            } else {
                this.a(1);
                this.n = 1;
            }
        }

        // A step needs more than A (440) ms since the last one and an amplitude drop greater than
        // z (1.6) within the last six samples.
        if(now - this.B > (long)this.A && this.b(this.z)) {
            ++this.C;
            this.B = now;
            double heading = orientationSample[0];
            boolean headingFromMap = false;

            if(this.k && this.l && a_2.b()) {
                heading = a_2.c()[0];
                if(Double.isNaN(heading) || heading < 0.0D) {
                    heading = orientationSample[0];
                }

                headingFromMap = true;
            }

            // Only 1 to 39 samples since the last step use the swing; e.g. F - G = 4 gives fourth
            // root 1.414 × 0.42 ≈ 0.59. Otherwise the default H is used.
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

            // Applies offset M and wraps once; one correction keeps the value within 0–360 only
            // while the input lies between -360 and 720.
            heading += (double)this.M;
            if(heading > 360.0D) {
                heading -= 360.0D;
            }

            if(heading < 0.0D) {
                heading += 360.0D;
            }

            // Restart the per-step statistics from the current sample.
            this.D = 1;
            this.F = amplitude;
            this.G = amplitude;
            this.R = heading;
            // c is set only by the public constructor; without Q or headingFromMap the step is
            // counted and stored but not reported.
            if(this.Q || headingFromMap) {
                this.c.a(this.I, heading);
            }
        }
    }

    /**
     * Guarded by e so a second call does not start another timer; the timer starts only when an
     * accelerometer exists and fires every 30 ms after 500 ms.
     */
    public void a() {
        if(!this.e) {
            if(this.g != null) {
                try {
                    this.d.registerListener(this.b, this.g, this.f);
                } catch (Exception e) {
                    this.k = false;
                }

                this.a = new Timer("UpdateData", false);
                q task = new q(this);
                this.a.schedule(task, 500L, 30L);
                this.e = true;
            }

            if(this.h != null) {
                try {
                    this.d.registerListener(this.b, this.h, this.f);
                } catch (Exception e) {
                    this.k = false;
                }
                this.e = true;
            }
        }
    }

    /**
     * The first true value since the last b() calls k() once.
     */
    public void a(boolean value) {
        this.l = value;
        if(value && !this.m) {
            k();
            this.m = true;
        }

    }

    /**
     * Resetting m lets the next a(true) call k() again.
     */
    public void b() {
        if(this.e) {
            try {
                this.d.unregisterListener(this.b);
            } catch (Exception e) {
            }

            if(a_2.b()) {
                a_2.a();
            }

            if(this.a != null) {
                this.a.cancel();
                this.a.purge();
                this.a = null;
            }
            this.e = false;
            this.m = false;
        }
    }

    /**
     * Before v reaches 20 these return fixed defaults: 1 for the flags and -1 for the step count.
     */
    public synchronized int c() {
        return this.v < 20?1:this.o;
    }

    public synchronized int d() {
        return this.v < 20?-1:this.C;
    }

    public double e() {
        return this.R;
    }

    public synchronized void f() {
        this.o = 0;
    }

    public boolean g() {
        return this.l;
    }

    protected String h() {
        return this.S;
    }

    /**
     * Receives the clamped step length and a heading in degrees.
     */
    public interface a {
        void a(double stepLength, double heading);
    }
}
