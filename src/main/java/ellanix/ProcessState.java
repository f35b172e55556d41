/*
 * Result of one ProcessMonitor scan: the pid to kill and whether to kill it.
 */
package ellanix;

class ProcessState {
    int pid;
    boolean shouldKill;
    final ProcessMonitor owner;

    ProcessState(ProcessMonitor monitor) {
        this.owner = monitor;
    }
}
