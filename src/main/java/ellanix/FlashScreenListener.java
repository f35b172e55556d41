/*
 * Handles events for the performance service. For event types 3 and 4 it opens the flash-screen
 * activity and records the flash screen. For every event it then clears the service's flash-screen
 * flag.
 */
package ellanix;

import android.content.Intent;

import com.daldato.optimizer.PerformanceService;
import com.daldato.optimizer.module.flashlight.FlashScreenActivity;

public class FlashScreenListener implements EventCallback {
    final PerformanceService service;
    public FlashScreenListener(PerformanceService service){
        this.service = service;
    }


    @Override
    public void onEvent(int type) {
        // Without an app context nothing happens, and the flash-screen flag is not cleared either.
        if (PerformanceService.getAppContext() != null) {
            if (type == 3 || type == 4) {
                Intent intent = new Intent(PerformanceService.getAppContext(), FlashScreenActivity.class);
                intent.addFlags(0x30000000);
                // The action includes the type, for example FlashScreenActivity3, so the intents
                // for the two event types differ in action.
                intent.setAction((new StringBuilder()).append("FlashScreenActivity").append(type).toString());
                intent.putExtra("type", type);
                PerformanceService.getAppContext().startActivity(intent);
                AppSetup.recordFlashScreen(PerformanceService.getAppContext());
            }
            // This runs for every event type, not only 3 and 4, so any event ends the flash-screen
            // state.
            PerformanceService.setFlashScreenActive(PerformanceService.getAppContext(), false);
        }
    }

}
