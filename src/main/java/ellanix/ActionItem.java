/*
 * Pairs a kind and a mode with an Action built from the mode. The constructor stores both values
 * and then calls initAction. initAction picks the Action subclass from the mode, and for modes 4
 * and 12 it also registers the new action with AppContextHolder.getContext().
 */
package ellanix;

public class ActionItem {
    public Action action;
    public int mode = -1;
    public int kind;

    public ActionItem(int kind, int mode) {
        this.kind = kind;
        this.mode = mode;
        initAction(mode);
    }

    public void initAction(int mode) {
        // The action is built only once: if it is already set, a later call with another mode
        // changes nothing. Modes other than 0, 4, 5, 12, 13 and 17 leave action null, so a caller
        // that uses action needs one of those modes.
        if (this.action == null) {
            switch (mode) {
                case 0:
                    this.action = new DefaultAction();
                    return;
                case 4:
                    this.action = new PowerAction();
                    ((PowerAction) this.action).register(AppContextHolder.getContext());
                    return;
                case 5:
                    this.action = new CleanAction();
                    return;
                case 12:
                    this.action = new BoostAction();
                    ((BoostAction) this.action).register(AppContextHolder.getContext());
                    return;
                case 13:
                    this.action = new NetworkAction();
                    return;
                case 17:
                    this.action = new ShortcutAction();
                    return;
                default:
                    return;
            }
        }
    }
}
