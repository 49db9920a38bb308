/*
 * Static validation helpers for order entry and replace of ATDL strategies. They check that
 * selected tickets or waves can be replaced: the tickets must share one wave unless they are pairs
 * tickets, and at least one must be open with no pending ack, cancel or replace. They also enforce
 * the replacePairLeg side rule for pairs, check quantities and limit prices, and run client-side
 * confirmation validators on the Swing event dispatch thread. Failures are reported in three ways:
 * some methods throw, some show an error dialog and return false, and validateTicket does both.
 * The pairs checks append the other leg's ticket or wave to the caller's list, so callers must
 * pass modifiable lists.
 */
package com.aldavio.fixatdl.validation;

import com.indigo.base.Basket;
import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.Quant;
import com.indigo.base.ReplaceData;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.main.AlgorithmManager;
import com.indigo.message.ZOrder;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.neuron.gui.prefs.GuiConfigManager;
import com.indigo.neuron.gui.validator.ConfirmValidation;
import com.indigo.neuron.gui.validator.ConfirmValidationFactory;
import com.indigo.neuron.gui.validator.ConfirmValidationListener;
import com.indigo.sahara.quotefeed.Quote;
import com.indigo.utils.Log;
import com.indigo.utils.properties.PropertyFile;
import com.aldavio.fixatdl.beans.StrategyBean;
import com.aldavio.fixatdl.destinationUtils.components.PricePanel;
import com.aldavio.fixatdl.destinationUtils.utils.OrderUtil;
import com.aldavio.fixatdl.exception.ReplacePairLegWarning;
import com.aldavio.fixatdl.rule.ExpressionFactory;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.orderentry.data.OrderDataTag;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

public class OrderValidator {

    /**
     * Used as the source name in every Log call.
     */
    private static final String CLASS_NAME = OrderValidator.class.getName();

    /**
     * All members are static, so the private constructor only blocks instantiation.
     */
    private OrderValidator() {
    }
    /**
     * A ticket qualifies only if it is non-null and open, with no outstanding ack, cancel or
     * replace request. getStatusMessageOfTickets reports these same four conditions in the same
     * order.
     */
    private static boolean isReplaceable(Ticket t) {
        return t != null && t.isOpenOrder() && !t.isPendingAck() && !t.isCancelRequested() && !t.isReplaceRequested();
    }
    /**
     * returns true if the tickets being replaced are on the same wave (pairs tickets excepted)
     * and at least one of them is replaceable.
     *
     * @param tickets
     * @return true if the tickets are valid to replace, false if the list is null or empty
     * @throws java.lang.Exception if the tickets are on different waves or none is replaceable
     */
    public static boolean isValidAtdlReplace(List<Ticket> tickets) throws Exception {
        // A null or empty list returns false instead of throwing, so isValidOrderToReplace shows
        // no dialog for it.
        if (tickets == null || tickets.isEmpty()) {
            return false;
        }
        // The set of distinct wave IDs is checked inside the loop, so the first ticket that brings
        // in a second wave stops the scan.
        HashSet<String> waveIDSet = new HashSet<String>();
        boolean hasReplaceableOrders = false;
        for (Ticket ticket : tickets) {
            if (isReplaceable(ticket)) {
                hasReplaceableOrders = true;
            }
            waveIDSet.add(ticket.getWaveID());
            // Only the current ticket's pairs status is tested. For example, A on W1 then pairs
            // ticket B on W2 passes at B, but any later non-pairs ticket throws because the set
            // size stays above one.
            if (!OrderUtil.isPairsAlgo(ticket) && waveIDSet.size() > 1) {
                String error = "One or more tickets in selected wave\n were not created on the same wave.";
                throw new Exception(error);
            }
        }

        // Checked only after the whole list has been scanned. The message names the first ticket's
        // wave and explains why each ticket failed.
        if (!hasReplaceableOrders) {
            String error = "No replaceable tickets in the wave - ID ' " + tickets.get(0).getWaveID() + "\n" + getStatusMessageOfTickets(tickets);
            throw new Exception(error);
        }
        return true;
    }

    /**
     * Same as {@link #isValidAtdlReplace(List)}, but shows the error instead of throwing it.
     *
     * @param tickets
     * @return true if the tickets are valid to replace else false
     */
    public static boolean isValidOrderToReplace(List<Ticket> tickets) {
        try {
            return isValidAtdlReplace(tickets);
        } catch (Exception e) {
            // The exception message becomes the dialog text and is not rethrown; the caller sees
            // only false.
            UIUtils.showError(null, AlgorithmManager.getMainFrame(), e.getMessage(), "ERROR", 2);
            return false;
        }
    }

    /**
     * validate the pairs Wave
     *
     * @param waves
     * @throws java.lang.Exception
     */
    public static void validatePairsReplaceAlgo(List<Wave> waves, int replacePairLeg) throws Exception {
        // skipPairWave is set to the other leg's wave when that leg is not on the side
        // replacePairLeg allows; that wave's tickets are then not validated.
        Wave skipPairWave = null;
        // Only one wave may be selected; the other leg is found from that wave's first ticket.
        if (waves.size() > 1) {
            String errorMsg = "Please select either buy/sell wave of a Pairs order to do a replace for that order.";
            UIUtils.showError(null, AlgorithmManager.getMainFrame(), errorMsg, "ERROR", 2);
            throw new Exception(errorMsg);
        }

        Wave wave = waves.get(0);
        Ticket otherLegTicket = AldavioATDLUtils.getPairOtherLegTicket((Ticket)wave.getTickets().get(0));
        if (otherLegTicket != null) {
            Wave otherPairLegWave = otherLegTicket.getWave();
            // With replacePairLeg 1, a sell-side other leg is skipped; with 2, a buy-side one is
            // skipped. Any other value skips nothing and, below, imposes no side check.
            if ((replacePairLeg == 1 && !otherPairLegWave.isBuyWave())
                    || (replacePairLeg == 2 && otherPairLegWave.isBuyWave())) {
                skipPairWave = otherPairLegWave;
            }
            // This mutates the caller's list, so afterwards index 0 is the selected wave and index
            // 1 is the other leg.
            waves.add(otherPairLegWave);
            boolean res1 = true, res2 = true;
            Wave wave1 = waves.get(0), wave2 = waves.get(1);
            List<String> invalidWaves = new ArrayList<String>();
            // A wave is checked unless it is the skipped leg. A failing check has already shown
            // its own dialog through isValidOrderToReplace, and the wave's ID is collected for the
            // summary exception.
            if ((skipPairWave == null) || (skipPairWave != null && wave1 != skipPairWave)) {
                res1 = isValidOrderToReplace(wave1.getTickets());
                if (!res1) {
                    invalidWaves.add(wave1.getID());
                }
            }
            if ((skipPairWave == null) || (skipPairWave != null && wave2 != skipPairWave)) {
                res2 = isValidOrderToReplace(wave2.getTickets());
                if (!res2) {
                    invalidWaves.add(wave2.getID());
                }
            }

            // A skipped wave keeps its result at true. Once both pass, the selected wave must
            // still be on the permitted side; for example, replacePairLeg 2 with a buy wave
            // selected shows a dialog and throws.
            if ((res1 && res2)) {
                if ((replacePairLeg == 1 && !wave1.isBuyWave())
                        || (replacePairLeg == 2 && wave1.isBuyWave())) {
                    String msg = "Replace not allowed on the " + (String) AldavioATDLUtils.getSideToValues().get(wave1.getSide())
                            + " side wave " + wave1.getID() + " as the replacePairLeg defined in the XML is "
                            + (String) AldavioATDLUtils.getSideToValues().get("" + replacePairLeg) + " side.";
                    UIUtils.showError(null, AlgorithmManager.getMainFrame(), msg, "ERROR", 2);
                    throw new Exception(msg);
                }
            } else {
                // No dialog here, because each failing wave already showed one.
                throw new Exception("Wave(s) " + invalidWaves + " is not valid to replace.");
            }
        } else {
            // Reached when the other leg cannot be found; this path throws without showing a
            // dialog.
            throw new Exception("Cannot open Replace GUI as not able to find pairs other leg ticket.");
        }
    }

    /**
     * Each ticket is listed under the first condition it fails, checked in the same order as
     * isReplaceable. Replaceable tickets are listed nowhere, so the result is empty if every
     * ticket qualifies.
     */
    private static String getStatusMessageOfTickets(List<Ticket> tickets) {
        StringBuilder msg = new StringBuilder("");
        List<String> notOpenTicketIDs = new ArrayList<String>();
        List<String> ackPendingTicketIDs = new ArrayList<String>();
        List<String> cancelPendingTicketIDs = new ArrayList<String>();
        List<String> replacePendingTicketIDs = new ArrayList<String>();

        for (Ticket ticket : tickets) {
            if (!ticket.isOpenOrder()) {
                notOpenTicketIDs.add(ticket.getID());
                continue;
            }

            if (ticket.isPendingAck()) {
                ackPendingTicketIDs.add(ticket.getID());
                continue;
            }

            if (ticket.isCancelRequested()) {
                cancelPendingTicketIDs.add(ticket.getID());
                continue;
            }

            if (ticket.isReplaceRequested()) {
                replacePendingTicketIDs.add(ticket.getID());
            }

        }
        // Each non-empty category adds one line, for example "Ticket(s) not open: [T1, T2]".
        msg.append(notOpenTicketIDs.isEmpty() ? "" : "Ticket(s) not open: " + notOpenTicketIDs.toString() + "\n");
        msg.append(ackPendingTicketIDs.isEmpty() ? "" : "Ticket(s) pending acknowledgement: " + ackPendingTicketIDs.toString() + "\n");
        msg.append(cancelPendingTicketIDs.isEmpty() ? "" : "Ticket(s) pending cancel: " + cancelPendingTicketIDs.toString() + "\n");
        msg.append(replacePendingTicketIDs.isEmpty() ? "" : "Ticket(s) pending replace: " + replacePendingTicketIDs.toString() + "\n");
        return msg.toString();
    }

    /**
     * Shows a dialog and logs, then rethrows wrapped. The new exception's message is the cause's
     * toString, so it includes the original class name.
     */
    public static boolean validateTicket(List<Ticket> tickets, List<Wave> waveList, boolean isPairsAlgo, int replacePairLeg) throws Exception {
        try {
            return validateTicketReplace(tickets, waveList, isPairsAlgo, replacePairLeg);
        } catch (Exception e) {
            UIUtils.showError(null, AlgorithmManager.getMainFrame(), e.getMessage(), "ERROR", 2);
            Log.error(CLASS_NAME, "validateTicket", e.getMessage());
            throw new Exception(e);
        }
    }

    /**
     * Convenience overload that collects the waves into a throwaway list.
     */
    public static boolean validatePairTicketReplace(List<Ticket> tickets, int replacePairLeg) throws Exception {
        List<Wave> waveList = new ArrayList<Wave>();
        return validatePairTicketReplace(tickets, waveList, replacePairLeg);
    }

    public static boolean validatePairTicketReplace(List<Ticket> tickets, List<Wave> waveList, int replacePairLeg) throws Exception {
        if (tickets.size() > 1) {
            String errorMsg = "Please select either buy/sell ticket of a Pairs order to do a replace for that order.";
            throw new Exception(errorMsg);
        }
        // Both lists are mutated. waveList gets the selected wave now and the other leg later;
        // tickets gets the other leg appended before its null check, so it must be modifiable.
        waveList.add(tickets.get(0).getWave());
        Ticket otherLegTicket = AldavioATDLUtils.getPairOtherLegTicket(tickets.get(0));
        tickets.add(otherLegTicket);

        // The null check runs first and short-circuits, so isValidAtdlReplace never reads a null
        // ticket's wave ID. For the two legs it requires at least one replaceable ticket.
        if (otherLegTicket == null || !OrderValidator.isValidAtdlReplace(tickets)) {
            String errorMsg = "Unable to show ATDL Replace GUI as pairs information is not present in order.";
            throw new Exception(errorMsg);
        }

        waveList.add(otherLegTicket.getWave());
        // Thrown as ReplacePairLegWarning rather than a plain Exception, and only after both waves
        // are already in waveList. The side rule matches validatePairsReplaceAlgo but is tested on
        // the selected ticket's wave.
        if ((replacePairLeg == 1 && !waveList.get(0).isBuyWave())
                || (replacePairLeg == 2 && waveList.get(0).isBuyWave())) {
            String msg = "Replace not allowed on the " + (String) AldavioATDLUtils.getSideToValues().get(tickets.get(0).getSide())
                    + " side ticket " + tickets.get(0).getID() + " as the replacePairLeg defined in the XML is "
                    + (String) AldavioATDLUtils.getSideToValues().get("" + replacePairLeg) + " side";
            throw new ReplacePairLegWarning(msg);
        }
        return true;
    }

    /**
     * For non-pairs input, more than one ticket is rejected, and zero or one ticket passes with no
     * further checks. For pairs, the method returns true or throws from validatePairTicketReplace.
     */
    public static boolean validateTicketReplace(List<Ticket> tickets, List<Wave> waveList, boolean isPairsAlgo, int replacePairLeg) throws Exception {
        if (isPairsAlgo) {
            validatePairTicketReplace(tickets, waveList, replacePairLeg);
        } else if (tickets.size() > 1) {
            throw new Exception("Cannot modify more than one outbound tickets orders");
        }
        return true;
    }
    /**
     * Validates the limit price of a limit order wave symbol status and adds any error to the error list.
     *
     * @param pricePanel
     * @param isMultiOrderType
     * @param wss
     * @param parentAlgo
     * @param errorList
     */
    public static void validateOrderPriceForMultiSide(PricePanel pricePanel, boolean isMultiOrderType, WaveSymbolStatus wss, AbstractAlgorithm parentAlgo,
            List<String> errorList) {
        // Only limit orders are checked; other order types add nothing to errorList.
        String orderType = wss.getOrderType();
        if (ZOrder.isLimit(orderType)) {
            try {
                int priceType = 0;
                double priceDelta = 0d;
                double price = 0;
                // The wave's side decides which of the parent algorithm's price type and delta are
                // used to compute the panel price.
                if (wss.isBuyWave()) {
                    priceType = parentAlgo.getBuyOrderPriceType();
                    priceDelta = parentAlgo.getBuyOrderPriceDelta();
                } else {
                    priceType = parentAlgo.getSellOrderPriceType();
                    priceDelta = parentAlgo.getSellOrderPriceDelta();
                }
                boolean isPriceModifiedInPreview = parentAlgo.getAlgorithmOptions().get(-396) != null;
                if (isMultiOrderType || isPriceModifiedInPreview) {
                    // multi order type or price set in preview: the wave symbol's limit price is used
                    price = wss.getLimitPrice();
                } else {
                    // Otherwise the price is derived by the panel from the side's delta and price
                    // type.
                    price = pricePanel.getOrderPrice(wss, priceDelta, priceType);
                }
                // For example, a computed price of 0 adds the error unless the property file
                // allows zero or negative prices.
                if (price <= 0d && !PropertyFile.getInstance().allowZeroNegativePrice()) {
                    errorList.add("Limit Price must be greater than zero");
                }
            } catch (Exception e) {
                // Messages are de-duplicated, so the same failure across several wave symbols
                // sharing errorList appears once.
                if (!errorList.contains(e.getMessage())) {
                    errorList.add(e.getMessage());
                }
            }
        }
    }

    public static void validateComponentValue(AtdlGuiPanel atdlGuiPanel, Map<String, String> orderMap) throws ValidationException {
        // Rule failures propagate to the caller as ValidationException.
        ExpressionFactory.executeStrategyValidationRules(atdlGuiPanel, orderMap);
    }

    public static void validateOrderQuantity(Wave wave, boolean isMultiple, Map<String, String> validateOrderMap) throws Exception {
        // Only single-order entry is checked; with isMultiple every check is skipped.
        if (!isMultiple) {
            String orderQty = (String) validateOrderMap.get(OrderDataTag.ORDER_QTY + "");
            if (StringUtils.isEmpty(orderQty)) {
                throw new Exception("Symbol: " + wave.getAllSymbolNames()[0] + " OrderQty cannot be Blank/Empty");
            }

            // A non-numeric quantity makes parseDouble throw NumberFormatException, which
            // propagates.
            Double quantity = Double.parseDouble((String) validateOrderMap.get(OrderDataTag.ORDER_QTY + ""));
            // The over-open check runs before the zero check. For example, 500 against an open
            // quantity of 300 throws here, while 0 or a negative value reaches the "is zero"
            // message.
            if (Quant.greater(quantity, wave.getOpenQuantity())) {
                throw new Exception("Symbol: " + wave.getAllSymbolNames()[0] + " OrderQty cannot be greater than Quantity entered in wave dialog.");
            }
            if (quantity <= 0d) {
                throw new Exception("Symbol: " + wave.getAllSymbolNames()[0] + " OrderQty is zero.");
            }
        }

    }

    public static void validatePairsGuiOrderQty(ZOrder[] orders, List<BasketSymbolStatus> bssList) throws Exception {
        // orders and bssList are paired by index, so bssList needs at least as many entries. This
        // check uses a plain double comparison, unlike the Quant.greater call above.
        for (int i = 0; i < orders.length; i++) {
            String symbol = orders[i].getSymbolWithSuffix();
            double qty = orders[i].getOrderQuantity();
            if (qty <= 0d) {
                throw new Exception("Symbol: " + symbol + " Invalid Order Quantity: " + qty);
            }
            double openQty = bssList.get(i).getOpenQuantity();
            if (qty > openQty) {
                throw new Exception("Symbol: " + symbol + " Order Quantity: " + qty + " cannot be greater than open shares: " + openQty);
            }
        }
    }

    /**
     * The result is read from ab, which starts false, so it is true only if confirmationSuccessful
     * ran before confirmReplace returned.
     */
    public static boolean validateReplaceCustomValidator(final Ticket ticket, final ReplaceData replaceData, StrategyBean strategyBean) throws Exception {
        boolean isValid = true;
        final ConfirmValidation cv = ConfirmValidationFactory.getConfirmValidation();

        final AtomicBoolean ab = new AtomicBoolean();
        if(SwingUtilities.isEventDispatchThread()) {
            Log.info(CLASS_NAME, "validateReplaceCustomValidator", "validating userprice against custom validator");
        }
        final ConfirmValidationListener confirmValidationListener = new ConfirmValidationListener(){

            public void confirmationSuccessful() {
                Log.notice(CLASS_NAME, "validateReplaceCustomValidator", "Client side validation success.");
                ab.set(true);
            }

            public void confirmationFailed() {
                Log.notice(CLASS_NAME, "validateReplaceCustomValidator", "Client side validation did not go through. Orders are not sent replaced.");
                ab.set(false);
            }
        };

        // confirmReplace always runs on the event dispatch thread. invokeAndWait blocks the
        // calling thread until it returns, so ab can be read right after.
        if(!SwingUtilities.isEventDispatchThread()) {
            EventQueue.invokeAndWait(new Runnable(){
                public void run() {
                    cv.confirmReplace(AlgorithmManager.getMainFrame(), replaceData, confirmValidationListener, new Ticket[] { ticket });
                }
            });

        } else {
            cv.confirmReplace(AlgorithmManager.getMainFrame(), replaceData, confirmValidationListener, new Ticket[] { ticket });
        }
        if (!ab.get()) {
            Log.info(CLASS_NAME, "validateReplaceAndSend", "OrderReplace are blocked by the client side validator for ticket " + ticket.getID());
        }
        isValid = ab.get();
        return isValid;
    }

    /**
     * Same dispatch as above, but the outcome goes only to the caller's listener and nothing is
     * returned.
     */
    public static void validateReplaceCustomValidator(final Ticket ticket, final ReplaceData replaceData, StrategyBean strategyBean, final ConfirmValidationListener confirmValidationListener) throws Exception {
        final ConfirmValidation cv = ConfirmValidationFactory.getConfirmValidation();

        if(!SwingUtilities.isEventDispatchThread()) {
            EventQueue.invokeAndWait(new Runnable(){
                public void run() {
                    cv.confirmReplace(AlgorithmManager.getMainFrame(), replaceData, confirmValidationListener, new Ticket[] { ticket });
                }
            });

        } else {
            cv.confirmReplace(AlgorithmManager.getMainFrame(), replaceData, confirmValidationListener, new Ticket[] { ticket });
        }
    }

    /**
     * Only shows dialogs and neither throws nor returns a result. The ticket message names the
     * wave's last ticket, and both dialogs appear if isMultiple, isTicket and isWave are all true.
     */
    public static void validatePairsReplace(boolean isMultiple, boolean isTicket, boolean isWave, AtdlGuiPanel atdlGuiPanel, Wave pairsWave) {
        if (isMultiple && isTicket) {
            int size = pairsWave.getTickets().size();
            String msg = "Replace not allowed on the ticket " + ((Ticket)pairsWave.getTickets().get(size - 1)).getID() + " as per the pairs algorithm specification.";
            UIUtils.showError(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), msg, "ERROR", 2);
        }

        if (isWave) {
            String msg = "Replace not allowed on the wave " + pairsWave.getID() + " as per the pairs algorithm specification.";
            UIUtils.showError(atdlGuiPanel.getDialogPosition(), atdlGuiPanel.getDialog(), msg, "ERROR", 2);
        }
    }

    public static boolean validateCustomValidator(final Map<Basket, List<ZOrder>> basketOrdersMap, final String destination) throws Exception {
        final ConfirmValidation cv = ConfirmValidationFactory.getConfirmValidation();
        // The GUI config decides whether the validator is asked to show or hide its confirmation.
        final ConfirmValidation.ConfirmationOption showConfirmValidation = (GuiConfigManager.getInstance().getConfig().isAskForConfirmation()
                                                                     ? ConfirmValidation.ConfirmationOption.SHOW_CONFIRMATION
                                                                     : ConfirmValidation.ConfirmationOption.HIDE_CONFIRMATION);
        final AtomicBoolean ab = new AtomicBoolean();
        final ConfirmValidationListener confirmValidationListener = new ConfirmValidationListener(){

            public void confirmationSuccessful() {
                Log.notice(CLASS_NAME, "validateCustomValidator", "Client side validation success.");
                ab.set(true);
            }

            public void confirmationFailed() {
                Log.notice(CLASS_NAME, "validateCustomValidator", "Client side validation did not go through. Orders are not sent out.");
                ab.set(false);
            }
        };
        if(!SwingUtilities.isEventDispatchThread())
        {
            EventQueue.invokeAndWait(new Runnable(){
                public void run() {
                    cv.confirmZorders(AlgorithmManager.getMainFrame(), basketOrdersMap, destination, showConfirmValidation, confirmValidationListener);
                }});

        }else
        {
            cv.confirmZorders(AlgorithmManager.getMainFrame(), basketOrdersMap, destination, showConfirmValidation, confirmValidationListener);
        }
        // False unless confirmationSuccessful was called before confirmZorders returned.
        return ab.get();
    }

    /**
     * Listener variant: the caller receives the outcome through its own listener.
     */
    public static void validateCustomValidator(final Map<Basket, List<ZOrder>> basketOrdersMap, final String destination,final ConfirmValidationListener confirmValidationListener) throws Exception {
        final ConfirmValidation cv = ConfirmValidationFactory.getConfirmValidation();
        final ConfirmValidation.ConfirmationOption showConfirmValidation = (GuiConfigManager.getInstance().getConfig().isAskForConfirmation()
                                                                     ? ConfirmValidation.ConfirmationOption.SHOW_CONFIRMATION
                                                                     : ConfirmValidation.ConfirmationOption.HIDE_CONFIRMATION);
        if(!SwingUtilities.isEventDispatchThread())
        {
            EventQueue.invokeAndWait(new Runnable(){
                public void run() {
                    cv.confirmZorders(AlgorithmManager.getMainFrame(), basketOrdersMap, destination, showConfirmValidation, confirmValidationListener);
                }});

        }else
        {
            cv.confirmZorders(AlgorithmManager.getMainFrame(), basketOrdersMap, destination, showConfirmValidation, confirmValidationListener);
        }
    }

    public static void validatePortfolioStrategyTags(boolean sendLinkIDTag, boolean isMultiple, int linkIDTag) throws Exception {
        // A linkIDTag of 0 counts as not entered, but this only matters when sending is enabled
        // for multiple orders.
        if (sendLinkIDTag && isMultiple && linkIDTag == 0) {
            throw new Exception("Please enter the linkIDTag in strategy tag.");
        }
    }

    /**
     * Each listed price type reads one price field and names it in the error. Quote-based types
     * leave the price at 0 and skip validation when there is no quote, and unlisted types return 0
     * unchecked.
     */
    public static double calculatePriceFromPriceTypeAndValidate(BasketSymbolStatus bss, int priceType, boolean validateBSSPriceTypes) throws Exception {
        double price = 0;
        Quote quote = bss.getQuote();
        switch (priceType) {
            case 26:
                price = bss.getUserPrice();
                validatePrice(price,bss.getSymbol(),"User",validateBSSPriceTypes);
                break;
            case 18:
                if (quote != null) {
                    price = quote.getBid();
                    validatePrice(price,bss.getSymbol(),"Bid",validateBSSPriceTypes);
                }
                break;
            case 19:
                if (quote != null) {
                    price = quote.getAsk();
                    validatePrice(price,bss.getSymbol(),"Ask",validateBSSPriceTypes);
                }
                break;
            case 20:
                if (quote != null) {
                    price = quote.getLast();
                    validatePrice(price,bss.getSymbol(),"Last",validateBSSPriceTypes);
                }
                break;
            case 21:
                if (quote != null) {
                    price = quote.getMidMarket();
                    validatePrice(price,bss.getSymbol(),"Mid Market",validateBSSPriceTypes);
                }
                break;
            case 22:
                if (quote != null) {
                    price = quote.getPriorClose();
                    validatePrice(price,bss.getSymbol(),"Prior Close",validateBSSPriceTypes);
                }
                break;
            case 23:
                price = bss.getStrikePrice();
                validatePrice(price,bss.getSymbol(),"Strike",validateBSSPriceTypes);
                break;
        }
        return price;
    }

    private static void validatePrice(double price, String sym, String pType, boolean validateBSSPriceTypes) throws Exception {
        // Only enforced when the flag is set. A price of 0 or below then throws, for example "Bid
        // Price is not set for symbol X".
        if(validateBSSPriceTypes && price<=0){
            throw new Exception(pType +" Price is not set for symbol "+sym);
        }
    }

    /**
     * Every ticket is compared with the first on three user-defined order fields and on the
     * strategy tag named by the bean's identifier tag. An empty list returns true.
     */
    public static  boolean checkIfAllTicketsHaveSameStrategy(List<Ticket> tickets, AtdlGuiPanel atdlGuiPanel) {
        String region = null;
        String assetType = null;
        String broker = null;
        String strategy = null;

        StrategyBean strategyBean = atdlGuiPanel.getStrategyBean();
        int strategyIdentifierTag = strategyBean.getStrategyIdentifierTag();
        for (Ticket ticket : tickets) {
            // indexOf uses equals, so a repeat of the first ticket is treated as first again and
            // re-seeds the reference values.
            if (tickets.indexOf(ticket) == 0) {
                region = ticket.getOrder().getUserDefinedField(-202);
                assetType = ticket.getOrder().getUserDefinedField(-204);
                broker = ticket.getOrder().getUserDefinedField(-205);
                strategy = OrderUtil.getTag(ticket, strategyIdentifierTag);
            } else {
                if (!region.equals(ticket.getOrder().getUserDefinedField(-202))
                        || !assetType.equals(ticket.getOrder().getUserDefinedField(-204))
                        || !broker.equals(ticket.getOrder().getUserDefinedField(-205))
                        || !strategy.equals(OrderUtil.getTag(ticket, strategyIdentifierTag))) {
                    return false;
                }
            }
        }
        return true;
    }

}
