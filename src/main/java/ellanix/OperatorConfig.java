package ellanix;

import android.content.Context;

/**
 * Configuration for identifying the user's carrier.
 */
public class OperatorConfig {

    private static volatile OperatorConfig instance;
    private Context context;

    private static final String[] serviceNumbers = {"10086", "10010", "10001"};

    private static final String[][] operatorNames = {
            {"GoTone", "M-zone", "Easy-Own"},
            {"chinaunicom-2g", "chinaunicom-3g"},
            {"china-telecom"}
    };

    private int slotIndex = 0;

    private OperatorConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static OperatorConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (OperatorConfig.class) {
                if (instance == null) {
                    instance = new OperatorConfig(context);
                }
            }
        }
        return instance;
    }

    public int getOperatorIndex() {
        return NetCorrectHelper.getNetCorrectStatus(context, slotIndex);
    }

    private void saveOperatorIndex(int index) {
        BillGuardPrefs.setNumberProvince(context, index);
    }

    public int getCategoryIndex() {
        return NetCorrectHelper.getNetCorrectMode(context, slotIndex);
    }

    private void saveCategoryIndex(int index) {
        BillGuardPrefs.setNumberOperator(context, index);
    }

    public int getSubtypeIndex() {
        return NetCorrectHelper.getNetCorrectFlag(context, slotIndex);
    }

    private void saveSubtypeIndex(int index) {
        BillGuardPrefs.setNumberBrand(context, index);
    }

    public String getOperatorName() {
        int o = getOperatorIndex();
        return o == -1 ? "" : context.getResources().getStringArray(R.array.nf_auto_correct_data_0030)[o];
    }

    public String getServiceNumber() {
        int o = getCategoryIndex();
        return o >= 0 && o < serviceNumbers.length ? serviceNumbers[o] : "";
    }

    public String getChannelName() {
        int o = getCategoryIndex();
        if (o >= 0 && o < operatorNames.length) {
            int subIndex = getSubtypeIndex();
            return subIndex >= 0 && subIndex < operatorNames[o].length ? operatorNames[o][subIndex]
                    : "";
        }
        return "";
    }

    /**
     * Save carrier indexes; does nothing if any of them is -1.
     *
     * @param o
     *            province index
     * @param c
     *            operator index
     * @param name
     *            brand index
     */
    public void saveIndexes(int o, int c, int name) {
        if (o == -1 || c == -1 || name == -1) {
            return;
        }
        NetCorrectHelper.updateNetCorrect(context, 1, o, c, name, slotIndex);
    }

    public boolean hasIndexes() {
        return getOperatorIndex() != -1 && getCategoryIndex() != -1 && getSubtypeIndex() != -1;
    }

    public boolean isIndexChanged() {
        return getOperatorIndex() != BillGuardPrefs.getNumberProvince(context) ||
                getCategoryIndex() != BillGuardPrefs.getNumberOperator(context) ||
                getSubtypeIndex() != BillGuardPrefs.getNumberBrand(context);
    }

    public void saveIfChanged() {
        if (isIndexChanged()) {
            saveOperatorIndex(getOperatorIndex());
            saveCategoryIndex(getCategoryIndex());
            saveSubtypeIndex(getSubtypeIndex());
        }
    }
}
