/*
 * Holds one spam-report record: a message id, a server-assigned sid, the state, substate and its
 * description, a query date, a complaint date and a result code. fromCursor fills it from a
 * database row, and the JSON parsers in SpamReportApi fill it through the setters.
 */
package ellanix;

import android.database.Cursor;

public class ReportSpamSmsModel {

	private int msgId;

	private String sid;

	private int state;

	private String substate;

	private String substateDesc;

	private String date;

	private String complainDate;

	private int result;

	/**
	 * Reads columns by position, so the cursor must follow the SpamSmsColumns.COLUMNS order: index
	 * 0 (_ID) is skipped and indexes 1 to 7 map to msg_id through complaindate. result has no
	 * column, so it stays 0.
	 */
	public static ReportSpamSmsModel fromCursor(Cursor cursor) {
		ReportSpamSmsModel model = new ReportSpamSmsModel();
		model.msgId = cursor.getInt(1);
		model.sid = cursor.getString(2);
		model.state = cursor.getInt(3);
		model.substate = cursor.getString(4);
		model.substateDesc = cursor.getString(5);
		model.date = cursor.getString(6);
		model.complainDate = cursor.getString(7);
		return model;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getSubstate() {
		return substate;
	}

	public void setSubstate(String substate) {
		this.substate = substate;
	}

	public String getSubstateDesc() {
		return substateDesc;
	}

	public void setSubstateDesc(String substateDesc) {
		this.substateDesc = substateDesc;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getComplainDate() {
		return complainDate;
	}

	public void setComplainDate(String date) {
		this.complainDate = date;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The labels carry an m prefix that the field names lack, and result is printed before
		// complainDate.
		builder.append("ReportSpamSmsModel [");
		builder.append("mMsgId=").append(msgId).append(", ");
		builder.append("mSid=").append(sid).append(", ");
		builder.append("mState=").append(state).append(", ");
		builder.append("mSubstate=").append(substate).append(", ");
		builder.append("mSubstateDesc=").append(substateDesc).append(", ");
		builder.append("mDate=").append(date).append(", ");
		builder.append("mResult=").append(result).append(", ");
		builder.append("mComplainDate=").append(complainDate).append("]");
		return builder.toString();
	}
}
