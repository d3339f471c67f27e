/*
 * Turns an argument string such as "a=1;b=2" into the map {a=1, b=2} and sends it with the event
 * name as a MyTracker event through MRGService.
 */
package com.my.hustlecastle;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import ru.mail.mrgservice.MRGService;

public class StatisticsHelper {
    private static final String TAG = "StatisticsHelper";

    public static void sendMyTrackerEvent(String eventName, String eventArguments) {
        Log.d(TAG, "sendMyTrackerEvent");
        try {
            String[] keyValues = eventArguments.split(";");
            Map<String, String> parameters = new HashMap<>();
            for (String keyValue: keyValues) {
                // A repeated key keeps its last value, and anything after a second "=" is dropped.
                // A pair with no "=", or an empty argument string, throws here, so the catch below
                // logs it and the event is not sent.
                String[] keyAndValue = keyValue.split("=");
                parameters.put(keyAndValue[0], keyAndValue[1]);
            }
            
            MRGService.instance().getMyTracker().trackEvent(eventName, parameters);
        } catch (Exception e) {
            Log.e(TAG, "sendMyTrackerEvent exception", e);
        }
    }
}
