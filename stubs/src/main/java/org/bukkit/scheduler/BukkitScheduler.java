package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API's BukkitScheduler. The server thread's tasks run in tick, which the
 * stand-in server calls 20 times a second of game time. Asynchronous tasks run in order on one
 * worker thread; a tick waits for them before it runs its tasks and again at its end, so what they
 * hand back to the server thread runs within the tick that follows the command.
 */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new CopyOnWriteArrayList<>();
    private final List<Future<?>> asyncTasks = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile long currentTick;

    /**
     * Runs the task once, on the server thread at the next tick. Safe to call from any thread.
     */
    public BukkitTask runTask(JavaPlugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, -1);
    }

    /**
     * A delay of 0 runs the task first at the next tick.
     */
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask bukkitTask = new BukkitTask(task, currentTick + Math.max(delay, 1), period);
        tasks.add(bukkitTask);
        return bukkitTask;
    }

    /**
     * Called from the server thread.
     */
    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        asyncTasks.add(worker.submit(task));
    }

    public void tick() {
        awaitAsyncTasks();
        currentTick++;
        for (BukkitTask task : tasks) {
            task.runAt(currentTick);
        }
        tasks.removeIf(BukkitTask::isCancelled);
        awaitAsyncTasks();
    }

    /**
     * Finishes the asynchronous tasks and stops the worker thread.
     */
    public void shutdown() {
        awaitAsyncTasks();
        worker.shutdown();
    }

    private void awaitAsyncTasks() {
        for (Future<?> task : asyncTasks) {
            try {
                task.get();
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException(e);
            }
        }
        asyncTasks.clear();
    }
}
