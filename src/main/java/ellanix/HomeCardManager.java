package ellanix;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Coordinates the home-screen cards. It builds a fixed set of eight cards, and background tasks
 * refresh them. HomeCardListener sorts the refreshed cards into per-type tier lists, and
 * finishRefresh promotes one pending card, collects the incomplete ones sorted by score, and posts
 * message 1200 with the total. restartCards builds three scan pages over the tier lists. When the
 * last page ends, PostSwitchTask shows the visible cards with loaded ads in front. All tasks and
 * listeners here share this object's package-private lists and counters.
 */
public class HomeCardManager {

    Context context;

    Handler handler;

    ViewGroup container;

    /**
     * Every card the manager owns, filled once by addCards; the refresh, rescan and restart tasks
     * iterate it.
     */
    List tier1Cards;

    /**
     * Type-1 cards gathered during a refresh, either straight from onCardLoaded or promoted by
     * pickCard.
     */
    List enabledCards;

    List tier2Cards;

    List tier3Cards;

    /**
     * Incomplete cards from the three tier lists in ascending score order; showCards puts loaded
     * ads at the front.
     */
    List visibleCards;

    /**
     * Shown cards that are dismissable and not completed; pickCard moves one of them into its
     * tier.
     */
    List pendingCards;

    /**
     * Sum of priorities of the cards placed into tiers since the last resetState; sent as obj of
     * message 1200.
     */
    int totalScore;

    /**
     * The three scan pages in tier order, built by initPages; CardPageListener indexes into this
     * list.
     */
    List pageViews = new ArrayList();

    List adItems = new ArrayList();

    /**
     * Set by LoadAdsTask when loading ends; until then addAdsToFront adds nothing.
     */
    AtomicBoolean adsLoaded = new AtomicBoolean(false);

    private int scrollPosition;

    /**
     * The promoted pending card; pickCard chooses only while it is null, so later refreshes reuse
     * the same card.
     */
    private BaseCard currentCard;

    long lastShownTime;

    BaseCard activeCard;

    /**
     * Priority last reported through onCardScoreChanged; sent with message 1203 when a card
     * completes.
     */
    int lastScore;

    private CardListener listener = new HomeCardListener(this);

    public PageChangeListener pageListener = new CardPageListener(this);

    public HomeCardManager(Context ctx, ViewGroup container, Handler handler) {
        context = ctx;
        this.container = container;
        this.handler = handler;
        // Lists must exist before addCards, which clears and fills tier1Cards.
        initLists();
        addCards();
    }

    private void initLists() {
        tier1Cards = new ArrayList();
        enabledCards = new ArrayList();
        tier2Cards = new ArrayList();
        tier3Cards = new ArrayList();
        visibleCards = new ArrayList();
        pendingCards = new ArrayList();
    }

    public void refresh() {
        scheduleRefresh();
    }

    private void addCards() {
        tier1Cards.clear();

        tier1Cards.add(new CacheCleanCard(context, listener));
        tier1Cards.add(new StorageCleanCard(context, listener));
        tier1Cards.add(new SpaceClearCard(context, listener));
        tier1Cards.add(new PlaceholderCard(context, listener));
        tier1Cards.add(new EmptyCard(context, listener));
        tier1Cards.add(new VirusScanCard(context, listener));
        tier1Cards.add(new AntiSpamCard(context, listener));
        tier1Cards.add(new PowerSaveCard(context, listener));
    }

    private void scheduleRefresh() {
        TaskExecutor.getInstance().executeBkg(new RefreshCardsTask(this));
    }

    public void releaseActive() {
        if (activeCard != null) {
            // Makes the card that last reported itself active reload, then clears the reference so
            // a second call does nothing.
            activeCard.forceUpdateCard();
            activeCard = null;
        }
    }

    final void finishRefresh() {
        // Picking comes first so the promoted card is already in its tier when collectVisible
        // scans the tiers.
        pickCard();

        collectVisible();

        handler.obtainMessage(1200, totalScore).sendToTarget();
    }

    private void pickCard() {
        if (pendingCards.size() > 0) {

            if (currentCard == null) {
                Random rand = new Random();
                // For example, with 3 pending cards the index is 0, 1 or 2, and the chosen card is
                // removed from pendingCards.
                int index = rand.nextInt(pendingCards.size());
                currentCard = (BaseCard) pendingCards.remove(index);
            }

            // The contains checks stop a reused currentCard from being scored twice; for example,
            // a picked type-3 card worth 3 adds 3 only if it is not already in tier3Cards.
            if (currentCard.getType() == 1 && !enabledCards.contains(currentCard)) {
                totalScore += currentCard.getPriority();
                enabledCards.add(currentCard);
            } else if (currentCard.getType() == 2
                    && !tier2Cards.contains(currentCard)) {
                totalScore += currentCard.getPriority();
                tier2Cards.add(currentCard);
            } else if (currentCard.getType() == 3 && !tier3Cards.contains(currentCard)) {
                totalScore += currentCard.getPriority();
                tier3Cards.add(currentCard);
            }

        }
    }

    private void collectVisible() {
        // Appends without clearing; the refresh and rescan tasks call resetState first, so
        // visibleCards starts empty.
        for (Iterator it = enabledCards.iterator(); it.hasNext(); ) {
            BaseCard card = (BaseCard) it.next();
            if (!card.isCompleted() && !card.shouldSkipRefresh()) {
                visibleCards.add(card);
            }
        }

        for (Iterator it = tier2Cards.iterator(); it.hasNext(); ) {
            BaseCard card = (BaseCard) it.next();
            if (!card.isCompleted() && !card.shouldSkipRefresh()) {
                visibleCards.add(card);
            }
        }

        for (Iterator it = tier3Cards.iterator(); it.hasNext(); ) {
            BaseCard card = (BaseCard) it.next();
            if (!card.isCompleted() && !card.shouldSkipRefresh()) {
                visibleCards.add(card);
            }
        }

        // CardPriorityComparator orders by ascending getScore, so the lowest score comes first.
        Collections.sort(visibleCards, new CardPriorityComparator(this));
    }

    private void removeAds() {
        if (adItems.size() > 0) {
            for (Iterator it = adItems.iterator(); it.hasNext(); ) {
                DownloadCard ad = (DownloadCard) it.next();
                // Only the ad cards are taken out of visibleCards; other cards stay.
                visibleCards.remove(ad);
            }
            adItems.clear();
        }
    }

    private void addAdsToFront() {
        if (adsLoaded.get()) {
            for (Iterator it = adItems.iterator(); it.hasNext(); ) {
                DownloadCard ad = (DownloadCard) it.next();
                // Each ad is inserted at index 0, which reverses the order: ads A, B placed before
                // cards X, Y give B, A, X, Y.
                visibleCards.add(0, ad);
            }

        }
    }

    public void reloadAds() {
        // Old ads are removed at once; the replacements arrive later from the background task.
        removeAds();
        TaskExecutor.getInstance().executeBkg(new LoadAdsTask(this));
    }

    /**
     * On the result page: each shown card reloads its data and reports its new score.
     */
    public void refreshScoreCard() {
        // Iterates a copy because forceUpdateCard can lead to onCardUpdated removing the card from
        // visibleCards, which would break a live iterator.
        for (Iterator it = new ArrayList(visibleCards).iterator(); it.hasNext(); ) {
            Object c = it.next();
            if (c instanceof BaseCard) {
                ((BaseCard) c).forceUpdateCard();
            }
        }
    }

    public void rescanCards() {
        TaskExecutor.getInstance().executeBkg(new RescanCardsTask(this));
    }

    /**
     * Clears the state kept per refresh; tier1Cards, pageViews and currentCard survive.
     */
    public void resetState() {
        totalScore = 0;
        pendingCards.clear();
        enabledCards.clear();
        tier2Cards.clear();
        tier3Cards.clear();
        visibleCards.clear();
        adItems.clear();
    }

    public void restartCards() {
        reloadAds();
        initPages();
        TaskExecutor.getInstance().executeBkg(new RestartCardsTask(this));
    }

    private void initPages() {
        pageViews.clear();
        FirstScanPage firstPage = new FirstScanPage(context, container, enabledCards, pageListener);
        pageViews.add(firstPage);
        SecondScanPage secondPage = new SecondScanPage(context, container, tier2Cards, pageListener);
        pageViews.add(secondPage);
        ThirdScanPage thirdPage = new ThirdScanPage(context, container, tier3Cards, pageListener);
        pageViews.add(thirdPage);

        // Only the first page begins here; CardPageListener.advanceTo starts each later page.
        firstPage.begin();
    }

    public void showCards() {
        if (visibleCards == null) {
            return;
        }
        addAdsToFront();
        for (Iterator it = visibleCards.iterator(); it.hasNext(); ) {
            Card c = (Card) it.next();
            c.attachView(container);
            c.onShown();
        }
    }

    public void hideCards() {
        if (container != null) {
            for (Iterator it = visibleCards.iterator(); it.hasNext(); ) {
                Card c = (Card) it.next();
                c.detachView(container);
            }
            // Individual detaches come before removeAllViews so each card sees its own detach; a
            // null container skips all of it, including pageViews.clear.
            container.removeAllViews();
            pageViews.clear();
        }
    }

    public void dismiss() {
        hideCards();
    }

    public void resumePages() {
        for (Iterator it = pageViews.iterator(); it.hasNext(); ) {
            ScanPage p = (ScanPage) it.next();
            p.resume();
        }
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int pos) {
        scrollPosition = pos;
    }

    // Card listener handling

    void dispatchCardState(BaseCard card) {
        // a finished card is taken off the container, any other one is redrawn
        if (!card.shouldSkipRefresh() && card.isCompleted()) {
            // A completed card whose shouldSkipRefresh is true takes the redraw path instead.
            postCardBind(card);
        } else {
            postCardAction(card);
        }
    }

    private void postCardAction(BaseCard card) {
        handler.post(new CardActionTask(this, card));
    }

    private void postCardBind(BaseCard card) {
        handler.post(new CardBindTask(this, card));
    }
}
