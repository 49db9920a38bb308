package com.aldavio.fixatdl.ui.event;

import com.indigo.base.BasketSymbolStatus;
import com.aldavio.eventmanager.core.Event;
import com.aldavio.library.orderrouting.symbol.SymbolSelectionData;

import java.util.Set;

/**
 * Event carrying ATDL parameter changes
 */
public class AtdlParameterEvent extends Event
{
   /**
    * Keep this value unless the serialized form of the fields below changes incompatibly.
    */
   private static final long serialVersionUID = 1L;
   /**
    * No constructor sets both bssCollection and symbolSelectionData, so one of them is always
    * null.
    */
   private Set<BasketSymbolStatus> bssCollection;
   private boolean runRandomization;
   private SymbolSelectionData symbolSelectionData;

   /**
    * Constructor
    *
    * @param sender        A String that identifies the sender of this event.
    * @param receiver      A String that identifies the receiver of this event.
    * @param oldValue      The old value of the data that defines the change represented by the event. This may be null if the sender of the event does not desire to transmit this data.
    * @param newValue      The new value of the data that defines the change represented by the event. This may be null if the sender of the event does not desire to transmit this data.
    * @param payLoad       The payLoad associated with this event. This may be null if the sender of the event does not desire to transmit this data.
    * @param rootOriginator The id of the root originator.
    * @param bssCollection The bssCollection associated with this event. This may be null if the sender of the event does not desire to transmit this data.
    **/
   public AtdlParameterEvent(String sender, String receiver, Object oldValue, Object newValue, Object payLoad, String rootOriginator, Set<BasketSymbolStatus> bssCollection)
   {
      // This constructor leaves runRandomization false and symbolSelectionData null.
      super(sender, receiver, oldValue, newValue, payLoad, rootOriginator);
      this.bssCollection = bssCollection;
   }

   /**
    * Constructor
    *
    * @param sender        A String that identifies the sender of this event.
    * @param receiver      A String that identifies the receiver of this event.
    * @param oldValue      The old value of the data that defines the change represented by the event. This may be null if the sender of the event does not desire to transmit this data.
    * @param newValue      The new value of the data that defines the change represented by the event. This may be null if the sender of the event does not desire to transmit this data.
    * @param payLoad       The payLoad associated with this event. This may be null if the sender of the event does not desire to transmit this data.
    * @param rootOriginator The id of the root originator.
    * @param bssCollection The bssCollection associated with this event. This may be null if the sender of the event does not desire to transmit this data.
    * @param runRandomization whether we want to run randomization or not
    **/
   public AtdlParameterEvent(String sender, String receiver, Object oldValue, Object newValue, Object payLoad, String rootOriginator, Set<BasketSymbolStatus> bssCollection, boolean runRandomization)
   {
      // This constructor leaves symbolSelectionData null.
      super(sender, receiver, oldValue, newValue, payLoad, rootOriginator);
      this.bssCollection = bssCollection;
      this.runRandomization = runRandomization;
   }

   /**
    * Constructor
    *
    * @param sender                  A String that identifies the sender of this event.
    * @param receiver                A String that identifies the receiver of this event.
    * @param oldValue                The old value of the data that defines the change represented by the event.
    *                                This may be null if the sender of the event does not desire to transmit this data.
    * @param newValue                The new value of the data that defines the change represented by the event.
    *                                This may be null if the sender of the event does not desire to transmit this data.
    * @param payLoad                 The payLoad associated with this event. This may be null if the sender of the event does not desire to transmit this data.
    * @param rootOriginator          The id of the root originator.
    * @param symbolSelectionData     the symbolSelectionData associated with this event.
    * @param runRandomization        whether we want to run randomization or not
    */
   public AtdlParameterEvent(String sender, String receiver, Object oldValue, Object newValue, Object payLoad, String rootOriginator, SymbolSelectionData symbolSelectionData, boolean runRandomization)
   {
      // This constructor leaves bssCollection null, so readers of an event must handle either
      // collection being absent.
      super(sender, receiver, oldValue, newValue, payLoad, rootOriginator);
      this.symbolSelectionData = symbolSelectionData;
      this.runRandomization = runRandomization;
   }

   /**
    * Returns Set<BasketSymbolStatus>
    *
    * @return bssCollection
    */
   public Set<BasketSymbolStatus> getBssCollection()
   {
      // Returns the set held by the event, not a copy, so changes made by one listener are seen by
      // every other listener of this event.
      return bssCollection;
   }

   /**
    * Returns boolean
    *
    * @return runRandomization
    */
   public boolean isRunRandomization()
   {
      // False unless the event was built with one of the constructors taking the flag.
      return runRandomization;
   }

   /**
    * Null for events built with a basket symbol set instead of selection data.
    */
   public SymbolSelectionData getSymbolSelectionData()
   {
      return symbolSelectionData;
   }
}
