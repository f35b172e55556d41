package com.daldato.optimizer.module.netflowmgr.netcorrect.utils;

import java.util.HashSet;

/**
 * ICCID operator codes (digits 5-6) of China Mobile cards, whose province code is digits 9-10.
 */
public class NetCorrectConstant$1 extends HashSet<String> {
    public NetCorrectConstant$1() {
        add("00");
        add("02");
        add("04");
        add("07");
    }
}
