package com.daldato.optimizer.module.netflowmgr.netcorrect.utils;

import java.util.HashMap;

/**
 * China Mobile ICCID province codes (digits 9-10), named as in usim_province_simple_array.
 */
public class NetCorrectConstant$4 extends HashMap<String, String> {
    public NetCorrectConstant$4() {
        put("01", "Beijing");
        put("02", "Tianjin");
        put("03", "Hebei");
        put("04", "Shanxi");
        put("05", "Inner Mongolia");
        put("06", "Liaoning");
        put("07", "Jilin");
        put("08", "Heilongjiang");
        put("09", "Shanghai");
        put("10", "Jiangsu");
        put("11", "Zhejiang");
        put("12", "Anhui");
        put("13", "Fujian");
        put("14", "Jiangxi");
        put("15", "Shandong");
        put("16", "Henan");
        put("17", "Hubei");
        put("18", "Hunan");
        put("19", "Guangdong");
        put("20", "Guangxi");
        put("21", "Hainan");
        put("22", "Sichuan");
        put("23", "Guizhou");
        put("24", "Yunnan");
        put("25", "Tibet");
        put("26", "Shaanxi");
        put("27", "Gansu");
        put("28", "Qinghai");
        put("29", "Ningxia");
        put("30", "Xinjiang");
        put("31", "Chongqing");
    }
}
