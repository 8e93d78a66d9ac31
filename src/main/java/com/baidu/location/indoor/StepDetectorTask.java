package com.baidu.location.indoor;

import java.util.TimerTask;

/**
 * The timer task that StepDetector.start() schedules every 30 ms: runs one step of the detector.
 */
class StepDetectorTask extends TimerTask {

    private final StepDetector detector;

    StepDetectorTask(StepDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        this.detector.processSample();
    }
}
