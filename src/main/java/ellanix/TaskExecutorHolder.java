/*
 * Builds the shared TaskExecutor when this class is first initialized.
 */
package ellanix;

class TaskExecutorHolder {
    public static final TaskExecutor instance = new TaskExecutor();
}
