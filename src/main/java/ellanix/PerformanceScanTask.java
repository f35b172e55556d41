/*
 * Scans pages for the performance service, registers the service's listener with its scanner,
 * fetches type 1 results and passes them straight to that listener.
 */
package ellanix;

import android.os.RemoteException;

import com.daldato.optimizer.PerformanceService;

import java.util.List;

public class PerformanceScanTask implements Runnable {
    final PerformanceService service;
    public PerformanceScanTask(PerformanceService service){
        this.service = service;
    }


    @Override
    public void run() {
        PerformanceService.setScanResult(service, PageScanner.scan(service));
        PerformanceService.getScanner(service).register(PerformanceService.getListener(service));
        List processes = PerformanceService.getScanner(service).fetch(1);
        try {
            // The listener call may throw RemoteException, which is only logged.
            PerformanceService.getListener(service).onResult(processes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
