// Stand-in for the native Stagefright exploit scanner (libdroidsploit, native code that can't load here).
package com.baidu.droidsploit;

/**
 * The native check of one media file can't run here: a() reports every file as unchecked (-1),
 * never as a threat (0).
 */
public class StagefrightNative {
    public int a(String path) {
        return -1;
    }
}
