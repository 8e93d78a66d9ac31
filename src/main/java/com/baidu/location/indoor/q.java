package com.baidu.location.indoor;

import java.util.TimerTask;

/**
 * The timer task that o.a() schedules every 30 ms: runs one step of the detector.
 */
class q extends TimerTask {

    private final o a;

    q(o detector) {
        this.a = detector;
    }

    @Override
    public void run() {
        this.a.l();
    }
}
