/*
 * Sends an lm_bikini batch analytics event carrying useract, the three ids and a derived types
 * value.
 */
package app.live.report2;

import analytics.EventBuilder;
import analytics.event.BatchEvent;

public class BikiniReporter {


    public static void reportBikini(int act,int useract,String uidb,String vid,String uidc){
        int types = 1;
        // types is 1 for useract up to 18 and 2 above, so 19 gives 2; the act field is filled from
        // useract.
        if(useract > 18){
            types = 2;
        }
        EventBuilder builder = BatchEvent.createBatch("lm_bikini");
        builder.putInt("types",types);
        builder.putInt("act",useract);
        builder.putString("uidb",uidb);
        builder.putString("vid",vid);
        builder.putString("uidc",uidc);
        builder.send();
    }
}
