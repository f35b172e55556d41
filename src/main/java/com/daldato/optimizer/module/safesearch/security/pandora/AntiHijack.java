package com.daldato.optimizer.module.safesearch.security.pandora;

import android.os.Bundle;

import java.io.File;

/**
 * Detection results are kept in the file passed to init and returned by getResponseFile.
 */
public interface AntiHijack {

    /**
     * 初始化
     * @param file 反劫持服务端返回结果的存放路径
     */
    void init(File file);
    
    /**
     * 检测入口方法
     * @param params 接入方可能需要传入的参数
     * @return 返回状态码
     */
    int startDetect(Bundle params);
    
    void release();
    
    /**
     * 获取反劫持服务端返回结果的存放文件
     */
    File getResponseFile();
}
