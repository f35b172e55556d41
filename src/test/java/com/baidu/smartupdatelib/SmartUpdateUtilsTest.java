package com.baidu.smartupdatelib;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The patch applier is native only: where its library can't load (as here) the first call fails
 * with UnsatisfiedLinkError and no patched file is made; the class has no Java fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartUpdateUtilsTest {

    @Test
    public void withoutItsNativeLibraryNoPatchIsApplied() {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File out = new File(dir, "new.apk");
        try {
            SmartUpdateUtils.applyPatch(new File(dir, "old.apk").getPath(), out.getPath(),
                    new File(dir, "p.patch").getPath());
            fail("applied without its library");
        } catch (UnsatisfiedLinkError e) {
            assertTrue(e.getMessage().contains("smartupdatelib"));
        }
        assertTrue(!out.exists());
    }
}
