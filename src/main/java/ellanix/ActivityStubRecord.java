/*
 * Links one allocated activity stub slot to the activity it hosts.
 */
package ellanix;

import android.content.pm.ComponentInfo;

class ActivityStubRecord {
    ComponentInfo componentInfo;
    StubSlotPool stubPool;
    int stubIndex;

    ActivityStubRecord() {
    }
}
