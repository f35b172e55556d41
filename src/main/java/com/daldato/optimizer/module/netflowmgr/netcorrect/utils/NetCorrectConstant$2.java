package com.daldato.optimizer.module.netflowmgr.netcorrect.utils;

import java.util.HashSet;

/**
 * ICCID operator codes (digits 5-6) of China Unicom cards, whose province code is digits 10-11.
 */
public class NetCorrectConstant$2 extends HashSet<String> {
    public NetCorrectConstant$2() {
        add("01");
        add("06");
        add("09");
    }
}
