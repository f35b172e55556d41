/*
 * Identifies an activity stub pool by process type, theme, launch mode and affinity type. It
 * builds stub class names from those four values plus a slot index. Value-based equals and
 * hashCode let it serve as a HashMap key.
 */
package ellanix;

class StubKey {

    int processType;
    int theme;
    int launchMode;
    int affinityType;

    StubKey(int processType, int theme, int launchMode, int taskAffinityType) {
        this.processType = processType;
        this.theme = theme;
        this.launchMode = launchMode;
        affinityType = taskAffinityType;
    }

    /**
     * Example: theme 1, launch mode 2, affinity 0, index 1 gives
     * "com.daldato.optimizer.pluginv2.stub.Act.DiaTaskDef1"; unknown values fall back to Def,
     * Std and Def.
     */
    String getStubClassName(int index) {
        String theme = "Def";
        if (this.theme == 1)
            theme = "Dia";
        else if (this.theme == 2)
            theme = "Tra";
        String launchMode = "Std";
        if (this.launchMode == 1)
            launchMode = "Top";
        else if (this.launchMode == 2)
            launchMode = "Task";
        else if (this.launchMode == 3)
            launchMode = "Inst";
        String affinityType = "Def";
        if (this.affinityType == 1)
            affinityType = "Emp";
        else if (this.affinityType == 2)
            affinityType = "Lau";
        return "com.daldato.optimizer.pluginv2.stub.Act." + theme + launchMode + affinityType + index;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StubKey)) {
            return false;
        } else {
            StubKey other = (StubKey) o;
            return processType == other.processType &&
                    theme == other.theme &&
                    launchMode == other.launchMode &&
                    affinityType == other.affinityType;
        }
    }

    public int hashCode() {
        // Example: [1,0,3,2] hashes to 1000 + 0 + 30 + 2 = 1032. Equal keys hash alike, and while
        // theme, launch mode and affinity stay below 10, distinct keys get distinct hashes.
        return processType * 1000 + theme * 100 + launchMode * 10 + affinityType;
    }

    public String toString() {
        // Prints the fields in constructor order, for example [1,2,3,2], as they appear in the
        // manager's log messages.
        return "[" + processType + "," + theme + "," + launchMode + "," + affinityType + "]";
    }
}
