/*
 * Background thread that queries memory through AppCacheManager with a callback that ignores each
 * app. It passes the first two returned values, memory and top, to sendPositionDelayed.
 */
package ellanix;

import com.daldato.optimizer.floatwindow.QuickHeplerFloatWindow;

public class FloatWindowPositionThread extends Thread {
    final QuickHeplerFloatWindow floatWindow;

    public FloatWindowPositionThread(QuickHeplerFloatWindow quickHeplerFloatWindow) {
        this.floatWindow = quickHeplerFloatWindow;
    }

    @Override
    public void run() {
        AppCacheManager cacheManager = AppCacheManager.getInstance(this.floatWindow);
        int[] ret = cacheManager.queryMemory(new PositionCallback(this));
        int memory = ret[0];
        int top = ret[1];
        this.floatWindow.sendPositionDelayed(memory, top);
    }
}
