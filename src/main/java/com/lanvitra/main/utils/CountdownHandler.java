package com.lanvitra.main.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class CountdownHandler extends Handler {
    final CountdownTimer timer;

    CountdownHandler(CountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        // Locks the same monitor as start(), so a restart cannot interleave with a tick.
        synchronized (this.timer) {
            final long millisLeft = this.timer.stopTimeInMillis - SystemClock.elapsedRealtime();

            if (millisLeft <= 0) {
                this.timer.onFinish();
            } else if (millisLeft < this.timer.countDownInterval) {
                // no tick, just delay until done
                sendMessageDelayed(obtainMessage(1), millisLeft);
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                this.timer.onTick(millisLeft);

                // take into account user's onTick taking time to execute
                long delay = lastTickStart + this.timer.countDownInterval - SystemClock.elapsedRealtime();

                // special case: user's onTick took more than interval to
                // complete, skip to next interval
                while (delay < 0) delay += this.timer.countDownInterval;

                if (!this.timer.cancelled)
                    sendMessageDelayed(obtainMessage(1), delay);
            }
        }

    }
}
