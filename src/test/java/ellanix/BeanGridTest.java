package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home feature grid: six slots, three fixed, two chosen by the user and kept across starts. */
@RunWith(RobolectricTestRunner.class)
public class BeanGridTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Before
    public void freshManager() throws Exception {
        AppStartSettles.settle();
        Field instance = BeanManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new BeanManager());
    }

    private static int[] ids(List list) {
        int[] ids = new int[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((TreasureBoxItem) list.get(i)).id;
        }
        return ids;
    }

    @Test
    public void chosenTilesAreKeptAndFillTheTwoFreeSlots() throws Exception {
        BeanManager manager = BeanManager.getInstance();
        List first = manager.getDisplayList(context, handler);
        assertEquals(6, first.size());
        assertTrue(first.get(4) instanceof BeanBoxItem);
        // The grid editor reads the beans before it saves the user's choice.
        manager.getBeans(context);

        LinkedList chosen = new LinkedList();
        chosen.add(new AppMgrBean());
        chosen.add(new SpacerBean());
        chosen.add(new AppLocksBean());
        manager.saveBeans(context, chosen, handler);

        freshManager();
        List reloaded = BeanManager.getInstance().getDisplayList(context, handler);
        assertEquals(12, ids(reloaded)[3]);
        assertTrue(reloaded.get(4) instanceof BeanBoxItem);
        assertEquals(11, ids(reloaded)[5]);
    }
}
