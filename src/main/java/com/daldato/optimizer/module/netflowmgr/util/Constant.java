package com.daldato.optimizer.module.netflowmgr.util;

/**
 * Constants of the data shop: the key and part id of its signed, encrypted requests, and the
 * steps of a recharge with a verification code.
 */
public class Constant {
    /** AES key of the shop requests (PackageApiClient); the stand-in server uses the same. */
    public static final String DATA_KEY = "local-netflow-shop-aes-key";

    /** Id of this app at the shop server, signed with each request. */
    public static final String PART_ID = "1001";

    /** Steps of NetFlowShopBillPayActivity; they are compared by ordinal. */
    public enum FLOW_BUY_OPERATION_TYPE {
        CHECK_PHONENUM, GET_VERIFY_CODE, CONFIRM_BUY
    }
}
