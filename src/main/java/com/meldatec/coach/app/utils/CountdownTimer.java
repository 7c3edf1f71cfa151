package com.meldatec.coach.app.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 */
public abstract class CountdownTimer {
	private final long millisInFuture;
	private final long countDownInterval;
	private long stopTimeInFuture;
	private long initialDelay;
	private long pauseTime;
	private long accumulatedTime;

	/**
	 * boolean representing if the timer was cancelled
	 */
	private boolean cancelled = false;

	/**
	 * @param millisInFuture
	 *            The number of millis in the future from the call to
	 *            {@link #start()} until the countdown is done and
	 *            {@link #onFinish()} is called.
	 * @param countDownInterval
	 *            The interval along the way to receive
	 *            {@link #onTick(long, long)} callbacks.
	 * @param accumulatedTime
	 *            Time already elapsed, added to the elapsed time reported
	 *            to {@link #onTick(long, long)}
	 * @param initialDelay
	 *            If positive, used instead of millisInFuture to schedule
	 *            the end of the countdown
	 */
	public CountdownTimer(long millisInFuture, long countDownInterval, long accumulatedTime, long initialDelay) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
		this.accumulatedTime = accumulatedTime;
		this.initialDelay = initialDelay;
	}

	/**
	 * Callback fired on regular interval.
	 * 
	 * @param millisUntilElapsed
	 *            The amount of time elapsed at the time of the callback
	 *            in milliseconds.
	 * @param millisUntilFinished
	 *            The remaining time in milliseconds until the timer
	 *            finishes
	 */
	public abstract void onTick(long millisUntilElapsed, long millisUntilFinished);

	/**
	 * Callback fired when the time is up.
	 */
	public abstract void onFinish();

	/**
	 * Start the countdown.
	 */
	public synchronized final CountdownTimer start() {
		cancelled = false;
		// A non-positive duration finishes at once, on the caller's thread, without any tick.
		if (millisInFuture <= 0) {
			onFinish();
		} else {
			// start also resets the elapsed-time baseline used by onTick.
			pauseTime = SystemClock.elapsedRealtime();
			// A positive initialDelay replaces millisInFuture as the time until finish.
			if (initialDelay > 0) {
				stopTimeInFuture = SystemClock.elapsedRealtime() + initialDelay;	
			} else {
				stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
			}

			
			// The first message is sent immediately, so the first onTick comes right away with
			// nearly the full time left.
			handler.sendMessage(handler.obtainMessage(MSG));
		}
		return this;
	}

	/**
	 * Cancel the countdown.
	 */
	public synchronized void cancel() {
		cancelled = true;
		handler.removeMessages(MSG);
	}

	/**
	 * Only moves the elapsed-time baseline. Messages keep running and the end time does not
	 * change.
	 */
	public void pause() {
		synchronized (this) {
			pauseTime = SystemClock.elapsedRealtime();
		}
	}

	private static final int MSG = 1;

	// handles counting down
	private Handler handler = new Handler() {

		// The no-argument Handler binds to the Looper of the constructing thread. That thread must
		// have one, and the callbacks run on it.
		@Override
		public void handleMessage(Message msg) {

			synchronized (CountdownTimer.this) {
				if (cancelled) {
					return;
				}

				final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

				if (millisLeft <= 0) {
					onFinish();
				} else if (millisLeft < countDownInterval) {
					// no tick, just delay until done
					sendMessageDelayed(obtainMessage(MSG), millisLeft);
				} else {
					// elapsed time since start or last pause, plus previously accumulated time
					long lastTickStart = SystemClock.elapsedRealtime() - pauseTime + accumulatedTime;
					// With 10000 ms and a 1000 ms interval, ticks come about once a second and
					// onFinish runs at the end. A final stretch shorter than the interval gets no
					// tick. The delay does not subtract time spent in onTick, so ticks can drift
					// later.
					onTick(lastTickStart, millisLeft);

					long delay = countDownInterval;

					sendMessageDelayed(obtainMessage(MSG), delay);
				}
			}
		}
	};
}
