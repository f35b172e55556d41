/*
 * Lets a component take a Bundle configuration, report its checkbox state, accept a click listener
 * and map a clicked View to an int code.
 */
package com.daldato.optimizer.module.safesearch;

import android.os.Bundle;
import android.view.View;

public interface IConfigData {

    public void setconfiguration(Bundle data);

    public boolean getCheckBoxStatus();

    public void setOnClickEventListener(View.OnClickListener event);

    public int getOnClickEvent(View sender);
}
