package com.lanvitra.main;

class CountdownRunnable implements Runnable {
    final InterstitialAdFragment f;
    int timeLapsed;

    CountdownRunnable(InterstitialAdFragment fr) {
        f = fr;
        timeLapsed = 30;
    }

    public void run() {
        try {
            while ((timeLapsed > 0) && (!f.isBackPressed)) {
                f.resultHandler
                        .obtainMessage(10, 10, 20, String.valueOf(timeLapsed))
                        .sendToTarget();
                Thread.sleep(1000L);
                timeLapsed -= 1;
            }
            f.resultHandler
                    .obtainMessage(10, 10, 20, String.valueOf(timeLapsed))
                    .sendToTarget();
        } catch (Exception e) {
        }
    }
}
