/*
 * Declares the step, continue, pause and cancel controls of one scan task.
 */
package com.baidu.security.plugin;

public interface ITask {

    public void scanNext();

    public void checkContinue();

    public void checkPause();

    public void cancel();
}
