/*
 * Parcelable record of one locked app: package, locked flag, lock and open counts, error count,
 * and times from two clocks. Wall-clock time is used for the lock time and elapsed realtime for
 * the unlock and shield times. Shielding is entered and left through updateShield, and isShielded
 * asks LockTimeHelper using the error count and shield time.
 */
package ellanix;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

/**
 * 锁定应用数据，包含时间戳、包名、锁定状态、锁定次数、打开次数、锁定时间、解锁时间、错误次数、屏蔽时间.
 */
public class LockedAppInfo implements Parcelable {
    /**
     * Android finds this field by the name CREATOR when rebuilding instances from a Parcel.
     */
    public static Parcelable.Creator CREATOR = new LockedAppInfoCreator();

    // 创建时间
    private long createTime = 0;

    // 锁定应用的包名
    private String packageName = "";

    // 应用锁定状态
    private boolean locked = false;

    // 锁定次数
    private long lockCount = 0;

    // 打开次数
    private long openCount = 0;

    // 锁定时间
    private long lockMillis = 0;

    // 解锁时间
    private long unlockElapsed = 0;

    // 密码错误次数
    private long errorCount = 0;

    // 屏蔽时间
    private long shieldElapsed = 0;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other corrupts every later field.
     */
    LockedAppInfo(final Parcel p) {
        createTime = p.readLong();
        packageName = p.readString();
        // The flag travels as an int, and any non-zero value reads back as true.
        locked = p.readInt() != 0;
        lockCount = p.readLong();
        openCount = p.readLong();
        lockMillis = p.readLong();
        unlockElapsed = p.readLong();
        errorCount = p.readLong();
        shieldElapsed = p.readLong();
    }

    /**
     * 获取创建时间.
     *
     * @return 创建时间
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 设置创建时间.
     *
     * @param createTime 创建时间
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 获取应用锁的包名.
     *
     * @return 包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 设置应用锁的包名.
     *
     * @param packageName 包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 获取应用锁状态.
     *
     * @return 已锁定为 true，否则为 false
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * 设置应用锁状态.
     *
     * @param locked 锁定状态，true 已锁定，否则为 false
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * 获取锁定应用次数.
     *
     * @return 返回锁定应用次数
     */
    public long getLockCount() {
        return lockCount;
    }

    /**
     * 设置锁定应用次数
     *
     * @param lockCount 锁定应用次数
     */
    public void setLockCount(long lockCount) {
        this.lockCount = lockCount;
    }

    /**
     * 获取应用锁的打开次数.
     *
     * @return 应用锁的打开次数
     */
    public long getOpenCount() {
        return openCount;
    }

    /**
     * 设置应用锁的打开次数.
     *
     * @param openCount 打开的次数
     */
    public void setOpenCount(long openCount) {
        this.openCount = openCount;
    }

    /**
     * 增加应用锁的打开次数.
     *
     * @return 应用锁的打开总次数
     */
    public long incrementOpenCount() {
        // Pre-increment, so the returned value already includes this open.
        return ++openCount;
    }

    /**
     * 获取应用锁的密码错误次数.
     *
     * @return 应用锁的密码错误次数
     */
    public long getErrorCount() {
        return errorCount;
    }

    /**
     * 设置应用锁的密码错误次数.
     *
     * @param errorCount 设置应用锁的密码错误次数
     */
    public void setErrorCount(long errorCount) {
        this.errorCount = errorCount;
    }

    /**
     * 增加应用锁的密码错误的次数
     *
     * @return 应用锁的密码错误次数
     */
    public long incrementErrorCount() {
        // Returns the count after this failure, e.g. 3 after three failures.
        return ++errorCount;
    }

    /**
     * 记录当前的锁定时间与解锁时间.
     */
    public void recordLock() {
        // Lock time uses the wall clock while the unlock time uses elapsed realtime, which is
        // counted since boot; the two cannot be compared with each other.
        setLockMillis(System.currentTimeMillis());
        setUnlockElapsed(SystemClock.elapsedRealtime());
    }

    /**
     * 重置应用锁锁定的时间.
     */
    public void resetLockTimes() {
        setLockMillis(0);
        // Both times go back to 0, the same values a new record starts with.
        setUnlockElapsed(0);
    }

    /**
     * 记录锁应用的时间.
     *
     * @param lockMillis 应用锁锁定的时间
     */
    public void setLockMillis(long lockMillis) {
        this.lockMillis = lockMillis;
    }

    /**
     * 获取应用锁解锁的时间.
     *
     * @return 应用锁解锁的时间
     */
    public long getUnlockElapsed() {
        return unlockElapsed;
    }

    /**
     * 记录应用锁解锁的时间.
     *
     * @param unlockElapsed 应用解锁的时间
     */
    public void setUnlockElapsed(long unlockElapsed) {
        this.unlockElapsed = unlockElapsed;
    }

    /**
     * 获取屏蔽锁的时间
     *
     * @return 应用锁的屏蔽时间
     */
    public long getShieldElapsed() {
        return shieldElapsed;
    }

    /**
     * 设置屏蔽锁的时间
     *
     * @param shieldElapsed 应用锁的屏蔽时间
     */
    public void setShieldElapsed(long shieldElapsed) {
        this.shieldElapsed = shieldElapsed;
    }

    public boolean isShielded() {
        // The result depends only on the error count and the shield start time passed to
        // LockTimeHelper.
        return LockTimeHelper.isShielded(errorCount, shieldElapsed);
    }

    /**
     * 开启/关闭屏蔽锁.
     *
     * @param shielded 是否屏蔽锁
     */
    public void updateShield(boolean shielded) {
        if (shielded) {
            // Entering the shield forces the error count to 10 and stamps the current elapsed
            // realtime as the shield start.
            setErrorCount(10L);
            setShieldElapsed(SystemClock.elapsedRealtime());
        } else {
            // Leaving the shield clears both values back to their initial zeros.
            setErrorCount(0);
            setShieldElapsed(0);
        }
    }

    @Override
    public String toString() {
        // createTime is not included in this text.
        return String.format(
                "LockedAppInfo[pkgname = %s, locked = %s, lockCount = %d, openCount = %d, lockMillis = "
                        + "%d, unlockElapsed = %d, errorCount = %d, shieldElapsed = %d]",
                packageName, locked, lockCount, openCount, lockMillis, unlockElapsed, errorCount,
                shieldElapsed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Write order is the wire format read by the Parcel constructor.
        dest.writeLong(createTime);
        dest.writeString(packageName);
        dest.writeInt(locked ? 1 : 0);
        dest.writeLong(lockCount);
        dest.writeLong(openCount);
        dest.writeLong(lockMillis);
        dest.writeLong(unlockElapsed);
        dest.writeLong(errorCount);
        dest.writeLong(shieldElapsed);
    }

    /**
     * Leaves every field at its initial value: an empty package name, unlocked, and all counts and
     * times 0.
     */
    public LockedAppInfo() {

    }
}
