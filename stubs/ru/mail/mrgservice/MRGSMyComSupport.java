// Stand-in for the maker's support-ticket check: no support server here, so there are never
// tickets.
package ru.mail.mrgservice;

import android.content.Context;

public class MRGSMyComSupport {

    public interface TicketListener {
        void onTicketResponse(boolean hasTickets);
    }

    private static TicketListener ticketListener;

    /**
     * The secret signs requests to the support server, which is not here, so it is not kept.
     */
    public static void setSecret(String supportSecret) {
    }

    public static void setTicketListener(TicketListener listener) {
        ticketListener = listener;
    }

    public static void checkTickets(Context context) {
        if (ticketListener != null)
            ticketListener.onTicketResponse(false);
    }
}
