package ellanix;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

public class SearchTask extends Thread {

    final AppsSearchActivity activity;
    int searchType = 1;
    String keyword;
    boolean fromSuggestion = false;

    public SearchTask(AppsSearchActivity activity, int searchType,
            String keyword, boolean fromSuggest) {
        super();
        this.activity = activity;
        this.searchType = searchType;
        this.keyword = keyword;
        this.fromSuggestion = fromSuggest;
    }

    @Override
    public void run() {
        super.run();
        AppsSearchActivity.setResultsCleared(activity, true);
        switch (searchType) {
            case 1:
                if (fromSuggestion) {
                    AppsSearchActivity.getHandler(activity).sendEmptyMessage(5);
                } else {
                    AppsSearchActivity.getHandler(activity).sendEmptyMessage(7);
                }

                AppsSearchActivity.getAppsManager(activity).searchApps(
                        activity, keyword,
                        AppsSearchActivity.getPageIndex(activity),
                        new LocalSearchCallback(this));
                break;

            case 2:
                AppsSearchActivity.getHandler(activity).sendEmptyMessage(8);

                AppsSearchActivity.getAppsManager(activity).fetchSuggestions(
                        activity, keyword,
                        new OnlineSearchCallback(this));
                break;

            default:
                break;
        }
    }
}
