package ellanix;

/**
 * Moves a progress value from 0 to 100 after the source's share done, one step every 10 ms, and
 * hands each new value to the source. It never goes back and stops at 100 or on stop().
 */
class ScanProgress implements Runnable {
    private final ScanProgressSource source;
    private volatile int value;
    private volatile boolean running;

    ScanProgress(ScanProgressSource source) {
        this.source = source;
    }

    void start() {
        running = true;
        new Thread(this, "ScanProgress").start();
    }

    void stop() {
        running = false;
    }

    int getValue() {
        return value;
    }

    @Override
    public void run() {
        while (running && value < 100) {
            int target = (int) Math.min(100, source.getPercent());
            if (target > value) {
                value++;
                source.onProgressUpdate(value);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
