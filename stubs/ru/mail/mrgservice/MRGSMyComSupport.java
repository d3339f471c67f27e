// Stand-in for the maker's support-ticket check: no support server here, so there are never
// tickets.
package ru.mail.mrgservice;

import android.content.Context;

public class MRGSMyComSupport {

    public interface TicketListener {
        void onTicketResponse(boolean hasTickets);
    }

    private static String secret;
    private static TicketListener ticketListener;

    public static void setSecret(String supportSecret) {
        secret = supportSecret;
    }

    public static void setTicketListener(TicketListener listener) {
        ticketListener = listener;
    }

    public static void checkTickets(Context context) {
        if (ticketListener != null)
            ticketListener.onTicketResponse(false);
    }
}
