package com.daldato.optimizer.engine.antispam.model;

import android.database.Cursor;

import ellanix.BlackWhiteListColumnIndexes;

import java.io.Serializable;

/**
 * 黑名单
 */
public class BlackWhiteNumber implements Serializable {
    private static final long serialVersionUID = -1667103357609119431L;
    /**
     * 黑名单号码的类型：普通 区域后两位 号段
     */
    public static final int BLACK_NUMBER = 0;
    /**
     * WHITE_NUMBER is the only type value that isBlack rejects.
     */
    public static final int WHITE_NUMBER = 1;
    public static final int BLACK_AREA = 2;
    public static final int BLACK_NUMBER_SEGMENT = 3;

    /**
     * 黑名单拦截方式：默认,短信,电话,全部
     */
    public static final int BLOCK_DEFAULT = 0;
    public static final int BLOCK_SMS = 1;
    public static final int BLOCK_CALL = 2;
    /**
     * BLOCK_ALL is the only style that passes both isBlackForCall and isBlackForSms.
     */
    public static final int BLOCK_ALL = 3;

    /**
     * 类型：( 黑 白 )
     */
    public static final int FIND_ALL = 4;
    private int mId;
    private String mNumber;
    private int mType;
    private String mRemark;
    /**
     * Defaults to 0 (BLOCK_DEFAULT), which passes neither the call check nor the SMS check.
     */
    private int mStyle; // 短信，电话，全部

    /**
     * Used only by create, which sets every field itself.
     */
    private BlackWhiteNumber() {
    }

    /**
     * mId, mType and mStyle stay 0, so the entry counts as BLACK_NUMBER with BLOCK_DEFAULT:
     * isBlack is true but isBlackForCall and isBlackForSms are false.
     */
    public BlackWhiteNumber(String number, String remark) {
        mNumber = number;
        mRemark = remark;
    }

    public int getId() {
        return mId;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getRemark() {
        return mRemark;
    }

    public int getStyle() {
        return mStyle;
    }

    public boolean isBlackForCall() {
        // For example, type BLACK_AREA with style BLOCK_CALL gives true, and the same type with
        // BLOCK_SMS gives false; a WHITE_NUMBER entry gives false for any style.
        return isBlack() && (mStyle == BLOCK_ALL || mStyle == BLOCK_CALL);
    }

    public boolean isBlackForSms() {
        return isBlack() && (mStyle == BLOCK_ALL || mStyle == BLOCK_SMS);
    }

    public boolean isBlack() {
        return mType == BLACK_NUMBER || mType == BLACK_AREA
                || mType == BLACK_NUMBER_SEGMENT;
    }

    public boolean isBlackNumber() {
        return mType == BLACK_NUMBER;
    }

    public boolean isBlackArea() {
        return mType == BLACK_AREA;
    }

    public boolean isBlackNumberSegment() {
        return mType == BLACK_NUMBER_SEGMENT;
    }

    /**
     * The cursor must be non-null and positioned on a row. Column indexes come from BlackWhiteListColumnIndexes.
     */
    public static BlackWhiteNumber create(Cursor cursor) {
        // Values are stored as read, so a type outside 0..3 makes isBlack and every narrower type
        // check false.
        BlackWhiteNumber model = new BlackWhiteNumber();
        model.mId = cursor.getInt(BlackWhiteListColumnIndexes.ID);
        model.mNumber = cursor.getString(BlackWhiteListColumnIndexes.NUMBER);
        model.mType = cursor.getInt(BlackWhiteListColumnIndexes.TYPE);
        model.mRemark = cursor.getString(BlackWhiteListColumnIndexes.NAME);
        model.mStyle = cursor.getInt(BlackWhiteListColumnIndexes.BLOCK_TYPE);
        return model;
    }

    @Override
    public String toString() {
        return "number: " + mNumber + " type: " + mType + " style: " + mStyle + " remark: "
                + mRemark;
    }

}
