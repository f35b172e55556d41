/*
 * Process-wide singleton that holds the application context, plus a static mapping from data model
 * names to feature module ids; both support checks return true for every module.
 */
package com.daldato.optimizer.engine.impl;

import android.content.Context;

/**
 * 库模块配置
 *
 */
public class LibModuleConfigs {
    public enum ModuleId {
        /** invalid */
        MODULE_ID_INVALID,
        /** 垃圾清理 */
        MODULE_ID_TRASH,
        /** 广告拦截 */
        MODULE_ID_AD,
        /** 骚扰拦截 */
        MODULE_ID_ANTI_SPAM,
        /** 进程管理: 主要用于常驻进程白名单及关联启动白名单 */
        MODULE_ID_PROCESS_MGR,
        /** 自启动管理 */
        MODULE_ID_BOOT_MGR;
    };

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile LibModuleConfigs sInstance = null;

    private Context mAppContext;

    private LibModuleConfigs(Context context) {
        // Keeps the application context rather than the one passed in, so the static instance does
        // not hold on to an Activity.
        mAppContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later calls ignore their argument.
     */
    public static LibModuleConfigs getInstance(Context cxt) {
        if (sInstance == null) {
            synchronized (LibModuleConfigs.class) {
                if (sInstance == null) {
                    sInstance = new LibModuleConfigs(cxt);
                }
            }
        }

        return sInstance;
    }

    public static boolean isModuleSupported(ModuleId moduleId) {
        return true;
    }

    public boolean isModuleEnabled(ModuleId moduleId) {
        return true;
    }

    /**
     * Unknown names map to MODULE_ID_INVALID, and so does null, because equals is called on the
     * literals. Several names share one module; for example, "largedirs" and "apptrash" both give
     * MODULE_ID_TRASH.
     */
    public static ModuleId getModuleIdByName(String model) {
        if ("ad".equals(model)) {
            return ModuleId.MODULE_ID_AD;
        } else if ("antispam_keywords".equals(model) || "antispam_phonelabel".equals(model)
                || "classified_public_phone".equals(model) || "antispam_phonelocation".equals(model)) {
            return ModuleId.MODULE_ID_ANTI_SPAM;
        } else if ("apptrash".equals(model) || "largedirs".equals(model)) {
            return ModuleId.MODULE_ID_TRASH;
        } else if ("process_whitelist".equals(model) || "system_whitelist".equals(model)) {
            return ModuleId.MODULE_ID_PROCESS_MGR;
        } else if ("boot_whitelist".equals(model)) {
            return ModuleId.MODULE_ID_BOOT_MGR;
        }

        return ModuleId.MODULE_ID_INVALID;
    }
}
