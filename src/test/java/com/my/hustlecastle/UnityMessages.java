package com.my.hustlecastle;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages that reached Unity, as "object method text", read from the engine stand-in's log
 */
final class UnityMessages {

    private UnityMessages() {
    }

    /**
     * Only items logged under the tag Unity count, in the order the log keeps them.
     */
    static List<String> received() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
            messages.add(item.msg);
        return messages;
    }
}
