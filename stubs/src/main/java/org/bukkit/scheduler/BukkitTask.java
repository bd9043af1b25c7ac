// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.scheduler;

/** A task on the stand-in server's tick scheduler. */
public final class BukkitTask {
    private final int taskId;
    private final Runnable runnable;
    private final long period;
    private long nextRun;
    private boolean cancelled;

    public BukkitTask(int taskId, Runnable runnable, long firstRun, long period) {
        this.taskId = taskId;
        this.runnable = runnable;
        this.nextRun = firstRun;
        this.period = period;
    }

    public int getTaskId() { return taskId; }

    public boolean isCancelled() { return cancelled; }

    public void cancel() { cancelled = true; }

    /** Runs the task when it is due at this tick; a task without a period then ends. */
    public void runIfDue(long tick) {
        if (cancelled || tick < nextRun) return;
        if (period > 0) nextRun = tick + period;
        else cancelled = true;
        runnable.run();
    }
}
