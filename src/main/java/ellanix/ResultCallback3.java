/*
 * Callback that receives a result object and an int method code.
 */
package ellanix;

/**
 * 结果回调
 */
public interface ResultCallback3 {
    public void onResult(Object obj,int method);
}
