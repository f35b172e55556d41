package ellanix;

import com.daldato.optimizer.module.external.HomeMonitorService;

/**
 * Coalesces app events of type 2 on the home monitor service. Any pending message 100 is dropped
 * and a new one is scheduled 50 ms later, so a burst of events yields one message.
 */
public class MonitorEventListener implements ItemListener {
    final HomeMonitorService service;

    public MonitorEventListener(HomeMonitorService service) {
        this.service = service;
    }

    @Override
    public void onAppEvent(AppEvent event) {
        if (event.type == 2) {
            HomeMonitorService.getHandler(service).removeMessages(100);
            HomeMonitorService.getHandler(service).sendEmptyMessageDelayed(100, 50);
        }
    }
}
