// Stand-in for the sign-in SDK's account record (com.baidu.sapi2.SapiAccount).
package com.baidu.sapi2;

/**
 * A signed-in passport account: its id, shown name and session token (bduss).
 */
public class SapiAccount {
    public String uid;
    public String displayname;
    public String bduss;
}
