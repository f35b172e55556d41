/*
 * Fills the inherited column and slot-value fields so that itemInfo and thread rows use sub_id and
 * modules use subscription, with slots 0 and 1 written as "0" and "1".
 */
package ellanix;

/**
 * 以sub_id和subscription列区分SIM卡的配置
 */
public class SubIdColumnsConfig extends BaseSimConfig {

    @Override
    protected void initConstants() {
        itemInfoColumn = "sub_id";
        itemInfoSlot0Value = "0";
        itemInfoSlot1Value = "1";

        threadColumn = "sub_id";
        threadSlot0Value = "0";
        threadSlot1Value = "1";

        moduleColumn = "subscription";
        moduleSlot0Value = "0";
        moduleSlot1Value = "1";
    }
}
