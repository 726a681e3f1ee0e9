/*
 * Runnable that stores a client, a boolean, an AnalyticsStatus and a Throwable at construction and
 * forwards all four to AnalyticsClient.reportStatus on each run; none is checked, so a null status
 * or error passes straight through.
 */
package com.melneza.webkit.internal.analytics;

final class ReportStatusTask implements Runnable {
    private final AnalyticsClient owner;
    private final boolean flag;
    private final AnalyticsClient.AnalyticsStatus status;
    private final Throwable error;

    ReportStatusTask(AnalyticsClient owner, boolean flag, AnalyticsClient.AnalyticsStatus status, Throwable error) {
        this.owner = owner;
        this.flag = flag;
        this.status = status;
        this.error = error;
    }

    @Override
    public void run() {
        AnalyticsClient.reportStatus(this.owner, this.flag, this.status, this.error);
    }
}
