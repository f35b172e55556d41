/*
 * Builds cards from recommendation beans and opens the screens they point to. createCard maps
 * remote beans by cardType and local beans by cardId onto card classes and drops cards whose
 * isValid is false; createCards builds local beans from the id lists for the two supported
 * screens. launchCardIntent turns an action bean into a web or activity intent with extras from
 * its JSON parameters and hands it to startActivityFromCard. setCardResult and
 * handleActivityResult pass a card id back through result code 43 so the calling container can
 * dismiss that card.
 */
package ellanix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daldato.optimizer.module.recommend.card.cardview.CardContainerView;
import com.daldato.optimizer.web.WebBrowserActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CardManager {

    /**
     * Created lazily on the first getInstance call.
     */
    private static CardManager instance;

    public static CardManager getInstance() {
        if (null == instance) {
            instance = new CardManager();
        }
        return instance;
    }

    /**
     * Returns null for a null bean, an unmapped type or id, an id mapped to null, or a card that
     * fails isValid. Local ids are parsed with Integer.parseInt, so a non-numeric cardId throws.
     * Example: a remote bean with cardType 301 becomes an AppCard, which is then dropped if its
     * app is installed at minVersion and installType is not 2.
     */
    public BaseCard2 createCard(Context context, RecommendBaseBean bean, String from) {
        BaseCard2 card = null;
        if (null != bean) {
            if (!bean.isLocalCard) {
                switch (bean.cardType) {
                    case 101:
                        card = new BaseInfoCard(context, bean);
                        break;
                    case 102:
                        card = new BaseInfoCard(context, bean);
                        break;
                    case 103:
                        card = new LinkInfoCard(context, bean);
                        break;
                    case 104:
                        card = new LinkInfoCard(context, bean);
                        break;
                    case 201:
                        card = new ExtendedInfoCard(context, bean);
                        break;
                    case 202:
                        card = new ExtendedInfoCard(context, bean);
                        break;
                    case 301:
                        card = new AppCard(context, bean);
                        break;
                }
            } else {
                switch (Integer.parseInt(bean.cardId)) {
                    case 1:
                        card = new ExternalLinkCard(context, from);
                        break;
                    case 3:
                        card = null;
                        break;
                    case 9:
                        card = new AccessibilityCard(context);
                        break;
                    case 10:
                        card = new LowSpaceCard(context);
                        break;
                    case 11:
                        card = new SpaceClearCard2(context);
                        break;
                    case 12:
                        card = new StorageFullCard(context);
                        break;
                    case 13:
                        card = new StorageCleanCard2(context);
                        break;
                    case 14:
                        card = null;
                        break;
                    case 15:
                        card = null;
                        break;
                    case 16:
                        card = new PhoneAccCard(context);
                        break;
                    case 51:
                        card = null;
                        break;
                }
            }
            if (null != card && !card.isValid()) {
                card = null;
            }
        }
        return card;
    }

    /**
     * from must be non-null, since a String switch throws on null; any value other than the two
     * names gives an empty list. Null results from createCard are added too, so the list holds one
     * entry per id, possibly null.
     */
    public ArrayList createCards(Context context, String from) {
        ArrayList cards = new ArrayList();
        switch (from) {
            case "phoneacc":
                for (int i = 0; i < RecommendCardTypes.cardTypesPrimary.length; i++) {
                    NativeRecommendBean bean = new NativeRecommendBean();
                    bean.cardId = RecommendCardTypes.cardTypesPrimary[i] + "";
                    bean.isLocalCard = true;
                    bean.category = "phoneacc";
                    BaseCard2 card = getInstance().createCard(context, bean, from);
                    cards.add(card);
                }
                break;
            case "trashclean":
                for (int i = 0; i < RecommendCardTypes.cardTypesSecondary.length; i++) {
                    NativeRecommendBean bean = new NativeRecommendBean();
                    bean.cardId = RecommendCardTypes.cardTypesSecondary[i] + "";
                    bean.isLocalCard = true;
                    bean.category = "trashclean";
                    BaseCard2 card = getInstance().createCard(context, bean, from);
                    cards.add(card);
                }
                break;
        }
        return cards;
    }

    /**
     * Counts one opening of a screen from the recommendation slot recommendId (-1: none).
     */
    public void reportRecommend(Activity activity, int recommendId) {
        if (-1 != recommendId) {
            StatsReporter.getInstance(activity).report("recommend", String.valueOf(recommendId), 1);
        }
    }

    /**
     * Sets result code 43 with the card id so handleActivityResult in the caller can dismiss it;
     * -1 sets nothing.
     */
    public void setCardResult(Activity activity, int cardId) {
        if (-1 != cardId) {
            Intent intent = new Intent();
            intent.putExtra("cardId", cardId);
            activity.setResult(43, intent);
        }
    }

    /**
     * requestCode is not checked; a missing extra passes -1 to dismissCard.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, CardContainerView container) {
        if (43 == resultCode && null != container) {
            int cardId = IntentUtils.getIntExtra(data, "cardId", -1);
            container.dismissCard(cardId);
        }
    }

    /**
     * Only remote action beans build an intent: 101, 103 and 201 open the web browser on
     * actionEvent as a URL, while 102, 104 and 202 with a non-empty actionEvent use it as an
     * intent action, falling back to it as an activity class name when nothing resolves the
     * action. Local beans and other types start nothing.
     */
    public void launchCardIntent(BaseCard2 card, RecommendBaseBean bean) {
        if (bean instanceof ActionRecommendBean) {
            ActionRecommendBean recommendBean = (ActionRecommendBean) bean;
            Intent intent = null;
            if (!recommendBean.isLocalCard) {
                if (101 == recommendBean.cardType
                        || 103 == recommendBean.cardType
                        || 201 == recommendBean.cardType) {
                    intent = new Intent();
                    intent.setClass(card.getContext(), WebBrowserActivity.class);
                    intent.putExtra("extra_url", recommendBean.actionEvent);
                    intent.putExtra("extra_title", recommendBean.title);
                } else if ((102 == recommendBean.cardType
                    || 104 == recommendBean.cardType
                    || 202 == recommendBean.cardType)
                    && !TextUtils.isEmpty(recommendBean.actionEvent)) {
                    intent = new Intent(recommendBean.actionEvent);
                    if (!IntentUtil.isIntentAvailable(card.getContext(), intent)) {
                        intent = new Intent();
                        //无法按action解析时，按Activity类名处理
                        intent.setClassName(card.getContext(), recommendBean.actionEvent);
                    }
                }
            }
            // Each key of actionParam becomes a String extra via getString, e.g.
            // {"tab":"2","src":"card"} adds tab="2" and src="card". On a JSON error, extras
            // already added stay and the activity is still started.
            if (intent != null) {
                String actionParam = recommendBean.actionParam;
                try {
                    if (!TextUtils.isEmpty(actionParam)) {
                        JSONObject jSONObject = new JSONObject(actionParam);
                        Iterator<String> its = jSONObject.keys();
                        String key;
                        while (its.hasNext()) {
                            key = its.next();
                            intent.putExtra(key, jSONObject.getString(key));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivityFromCard(card, intent);
            }
        }
    }

    /**
     * Tags the intent with the card id and the animation flag; the card's context must be an
     * Activity or the cast throws. Nothing starts when no activity resolves the intent.
     */
    public void startActivityFromCard(BaseCard2 card, Intent intent) {
        intent.putExtra("extra.from_recommend", card.cardId);
        intent.putExtra("extra.has_anim", true);
        Activity activity = (Activity) card.getContext();
        if (IntentUtil.isIntentAvailable(card.getContext(), intent)) {
            StatusBarUtil.startActivity(intent, activity, card.cardId);
        }
    }

}
