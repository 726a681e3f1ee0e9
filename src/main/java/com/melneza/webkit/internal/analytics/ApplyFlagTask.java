/*
 * Runnable holding a client and a boolean fixed at construction, handing both to
 * AnalyticsClient.applyFlag each time it runs.
 */
package com.melneza.webkit.internal.analytics;

final class ApplyFlagTask implements Runnable {
    private final AnalyticsClient owner;
    private final boolean flag;

    ApplyFlagTask(AnalyticsClient owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void run() {
        AnalyticsClient.applyFlag(this.owner, this.flag);
    }
}
