/*
 * Holds a contact's name, phone number, address and date, with equality decided by phone number
 * alone and natural order by date, newest first.
 */
package com.daldato.optimizer.module.mms.model;

import android.telephony.PhoneNumberUtils;

import java.io.Serializable;

@SuppressWarnings("rawtypes")
public class UserInfo implements Serializable, Comparable {

    private String mName;

    private String mTel;

    private String mAddress;

    private long mDate;

    public UserInfo() {
    }

    /**
     * The type argument is not kept, and the date stays 0 until setDate is called.
     */
    public UserInfo(String name, String tel, String address, int type) {
        mName = name;
        this.mTel = tel;
        mAddress = address;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getTel() {
        return mTel;
    }

    public void setTel(String tel) {
        this.mTel = tel;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    /**
     * Matches either a raw String or another UserInfo by telephone number using
     * PhoneNumberUtils.compare, so differently formatted forms of one number can be equal; names,
     * addresses and dates are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        String toCompare = null;
        if (o instanceof String) {
            toCompare = (String)o;
        } else if (o instanceof UserInfo) {
            toCompare = ((UserInfo)o).mTel;
        }

        if (toCompare != null && PhoneNumberUtils.compare(mTel, toCompare))
            return true;
        return false;
    }

    /**
     * Casts its argument, so comparing with anything but a UserInfo throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return compareTo((UserInfo)another);
    }

    /**
     * Sorts newer dates first. Equal dates return 0.
     */
    public int compareTo(UserInfo userInfo) {
        // The arguments are swapped: with this date 5 and the other date 9, Long.compare(9, 5) is
        // positive, which places this entry after the newer one.
        return Long.compare(userInfo.mDate, mDate);
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }

}
