/*
 * Holds the security items found for one app together with that app's package name. When a Context
 * is available, the name is stored as bytes run through DataCipher with StringKeys entries "3" and
 * "4"; otherwise it is stored as plain bytes. setPackageName and getPackageName take matching
 * steps, so a stored name reads back only if getContext is null on both sides or non-null on both.
 * The Context is transient, so after deserialization getContext falls back to
 * AppContextHolder2.context.
 */
package com.baidu.seclab.sps.sdk.runner;

import android.content.Context;
import android.text.TextUtils;

import ellanix.AppContextHolder2;
import ellanix.SecurityItem;
import ellanix.ThreatPackage;
import ellanix.DataCipher;
import ellanix.StringKeys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThreatFromAppImp implements ThreatPackage, Serializable
{

    private static final long serialVersionUID = 1L;
    private byte packageNameBytes[];
    private List threatList;
    private transient Context context;

    public ThreatFromAppImp() {
        this.threatList = new ArrayList();
    }

    public void addThreat(SecurityItem securityItem) {
        // indexOf compares with equals, so an item already present is not added a second time and
        // the order of first insertion is kept.
        if (this.threatList.indexOf(securityItem) == -1)
        {
            this.threatList.add(securityItem);
        }
        
    }

    public Context getContext() {
        if(null == this.context)
            return AppContextHolder2.context;
        return this.context;
    }

    public String getPackageName()
    {
        if(null ==this.packageNameBytes || 0 == this.packageNameBytes.length)
            return "";
        else {
            Context ctx = this.getContext();
            if(null == ctx){
                return new String(this.packageNameBytes);
            } else {
                String key1 = StringKeys.getKey(ctx, "3");
                String key2 = StringKeys.getKey(ctx, "4");
                return new String(DataCipher.decrypt(key1, this.packageNameBytes, key2, ctx));
            }
        }
    }

    /**
     * Hands out the internal list itself, so changes a caller makes alter this object.
     */
    public List getThreatList() {
        return this.threatList;
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    public void setPackageName(String name) {
        // A null or empty name leaves any earlier stored name untouched.
        if(TextUtils.isEmpty(name))
            return;
        else {
            Context ctx = this.getContext();
            if(null == ctx)
            {
                this.packageNameBytes = name.getBytes();
            } else {
                String key1 = StringKeys.getKey(ctx, "3");
                String key2 = StringKeys.getKey(ctx, "4");
                this.packageNameBytes = DataCipher.encrypt(key1, name.getBytes(), key2, ctx);
            }
        }
    }
}
