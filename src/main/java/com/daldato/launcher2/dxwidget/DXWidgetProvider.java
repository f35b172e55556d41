package com.daldato.launcher2.dxwidget;

import android.appwidget.AppWidgetProvider;

/**
 * The provider under which a launcher's widget host keeps this app's switch widgets; the host
 * draws them through SevenKeyWidgetClientService, so the provider itself adds nothing.
 */
public class DXWidgetProvider extends AppWidgetProvider {
}
