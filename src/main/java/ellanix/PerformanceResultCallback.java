/*
 * List listener of type 1 that stores the scan count on the performance service and may set status
 * 9.
 */
package ellanix;

import com.daldato.optimizer.PerformanceService;

import java.util.List;

public class PerformanceResultCallback extends ListResultListener {
    final PerformanceService service;
    public PerformanceResultCallback(PerformanceService service){
        super();
        this.service = service;
    }


    @Override
    public void onResult(List results) {
        // The count is the result size only when the toolbox is both supported and ready;
        // otherwise it is zero, so 7 results with the toolbox not ready store 0.
        if (ToolboxHelper.isSupported(service) && ToolboxHelper.isReady(service)) {
            PerformanceService.setScanCount(service, results.size());
        } else {
            PerformanceService.setScanCount(service, 0);
        }
        // Status 9 is set to false only when the feature setting is on.
        if (SettingsHelper.isFeatureEnabled(service)) {
            PerformanceService.setStatus(service, 9, false);
        }
    }

    @Override
    public int getType() {
        return 1;
    }
    
}
