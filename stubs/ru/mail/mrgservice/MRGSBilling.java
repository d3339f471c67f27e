// Stand-in for the maker's billing (no store here): nothing is paid for, so nothing is restored.
package ru.mail.mrgservice;

import android.util.Log;

public class MRGSBilling {
    private static final MRGSBilling instance = new MRGSBilling();

    public static MRGSBilling instance() {
        return instance;
    }

    public void autoRestoreTransactions(boolean restore) {
        Log.i("MRGSBilling", "autoRestoreTransactions " + restore + ": no purchases to restore");
    }
}
