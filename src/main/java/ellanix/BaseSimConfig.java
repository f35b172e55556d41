package ellanix;

import android.content.Context;

/**
 * A dual-SIM layout of the SMS/MMS store: the columns of itemInfo rows, threads and modules that
 * name the SIM, with the values that stand for slot 0 and slot 1. Subclasses fill them in
 * initConstants, which the constructor calls.
 */
public abstract class BaseSimConfig {
    protected Context context = AppContextHolder.getContext();

    protected String itemInfoColumn;
    protected String itemInfoSlot0Value;
    protected String itemInfoSlot1Value;

    protected String threadColumn;
    protected String threadSlot0Value;
    protected String threadSlot1Value;

    protected String moduleColumn;
    protected String moduleSlot0Value;
    protected String moduleSlot1Value;

    protected BaseSimConfig() {
        initConstants();
    }

    protected abstract void initConstants();
}
