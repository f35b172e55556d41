/*
 * Base for runnable tasks that carry an integer priority, with a default of 1. Tasks compare by
 * subtracting priorities, so a lower number sorts first in a min-ordered queue.
 */
package ellanix;

import com.daldato.cms.front.client.CMSFrontRestService;

public abstract class PriorityTask2 implements Runnable, Comparable {

    /**
     * service
     */
    final CMSFrontRestService service;

    public int priority = 1;

    public PriorityTask2(final CMSFrontRestService service, int priority) {
        this.service = service;
        this.priority = priority;
    }

    public PriorityTask2(final CMSFrontRestService service) {
        this(service, 1);
    }

    /**
     * For example, priority 2 against 5 gives -3, placing this task before the other.
     */
    public int comparePriority(PriorityTask2 task) {
        return priority - task.priority;
    }

    @Override
    public int compareTo(Object task) {
        // Any argument that is not a PriorityTask2 throws ClassCastException.
        return comparePriority((PriorityTask2) task);
    }

}
