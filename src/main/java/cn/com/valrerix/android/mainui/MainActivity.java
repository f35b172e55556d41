/*
 * Exposes MainActivity2's behaviour under this package's activity class name, adding nothing.
 */
package cn.com.valrerix.android.mainui;

import ellanix.MainActivity2;

public class MainActivity extends MainActivity2 {
}
