/*
 * A process-wide, in-memory 60-second cooldown for each key; recorded times are lost when the
 * process ends.
 */
package com.solririo.merchant.mgr;

import java.util.Date;
import java.util.HashMap;

public class SendCodeLimiter {
    private static SendCodeLimiter instance;
    /**
     * Maps each key to the time of its last recorded send, in milliseconds.
     */
    private HashMap<String, Long> lastSendTimes = new HashMap<>();

    public static SendCodeLimiter getInstance() {
        synchronized (SendCodeLimiter.class) {
            if (instance == null) {
                instance = new SendCodeLimiter();
            }
            return instance;
        }
    }

    public int getRemainingSeconds(String key) {
        if (lastSendTimes.containsKey(key)) {
            long duration = 60000L;
            long nextExpiredTime = lastSendTimes.get(key) + duration;
            Date now = new Date();
            if (now.getTime() < nextExpiredTime) {
                // Rounds up by adding one: a send made 15,500 ms ago leaves 44,500 ms, giving 44 +
                // 1 = 45. Just after a send the result is 61.
                return ((int)((nextExpiredTime - now.getTime()) / 1000)) + 1;
            } else {
                return 0;
            }
        }
        return 0;
    }

    public void recordSend(String key) {
        lastSendTimes.put(key, new Date().getTime());
    }

    public boolean canSend(String key) {
        int remaining = getRemainingSeconds(key);
        // True when no send was recorded or the 60 seconds have passed.
        return remaining <= 0;
    }
}
