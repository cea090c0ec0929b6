/*
 * Measures elapsed playback time against SystemClock.elapsedRealtime, which keeps counting through
 * deep sleep and ignores wall-clock changes. start records a baseline, and getElapsed adds the
 * time since that baseline to the stored total. setRate and setElapsed reset the baseline, so time
 * that has already passed keeps the rate it ran at.
 */
package app.network;

import android.os.SystemClock;

import playback.PlaybackRate;

public final class PausableTimer implements Timekeeper {

    public final HandlerFactory handlerProvider;

    public PlaybackRate rate;
    public long elapsed;
    public long startTime;
    public boolean running;

    public PausableTimer(HandlerFactory handlerProvider) {
        this.handlerProvider = handlerProvider;
        this.rate = PlaybackRate.UNIT;
    }

    /**
     * @see Timekeeper#getRate()
     */
    @Override
    public PlaybackRate getRate() {
        return rate;
    }

    /**
     * @see Timekeeper#setRate(PlaybackRate)
     */
    @Override
    public void setRate(PlaybackRate value) {
        // Folds the time run so far into elapsed at the old rate and restarts the baseline;
        // without this, the new rate would also scale time that passed before the change.
        if (running) {
            setElapsed(getElapsed());
        }
        rate = value;
    }

    public void setElapsed(long value) {
        elapsed = value;
        if (running) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * @see Timekeeper#getElapsed()
     */
    @Override
    public long getElapsed() {
        long elapsed = this.elapsed;
        if (running) {
            long delta = SystemClock.elapsedRealtime() - startTime;
            // Unit speed uses the plain conversion; other speeds scale the elapsed milliseconds.
            elapsed += rate.speed == 1.0F ? TimeConversions.convertElapsed(delta) : delta * rate.scaledUnitsPerMs;
        }
        return elapsed;
    }

    public void start() {
        if (!running) {
            startTime = SystemClock.elapsedRealtime();
            running = true;
        }
    }
}
