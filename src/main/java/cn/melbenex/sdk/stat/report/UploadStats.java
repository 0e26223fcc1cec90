/*
 * Process-wide counters of upload starts, successes and failures, reached through one shared
 * instance.
 */
package cn.melbenex.sdk.stat.report;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts upload attempts and their outcomes for the process.
 */
public class UploadStats {

    /**
     * Created once when the class loads, so every getInstance call returns the same counters.
     */
    private static final UploadStats INSTANCE = new UploadStats();

    /**
     * AtomicInteger lets uploads on any thread mark outcomes without locking; the counters only
     * ever grow.
     */
    private final AtomicInteger started = new AtomicInteger();
    private final AtomicInteger succeeded = new AtomicInteger();
    private final AtomicInteger failed = new AtomicInteger();

    public static UploadStats getInstance() {
        return INSTANCE;
    }

    public void markStart() {
        started.incrementAndGet();
    }

    public void markSuccess() {
        succeeded.incrementAndGet();
    }

    public void markFailure() {
        failed.incrementAndGet();
    }
}
