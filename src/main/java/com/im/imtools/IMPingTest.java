package com.im.imtools;

/**
 * Result of a ping test that the IM debug commands run, for the debug reports.
 */
public class IMPingTest {
    public static class CMPingContext {
        public String target;
        public int count;
        public int timeout;
        public long dur;
        public int ecode;
        public int rcode;
        public String emsg;
        public String cname;
        public String ip;
        public int packets;
        public int received;
        public float loss;
        public float delay_min;
        public float delay_avg;
        public float delay_max;
        public float delay_mdev;
    }
}
