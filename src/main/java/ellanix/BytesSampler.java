/*
 * Sampler that carries a single byte count, set from outside through the public field; report
 * passes that count with the date to a TrafficWriter.
 */
package ellanix;

import android.content.Context;

public class BytesSampler extends StatsSampler {

    public long bytes;

    private Context context;
    private boolean started;

    private final String tag;


    public BytesSampler(){
        tag = BytesSampler.class.getSimpleName();
        started = false;
        context = ContextHolder.getInstance().getContext();
    }


    @Override
    public void report(TrafficWriter writer, long date) {
        writer.write(date, bytes);
    }

}
