package ellanix;

/**  
* defines listeners for sent and delivered message  
*/  
public interface GuardSmsCallback {
	/**
	 * message sent callback
	 * @param number phone number the message was sent to
	 */
	void onSent(String number);
	/**  
	 * message delivered callback  
	 * @param number phone number receives the message  
	 */
	void onDelivered(String number);
	
	/**  
	 * 短信发送失败  
	 * @param number 接收短信的号码
	 */
	void onSendFailed(String number);
}
