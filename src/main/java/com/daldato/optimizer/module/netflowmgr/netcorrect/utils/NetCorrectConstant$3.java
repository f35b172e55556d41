package com.daldato.optimizer.module.netflowmgr.netcorrect.utils;

import java.util.HashSet;

/**
 * ICCID operator codes (digits 5-6) of China Telecom cards, whose area code is digits 11-13.
 */
public class NetCorrectConstant$3 extends HashSet<String> {
    public NetCorrectConstant$3() {
        add("03");
        add("11");
    }
}
