package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldato.optimizer.stub.StubServer;
import com.daldato.optimizer.stub.ToolboxEndpoints;

import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The toolbox's list data: CmsRecommendFetcher over the CMS client and the stand-in CMS server.
 */
@RunWith(RobolectricTestRunner.class)
public class CmsRecommendFetcherTest {
    private static StubServer server;
    private static ToolboxEndpoints cms;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        cms = ToolboxEndpoints.register(server);
        cms.addItem("toolbox", "toolbox_v3", 100, new JSONObject("{id:501,time:100,kind:topic,title:'Old'}"));
        cms.addItem("toolbox", "toolbox_v3", 102, new JSONObject("{id:502,time:300,kind:topic,title:'Top'}"));
        cms.addItem("toolbox", "toolbox_v3", 100, new JSONObject("{id:503,time:200,kind:topic,title:'New',longDesc:'All about it'}"));
        cms.addItem("games", "toolbox_v3", 100, new JSONObject("{id:504,time:400,kind:topic,title:'Game'}"));
        cms.addChild(503, new JSONObject("{id:601,kind:app,pkg:'a.b',name:'AB',size:1024,attrs:{minSdkVersion:9}}"));
    }


    @Test
    public void listsGroupNewestFirstAndLoadsPagesAndDetail() {
        CmsRecommendFetcher fetcher = CmsRecommendFetcher.getInstance(RuntimeEnvironment.getApplication());
        long[] ids = new long[]{-1, -1};
        List list = fetcher.loadListWithIds("toolbox", "toolbox_v3", ids);
        assertEquals(3, list.size());
        assertEquals("Top", ((ToolboxTopicItem) list.get(0)).title);
        assertEquals("New", ((ToolboxTopicItem) list.get(1)).title);
        assertEquals("Old", ((ToolboxTopicItem) list.get(2)).title);
        assertTrue(ids[0] > 0 && ids[1] > 0);
        // the same group name in another category is that category's list
        List games = fetcher.loadList("games", "toolbox_v3");
        assertEquals(1, games.size());
        assertEquals("Game", ((ToolboxTopicItem) games.get(0)).title);

        List page = fetcher.loadListPage("toolbox", "toolbox_v3", 503, 300);
        ToolboxAppItem app = (ToolboxAppItem) page.get(0);
        assertEquals("a.b", app.pkgName);
        assertEquals(1024, app.pkgSize);
        assertEquals(9, app.attributes.optInt("minSdkVersion"));

        assertEquals("All about it", fetcher.fetchDetail(null, ids[0], ids[1], 503, 503, 1).description);
        fetcher.release();
    }

    @Test
    public void unknownCategoryOrGroupGivesNullAndIsNotCached() throws Exception {
        CmsRecommendFetcher fetcher = CmsRecommendFetcher.getInstance(RuntimeEnvironment.getApplication());
        assertNull(fetcher.loadList("toolbox", "no_such_group"));
        assertNull(fetcher.loadList("later", "g"));
        cms.addItem("later", "g", 100, new JSONObject("{id:701,time:1,kind:topic,title:'Now'}"));
        assertEquals("Now", ((ToolboxTopicItem) fetcher.loadList("later", "g").get(0)).title);
        assertNull(fetcher.fetchDetail(null, 1, 1, 1, 999, 1));
        fetcher.release();
    }
}
