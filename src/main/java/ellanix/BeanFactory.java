/*
 * Maps a saved numeric bean id back to a fresh TreasureBoxItem subclass and restores its
 * newClicked flag, so BeanManager can rebuild the grid from the JSON kept in prefs.
 */
package ellanix;

public class BeanFactory {
    final BeanManager manager;

    public BeanFactory(BeanManager manager) {
        this.manager = manager;
    }

    /**
     * Ids with no case, such as 3, 6, or the 0 used for a malformed entry, yield null, and the
     * caller skips them.
     */
    public TreasureBoxItem createBean(int beanId, boolean newClicked) {
        TreasureBoxItem bean;
        switch (beanId) {
            case 1:
                bean = new HomeAccBean();
                break;
            case 2:
                bean = new SpaceClearBean();
                break;
            case 4:
                bean = new BeanBoxItem();
                break;
            case 5:
                bean = new SelectableBean();
                break;
            case 7:
                bean = new SpacerBean();
                break;
            case 8:
                bean = new FamilyGuardBean();
                break;
            case 9:
                bean = new AntivirusBean();
                break;
            case 10:
                bean = new AntiSpamBean();
                break;
            case 11:
                bean = new AppLocksBean();
                break;
            case 12:
                bean = new AppMgrBean();
                break;
            case 14:
                bean = new StorageCleanBean();
                break;
            case 18:
                bean = new NotifyManagementBean();
                break;
            default:
                bean = null;
        }
        if (bean != null) {
            // Set after construction, so a restored item keeps its dismissed 'new' marker across
            // reloads.
            bean.newClicked = newClicked;
        }
        return bean;
    }
}
