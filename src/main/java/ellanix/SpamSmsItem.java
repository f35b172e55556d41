/*
 * Wraps one SpamSmsRecord for the list adapter and adds display state the record lacks: a location
 * string, a subject that starts empty, a checked flag set when a saved report exists, and a state
 * that starts at 2. Id, category and kind are read straight from the record.
 */
package ellanix;

class SpamSmsItem implements DownloadItemCallback {
    private int state;
    private SpamSmsRecord item;
    private String location;
    private String subject;
    private boolean checked;

    final SpamSmsListFragment owner;

    public SpamSmsItem(SpamSmsListFragment owner, SpamSmsRecord spamSmsRecord) {
        this.owner = owner;
        this.state = 2;
        this.subject = "";
        this.item = spamSmsRecord;
    }

    public int state() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isClickable() {
        return true;
    }

    @Override
    public long getId() {
        return (long) this.item.id;
    }

    public SpamSmsRecord getItem() {
        return this.item;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getCategory() {
        return this.item.category;
    }

    /**
     * Kind is the record's type field; menus, binding and dialogs treat types 1 and 2 differently.
     */
    public int getKind() {
        return this.item.type;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return this.subject;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
