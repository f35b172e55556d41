/*
 * Worker thread that runs owner.runNetworkCheck once per wake-up and blocks on a private lock
 * between runs. Because wakeUp sets a flag under that lock, a wake-up that arrives mid-check is
 * not lost.
 */
package ellanix;

class NetworkCheckThread extends Thread {

    private final Object lock = new Object();

    private boolean notified;

    final WifiCheckManager owner;

    public NetworkCheckThread(WifiCheckManager owner, String name) {
        super(name);
        this.owner = owner;
    }

    public void wakeUp() {
        synchronized (lock) {
            notified = true;

            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        boolean wait = false;
        while (true) {
            // An interrupt ends the loop, whether it is seen here or during wait.
            if (Thread.currentThread().isInterrupted()) {
                break;
            }

            synchronized (lock) {
                wait = !notified;
                if (wait) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                // Several wakeUp calls during one check collapse into a single further run.
                notified = false;
            }

            owner.runNetworkCheck();
        }
    }
}
