package com.baidu.seclab.sps.sdk.runner;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThreatFromAppImpTest {

    @Test
    public void packageNameIsKeptEncryptedAndEmptyNamesAreIgnored() {
        ThreatFromAppImp threat = new ThreatFromAppImp();
        threat.setContext(RuntimeEnvironment.getApplication());
        assertEquals("", threat.getPackageName());
        threat.setPackageName("com.example.bad");
        threat.setPackageName("");
        assertEquals("com.example.bad", threat.getPackageName());
    }
}
