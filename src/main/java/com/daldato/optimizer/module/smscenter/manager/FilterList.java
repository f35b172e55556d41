package com.daldato.optimizer.module.smscenter.manager;

import java.util.ArrayList;

import ellanix.NumberIntentFilter;

/**
 * The number filters registered for intercepted SMS, in registration order.
 */
public class FilterList {
    private final ArrayList filters = new ArrayList();

    public synchronized void add(NumberIntentFilter filter) {
        filters.add(filter);
    }

    public synchronized void remove(NumberIntentFilter filter) {
        filters.remove(filter);
    }

    /** The phone numbers of all filters. */
    public synchronized ArrayList getNumbers() {
        ArrayList numbers = new ArrayList();
        for (Object o : filters) {
            numbers.add(((NumberIntentFilter) o).getPhoneNumber());
        }
        return numbers;
    }

    /** The first action of each filter set to number. */
    public synchronized ArrayList getActionsWithNumber(String number) {
        ArrayList actions = new ArrayList();
        for (Object o : filters) {
            NumberIntentFilter filter = (NumberIntentFilter) o;
            if (number != null && number.equals(filter.getPhoneNumber())) {
                actions.add(filter.getFirstAction());
            }
        }
        return actions;
    }
}
