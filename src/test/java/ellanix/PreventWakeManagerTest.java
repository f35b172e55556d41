package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class PreventWakeManagerTest {

    /** Records go through the provider: state 1 allows, 0 refuses, unknown apps are neither. */
    @Test
    public void recordStatesDecideAllowedAndBlocked() {
        Context context = RuntimeEnvironment.getApplication();
        PreventWakeManager m = PreventWakeManager.getInstance(context);
        assertFalse(m.isAllowed("x.app"));
        assertFalse(m.isBlocked("x.app"));

        m.setRecordState("x.app", true);
        m.incrementWakeCount("x.app");
        m.incrementWakeCount("x.app");
        assertTrue(m.isAllowed("x.app"));
        assertEquals(2, m.getWakeCount("x.app"));

        m.setRecordState("x.app", false);
        assertFalse(m.isAllowed("x.app"));
        assertFalse(m.isBlocked("x.app"));
        assertEquals(2, m.getWakeCount("x.app"));
    }

    /** The component file blocks only the listed "package:component" pairs; bad lines are skipped. */
    @Test
    public void compFileBlocksListedComponents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File f = new File(context.getCacheDir(), "comp.txt");
        FileWriter w = new FileWriter(f);
        w.write("a.app:a.app.SyncService\n  a.app:a.app.Alarm \nbroken-line\nb:c:d\n");
        w.close();
        PreventWakeManager m = PreventWakeManager.getInstance(context);
        assertTrue(m.importCompFile(f));
        assertFalse(m.isComponentAllowed("a.app", "a.app.SyncService"));
        assertFalse(m.isComponentAllowed("a.app", "a.app.Alarm"));
        assertTrue(m.isComponentAllowed("a.app", "a.app.Other"));
        assertTrue(m.isComponentAllowed("b", "c"));
        assertTrue(new File(context.getFilesDir(), "prevent_wake_comp.txt").exists());
        assertFalse(m.importCompFile(new File(context.getCacheDir(), "missing.txt")));
    }
}
