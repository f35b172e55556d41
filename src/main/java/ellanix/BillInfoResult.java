package ellanix;

/**
 * Outcome of one reply SMS; the constructor status 0 is kept when no codes are cached.
 */
public class BillInfoResult{
	
	public String balance;
	public String feeDetail;
	// 1: no match, 2: matched, 3: waiting for more messages, 4: system busy, 5: system upgrade
	public int status = 0;
	
	public BillInfoResult(int status) {
    	this.status = status;
	}
	
}
