package com.daldato.optimizer.module.netflowmgr.netcorrect.utils;

import java.util.HashMap;

/**
 * China Unicom ICCID province codes (digits 10-11), named as in usim_province_simple_array.
 */
public class NetCorrectConstant$5 extends HashMap<String, String> {
    public NetCorrectConstant$5() {
        put("10", "Inner Mongolia");
        put("11", "Beijing");
        put("13", "Tianjin");
        put("17", "Shandong");
        put("18", "Hebei");
        put("19", "Shanxi");
        put("30", "Anhui");
        put("31", "Shanghai");
        put("34", "Jiangsu");
        put("36", "Zhejiang");
        put("38", "Fujian");
        put("50", "Hainan");
        put("51", "Guangdong");
        put("59", "Guangxi");
        put("70", "Qinghai");
        put("71", "Hubei");
        put("74", "Hunan");
        put("75", "Jiangxi");
        put("76", "Henan");
        put("79", "Tibet");
        put("81", "Sichuan");
        put("83", "Chongqing");
        put("84", "Shaanxi");
        put("85", "Guizhou");
        put("86", "Yunnan");
        put("87", "Gansu");
        put("88", "Ningxia");
        put("89", "Xinjiang");
        put("90", "Jilin");
        put("91", "Liaoning");
        put("97", "Heilongjiang");
    }
}
