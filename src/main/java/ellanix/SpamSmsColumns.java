/*
 * Names the columns of the report table that SpamSmsDbHelper creates. COLUMNS is the projection
 * the DAO queries with, and its order fixes the cursor indexes that ReportSpamSmsModel.fromCursor
 * reads. The two ext columns are created but not projected.
 */
package ellanix;

import android.provider.BaseColumns;

public final class SpamSmsColumns implements BaseColumns {

    /**
     * 投诉消息ID
     */
    public static final String MSG_ID = "msg_id";
    /**
     * SID
     */
    public static final String SID = "sid";
    /**
     * 反馈状况
     */
    public static final String STATE = "state";
    /**
     * 反馈状态码
     */
    public static final String SUBSTATE = "substate";
    /**
     * 反馈状况描述
     */
    public static final String SUBSTATE_DESC = "substatedesc";
    /**
     * 查询时间
     */
    public static final String DATE = "date";
    /**
     * 短信原始投诉时间
     */
    public static final String COMPLAIN_DATE = "complaindate";
    /**
     * 预留字段
     */
    public static final String EXT_VALUE1 = "extStr1";
    /**
     * 预留字段
     */
    public static final String EXT_VALUE2 = "extStr2";
    
    static final String[] COLUMNS = new String[] {
        _ID,
        MSG_ID,
        SID,
        STATE,
        SUBSTATE,
        SUBSTATE_DESC,
        DATE,
        COMPLAIN_DATE
    };
}
