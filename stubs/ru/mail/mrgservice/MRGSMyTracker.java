// Stand-in for the maker's analytics tracker (no analytics server here): it logs each event.
package ru.mail.mrgservice;

import android.util.Log;

import java.util.Map;

public class MRGSMyTracker {

    public void trackEvent(String name, Map<String, String> parameters) {
        Log.i("MRGSMyTracker", name + " " + parameters);
    }
}
