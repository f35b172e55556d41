/*
 * Gives the app one SIM information manager, created lazily through double-checked locking on a
 * volatile field. The constructor picks a provider by matching the device manufacturer against a
 * fixed list of factories, and uses DefaultSimProvider when nothing matches. Most public methods
 * forward straight to that provider. The default-slot methods instead combine the provider's SIM
 * list with a slot stored through ReportSchedulePrefs. The provider is stored in a static field
 * set during construction, so callers reach it through getInstance.
 */
package ellanix;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.mms.MmsException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Common SIM card info manager, delegating to a vendor-specific provider.
 */
public class SimInfoManager {
    /**
     * Static, but assigned only by initProvider from the private constructor, so it is set once
     * getInstance has built the single instance.
     */
    private static SimInfoProvider provider;

    /**
     * Volatile so that a thread taking the unlocked path in getInstance sees a fully constructed
     * instance.
     */
    private static volatile SimInfoManager instance;

    private int cachedSlot = -1;

    private SimInfoManager() {
        initProvider();
    }

    /**
     * 单例获取实例对象
     * 
     * @return SimInfoManager
     */
    public static SimInfoManager getInstance() {
        if (instance == null) {
            synchronized (SimInfoManager.class) {
                // Checked again under the class lock, so two threads racing on the first call
                // build only one manager and choose the provider once.
                if (instance == null) {
                    instance = new SimInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取默认sim卡槽位
     */
    public int getDefaultSlot() {
        // 双卡手机， 但只有一张SIM卡的，返回SIM卡所的槽位
        if (isMultiSim()) {
            // On a multi-SIM device with exactly one card listed, that card's slot wins over the
            // saved preference; the element must be an Integer for the cast, so a list holding 1
            // returns slot 1.
            ArrayList sims = SimInfoManager.getInstance().getSimList();
            if (sims != null && sims.size() == 1) {
                int slotIndex = (Integer) sims.get(0);
                return slotIndex;
            }
        }
        // Single-SIM devices, and multi-SIM devices with a null list or a list of zero, two or
        // more cards, use the slot stored in preferences.
        return ReportSchedulePrefs.getInstance(AppContextHolder.getContext())
                .getSavedDefaultSlot();
    }

    /**
     * 保存默认卡槽位
     * 
     * @param slot
     */
    public void setDefaultSlot(int slot) {
        ReportSchedulePrefs prefs = ReportSchedulePrefs.getInstance(AppContextHolder
                .getContext());
        // getDefaultSlot returns the stored slot only when the single-card rule there does not
        // apply.
        prefs.saveDefaultSlot(slot);
    }

    public String getOperatorName(int slotId) {
        return getProvider().getOperatorName(slotId);
    }

    /**
     * @return 卡的数量.
     */
    public int getSlotCount() {
        return getProvider().getSlotCount();
    }

    public boolean isMultiSim() {
        return getProvider().isMultiSim();
    }

    /**
     * @return SIM卡列表
     */
    public ArrayList getSimList() {
        return getProvider().getSimList();
    }

    public boolean isSimReady(int slotId) {
        return getProvider().isSimReady(slotId);
    }

    public String getSimOperator(int slotId) {
        return getProvider().getSimOperator(slotId);
    }

    public String getDefaultSimName() {
        return getProvider().getDefaultSimName();
    }

    public String getSimSerial(int slotId) {
        return getProvider().getSimSerial(slotId);
    }

    /**
     * 通过intent 获取卡槽名称
     * 
     * @param intent
     * @return String
     */
    public String getSlotNameFromIntent(Intent intent) {
        return getProvider().getSlotNameFromIntent(intent);
    }

    /**
     * 根据卡槽名字获取id
     * 
     * @param slotName
     * @return int
     */
    public int getSlotIdByName(String slotName) {
        // Forwards to the provider's getSlotIdForName; getSlotIndexByName below is a separate
        // provider call and may give a different number.
        return getProvider().getSlotIdForName(slotName);
    }

    /**
     * 发送彩信
     */
    public void sendMmsMessage(final int slot, final String textContent, final String title,
            final ArrayList type, final ArrayList pictureSize,
            final ArrayList pictureName) throws MmsException {
        // An MmsException from the provider reaches the caller unchanged.
        getProvider().sendMmsMessage(slot, textContent, title, type, pictureSize, pictureName);
    }

    public String getLocalSimNumber() {
        String localSimNumber = getProvider().getLocalSimNumber();
        return localSimNumber;
    }

    public String getImsi(int slotId) {
        return getProvider().getImsi(slotId);
    }

    /**
     * 获取卡槽的id
     * 
     * @param simSlotname
     * @return int
     */
    public int getSlotIdForObject(Object simSlotname) {
        return getProvider().getSlotIdForObject(simSlotname);
    }

    /**
     * 通过intent 获取手机号码
     * 
     * @param intent
     * @return String
     */
    public String getPhoneNumberFromIntent(Intent intent) {
        String phoneNumberFromIntent = getProvider().getPhoneNumberFromIntent(intent);
        return phoneNumberFromIntent;
    }

    public boolean isSlotEnabled(int slotId) {
        return getProvider().isSlotEnabled(slotId);
    }

    /**
     * 根据卡槽名字获取索引
     * 
     * @param slotName
     * @return int
     */
    public int getSlotIndexByName(String slotName) {
        return getProvider().getSlotIndexByName(slotName);
    }

    /**
     * 获取指定卡槽的信号强度
     * 
     * @param slot 卡槽
     * @return int
     */
    public int getSignalLevel(int slot) {
        return getProvider().getSignalLevel(slot);
    }

    /**
     * 打开指定卡槽的网络
     */
    public int startNetworkFeature(int slot) {
        return getProvider().startNetworkFeature(slot);
    }

    /**
     * 关闭指定卡槽的网络
     */
    public int stopNetworkFeature(int slot) {
        return getProvider().stopNetworkFeature(slot);
    }

    /**
     * 判断两个卡槽是否相等
     * 
     * @param slot1
     * @param slot2
     * @return boolean
     */
    public boolean isSameSlotForPair(int slot1, int slot2) {
        // Whether two slot numbers count as the same slot is decided entirely by the provider's
        // isSameSlot.
        return getProvider().isSameSlot(slot1, slot2);
    }

    /**
     * 获取指定槽位的URI
     * 
     * @param slot 卡槽
     * @return Uri
     */
    public Uri getSlotUri(int slot) {
        return getProvider().getSlotUri(slot);
    }

    /**
     * 对比卡槽名称
     * 
     * @param slotName
     * @param slot
     * @return boolean
     */
    public boolean matchesSlotName(String slotName, int slot) {
        return getProvider().matchesSlotName(slotName, slot);
    }

    /**
     * 指定卡槽的移动数据是否启用
     */
    public boolean isMobileDataEnabled(int slot) {
        return getProvider().isMobileDataEnabled(slot);
    }

    public HashMap queryItemInfoMap(long threadId, String selection, String[] selectionArgs,
            Uri... sourceUri) {
        // The varargs URIs reach the provider as one array.
        return getProvider().queryItemInfoMap(threadId, selection, selectionArgs, sourceUri);
    }

    public boolean isDualSimSupported() {
        return getProvider().isDualSimSupported();
    }

    /**
     * 获取卡槽状态
     * 
     * @param slot 卡槽
     * @return int
     */
    public int getSlotStatus(int slot) {
        return getProvider().getSlotStatus(slot);
    }

    /**
     * Never null after construction, because initProvider falls back to DefaultSimProvider.
     */
    private SimInfoProvider getProvider() {
        return provider;
    }

    private void initProvider() {
        // Manufacturer and model together decide the factory; an empty model alone forces the
        // default provider.
        String manufacture = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();

        ProviderFactory factory = createProviderFactory(manufacture, model);
        if (factory != null) {
            // createProvider may itself return null, and the check below covers that case too.
            provider = factory.createProvider();
        }
        // Covers both an unmatched device and a factory that produced no provider.
        if (provider == null && provider == null) {
            provider = new DefaultSimProvider();
        }
    }

    private ProviderFactory createProviderFactory(String manufacture, String model) {
        // An empty or null model gives no factory, whatever the manufacturer is.
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        ProviderFactory factory = null;
        // Matching is exact and case-sensitive against lowercase strings, so a manufacturer
        // reported in other casing, or one not listed, gets no factory. Each branch creates a
        // provider class that also implements ProviderFactory, and its createProvider result
        // becomes the provider.
        if ("samsung".equals(manufacture)) {
            factory = new SamsungSimProvider();
        } else if ("coolpad".equals(manufacture) || "yulong".equals(manufacture)) {
            factory = new CoolpadSimProvider();
        } else if ("oppo".equals(manufacture)) {
            factory = new OppoSimProvider();
        } else if ("xiaomi".equals(manufacture)) {
            factory = new XiaomiSimProvider();
        } else if ("huawei".equals(manufacture)) {
            factory = new HuaweiSimProvider();
        } else if ("lenovo".equals(manufacture)) {
            factory = new LenovoSimProvider();
        } else if ("htc".equals(manufacture)) {
            factory = new HtcSimProvider();
        } else if ("zte".equals(manufacture)) {
            factory = new ZteSimProvider();
        } else if ("k-touch".equals(manufacture)) {
            factory = new KTouchSimProvider();
        } else if ("tct".equals(manufacture)) {
            factory = new TctSimProvider();
        } else if ("opsson".equals(manufacture)) {
            factory = new OpssonSimProvider();
        } else if ("sony".equals(manufacture)) {
            factory = new SonySimProvider();
        } else if ("hisense".equals(manufacture)) {
            factory = new HisenseSimProvider();
        } else if ("eton".equals(manufacture)) {
            factory = new EtonSimProvider();
        } else if ("doov".equals(manufacture)) {
            factory = new DoovSimProvider();
        } else if ("lge".equals(manufacture)) {
            factory = new LgeSimProvider();
        }
        // A null result here makes initProvider install DefaultSimProvider.
        return factory;
    }
}
