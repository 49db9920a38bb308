package com.aldavio.fixatdl.destinationUtils.gui;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.EditBSS;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.neuron.gui.MainPTSFrame;
import com.indigo.neuron.gui.OrderModificationPanel;
import com.indigo.neuron.orders.ReplacingOrders;
import com.indigo.sahara.communicator.ZConnection;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Singleton that opens a replace dialog from a context-menu selection. It sends the order either
 * to the ATDL replace GUI or to the core replace dialogs, based on the selected object type,
 * WaveOptimizer routing and the strategy fields of the first ticket.
 */
public class ReplaceManager {

    private static final ReplaceManager INSTANCE = new ReplaceManager();
    public final static String CLASS_NAME = ReplaceManager.class.getName();

    /**
     * Returns a reference to replace manager
     */
    public static ReplaceManager getInstance() {
        return INSTANCE;
    }

    private ReplaceManager() {
    }

    /**
     * Shows the replace algorithm gui for the objects represented by the menu.
     *
     * @param algorithm the algorithm selected from the menu.
     */
    public void showReplaceGui(AbstractAlgorithm algorithm) {
        // Only the type of the first menu object picks the path. An empty list throws here. A
        // first object of any other type does nothing.
        List menuObjects = algorithm.getMenuAlgorithmObjects();

        if (menuObjects.get(0) instanceof Ticket) {
            // selected on a ticket
            showTicketReplace(menuObjects, algorithm);
        } else if (menuObjects.get(0) instanceof Wave) {
            // selected on a wave
            showWaveReplace(menuObjects, algorithm);
        } else if (menuObjects.get(0) instanceof WaveSymbolStatus) {
            // selected on a wave detail
            showWaveDetailReplace(menuObjects, algorithm);
        }
    }

    private void showTicketReplace(List tickets, AbstractAlgorithm algorithm) {

        try {
            if (tickets == null) {
                return;
            }

            if (tickets.size() <= 0) {
                return;
            }
            Ticket ticket = (Ticket) tickets.get(0);
            /**
             * don't attempt to replace if we can't, regardless of what the
             * context menu may do.
             */
            if (!AldavioATDLUtils.checkCanReplace(ticket, true)) {
                return;
            }

            // Fields -201 and -203 decide whether the order is algorithmic. Field -361 is only
            // traced.
            String strategy = ticket.getOrder().getUserDefinedField(-201);
            String destAlgoName = ticket.getOrder().getUserDefinedField(-203);
            String waveOptimzerSpecificDestination = ticket.getOrder().getUserDefinedField(-361);

            // This runs before any dialog. The user may be asked to take ownership of the basket
            // detail, and declining cancels the replace.
            if (!checkAcquired(ticket.getBasket().getSymbol(ticket.getSymbol()))) {
                return;
            }

            UIUtils.trace("Strategy : " + strategy + " Destination Algo : " + destAlgoName
                    + " Is WaveOptimzer SpecificDestination : " + waveOptimzerSpecificDestination);


            // WaveOptimizer specific-destination routing takes precedence over the strategy fields
            // and the multi-ticket path, and only the first ticket is handed on.
            if (BrokerAlgoUtils.isWOSpecificDestinationRouting(Arrays.asList(ticket))) {
                UIUtils.trace("Deligating to Core/Native replace.");
                nativeReplace(ticket);

            } else {

                // With several tickets the strategy fields are not checked. The core ticket dialog
                // gets all of them, while checkCanReplace and ownership were checked only for the
                // first.
                if (tickets.size() > 1) {
                    // multiple tickets are replaced through the core ticket dialog
                    Ticket[] ticketArray = (Ticket[]) tickets.toArray(new Ticket[0]);
                    OrderModificationPanel.showTicketDialog((short) 1, ticketArray);
                    return;
                }

                // "".equals(null) is false, so a null field also counts as algorithmic here.
                if (!"".equals(strategy) || !"".equals(destAlgoName)) {
                    AtdlAlgoManager.getInstance().showReplaceGui(algorithm);
                } else {
                    // invoke the normal flow
                    UIUtils.trace("Not an Algorithmic Order");
                    nativeReplace(ticket);
                }
            }
        } catch (Exception e) {
            // Errors never leave this method. They are logged, printed and shown to the user.
            Log.error(CLASS_NAME, "showReplaceTicket()", e.getMessage());
            e.printStackTrace();
            UIUtils.showError(e.getMessage());
        }
    }

    /**
     * Displays the ATDL Replace dialog if applicable. Handles multiple inter-
     * and intra-strategy replacements.
     */
    private void showWaveReplace(List waves, AbstractAlgorithm algorithm) {


        // These calls are outside the try, so an empty list or wave fails to the caller. Only the
        // first selected wave is used.
        Wave wave = (Wave) waves.get(0);
        Vector statusSymbols = wave.getStatusSymbols();
        List<Ticket> tickets = wave.getTickets();

        try {

            if (tickets == null) {
                return;
            }

            Ticket ticket = null;

            /**
             * if single ticket in wave, don't attempt to replace if we can't,
             * regardless of what the context menu may do.
             */
            if (tickets.size() == 1) {
                ticket = tickets.get(0);
                if (!AldavioATDLUtils.checkCanReplace(ticket, true)) {
                    return;
                }
            }

            if (!tickets.isEmpty()) {
                ticket = tickets.get(0);
            }

            // This is false for an empty ticket list, so past this point ticket is never null.
            if (!hasReplaceableOrders(tickets)) {
                UIUtils.showError("No replaceable tickets in the wave - ID ' " + wave.getID() + "\n" + getStatusMessageOfTickets(tickets));
                return;
            }

            // This compares the wave's ticket count with the tickets whose status is "2". For
            // example, 3 tickets and 3 such tickets show "No pending Orders".
            if (tickets.size() == getCountOfFilledTickets(tickets)) {
                UIUtils.showError("No pending Orders for wave " + wave.getID() + "");
                return;
            }

            // Every symbol of the wave must be owned or acquired. A decline stops here, but
            // details already acquired in earlier iterations stay acquired.
            for (int i = 0; i < statusSymbols.size(); i++) {
                WaveSymbolStatus wss = (WaveSymbolStatus) statusSymbols.get(i);
                BasketSymbolStatus bss = wss.getBasket().getSymbol(wss.getSymbol());

                if(!checkAcquired(bss)) {
                    return;
                }

            }


            if (BrokerAlgoUtils.isWOSpecificDestinationRouting(tickets)) {
                UIUtils.trace("One of the Order in Wave is routed via WaveOptimizer - Specific destination type. Deligating to Core replace.");
                nativeReplace(ticket);
            } else {
                    
                // The first ticket's strategy fields stand for the whole wave.
                String strategy = ticket.getOrder()
                        .getUserDefinedField(-201);
                String destAlgoName = ticket.getOrder()
                        .getUserDefinedField(-203);
                UIUtils.trace("Replaceable tickets in the wave - Ticket IDs: "
                        + getReplacableTicketIDs(tickets));

                if (!"".equals(strategy) || !"".equals(destAlgoName)) {
                    AtdlAlgoManager.getInstance().showReplaceGui(algorithm);
                } else {
                    // invoke the normal flow
                    UIUtils.trace("Not an Algorithmic Order");
                    // The core wave dialog covers every symbol of the wave, not only the
                    // replaceable ones.
                    nativeReplace(wave);
                }
           }
        } catch (Exception e) {

            Log.error(CLASS_NAME, "showReplaceWave()", e.getMessage());
            UIUtils.showError(e.getMessage());
        }

    }

    /**
     * Displays the ATDL Replace dialog if applicable. Handles multiple inter-
     * and intra-strategy replacements.
     */
    private void showWaveDetailReplace(List<WaveSymbolStatus> waveSymbols, AbstractAlgorithm algorithm) {

        // This wave is used only in the error text. The selected details may belong to several
        // waves.
        Wave wave = waveSymbols.get(0).getWave();
        List<Ticket> tickets = null;

        try {

            // This gathers the tickets of every selected detail, and the checks below apply to the
            // whole set.
            tickets = new ArrayList<Ticket>();
            ListIterator li = waveSymbols.listIterator();
            while (li.hasNext()) {
                WaveSymbolStatus wss = (WaveSymbolStatus) li.next();
                tickets.addAll(wss.getTickets());
            }

            Ticket ticket = null;

            /**
             * if single ticket in wave, don't attempt to replace if we can't,
             * regardless of what the context menu may do.
             */
            if (tickets.size() == 1) {
                ticket = tickets.get(0);
                if (!AldavioATDLUtils.checkCanReplace(ticket, true)) {
                    return;
                }
            }

            if (!tickets.isEmpty()) {
                ticket = tickets.get(0);
            }

            if (!hasReplaceableOrders(tickets)) {
                UIUtils.showError("No replaceable tickets in the wave - ID ' " + wave.getID() + "\n" + getStatusMessageOfTickets(tickets));
                return;
            }

            // Only the selected details must be owned or acquired, not the whole wave.
            for (WaveSymbolStatus wss : waveSymbols) {
                BasketSymbolStatus bss = wss.getBasket().getSymbol(wss.getSymbol());

                if (!checkAcquired(bss)) {
                    return;
                }
            }


            if (BrokerAlgoUtils.isWOSpecificDestinationRouting(tickets)) {
                UIUtils.trace("One of the Order in Wave is routed via WaveOptimizer - Specific destination type. Deligating to Core replace.");
                nativeReplace(ticket);
            } else {

                String strategy = ticket.getOrder().getUserDefinedField(-201);
                String destAlgoName = ticket.getOrder().getUserDefinedField(-203);
                UIUtils.trace("Replaceable tickets in the wave - Ticket IDs: " + getReplacableTicketIDs(tickets));
                if (!"".equals(strategy) || !"".equals(destAlgoName)) {
                    AtdlAlgoManager.getInstance().showReplaceGui(algorithm);
                } else {
                    // invoke the normal flow
                    UIUtils.trace("Not an Algorithmic Order");
                    // The core replace is limited to the selected details, grouped by wave.
                    nativeReplace(waveSymbols);
                }
            }
        } catch (Exception e) {

            Log.error(CLASS_NAME, "showReplaceWave()", e.getMessage());
            UIUtils.showError(e.getMessage());
        }
    }

    /**
     * Checks to see if the User Group of the <code>bss</code> parameter is the
     * same as the current users subid. If the User Group is not owned by the
     * current user, it pops up a Dialog asking if the User would like to
     * acquire the detail. If <code>true</code>, the detail is acquired by
     * setting the User Group to the current users subid.
     *
     * Note: when required, the user-confirmation dialog is displayed on the EDT
     *
     * @param bss <code>BasketSymbolStatus</code>
     * @return true if the detail's User Group is owned by the current user or
     * the user acquires the detail, otherwise false
     */
    private boolean checkAcquired(final BasketSymbolStatus bss) {

        // The user group comparison is case-sensitive against an upper-cased sub id, so a group
        // stored in another case is never treated as owned.
        String subId = ZConnection.getInstance().getUserProfile().getSubId().toUpperCase();

        if (bss.getUserGroup().equals(subId)) {
            return true;
        }
        // ab starts true, so on the EDT no dialog is shown and the detail is acquired at once. If
        // invokeAndWait fails, the exception is logged and the detail is acquired as well.
        final AtomicBoolean ab = new AtomicBoolean(true);
        // invokeAndWait throws when called on the EDT itself. Off the EDT it blocks this thread
        // until the user answers.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {
                        int acquire = JOptionPane.showConfirmDialog(MainPTSFrame.getInstance(), "Basket detail line is owned by " + bss.getUserGroup() + " ? Do you wish to acquire and continue?", "Aquire?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                        // Any answer other than Yes counts as declining, and that includes closing
                        // the dialog.
                        if (acquire != JOptionPane.YES_OPTION) {
                            ab.set(false);
                            return;
                        }
                    }
                });

            } catch (Exception e) {
                Log.error(getClass().getName(), "checkAcquired()", e.getMessage());
            }
        }
        // the user declined to acquire the detail
        if (!ab.get()) {
            return false;
        }
        // on the EDT or after the user agreed, acquire the detail
        EditBSS editBss = new EditBSS(bss.getSymbol());
        editBss.setUserGroup(subId);
        // Ownership is changed through the basket before any replace dialog opens. It is not
        // undone if the replace is later abandoned.
        bss.getBasket().edit(editBss);

        return true;
    }

    /**
     * This returns true as soon as one ticket qualifies, and false for an empty list. Keep the
     * condition in step with getReplacableTicketIDs.
     */
    private boolean hasReplaceableOrders(List<Ticket> tickets) {

        for (Ticket ticket : tickets) {

            // a ticket is replaceable when it is open and no ack, cancel or replace is pending
            if (ticket.isOpenOrder() && !ticket.isPendingAck() && !ticket.isCancelRequested() && !ticket.isReplaceRequested()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each ticket is listed under the first reason that applies, in the order not open, ack
     * pending, cancel pending, replace pending. Replaceable tickets are not listed, so the result
     * can be empty.
     */
    private String getStatusMessageOfTickets(List<Ticket> tickets) {
        StringBuilder msg = new StringBuilder("");
        List<String> notOpenTicketIDs = new ArrayList<String>();
        List<String> ackPendingTicketIDs = new ArrayList<String>();
        List<String> cancelPendingTicketIDs = new ArrayList<String>();
        List<String> replacePendingTicketIDs = new ArrayList<String>();

        for (Ticket ticket : tickets) {
            if (!ticket.isOpenOrder()) {
                notOpenTicketIDs.add(ticket.getID());
            } else if (ticket.isPendingAck()) {
                ackPendingTicketIDs.add(ticket.getID());
            } else if (ticket.isCancelRequested()) {
                cancelPendingTicketIDs.add(ticket.getID());
            } else if (ticket.isReplaceRequested()) {
                replacePendingTicketIDs.add(ticket.getID());
            }
        }

        msg.append(notOpenTicketIDs.isEmpty() ? "" : "Ticket(s) not open: " + notOpenTicketIDs.toString() + "\n");
        msg.append(ackPendingTicketIDs.isEmpty() ? "" : "Ticket(s) pending acknowledgement: " + ackPendingTicketIDs.toString() + "\n");
        msg.append(cancelPendingTicketIDs.isEmpty() ? "" : "Ticket(s) pending cancel: " + cancelPendingTicketIDs.toString() + "\n");
        msg.append(replacePendingTicketIDs.isEmpty() ? "" : "Ticket(s) pending replace: " + replacePendingTicketIDs.toString() + "\n");

        return msg.toString();
    }

    private int getCountOfFilledTickets(List<Ticket> tickets) {

        int count = 0;
        for (Ticket ticket : tickets) {
            if (ticket.getStatus().equals("2")) {
                count++;
            }
        }
        return count;
    }

    /**
     * This uses the same replaceability test as hasReplaceableOrders. It is used only for tracing.
     */
    private List<String> getReplacableTicketIDs(List<Ticket> tickets) {

        List<String> replaceableTicketIDs = new ArrayList<String>();
        for (Ticket ticket : tickets) {
            // a ticket is replaceable when it is open and no ack, cancel or replace is pending
            if (ticket.isOpenOrder() && !ticket.isPendingAck() && !ticket.isCancelRequested() && !ticket.isReplaceRequested()) {
                replaceableTicketIDs.add(ticket.getID());
            }
        }
        return replaceableTicketIDs;
    }

    /**
     * Post a replace dialog for the ticket in the EDT.
     *
     * @param ticket the ticket for which we want a replace dialog.
     */
    private void nativeReplace(final Ticket ticket) {

        UIUtils.trace("nativeReplace" + ticket.getID());
        // The dialog runs later on the EDT, and this call returns at once.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                ReplacingOrders.promptReplaceTicket(ticket);
            }
        });
    }

    /**
     * Posts a replace dialog for a wave. Creates a new Symbol Set with all the
     * symbols from the wave and posts a Wave Replace dialog.
     *
     * @param theWave the <code>Wave</code> for which we want to replace.
     */
    private void nativeReplace(final Wave theWave) {

        UIUtils.trace("nativeReplace" + theWave.getID());
        // Arrays.asList is fixed-size. The LinkedList copy gives the dialog a growable list.
        List symbolSet = new LinkedList<String>(Arrays.asList(theWave.getAllSymbolNames()));

        final Map<Wave, List> waveMap = new HashMap<Wave, List>();
        waveMap.put(theWave, symbolSet);
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                OrderModificationPanel.showWaveDialog((short) 1, waveMap);
            }
        });
    }

    /**
     * Posts a replace dialog for one or more wave details. Adds each detail to
     * a map whose key is the wave and whose value is the list of symbols
     * to replace.
     *
     * @param waveSymbols the wave details for which a replace is desired.
     */
    private void nativeReplace(List<WaveSymbolStatus> waveSymbols) {

        // symbolSet collects distinct symbols across all waves, and waveMap keeps a duplicate-free
        // symbol list per wave. For example, details A/X, A/Y and B/X give {A:[X,Y], B:[X]} and
        // {X,Y}.
        HashSet<String> symbolSet = new HashSet<String>();
        Map<Wave, List<String>> waveMap = new HashMap<Wave, List<String>>();

        for (WaveSymbolStatus wss : waveSymbols) {
            Wave wave = wss.getWave();
            String symbol = wss.getSymbol();

            symbolSet.add(symbol);
            List<String> symbolList = waveMap.get(wave);

            if (symbolList == null) {
                symbolList = new LinkedList<String>();
                waveMap.put(wave, symbolList);
            }

            if (!symbolList.contains(symbol)) {
                symbolList.add(symbol);
            }
        }
        // One wave uses the single-wave overload with the distinct symbols, and several waves use
        // the map overload. Unlike the other overloads, this one shows the dialog on the calling
        // thread.
        if (symbolSet.size() > 0) {
            if (waveMap.keySet().size() > 1) {
                OrderModificationPanel.showWaveDialog((short) 1, waveMap);
            } else {
                OrderModificationPanel.showWaveDialog((short) 1, waveMap.keySet().iterator().next(), symbolSet);
            }
        }
    }
}
