package com.daldato.optimizer.module.familyguard.guardfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.familyguard.FamilyGuardMainActivity;
import com.daldato.optimizer.module.feedback.FeedbackActivity;
import com.daldato.optimizer.stub.FamilyGuardEndpoints;
import com.daldato.optimizer.stub.StubServer;

import ellanix.AppStartSettles;
import ellanix.FamilyGuardManager;
import ellanix.FamilyGuardRequestUtils;
import ellanix.FamilyGuardUtils;
import ellanix.ServerUrls;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The family guard screens against the stand-in guard server: bind form, remove relations, guard request. */
@RunWith(RobolectricTestRunner.class)
public class FamilyGuardScreensTest {
    private static FamilyGuardEndpoints endpoints;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        endpoints = FamilyGuardEndpoints.register(StubServer.start());
    }

    @Before
    public void setUp() throws Exception {
        AppStartSettles.settle();
        app = RuntimeEnvironment.getApplication();
        Field f = FamilyGuardManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Lets the app's pools and the screens' AsyncTasks finish, and their results reach the main looper. */
    private static void settle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 3; i++) {
            AppStartSettles.settle();
            for (int j = 0; j < 200 && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); j++) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void type(FamilyGuardFillPageActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void fillPageGetsSmsCodeThenBindsAndOpensState() {
        FamilyGuardFillPageActivity a = Robolectric.buildActivity(FamilyGuardFillPageActivity.class).setup().get();
        type(a, R.id.edit_guard_number, "13912345678");
        type(a, R.id.edit_becare_number, "13812345678");
        a.findViewById(R.id.code_button).performClick();
        settle();
        String code = endpoints.lastSmsTo("13812345678");
        assertNotNull(code);
        assertFalse(a.findViewById(R.id.code_button).isEnabled());

        assertFalse(a.findViewById(R.id.next).isEnabled());
        type(a, R.id.code_edit, code);
        assertTrue(a.findViewById(R.id.next).isEnabled());
        a.findViewById(R.id.next).performClick();
        settle();
        Intent state = shadowOf(app).getNextStartedActivity();
        assertEquals(FamilyGuardStateActivity.class.getName(), state.getComponent().getClassName());
        assertTrue(state.getBooleanExtra("extra_from_fill_page", false));
        assertEquals("13812345678", state.getStringExtra("guard_number"));
        assertEquals("13912345678", state.getStringExtra("becare_number"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void fillPageRefusesBadNumbersAndAWrongCode() {
        FamilyGuardFillPageActivity a = Robolectric.buildActivity(FamilyGuardFillPageActivity.class).setup().get();
        type(a, R.id.edit_guard_number, "13912345678");
        type(a, R.id.edit_becare_number, "1701234567");
        a.findViewById(R.id.code_button).performClick();
        assertEquals(app.getString(R.string.err_invalid_number), ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_becare_number, "17012345678");
        a.findViewById(R.id.code_button).performClick();
        assertEquals(app.getString(R.string.fg_join_cannot_set), ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.code_button).isEnabled());

        type(a, R.id.edit_becare_number, "13912345678");
        type(a, R.id.code_edit, "123456");
        a.findViewById(R.id.next).performClick();
        assertEquals(app.getString(R.string.fg_same_hint), ShadowToast.getTextOfLatestToast());

        type(a, R.id.edit_becare_number, "13812345670");
        a.findViewById(R.id.next).performClick();
        settle();
        assertEquals(app.getString(R.string.family_guard_get_threshold_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void closeListsRelationsFromServerAndDeletesOne() {
        String owner = "13911112222";
        assertTrue(FamilyGuardRequestUtils.isResponseOk(FamilyGuardRequestUtils.sendSignedRequestWithOper(app,
                FamilyGuardRequestUtils.buildRelationJson(owner, "13733334444", 1), ServerUrls.FAMILY_GUARD_URL, "add")));
        FamilyGuardUtils.setOwnerPhoneNumber(app, owner);
        FamilyGuardCloseActivity a = Robolectric.buildActivity(FamilyGuardCloseActivity.class,
                new Intent().putExtra("extra_owner_number", owner)).setup().get();
        settle();
        ListView list = (ListView) a.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).findViewById(R.id.family_guard_close_button).performClick();
        settle();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(a.findViewById(R.id.empty).isShown());
        assertTrue(FamilyGuardManager.getInstance(app).queryGuardModels(owner, 0).isEmpty());
    }

    @Test
    public void closeScreenPausedWhileLoadingListsRelationsOnResume() {
        String owner = "13911115555";
        // The screen pauses and resumes while its load still waits in the queue.
        final List<Runnable> held = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable r) {
                held.add(r);
            }
        });
        assertTrue(FamilyGuardRequestUtils.isResponseOk(FamilyGuardRequestUtils.sendSignedRequestWithOper(app,
                FamilyGuardRequestUtils.buildRelationJson(owner, "13733336666", 1), ServerUrls.FAMILY_GUARD_URL, "add")));
        FamilyGuardUtils.setOwnerPhoneNumber(app, owner);
        FamilyGuardCloseActivity a = Robolectric.buildActivity(FamilyGuardCloseActivity.class,
                new Intent().putExtra("extra_owner_number", owner)).setup().pause().resume().get();
        for (int i = 0; i < held.size(); i++) {
            held.get(i).run();
        }
        settle();
        assertFalse(a.findViewById(R.id.loading).isShown());
        assertEquals(1, ((ListView) a.findViewById(R.id.list)).getAdapter().getCount());
    }

    /** The hub (opened from the treasure box) reads the relations from the server and names the guard. */
    @Test
    public void hubShowsWhoGuardsTheOwnerAndOpensFamilyGuard() {
        FamilyGuardRequestUtils.sendSignedRequestWithOper(app, FamilyGuardRequestUtils.buildRelationJson("13611112222",
                "13599998888", 1), ServerUrls.FAMILY_GUARD_URL, "add");
        FamilyGuardUtils.setOwnerPhoneNumber(app, "13611112222");
        FamilyGuardMainActivity hub = Robolectric.buildActivity(FamilyGuardMainActivity.class).setup().get();
        settle();
        TextView title = (TextView) hub.findViewById(R.id.familyGuard).findViewById(R.id.family_guard_item_title);
        assertEquals("13599998888 guards you", title.getText().toString());
        hub.findViewById(R.id.familyGuard).performClick();
        assertEquals(GuardFamilyMainActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void instructionsLinkOpensFeedback() {
        FamilyGuardInstructionsActivity a = Robolectric.buildActivity(FamilyGuardInstructionsActivity.class).setup().get();
        TextView text = (TextView) a.findViewById(R.id.instructionsView);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private String relationsOf(String phone) {
        return FamilyGuardRequestUtils.sendSignedRequestWithOper(app, FamilyGuardRequestUtils.buildPhoneJson(phone),
                ServerUrls.FAMILY_GUARD_URL, "query");
    }

    @Test
    public void guardRequestRejectedOnServerOrAcceptedToState() {
        FamilyGuardRequestUtils.sendSignedRequestWithOper(app, FamilyGuardRequestUtils.buildRelationJson("13955556666",
                "13877778888", 2), ServerUrls.FAMILY_GUARD_URL, "add");
        assertTrue(relationsOf("13955556666").contains("13877778888"));
        Intent request = new Intent().putExtra("guard_number", "13955556666").putExtra("becare_number", "13877778888");
        FamilyGuardDialogActivity a = Robolectric.buildActivity(FamilyGuardDialogActivity.class, request).setup().get();
        assertEquals("13877778888", FamilyGuardUtils.getOwnerPhoneNumber(app));
        a.findViewById(R.id.reject).performClick();
        settle();
        assertTrue(a.isFinishing());
        assertFalse(relationsOf("13955556666").contains("13877778888"));

        a = Robolectric.buildActivity(FamilyGuardDialogActivity.class, request).setup().get();
        a.findViewById(R.id.accept).performClick();
        Intent state = shadowOf(a).getNextStartedActivity();
        assertEquals(FamilyGuardStateActivity.class.getName(), state.getComponent().getClassName());
        assertTrue(state.getBooleanExtra("extra_from_pop_dlg", false));
    }
}
