/*
 * Gives each thread its own SelectionHolder, created by createValue the first time that thread
 * calls get.
 */
package ellanix;

class DiThreadLocal extends ThreadLocal {

    final DiHost owner;

    DiThreadLocal(DiHost input) {
        super();
        owner = input;
    }

    protected Object initialValue() {
        return createValue();
    }

    protected SelectionHolder createValue() {
        return new SelectionHolder();
    }
}
