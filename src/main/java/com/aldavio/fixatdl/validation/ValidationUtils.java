/*
 * Decides whether selected orders may be replaced and prepares replace validation.
 * isValidForReplace gathers the candidate tickets (pair legs, a single ticket, a wave detail's
 * symbols or whole waves) and leaves each eligibility test to AldavioATDLUtils.checkCanReplace.
 * isAtleastOneTicketIsValid accepts a group when any ticket qualifies, and otherwise logs each
 * refusal using getValidationMessage.
 */
package com.aldavio.fixatdl.validation;

import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.main.AlgorithmManager;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.orderentry.data.OrderDataTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ValidationUtils
{

   private static final String CLASS_NAME = ValidationUtils.class.getName();

   /**
    * Puts the price (when the basic parameter panel is enabled) and the side into the validation map
    * and validates the GUI component values
    */
   public static void validateReplaceComponentValues(AtdlGuiPanel atdlGuiPanel, Map<String, String> validateMap,
         WaveSymbolStatus wss) throws Exception
   {
      // The price is added only when the basic panel is enabled. Both entries are keyed by tag
      // number as text and must be present before the component validation runs.
      if (atdlGuiPanel.isBasicParameterPanelEnabled())
      {
         validateMap.put(Integer.toString(OrderDataTag.PRICE.intValue()), Double.toString(atdlGuiPanel.getPricePanel()
               .calculateOrderPrice(wss)));
      }
      validateMap.put(Integer.toString(OrderDataTag.SIDE.intValue()), wss.getSide());

      // Calling OrderValidator.validateComponentValue method to validate GUI fields
      OrderValidator.validateComponentValue(atdlGuiPanel, validateMap);
   }

   /**
    * This method will return all valid replaceable symbol names
    * */
   public static List<String> getAllValidReplaceableSymbolNames(Wave wave)
   {
      List<String> symbols = new ArrayList<String>();
      java.util.List tickets = wave.getOpenOrders();
      for (int i = 0; i < tickets.size(); i++)
      {
         Ticket ticket = null;
         ticket = (Ticket) tickets.get(i);
         // Unacknowledged tickets, and tickets with a pending cancel or replace, are skipped;
         // symbols are not de-duplicated.
         if (!ticket.isPendingAck() && !ticket.isCancelRequested() && !ticket.isReplaceRequested())
         {
            symbols.add(ticket.getSymbol());
         }
      }
      return symbols;
   }
   
   public static boolean isValidForReplace(List<Wave> waves, Wave wave, boolean isTicket, boolean isPairsAlgo,
         boolean isWaveDetail, Ticket outBoundTicket, String[] symbols, AtdlGuiPanel atdlGuiPanel)
   {
      List<Wave> waveList = new ArrayList<Wave>();
      // A non-null empty list falls back to the single wave. A null list leaves waveList empty,
      // which leads to the "nothing selected" pop-up even when wave is set.
      if( ( (waves != null) && waves.isEmpty() ) && wave != null)
      {
         waveList.add(wave);
      }
      else if(waves != null)
      {
         waveList.addAll(waves);
      }
      if(waveList != null && !waveList.isEmpty())
      {
         Vector<Ticket> tickets = new Vector<Ticket>();
         
         // Leg 1 skips legs on non-buy waves and leg 2 skips legs on buy waves. Every other leg
         // must pass checkCanReplace, and the first that fails returns false without a pop-up.
         if(isPairsAlgo)
         {
            tickets.add(outBoundTicket);
            Ticket otherLeg  = AldavioATDLUtils.getPairOtherLegTicket(outBoundTicket);
            if ( otherLeg != null )
            {
               tickets.add(otherLeg);
            }
            // replace pair leg 1 skips non-buy waves, 2 skips buy waves
            int replacePairLeg = atdlGuiPanel.getStrategyBean().getReplacePairLeg();
            for(Ticket t : tickets)
            {
               if(     (replacePairLeg == 1 && !t.getWave().isBuyWave()) ||
                       (replacePairLeg == 2 && t.getWave().isBuyWave())   ||
                       (AldavioATDLUtils.checkCanReplace(t, true)) )
                  continue;
               else
                  return false;
            }
            return true;
         }
         // A single ticket is judged on its own checkCanReplace result, without a pop-up.
         if(isTicket)
         {
            if(!AldavioATDLUtils.checkCanReplace(outBoundTicket, true))
            {
               return false;
            }
            return true;
         }
         else if(isWaveDetail)
         {
            // Only tickets of the given wave for the selected symbols count.
            tickets.addAll(wave.getTickets(symbols));
            boolean valid = isAtleastOneTicketIsValid(waveList, tickets);
            if(!valid)
            {
               AlgorithmManager.displayPopUp("Selected WaveDetail is not valid for replace. Please check log for more details", 
                     "Order Replace", JOptionPane.OK_OPTION);

            }
            return valid;
         }
         else
         {
            // Tickets from all waves are pooled, so one replaceable ticket anywhere is enough.
            for(Wave waveObject : waveList)
            {
               tickets.addAll(waveObject.getTickets());
            }
            boolean valid = isAtleastOneTicketIsValid(waveList, tickets);
            if(!valid)
            {
               AlgorithmManager.displayPopUp("Selected Wave is not valid for replace. Please check log for more details",
                     "Order Replace", JOptionPane.OK_OPTION);

            }
            return valid;
         }
      }
      else         
      {
         Log.error(CLASS_NAME, "isValidForReplace", "No tickets/waves selected for replace");
         AlgorithmManager.displayPopUp("No tickets/waves selected for replace", "Order Replace",
               JOptionPane.OK_OPTION);
         return false;
      }
   }
   
   /**
    * Stops at the first ticket that passes checkCanReplace(t, false). If none passes, each
    * ticket's reason is logged with its wave ID, and an empty vector returns false without logging
    * anything.
    */
   public static boolean isAtleastOneTicketIsValid(List<Wave> waves, Vector<Ticket> tickets)
   {
      boolean atleastOneIsValid = false;
      for(Ticket t : tickets)
      {
         t.getWave();
         boolean validReplace = AldavioATDLUtils.checkCanReplace(t, false);
         if(!atleastOneIsValid && validReplace)
         {
            atleastOneIsValid = true;
            break;
         }
      }
      if(atleastOneIsValid)
      {
         return true;
      }
      else
      {
         for(Ticket t : tickets)
         {
            Log.error(CLASS_NAME, "isAtleastOneTicketIsValid", "WaveId = "  + t.getWaveID() + getValidationMessage(t));
         }
      }
      return false;
   }

   /**
    * Returns the reason why the ticket is not eligible for replace
    */
   public static String getValidationMessage(Ticket t)
   {
      // The first matching reason wins, so an unacknowledged ticket with a pending cancel reports
      // the unacknowledged reason. An empty string means no listed reason applies.
      String msg = "";
      if(!t.isOpenOrder())
      {
         msg = "Ticket "+ t.getID() + " cannot be replaced as it is not an open order";
      }
      else if(t.isPendingAck())
      {
         msg = "Ticket "+ t.getID() + " cannot be replaced as order is Unacknowledged";
      }
      else if(t.isReplaceRequested())
      {
         msg = "Ticket "+ t.getID() + " cannot be replaced as OrderReplace request is pending";
      }
      else if(t.isCancelRequested())
      {
         msg = "Ticket "+ t.getID() + " cannot be replaced as OrderCancel request is pending";
      }
      return msg;
   }
}
