package ellanix;

import java.util.HashMap;
import java.util.Map;

/**
 * Alarm actions that other modules handle with their own task: register binds a task to an
 * action, and CommonIntentService runs it when that alarm fires.
 */
public class AlarmTaskRegistry {
    private static final Map<String, Runnable> tasks = new HashMap<String, Runnable>();

    public static synchronized void register(String action, Runnable task) {
        tasks.put(action, task);
    }

    public static synchronized boolean isRegistered(String action) {
        return tasks.containsKey(action);
    }

    public static void runTask(String action) {
        Runnable task;
        synchronized (AlarmTaskRegistry.class) {
            task = tasks.get(action);
        }
        if (task != null) {
            task.run();
        }
    }
}
