package org.bukkit.scheduler;

/**
 * Stand-in for the Bukkit API's BukkitTask: a task on the stand-in server's scheduler that runs at
 * its first tick and then every period ticks, or once when the period is negative.
 */
public class BukkitTask {
    private final Runnable runnable;
    private final long period;
    private long nextTick;
    private volatile boolean cancelled;

    BukkitTask(Runnable runnable, long nextTick, long period) {
        this.runnable = runnable;
        this.nextTick = nextTick;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void runAt(long tick) {
        if (cancelled || tick < nextTick) {
            return;
        }
        runnable.run();
        nextTick += period;
        if (period < 0) {
            cancelled = true;
        }
    }
}
