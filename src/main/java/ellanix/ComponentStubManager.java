/*
 * Maps plugin activities and services onto a fixed set of host stub components. Activity stubs are
 * grouped into pools keyed by process type, theme, launch mode and task affinity. Allocation takes
 * the first free slot of the matching pool and records the mapping both ways, resume stamps the
 * slot, and destroy frees it. Services map to one registered service class per process, chosen by
 * the suffix of the process name. getComponentInfo turns a stub class name back into the real
 * component's info.
 */
package ellanix;

import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.text.TextUtils;

import com.daldato.optimizer.pluginv2.stub.BackgroundService;
import com.daldato.optimizer.pluginv2.stub.ScanService;

import java.util.HashMap;
import java.util.Map;

public class ComponentStubManager {

    /**
     * Process type to the service Class that hosts plugin services in that process.
     */
    private Map serviceClasses;
    /**
     * Service class name to the ComponentInfo most recently routed to it by getServiceClassName.
     */
    private Map serviceInfos;
    /**
     * StubKey to the slot pool of stub activities for that combination.
     */
    private Map activityStubPools;
    /**
     * Stub class name to the record of the activity currently holding it.
     */
    private Map stubRecords;
    /**
     * Plugin activity name to its assigned stub class name, so repeated launches reuse one slot.
     */
    private Map activityToStubName;
    private Map serviceStubNames;
    /**
     * Stub name to the ComponentInfo stored by registerServiceStub.
     */
    private Map serviceStubInfos;

    ComponentStubManager() {
        initMaps();
    }

    private void initMaps() {
        serviceClasses = new HashMap();
        serviceInfos = new HashMap();
        activityStubPools = new HashMap();
        stubRecords = new HashMap();
        activityToStubName = new HashMap();
        serviceStubNames = new HashMap();
        serviceStubInfos = new HashMap();
        registerDefaultStubs();
        // Runs after registration on purpose: it throws a RuntimeException unless process types 2
        // and 3 both have a service class, so construction fails immediately without them.
        checkServices();
    }

    private void registerService(int processType, Class clazz) {
        serviceClasses.put(processType, clazz);
    }

    String getServiceStubName(int processType) {
        return (String) serviceStubNames.get(processType);
    }

    /**
     * Each call creates a fresh pool of max slots and replaces any pool stored under an equal key.
     * Example: (1, 0, 0, 0, 6) gives slots 0 to 5, named DefStdDef0 through DefStdDef5.
     */
    private void registerActivityStub(int processType, int theme, int launchMode, int affinityType, int max) {
        StubKey key = new StubKey(processType, theme, launchMode, affinityType);
        PluginLog2.debug(
                "ComponentStubManager", "add Activity stub: " + key.toString() +
                ", className: " + key.getStubClassName(max));
        StubSlotPool pool = new StubSlotPool(key, max);
        activityStubPools.put(key, pool);
    }

    private void checkServices() {
        if (serviceClasses.get(2) == null)
            throw new RuntimeException("no plugin service for background process");
        if (serviceClasses.get(3) == null)
            throw new RuntimeException("no plugin service for scan process");
    }

    // 1: main process, 2: ":dxopt" process, 3: ":pscan" process
    private int getProcessType(String processName) {
        int processType = 1;
        PluginLog2.debug("ComponentStubManager", "get process type from process name: " + processName);
        if (!TextUtils.isEmpty(processName)) {
            // Example: "pkg:pscan" has its last colon at index 3, so the suffix is ":pscan" and
            // the type is 3. A name with no colon, an empty or null name, or any other suffix such
            // as ":x" stays type 1.
            int i = processName.lastIndexOf(':');
            if (i != -1) {
                String suffix = processName.substring(i);
                if (suffix.equals(":dxopt")) {
                    processType = 2;
                } else if (suffix.equals(":pscan")) {
                    processType = 3;
                } else {
                    PluginLog2.debug("ComponentStubManager", "unsupported process suffix: " + suffix);
                }
            }
        }
        return processType;
    }

    /**
     * Uses the class registered for the component's process and falls back to the type-2 class.
     * The info is stored under that class name so getComponentInfo can recover it, and a later
     * call for the same class overwrites it.
     */
    public String getServiceClassName(ComponentInfo info) {
        int processType = getProcessType(info.processName);
        Class theClass = (Class) serviceClasses.get(processType);
        if (theClass == null) {
            theClass = (Class) serviceClasses.get(2);
        }
        String className = theClass.getName();
        serviceInfos.put(className, info);
        return className;
    }

    /**
     * Looks the stub name up by process type and falls back to type 2 when the result is empty.
     * The info is stored under whatever name results, including null, which HashMap accepts as a
     * key.
     */
    public String registerServiceStub(ComponentInfo info) {
        int processType = getProcessType(info.processName);
        String className = (String) serviceStubNames.get(processType);
        if (TextUtils.isEmpty(className)) {
            className = (String) serviceStubNames.get(2);
        }
        serviceStubInfos.put(className, info);
        return className;
    }

    /**
     * Example: process "pkg:dxopt", launchMode 1, PLUGIN_THEME THEME_DIALOG and a non-empty
     * affinity other than the launcher one give key [2,1,1,0]. The launch mode is used unchanged,
     * so 0 to 3 follow ActivityInfo's standard, singleTop, singleTask and singleInstance values.
     */
    private StubKey buildActivityKey(ActivityInfo activityInfo) {
        int processType = getProcessType(activityInfo.processName);
        int launchMode = activityInfo.launchMode;
        int theme = 0;
        if (activityInfo.metaData != null) {
            String s = activityInfo.metaData.getString("PLUGIN_THEME");
            if ("THEME_DIALOG".equals(s))
                theme = 1;
            else if ("THEME_TRANSPARENT".equals(s))
                theme = 2;
        }
        int affinityType;
        // An empty affinity becomes type 1. No default pool uses type 1, so such activities find
        // no pool and allocation returns null.
        if (TextUtils.isEmpty(activityInfo.taskAffinity)) {
            affinityType = 1;
        } else if (activityInfo.taskAffinity.equals("com.daldato.optimizer.launcher")) {
            affinityType = 2;
        } else {
            affinityType = 0;
        }
        return new StubKey(processType, theme, launchMode, affinityType);
    }

    /**
     * Returns the stub already assigned to this activity name if there is one. Otherwise it builds
     * the key, takes the first free slot of that pool and records the mapping. It returns null
     * when no pool matches or every slot is taken.
     */
    public String allocateActivityStub(ActivityInfo activityInfo) {
        String stubClassName = (String) this.activityToStubName.get(activityInfo.name);
        if (TextUtils.isEmpty(stubClassName)) {
            StubKey stubKey = this.buildActivityKey(activityInfo);
            StubSlotPool slotPool = (StubSlotPool) this.activityStubPools.get(stubKey);
            if (slotPool == null) {
                PluginLog2.error(
                        "ComponentStubManager", "no Activity stub for the type: " + stubKey);
                return null;
            }
            int idx = slotPool.acquire();
            // All slots of this pool are held, so the failure is reported through PluginUtils
            // before returning null.
            if (idx == -1) {
                PluginUtils.addCode(14);
                PluginLog2.error(
                        "ComponentStubManager", "no free Activity stub for the type: " + stubKey);
                return null;
            }
            stubClassName = stubKey.getStubClassName(idx);
            ActivityStubRecord record = new ActivityStubRecord();
            record.componentInfo = activityInfo;
            record.stubPool = slotPool;
            record.stubIndex = idx;
            PluginLog2.debug(
                    "ComponentStubManager", "allocated stub Activity: " + stubClassName);
            // Both maps are needed: lifecycle callbacks find the slot by stub name, and the next
            // allocation for the same activity reuses it by activity name.
            stubRecords.put(stubClassName, record);
            activityToStubName.put(activityInfo.name, stubClassName);
        }
        return stubClassName;
    }

    public void onStubActivityCreate(String targetClassName, String stubClassName) {
    }

    /**
     * Only stamps the slot's last-used time; an unknown stub name is logged and ignored.
     */
    public void onStubActivityResume(String targetClassName, String stubClassName) {
        ActivityStubRecord record = (ActivityStubRecord) stubRecords.get(stubClassName);
        if (record != null) {
            record.stubPool.touch(record.stubIndex);
        } else {
            PluginLog2.error(
                    "ComponentStubManager",
                    "onStubActivityResume, unknown stub class: " + stubClassName);
        }
    }

    public void onStubActivityPause(String targetClassName, String stubClassName) {
    }

    /**
     * Frees the slot and drops the activity's mapping, so its next launch allocates again. The
     * stubRecords entry stays and is overwritten when that stub name is handed out again.
     */
    public void onStubActivityDestroy(String targetClassName, String stubClassName) {
        ActivityStubRecord record = (ActivityStubRecord) stubRecords.get(stubClassName);
        if (record != null) {
            record.stubPool.recycle(record.stubIndex);
            activityToStubName.remove(record.componentInfo.name);
        } else {
            PluginLog2.error(
                    "ComponentStubManager",
                    "onStubActivityDestroy, unknown stub class: " + stubClassName);
        }
    }

    /**
     * Activity records are checked first, then infos from getServiceClassName, then infos from
     * registerServiceStub; the result is null when none match.
     */
    public ComponentInfo getComponentInfo(String stubClassName) {
        ActivityStubRecord record = (ActivityStubRecord) stubRecords.get(stubClassName);
        if (record != null)
            return record.componentInfo;
        ComponentInfo info = (ComponentInfo) serviceInfos.get(stubClassName);
        if (info == null) {
            info = (ComponentInfo) serviceStubInfos.get(stubClassName);
        }
        return info;
    }

    /**
     * Registers main-process activity pools with fixed sizes and the two required service classes.
     * Example: key (1, 2, 3, 2) has one slot, so only one such activity can hold it at a time.
     */
    private void registerDefaultStubs() {
        registerActivityStub(1, 0, 0, 0, 6);
        registerActivityStub(1, 0, 1, 0, 6);
        registerActivityStub(1, 0, 2, 0, 2);
        registerActivityStub(1, 0, 3, 0, 2);
        registerActivityStub(1, 1, 0, 0, 2);
        registerActivityStub(1, 1, 1, 0, 2);
        registerActivityStub(1, 1, 2, 0, 2);
        registerActivityStub(1, 1, 3, 0, 2);
        registerActivityStub(1, 2, 0, 0, 3);
        registerActivityStub(1, 2, 1, 0, 1);
        registerActivityStub(1, 2, 2, 0, 1);
        registerActivityStub(1, 2, 3, 0, 1);
        registerActivityStub(1, 0, 3, 2, 1);
        registerActivityStub(1, 2, 3, 2, 1);
        registerService(2, BackgroundService.class);
        registerService(3, ScanService.class);
    }
}
