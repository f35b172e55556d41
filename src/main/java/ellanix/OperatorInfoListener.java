/*
 * Callback receiving a new operator name with its paired value.
 */
package ellanix;

public interface OperatorInfoListener {
    void onOperatorChanged(String operatorName, String operatorValue);
}
