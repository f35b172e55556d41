/*
 * Sampler holding receive and send counters for one uid; setUid takes a snapshot, derives both
 * deltas from the public fields and hands itself to NetflowHelper.
 */
package ellanix;

import android.content.Context;

public class DetailedTrafficSampler extends StatsSampler  {

    public long rxDelta;
    public long rxEnd;
    public long rxOffset;
    public long rxStart;
    public long txEnd;
    public long txDelta;
    public long txOffset;
    public long txStart;

    private Context context;
    public long lastRxTotal;
    private boolean started;

    private final String tag;

    public DetailedTrafficSampler(){
        tag = DetailedTrafficSampler.class.getSimpleName();
        started = false;
        txStart = 0L;
        txEnd = 0L;
        txDelta = 0L;
        rxOffset = 0L;
        txOffset = 0L;
        // The context is taken once here, so ContextHolder must already hold it.
        context = ContextHolder.getInstance().getContext();
    }


    /**
     * super.setUid reads from the source first, so setSource must come before this. Example: rxEnd
     * 5000, rxStart 2000 and rxOffset 500 give rxDelta 2500; txStart 4000, txEnd 1000 and txOffset
     * 0 give txDelta 3000.
     */
    @Override
    public void setUid(int uid) {
        super.setUid(uid);
        rxDelta = rxEnd - rxStart - rxOffset;
        txDelta = txStart - txEnd - txOffset;
        NetflowHelper.recordTraffic(context, this, uid);

    }

    @Override
    public void report(TrafficWriter writer, long date) {
        writer.write(date, rxStart, txEnd, uid);
    }

}
