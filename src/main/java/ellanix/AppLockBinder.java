/*
 * Forwards each lock-service call to the controller that AppLockService.getController returns for
 * the held service, returning its result unchanged. The controller is looked up again on every
 * call rather than cached, so this binder keeps no state of its own beyond the service reference.
 */
package ellanix;

import com.daldato.optimizer.module.applocks.service.AppLockService;

public class AppLockBinder extends AppLockStub {
    /**
     * Set once in the constructor; each forwarding method passes it to
     * AppLockService.getController.
     */
    final AppLockService service;

    public AppLockBinder(AppLockService service) {
        this.service = service;
    }

    @Override
    public void setEnabled(boolean enabled) {
        AppLockService.getController(service).setEnabled(enabled);
    }

    @Override
    public boolean isLocked(String packageName) {
        return AppLockService.getController(service).isLocked(packageName);
    }

    @Override
    public boolean isUnlocked(String packageName) {
        return AppLockService.getController(service).isUnlocked(packageName);
    }

    @Override
    public boolean isLockedPackage(String packageName) {
        return AppLockService.getController(service).isLockedPackage(packageName);
    }

    @Override
    public boolean lockPackage(String packageName) {
        return AppLockService.getController(service).lockPackage(packageName);
    }

    @Override
    public boolean isPackageLocked(String packageName) {
        return AppLockService.getController(service).isPackageLocked(packageName);
    }

    @Override
    public void resetLocks() {
        AppLockService.getController(service).resetLocks();
    }
}
