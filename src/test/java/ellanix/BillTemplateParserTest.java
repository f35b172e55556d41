package ellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.daldato.optimizer.module.billguard.billinfo.parse.TemplateInfo;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The operator's plan-usage reply read through the server's template, and its bill card rows. */
@RunWith(RobolectricTestRunner.class)
public class BillTemplateParserTest {
    private static final String[] PLAN_REGEX = ("流量共(?<flowzh>\\d+)MB，已用(?<flowyy>\\d+)MB;"
            + "语音共(?<voicezh>\\d+)分钟，剩余(?<voicesy>\\d+)分钟").split(";");

    private static TemplateInfo template() throws Exception {
        return TemplateInfo.fromJson(new JSONObject("{\"titles\":[{\"gid\":1,\"title\":\"Plan\",\"id\":\"\",\"sort\":1},"
                + "{\"gid\":2,\"title\":\"Extras\",\"id\":\"\",\"sort\":2}],"
                + "\"items\":[{\"gid\":1,\"title\":\"Data\",\"unit\":\"MB\",\"regex\":[\"flowzh\",\"flowyy\"]},"
                + "{\"gid\":1,\"title\":\"Calls\",\"unit\":\"min\",\"regex\":[\"voicezh\",\"voicesy\"]}]}"));
    }

    private static ArrayList parse(String reply) throws Exception {
        BillTemplateParser parser = new BillTemplateParser(reply, PLAN_REGEX);
        parser.setTemplate(template());
        parser.parse();
        return parser.groupItems();
    }

    @Test
    public void planReplyBecomesOneGroupWhoseRowsShowLeftAndUsed() throws Exception {
        ArrayList groups = parse("您本月套餐流量共1024MB，已用300MB。语音共200分钟，剩余150分钟。");

        assertEquals(1, groups.size());
        TemplateInfo.SuperItemModel plan = (TemplateInfo.SuperItemModel) groups.get(0);
        assertEquals("Plan", plan.superTitle);
        assertEquals(2, plan.itemList.size());
        TemplateInfo.ItemModel data = (TemplateInfo.ItemModel) plan.itemList.get(0);
        assertEquals(724, data.dataInfo.getSy());
        TemplateInfo.ItemModel calls = (TemplateInfo.ItemModel) plan.itemList.get(1);
        assertEquals(50, calls.dataInfo.getYy());

        SuperItemView card = new SuperItemView(RuntimeEnvironment.getApplication());
        card.bindSuperItem(plan);
        assertEquals("Plan", ((TextView) card.findViewById(0x7f0c02f6)).getText().toString());
        View row = ((android.view.ViewGroup) card.findViewById(0x7f0c02d3)).getChildAt(0);
        assertEquals("Data Left: 724 MB", ((TextView) row.findViewById(0x7f0c02d5)).getText().toString());
        assertEquals("300 MB of 1024 used", ((TextView) row.findViewById(0x7f0c02d6)).getText().toString());
    }

    @Test
    public void numbersThatDoNotAddUpOrOtherWordingMatchNothing() throws Exception {
        BillTemplateParser parser = new BillTemplateParser("流量共100MB，已用30MB，剩余80MB", new String[] {
                "流量共(?<flowzh>\\d+)MB，已用(?<flowyy>\\d+)MB，剩余(?<flowsy>\\d+)MB",
                "已用(?<flowyy>\\d+)MB"});
        parser.setTemplate(template());
        parser.parse();
        assertEquals(1, parser.getItems().size());
        assertEquals(30, ((TemplateInfo.ItemModel) parser.getItems().get(0)).dataInfo.getYy());
        assertEquals(Boolean.TRUE, parser.getMatchResults().get("flow"));
        assertEquals(1, parser.getMatchResults().size());

        assertTrue(parse("余额10元").isEmpty());
    }
}
