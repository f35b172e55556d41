/*
 * Implements each BaseTrafficChecker check by passing its arguments to a KeyMetaStates static
 * method and returning that result unchanged.
 */
package ellanix;

class StaticTrafficChecker extends BaseTrafficChecker {

	@Override
	public int resolveUid(int appId) {
		return KeyMetaStates.normalizeMetaState(appId);
	}

	@Override
	public boolean isPermitted(int appId, int trafficFlags) {
		return KeyMetaStates.hasModifiers(appId, trafficFlags);
	}

	@Override
	public boolean isValidUid(int appId) {
		return KeyMetaStates.hasNoModifiers(appId);
	}

}
