/*
 * Builds a vertically scrolling list of recommendation cards and reports which cards were shown.
 * loadCards calls loadCardData, which releases the old cards and builds a new list from fetched
 * beans or from local cards. It then wraps one RecommendCardView per card in a ScrollView that
 * replaces any existing children. pauseCards, dismissCard and release all act on the same list.
 * After release nulls it, the other methods do nothing until loadCards runs again.
 */
package com.daldato.optimizer.module.recommend.card.cardview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.daldato.optimizer.R;

import ellanix.BaseCard2;
import ellanix.CardManager;
import ellanix.CardPrefs;
import ellanix.RecommendBaseBean;
import ellanix.RecommendCardView;
import ellanix.RelationalRecommendUtils;
import ellanix.StatsReporter;
import ellanix.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardContainerView extends LinearLayout {

    /**
     * Holds BaseCard2 instances in display order; each loop casts the entries and skips null ones.
     */
    private ArrayList cards;

    public CardContainerView(Context context) {
        super(context);
    }

    public CardContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CardContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadCards(Context context, String tag) {
        System.currentTimeMillis();
        loadCardData(context, tag);

        setOrientation(LinearLayout.VERTICAL);

        ScrollView scrollview = new ScrollView(context);
        scrollview.setFadingEdgeLength(0);
        scrollview.setScrollbarFadingEnabled(false);
        scrollview.setVerticalScrollBarEnabled(false);
        scrollview.setClipToPadding(false);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);

        JSONArray cardPosArray = new JSONArray();
        JSONObject cardList = new JSONObject();

        for (Object aCard : cards) {
            BaseCard2 card = (BaseCard2) aCard;

            if (card != null) {

                body.addView(new RecommendCardView(context, card));

                // Each displayed card adds {"id": cardId} in order, so cards 3 and 7 give
                // [{"id":3},{"id":7}].
                JSONObject cardPos = new JSONObject();
                try {
                    cardPos.put("id", card.cardId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cardPosArray.put(cardPos);
            }
        }

        // Both branches add the new body, but a reload first clears the old ScrollView so the
        // content is replaced rather than stacked.
        if (getChildCount() == 0) {
            scrollview.addView(body);
        } else {
            this.removeAllViewsInLayout();
            scrollview.addView(body);
        }
        ViewUtils.setBackgroundCompat(this, getContext().getResources().getDrawable(R.color.card_container_bg));
        this.addView(scrollview);

        // tag must be non-null. Tags other than these two build the cards but report no stats.
        if (tag.equals("phoneacc")) {
            try {
                cardList.put("phoneacc", cardPosArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON reported for cards 3 and 7 is {"phoneacc":[{"id":3},{"id":7}]}.
            StatsReporter.getInstance(getContext()).reportEvent("re_rec", "re_acc_res", 1);
            StatsReporter.getInstance(getContext()).reportJson("re_acc_res_cards", cardList);
        } else if (tag.equals("trashclean")) {
            try {
                cardList.put("trashclean", cardPosArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            StatsReporter.getInstance(getContext()).reportEvent("re_rec", "re_spa_res", 1);
            StatsReporter.getInstance(getContext()).reportJson("re_spa_res_cards", cardList);
        }
    }

    private void loadCardData(Context context, String tag) {
        // Old cards are released before the list is replaced, so a reload frees them first.
        if (cards != null) {
            for (Object aCard : cards) {
                if (aCard != null) {
                    ((BaseCard2) aCard).release();
                }
            }
        }
        cards = new ArrayList();

        ArrayList<RecommendBaseBean> beanList = null;
        long lastPullCardsTime = CardPrefs.getLastPullCardsTime();
        // Beans are fetched only when a non-zero pull time is stored and it is more than
        // 86,400,000 ms old. A stored 0 skips the fetch.
        if (lastPullCardsTime != 0) {
            // older than one day
            if (System.currentTimeMillis() - lastPullCardsTime > 86400000L) {
                beanList = RelationalRecommendUtils.getCards(context, tag);
            }
        }

        // A null or empty bean list falls back to the local createCards list; beans for which
        // createCard returns null are dropped.
        if (beanList != null && beanList.size() > 0) {

            for (RecommendBaseBean bean : beanList) {
                BaseCard2 card = CardManager.getInstance().createCard(context, bean, tag);
                if (card != null) {
                    cards.add(card);
                }
            }
        } else {
            cards = CardManager.getInstance().createCards(context, tag);

            // With a stored time of 0 the difference equals the current time, which is far above
            // the threshold, so this event is reported.
            if (System.currentTimeMillis() - CardPrefs.getLastPullCardsTime() > 86400000L) {
                StatsReporter.getInstance(getContext()).reportEvent("re_rec", "re_no_op_cards", 1);
            }
        }
    }

    /**
     * The views are removed even when the list is null or empty.
     */
    public void release() {
        if (cards != null && cards.size() > 0) {
            for (Object aCard : cards) {
                BaseCard2 card = (BaseCard2) aCard;
                if (card != null) {
                    card.release();
                }
            }
            cards.clear();
            cards = null;
        }

        removeAllViews();
    }

    public void pauseCards() {
        if (cards != null && cards.size() > 0) {
            for (Object aCard : cards) {
                BaseCard2 card = (BaseCard2) aCard;
                if (card != null) {
                    card.pause();
                }
            }
        }
    }

    /**
     * Ids of 0 or less are ignored, and only the first card with a matching id is dismissed.
     */
    public void dismissCard(int cardId) {
        if (cards != null && cards.size() > 0 && cardId > 0) {
            BaseCard2 targetCard = null;
            for (Object aCard : cards) {
                BaseCard2 card = (BaseCard2) aCard;
                if (card != null && card.cardId == cardId) {
                    targetCard = card;
                    break;
                }
            }

            if (targetCard != null) {
                targetCard.dismiss();
            }
        }
    }

}
