// Stand-in for the maker's advert service (no ad network here): loading always succeeds, and
// showing ends the impression at once, watched to the end.
package ru.mail.mrgservice.advertising;

import android.util.Log;

public class MRGSAdvert {

    public interface LoadDelegate {
        void onAdvertisingLoaded();

        void onAdvertisingLoadingError();
    }

    public interface ShowDelegate {
        void onAdvertisingFinished(boolean skipped);
    }

    private LoadDelegate loadDelegate;
    private ShowDelegate showDelegate;
    private boolean loaded = false;

    public void setLoadDelegate(LoadDelegate delegate) {
        loadDelegate = delegate;
    }

    public void setShowDelegate(ShowDelegate delegate) {
        showDelegate = delegate;
    }

    public void loadContent() {
        loaded = true;
        if (loadDelegate != null)
            loadDelegate.onAdvertisingLoaded();
    }

    public boolean canShowContent() {
        return loaded;
    }

    public void showContent(String placement) {
        Log.i("MRGSAdvert", "showContent " + placement);
        loaded = false;
        if (showDelegate != null)
            showDelegate.onAdvertisingFinished(false);
    }
}
