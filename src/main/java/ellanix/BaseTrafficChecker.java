package ellanix;

/**
 * Base of the filters whose checks are done by resolveUid, isPermitted and isValidUid.
 */
abstract class BaseTrafficChecker implements NetCorrectFilter {

    public abstract int resolveUid(int appId);

    public abstract boolean isPermitted(int appId, int trafficFlags);

    public abstract boolean isValidUid(int appId);

    @Override
    public boolean isAllowed(int province, int carrier) {
        return isPermitted(province, carrier);
    }

    @Override
    public boolean isValid(int province) {
        return isValidUid(province);
    }
}
