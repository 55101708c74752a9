/*
 * Runs the system ping tool as a child process and turns its text output into structured results.
 * ping validates the arguments, fills a CMPingContext and calls runPing, which executes the
 * command, captures all standard output into the context and sets the result codes. Only when
 * runPing returns 0 does parseOutput walk the captured lines. It does so in three stages (header,
 * reply lines, summary statistics), each stage starting at the index the previous one returned.
 * The context serves both as input (target, count, timeout) and as output (name, address, counts,
 * delays, reply items, error codes).
 */
package com.cmcm.cmtools;

import com.cmcm.cmim.CMIMCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CMPingTest {
    /**
     * One echo reply: packet size, ttl, sequence number and round-trip time in whole milliseconds,
     * with the fractional part dropped.
     */
    public static class CMPingItemData {
        public int size = 0;
        public int ttl = 0;
        public int seq = 0;
        public int time = 0;
    }
    /**
     * ecode alone decides whether output is parsed and stays 0 on success. rcode stays -1 until
     * the process exits, then becomes 0 on exit code 0 and 1 otherwise.
     */
    public static class CMPingContext {
        public String target;
        public int count;
        public int timeout;
        public long usedMillis;
        public StringBuilder content;
        public int rcode;
        public String errorMessage;
        public int ecode;

        public String cname;
        public String ipAddress;
        public int packetsSent;
        public int packetsReceived;
        public double lossRate;
        public int minDelay;
        public int avgDelay;
        public int maxDelay;
        public int mdevDelay;
        public List<CMPingItemData> items;

        public CMPingContext() {
            target = null;
            count = 10;
            timeout = 3000;
            usedMillis = 0;
            content = null;
            rcode = -1;
            errorMessage = null;
            items = new ArrayList<>();
        }

        /**
         * Starting at startIndex, skips leading blank lines and then reads reply lines until the
         * first blank line or a line containing "---". It returns the index of that line, or the
         * array length. For "64 bytes from h (a.b.c.d): icmp_seq=1 ttl=57 time=12.3 ms", token 3
         * is "h", so the offset is 1 and seq, ttl and time come from tokens 5 to 7, giving time
         * 12. When token 3 ends with ":", the offset is 0.
         */
        public int parseItems(String[] contentArray,int startIndex) {
            if (null == contentArray || contentArray.length <= 0)
            {
                return -1;
            }
            int index = startIndex;
            if (index >= contentArray.length)
            {
                return -2;
            }
            while (index < contentArray.length && contentArray[index].isEmpty())
            {
                ++index;
            }
            while (index < contentArray.length)
            {
                String content = contentArray[index];
                if (content.isEmpty() || content.contains("---"))
                {
                    break;
                }
                String[] subContentArray = content.split(" ");
                // Lines with fewer than seven tokens, or without "bytes from" as tokens 1 and 2,
                // are skipped rather than ending the scan.
                if (subContentArray.length < 7)
                {
                    ++index;
                    continue;
                }
                if (!"bytes".equalsIgnoreCase(subContentArray[1]) || !"from".equalsIgnoreCase(subContentArray[2]))
                {
                    ++index;
                    continue;
                }
                CMPingItemData item = null;
                try {
                    CMPingItemData parsed = new CMPingItemData();
                    int offset = subContentArray[3].endsWith(":") ? 0 : 1;
                    parsed.size = Integer.parseInt(subContentArray[0]);
                    parsed.seq = Integer.parseInt(subContentArray[4 + offset].split("=")[1]);
                    parsed.ttl = Integer.parseInt(subContentArray[5 + offset].split("=")[1]);
                    parsed.time = (int)Double.parseDouble(subContentArray[6 + offset].split("=")[1]);
                    item = parsed;
                } catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                } catch (Throwable e){
                    e.printStackTrace();
                }
                // A line that fails to parse adds no item but does not stop the scan.
                if (null != item)
                {
                    items.add(item);
                }
                ++index;
            }
            return index;
        }

        /**
         * Reads the summary block to the end of the array, skipping blank lines and lines starting
         * with "---", so on success it returns contentArray.length. Parse failures return -10/-11
         * for the packet line and -20/-21 for the rtt line.
         */
        public int parseStats(String[] contentArray,int startIndex) {
            if (null == contentArray || contentArray.length <= 0)
            {
                return -1;
            }
            int index = startIndex;
            if (index >= contentArray.length)
            {
                return -2;
            }
            while (index < contentArray.length && contentArray[index].isEmpty())
            {
                ++index;
            }
            while (index < contentArray.length)
            {
                String content = contentArray[index];
                if (content.isEmpty())
                {
                    ++index;
                    continue;
                }
                String[] subContentArray = content.split(" ");
                if (subContentArray[0].contentEquals("---"))
                {
                    ++index;
                    continue;
                }
                // Matches "10 packets transmitted, 9 received, 10% packet loss, time 9012ms": sent
                // is token 0, received is token 3, and token 5 "10%" loses its last character to
                // give lossRate 10.0.
                if (subContentArray[1].equalsIgnoreCase("packets") &&
                        (subContentArray[2].equalsIgnoreCase("transmitted,") || subContentArray[2].equalsIgnoreCase("transmitted")))
                {
                    try {
                        packetsSent = Integer.parseInt(subContentArray[0]);
                        packetsReceived = Integer.parseInt(subContentArray[3]);
                        String lossRateContent = subContentArray[5].substring(0,subContentArray[5].length() - 1);
                        lossRate = Double.parseDouble(lossRateContent);
                    } catch (Exception e){
                        e.printStackTrace();
                        return -10;
                    } catch (Throwable e){
                        e.printStackTrace();
                        return -11;
                    }
                }
                else if (subContentArray[0].equalsIgnoreCase("rtt"))
                {
                    // For "rtt min/avg/max/mdev = 1.1/2.2/3.3/0.4 ms", names and values are paired
                    // by position and truncated, giving 1, 2, 3 and 0. A count mismatch skips the
                    // line, and unknown names are ignored.
                    String[] types = subContentArray[1].split("/");
                    String[] values = subContentArray[3].split("/");
                    if (types.length != values.length)
                    {
                        ++index;
                        continue;
                    }
                    for (int i = 0; i < types.length; ++i)
                    {
                        int valueNum = 0;
                        try {
                            valueNum = (int)Double.parseDouble(values[i]);
                        } catch (Exception e){
                            e.printStackTrace();
                            return -20;
                        } catch (Throwable e){
                            e.printStackTrace();
                            return -21;
                        }
                        if ("min".equalsIgnoreCase(types[i]))
                        {
                            minDelay = valueNum;
                        }
                        else if ("avg".equalsIgnoreCase(types[i]))
                        {
                            avgDelay = valueNum;
                        }
                        else if ("max".equalsIgnoreCase(types[i]))
                        {
                            maxDelay = valueNum;
                        }
                        else if ("mdev".equalsIgnoreCase(types[i]) || "stddev".equalsIgnoreCase(types[i]))
                        {
                            mdevDelay = valueNum;
                        }
                    }
                }
                ++index;
            }
            return index;
        }

        /**
         * Uses the first line containing "PING", such as "PING h (a.b.c.d) 56(84) bytes of data.":
         * cname becomes "h", and token 2 loses an optional trailing colon and then its first and
         * last characters, giving "a.b.c.d". Returns the index after that line, 0 if no line
         * matches, or a negative code for a malformed line.
         */
        public int parseHeader(String[] contentArray)
        {
            if (null == contentArray || contentArray.length <= 0)
            {
                return -1;
            }
            for (int i = 0; i < contentArray.length; ++i)
            {
                String content = contentArray[i];
                if (content.isEmpty() || !content.contains("PING"))
                {
                    continue;
                }
                String[] subContentArray = content.split(" ");
                if (subContentArray.length < 3)
                {
                    return -2;
                }
                cname = subContentArray[1];
                try
                {
                    String token = subContentArray[2].endsWith(":") ? subContentArray[2].substring(0,subContentArray[2].length() - 1) : subContentArray[2];
                    ipAddress = token.substring(1,token.length() - 1);
                } catch (Exception e){
                    e.printStackTrace();
                    return -10;
                } catch (Throwable e){
                    e.printStackTrace();
                    return -11;
                }
                return i + 1;
            }
            return 0;
        }

        /**
         * Accepts only a non-empty target, a positive count and a timeout from 1 to 9999
         * milliseconds.
         */
        public boolean invalid() {
            if (null == target || target.isEmpty())
            {
                return true;
            }
            if (count <= 0)
            {
                return true;
            }
            if (timeout <= 0 || timeout >= 10000)
            {
                return true;
            }
            return false;
        }

        /**
         * Logs one summary line built from the parsed fields; fields that were never parsed print
         * as null or 0.
         */
        public void show() {
            StringBuilder builder = new StringBuilder();
            builder.append("CMPING" + " TARGET(" + target + ")");
            builder.append(" CNAME(" + cname + ")");
            builder.append(" IP(" + ipAddress + ")");
            builder.append(" PACKETS(" + packetsSent + ")");
            builder.append(" RECEIVED(" + packetsReceived + ")");
            builder.append(" LOSS(" + lossRate + ")");
            builder.append(" DELAY(" + minDelay + "," + avgDelay + "," + maxDelay + "," + mdevDelay + ")");
            builder.append(" USED(" + usedMillis + ")");
            String content = builder.toString().trim();
            CMIMCore.writeLogContent(true,content);
        }

        /**
         * Returns 0 when all three stages succeed; otherwise it returns a code naming the first
         * failing stage: -20 for the header, -30 for the replies, -40 for the statistics. Fields
         * filled by earlier stages are kept on failure.
         */
        public int parseOutput(String content) {
            if (null == target || target.isEmpty())
            {
                return -1;
            }
            if (null == content || content.isEmpty())
            {
                return -2;
            }
            String[] contentArray = content.split("\n");
            if (contentArray.length <= 0)
            {
                return -10;
            }
            int headerResult = parseHeader(contentArray);
            if (headerResult <= 0)
            {
                return -20;
            }
            int itemResult = parseItems(contentArray,headerResult);
            if (itemResult <= 0)
            {
                return -30;
            }
            int statsResult = parseStats(contentArray,itemResult);
            if (statsResult <= 0)
            {
                return -40;
            }
            return 0;
        }
    }

    /**
     * For a fresh context, returns 0 only when the process ran and exited with 0. 1 means an
     * invalid context, 100 or 101 a missing process or stream, and 200 a non-zero exit. 1000 to
     * 1002 mean an exception, whose text is stored in errorMessage.
     */
    public static int runPing(CMPingContext context) {
        if (null == context || context.invalid())
        {
            return 1;
        }
        // arguments are passed separately so the target cannot add further options
        String[] command = {getPingCommand(), "-c", String.valueOf(context.count), "-w", String.valueOf((context.timeout + 999) / 1000), context.target};
        // The -w value above is the timeout rounded up to whole seconds, e.g. 3000 gives 3 and
        // 2500 also gives 3. usedMillis is measured from this point.
        long startMillis = System.currentTimeMillis();
        try {
            Process process = Runtime.getRuntime().exec(command);
            if (null == process)
            {
                return 100;
            }
            InputStream inputStream = process.getInputStream();
            if (null == inputStream)
            {
                process.destroy();
                return 101;
            }
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = null;
            context.content = new StringBuilder();
            // All output is read to the end of the stream before waitFor, so the child is not left
            // blocked writing to stdout while this thread waits for it to exit.
            while ((line = reader.readLine()) != null)
            {
                context.content.append(line);
                context.content.append("\n");
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            context.usedMillis = System.currentTimeMillis() - startMillis;
            int exitCode = process.waitFor();
            if (0 == exitCode)
            {
                context.rcode = 0;
            }
            else
            {
                context.rcode = 1;
                context.ecode = 200;
            }
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
            context.errorMessage = e.toString();
            context.ecode = 1000;
        } catch (Exception e) {
            e.printStackTrace();
            context.errorMessage = e.toString();
            context.ecode = 1001;
        } catch (Throwable e) {
            e.printStackTrace();
            context.errorMessage = e.toString();
            context.ecode = 1002;
        }
        return context.ecode;
    }

    /**
     * Prefers the absolute system path and otherwise relies on the executable search path to find
     * ping.
     */
    public static String getPingCommand()
    {
        String path = "/system/bin/ping";
        File file = new File(path);
        if (file.isFile() && file.exists())
        {
            return path;
        }
        return "ping";
    }

    /**
     * Returns null for an empty target, a count outside 1..1000 or a non-positive timeout.
     * Otherwise it returns a context, parsed only when runPing returned 0; parse failures show
     * only as fields left unset.
     */
    public static CMPingContext ping(String target,int count,int timeout) {
        if (null == target || target.isEmpty())
        {
            return null;
        }
        if (count <= 0 || count > 1000)
        {
            return null;
        }
        if (timeout <= 0)
        {
            return null;
        }
        CMPingContext context = new CMPingContext();
        context.target = target;
        context.count = count;
        context.timeout = timeout;
        context.ecode = runPing(context);
        if (0 != context.ecode)
        {
            return context;
        }
        context.parseOutput(context.content.toString());
        return context;
    }
}
