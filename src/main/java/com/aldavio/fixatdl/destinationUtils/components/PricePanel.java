/*
 * Builds and drives the Swing price controls of a basic-parameters panel: an order type combo, a
 * price type combo, plus/minus buttons, a price delta field and a delta unit combo (ABS, BPS,
 * TKS). The constructors build the widgets through createComponents, then getBasicParametersPanel
 * or getReplaceBasicPanel lays them out, and setBasicParameterValues or configurePricePanelGUI
 * loads them from the parent algorithm's first wave or from a ticket. Action, item, focus and key
 * listeners re-run the enable/disable logic, the formatter update and tick-size rounding whenever
 * the user changes a control. getOrderPrice turns the selected price type into a base price from
 * the quote, basket or wave symbol and applies the signed delta in the chosen unit;
 * calculateOrderPrice and the getBasicParametersOrderPrice overloads wrap it with validation. The
 * shared state that ties these together is priceTypeCombo_priceDeltaFalg, priceStrategyFlag,
 * priceDeltaType, currFormatParams and symbols.
 */
package com.aldavio.fixatdl.destinationUtils.components;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.base.TickRuleFactory;
import com.indigo.base.Ticket;
import com.indigo.base.Wave;
import com.indigo.base.WaveSymbolStatus;
import com.indigo.neuron.client.AbstractAlgorithm;
import com.indigo.neuron.gui.components.NumberField;
import com.indigo.sahara.quotefeed.Quote;
import com.indigo.utils.Fields;
import com.indigo.utils.Log;
import com.indigo.utils.gui.FieldsComboBox;
import com.indigo.utils.gui.LayoutUtilities;
import com.indigo.utils.properties.PropertyFile;
import com.aldavio.fixatdl.config.FixAtdlSettingsConfigManager;
import com.aldavio.fixatdl.aldavioSchema.EnumPairT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.PriceTypeT;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.ui.AtomicPanel;
import com.aldavio.fixatdl.ui.FIXatdlController;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.UIUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.NumberFormatter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class PricePanel implements ActionListener, FocusListener
{
  /**
   * Used as the log source name by focusLost, setTickSize and setBasicParameterValues.
   */
  private final String CLASS_NAME = this.getClass().getName();
  /**
   * Starts as a combo over ORDTYPES, but createComponents swaps in the atomic panel's own widget
   * when that widget is a FieldsComboBox, so the listeners end up on the shared component.
   */
  private FieldsComboBox ordTypeCombo;
  private FieldsComboBox priceTypeCombo;
  private FieldsComboBox priceDeltaTypeCombo; 
  private JTextField quantityField;
  private JRadioButton rbPlus, rbMinus;
  private NumberField priceDeltaField;
  //Format of the price delta field when fractional pricing is enabled
  private PriceFormat priceFieldFormat;

  /**
   * Wire value and label pairs for the default order type combo, used only when there is no atomic
   * panel or its widget is not a FieldsComboBox.
   */
  private String[][] ORDTYPES = new String[][] {
      {"1", "Market"},
      {"2", "Limit"},
     };
  /**
   * Single-symbol price type list; the first column is the wire code that Integer.parseInt reads
   * back everywhere and that getOrderPrice switches on. Absolute is deliberately last because
   * handlePriceType checks the last label to tell which list is loaded.
   */
  private static final String[][] PRICE_TYPES = new String[][] {
    {"18", "Bid"},
    {"19", "Ask"},
    {"20", "Last"},
    {"21", "Mid-Market"},
    {"22", "Prior Close"},
    {"23", "Strike"},
    {"26", "User Price"},
    {"24", "Absolute"},
  };
 
  /**
   * Multi-symbol list: the same codes plus Current Price (25) as the last row, which
   * setBasicParameterValues and configurePricePanelGUI remove by checking the last item's label.
   */
  private String[][] MULTI_SYMBOLS_PRICE_TYPES = new String[][] {
      {"18", "Bid"},
      {"19", "Ask"},
      {"20", "Last"},
      {"21", "Mid-Market"},
      {"22", "Prior Close"},
      {"23", "Strike"},
      {"26", "User Price"},
      {"24", "Absolute"},
      {"25", "Current Price"}
    };

  
  /**
   * Delta units; getOrderPrice adds 36 as a plain amount, applies 37 as basis points and
   * multiplies 38 by the tick size. updatePriceDeltaOptions assumes ABS is row 0.
   */
  private final String[][] PRICE_DELTA_TYPE = new String[][] {
      {"36", "ABS"}, 
      {"37", "BPS"}, 
      {"38", "TKS"}
    };
  
  /**
   * The four result fields are only filled by setPricePanelParameters and read through their
   * getters.
   */
  private double orderQty;
  private String orderType;
  private int priceType;
  private double priceDelta;
  /**
   * Only read in this class: when true the replace panel shows the quantity row and
   * setPricePanelParameters validates and stores the quantity.
   */
  private boolean enableQuantity;
  private boolean isMultiple;
  /**
   * Null when the first constructor is used; actionPerformed and createComponents check for that
   * before reaching into it.
   */
  private AtomicPanel atomicPanel;
  
  private FIXatdlController controller;
  
  /**
   * Wire value to UI label for the order type enum pairs of the atomic panel's parameter;
   * LinkedHashMap keeps the XML order.
   */
  private Map<String,String> basicParametersOrderTypeMap;
  
  /**
   * Wire value to UI label for the parameter's price types; when non-empty, the price type combo
   * is built from it instead of the fixed tables and saved price types are checked against it.
   */
  private Map<String,String> basicParametersPriceTypeMap;
  
  private static final String CURRENT_PRICE = "Current Price";
  private static final String ABSOLUTE = "Absolute";
  /**
   * Mirrors the last enable_disablePriceTypeCombo_priceDelta call; while false, togglePriceFields
   * keeps every price control disabled and calculateOrderPrice returns each symbol's own limit
   * price.
   */
  private boolean priceTypeCombo_priceDeltaFalg = true;
  
  /**
   * Set true by setBasicParameterValues when the saved price type is 32 and cleared by
   * resetPriceTypeCombo_priceDelta; while true, setTickSize also rounds to the tick size for a
   * "38" delta type.
   */
  private boolean priceStrategyFlag = false;
  
  /**
   * Delta unit code read from the algorithm options, compared as a string by setTickSize.
   */
  private String priceDeltaType = "";
  
  private AtdlGuiPanel atdlGuiPanel;
  /**
   * Optional second panel whose component state is revalidated together with atdlGuiPanel on an
   * order type change.
   */
  private AtdlGuiPanel woAtdlGuiPanel;
  
  //PriceFormatParameters supporting fractional pricing
  //Initially set to DECIMAL
  private PriceFormatParameters currFormatParams = PriceFormatParameters.DECIMAL_FORMAT_PARAMS;
  
  //Updated each time the price field is updated - method setSymbols(Set<String>).
  //The current symbols for the waves.
  //Used to support fractional pricing
  private Set<String> symbols;


  /**
   * @return the atdlGuiPanel
   */
  public AtdlGuiPanel getAtdlGuiPanel()
  {
    return atdlGuiPanel;
  }

  /**
   * Constructor used if owner needs this to pull components
   * directly from the members instead of the Atomic Panel.
   * 
   * @param isMultiple
   * @param controller
   */
  public PricePanel(boolean isMultiple, FIXatdlController controller)
  {
    // This constructor leaves atomicPanel and atdlGuiPanel null, so createComponents uses the
    // default order type combo and the built-in price type tables.
    this.isMultiple=isMultiple;
    this.controller = controller;
    createComponents();
  }

  public PricePanel(AtomicPanel atomicPanel,AtdlGuiPanel atdlGuiPanel)
  {
    // All four fields are set before createComponents because it reads atomicPanel and isMultiple.
    this.atomicPanel = atomicPanel;
    this.controller = atdlGuiPanel.getController();
    this.atdlGuiPanel=atdlGuiPanel;
    isMultiple=atdlGuiPanel.getContext().isMultiple();
    createComponents();
  }

  /**
   * Dispatches on the event source; each combo registers this object as its ActionListener in
   * createComponents.
   */
  public void actionPerformed(ActionEvent ae)
  {
    Object source = ae.getSource();
    if (source == ordTypeCombo)
    {
      try
      {
        // Without an atomic panel there is no parameter to revalidate, so only handleOrdTypeChange
        // runs.
        if (this.atomicPanel != null)
        {
          ParameterT parameter = null;
          IFIXatdl component = atomicPanel.getIFixatdl();

          parameter = component.getSpb().getParameterT();
          // Validation uses the current order map list when the controller has one, else the
          // single-argument overload; the same choice is then made for the optional second panel
          // with its own controller.
          if (controller.getCurrentOrderMapList() != null)
          {
            atdlGuiPanel.validateComponentState(parameter, controller.getCurrentOrderMapList());
          }
          else
          {
            atdlGuiPanel.validateComponentState(parameter);
          }
          
          if(woAtdlGuiPanel!=null){
            if (woAtdlGuiPanel.getController().getCurrentOrderMapList() != null)
            {
              woAtdlGuiPanel.validateComponentState(parameter, woAtdlGuiPanel.getController().getCurrentOrderMapList());
            }
            else
            {
              woAtdlGuiPanel.validateComponentState(parameter);
            }
          }
          
        }
      }
      catch (Exception e1)
      {
        // The failure is logged and swallowed so handleOrdTypeChange below still resets the price
        // controls.
        UIUtils.logError(this.getClass().getName(), "actionPerformed", e1);
      }
     
      // Resets the price type and field for the newly chosen order type.
      handleOrdTypeChange();
    }
    else if (source == priceTypeCombo)
    {
      // Passing true clears the delta field even when Absolute is chosen, so an old price is never
      // carried into a new price type.
      handlePriceTypeChange(true);
    }
    else if (source == priceDeltaTypeCombo)
    {
      // A number typed for one unit means something else in another, so switching ABS, BPS or TKS
      // empties the field.
      priceDeltaField.setText("");
    }
  }
  public void focusGained(FocusEvent arg0) {
  }
  
  /**
   * PERSIST keeps the typed text on focus loss instead of reverting to the last committed value;
   * non-blank text is then rounded or reformatted by setTickSize, blank text is normalised to an
   * empty string.
   */
  public void focusLost(FocusEvent arg0) {
    try{
      priceDeltaField.setFocusLostBehavior(JFormattedTextField.PERSIST);
      
      if(priceDeltaField.getText().trim().length() > 0){
        setTickSize();
      } else {
        priceDeltaField.setText("");
      }

    } catch(Exception e) {
      UIUtils.logError(CLASS_NAME,"focusLost()",e); 
    }
  }
  
  /**
   * Registers the second panel that actionPerformed revalidates alongside the main one.
   */
  public void setWOAtdlGuiPanel(AtdlGuiPanel woAtdlGuiPanel){
    this.woAtdlGuiPanel=woAtdlGuiPanel;
  }
  
  public AtdlGuiPanel getWOAtdlGuiPanel(){
    return woAtdlGuiPanel;
  }
  
  /**
   * If possible, sets the tick size of the current waves on the price field.
   * 
   * @throws Exception
   */
  private void setTickSize() throws Exception{
    
    // Side and symbol come from the first status symbol of the first wave, else from the outbound
    // ticket on a replace; when neither exists both stay empty strings.
    String side = "";
    String symbol = "";

    if(controller.getWaves() !=null && controller.getWaves().size() > 0){
      WaveSymbolStatus wss = (WaveSymbolStatus) controller.getWaves().get(0).getStatusSymbols().get(0);
      side = wss.getSide();
      symbol = wss.getSymbol();
    }
    else if(atdlGuiPanel.getContext().isReplace() && controller.getOutBoundTicket() != null){
      side = controller.getOutBoundTicket().getSide();
      symbol = controller.getOutBoundTicket().getSymbol();
    }

    //If fractional prices are enabled add support
    if(FixAtdlSettingsConfigManager.getInstance().isEnableFractionalPricing()) {
      
      // getValue is null until an edit has been committed, so the raw text is used instead.
      Object value = priceDeltaField.getValue();
      if (value == null)
      {
        value = priceDeltaField.getText();
      }


      // The fractional path feeds the typed number and current symbols into the format parameters,
      // then re-renders the value with the fractional format; on any failure the original value is
      // put back unchanged.
      try
      {
        //Update the current parameters
        currFormatParams.update(Double.parseDouble(value.toString()), symbols);
        currFormatParams.setSide(side);
        value = priceFieldFormat.formatTickSize(Double.parseDouble(value.toString()));
        priceDeltaField.setValue(value);
      }
      catch (Exception ex)
      {
        Log.error(CLASS_NAME, "setTickSize", ex);
        priceDeltaField.setValue(value);
      }
    }
    else
    {
      // Decimal path: either round the number to the tick grid or only fix how many decimals are
      // displayed.
      boolean valueBasedOnTickObtained = false;
  
      // The casts hold because createDoubleField builds a NumberFormatter over a NumberFormat when
      // fractional pricing is off; changing this format changes how the field displays its value.
      NumberFormatter formatter = (NumberFormatter) this.priceDeltaField.getFormatter();
      
      NumberFormat format = (NumberFormat) formatter.getFormat();
  
      // In price strategy mode a TKS delta type or an Absolute price type is rounded to the
      // symbol's tick size for the side; anything else only gets its displayed decimals set to
      // what UIUtils.getDecimalPlaces reports for the typed text.
      if(priceStrategyFlag == true) {
  
        if( "38".equals(priceDeltaType) || (Integer.parseInt(priceTypeCombo.getSelectedValue()) == 24) ) {
            
          valueBasedOnTickObtained = true;
  
          double valueBasedOnTick = Fields.
            formatPriceToTickSizeBasedOnSide(Double.parseDouble(priceDeltaField.getText()),symbol, side);
          priceDeltaField.setText(valueBasedOnTick+"");
        } else {
          int decimalPlaces = UIUtils.getDecimalPlaces(priceDeltaField.getText());
          format.setMaximumFractionDigits(decimalPlaces);
          format.setMinimumFractionDigits(decimalPlaces);
        }
        
      } else {
        // Outside strategy mode only an Absolute price type (24) is rounded to the tick size;
        // deltas keep their typed precision.
        if((Integer.parseInt(priceTypeCombo.getSelectedValue()) == 24)) {
  
          valueBasedOnTickObtained = true;
  
          double valueBasedOnTick = Fields.
            formatPriceToTickSizeBasedOnSide(Double.parseDouble(priceDeltaField.getText()),symbol, side);
          priceDeltaField.setText(valueBasedOnTick+"");
        } else {
          int decimalPlaces = UIUtils.getDecimalPlaces(priceDeltaField.getText());
          format.setMaximumFractionDigits(decimalPlaces);
          format.setMinimumFractionDigits(decimalPlaces);
        }
      }
  
      if((Integer.parseInt(priceTypeCombo.getSelectedValue()) == 24) && !valueBasedOnTickObtained){
        priceDeltaField.commitEdit();
      } 
    }
  }

  /**
   * Lays the atomic panel, a label and the price controls in one row; needs the atomic-panel
   * constructor. Values are loaded here except on a replace, where configurePricePanelGUI supplies
   * them from the ticket.
   */
  public JPanel getBasicParametersPanel() throws Exception
  {
    JPanel panel = new JPanel(new BorderLayout());
    JPanel p = new JPanel();
    p.add(atomicPanel);
    p.add(new JLabel("          Price : "));
    p.add(getPricePanel());

    // One row of three cells with a five-pixel gap between cells.
    LayoutUtilities.makeCompactGrid(p, 1, 3, 0, 0, 0, 5);
    panel.add(p, BorderLayout.NORTH);

    if (!atdlGuiPanel.getContext().isReplace())
    {
      setBasicParameterValues();
    }

    return panel;
  }

  /**
   * The getters hand out the live widgets so owners built with the first constructor can place
   * them directly.
   */
  public FieldsComboBox getOrderTypeCombo()
  {
    return ordTypeCombo;
  }

  public FieldsComboBox getPriceTypeCombo()
  {
    return priceTypeCombo;
  }
  
  public FieldsComboBox getPriceDeltaTypeCombo() {
	    return priceDeltaTypeCombo;
	  }

  public JTextField getPriceDeltaField()
  {
    return priceDeltaField;
  }

  public JRadioButton getRbPlus()
  {
    return rbPlus;
  }

  public JRadioButton getRbMinus()
  {
    return rbMinus;
  }
  
  public Map<String,String> getBasicParameterOrderTypes(){
    return basicParametersOrderTypeMap;
  }
  
  public void setBasicParameterOrderTypes(Map<String,String> basicParametersOrderTypeMap)
  {
    this.basicParametersOrderTypeMap=basicParametersOrderTypeMap;
  }

  //logic for disabling combobox after depend on orderType & priceType
  public void resetPriceTypeCombo_priceDelta(){
    // Re-enables the price controls, leaves strategy mode and selects the first delta unit, which
    // is ABS whenever it is present.
    enable_disablePriceTypeCombo_priceDelta(true);
    priceStrategyFlag = false;
    priceDeltaType = "";
    priceDeltaTypeCombo.setSelectedIndex(0);
  }
  
  /**
   * Loads the panel from the parent algorithm's first wave and its side-specific algorithm
   * options, then applies strategy, multi-symbol and opposite-side rules. Errors are logged and
   * swallowed, so callers never see an exception from here.
   */
  public void setBasicParameterValues() throws Exception
  {
    try
    {
      //logic for disabling combobox after depend on orderType & priceType
      resetPriceTypeCombo_priceDelta();
      // Clears any committed value so stale prices do not survive a reload.
      priceDeltaField.setValue(null);
      
      //put symbols
      setSymbols(PriceFormatUtils.populateSymbols(atdlGuiPanel));
      
      // Becomes false when the saved price type is missing from the XML list; the saved delta is
      // then ignored and Current Price is kept.
      boolean isPriceTypeExists = true;
      AbstractAlgorithm algo = controller.getParentAlgo();

      // Nothing is loaded when there is no parent algorithm or it has no waves.
      if (algo != null && algo.getWaves() != null)
      {
        // The first wave and its first status symbol stand for the whole selection, for order
        // type, side and limit price.
        Wave wave = (Wave) algo.getWaves().get(0);
        String priceType = "";
        String priceDelta = "";
        Vector symbols = wave.getStatusSymbols();
        WaveSymbolStatus wss = (WaveSymbolStatus) symbols.get(0);
        String orderType = wss.getOrderType();

        // Order types "1" (Market) and "5" get the first price type; all others default to Current
        // Price (25) for multiple symbols or Absolute (24) for one.
        if (orderType.equals("1") || orderType.equals("5"))
        {
          priceTypeCombo.setSelectedIndex(0);
        }
        else
        {
          if (isMultiple)
          {
            priceTypeCombo.setSelectedValue("25");
          }
          else
          {
            priceTypeCombo.setSelectedValue("24");
          }
        }

        
        
        // Options are keyed by side: a buy wave reads the *_BUY keys, any other wave the *_SELL
        // keys; absent keys leave the empty-string defaults.
        Map algorithmOptionsMap = algo.getAlgorithmOptions();
        
        if (wave.isBuyWave())
        {
          Object typeBuy = algorithmOptionsMap.get("PRICE_TYPE_BUY"); 
          if(typeBuy != null)
          {
        	  priceType = typeBuy.toString();
          }
          
          Object deltaBuy = algo.getAlgorithmOptions().get("PRICE_DELTA_BUY");
          if(deltaBuy != null)
          {
        	  priceDelta = deltaBuy.toString();
          }
          
          Object deltaTypeBuy = algo.getAlgorithmOptions().get("PRICE_DELTA_TYPE_BUY");
          if(deltaTypeBuy != null)
          {
        	  priceDeltaType = deltaTypeBuy.toString();
          }
        }
        else
        {
          Object typeSell = algo.getAlgorithmOptions().get("PRICE_TYPE_SELL");
          if(typeSell != null)
          {
        	  priceType = typeSell.toString();
          }
          
          Object deltaSell = algo.getAlgorithmOptions().get("PRICE_DELTA_SELL");
          if(deltaSell != null)
          {
        	  priceDelta = deltaSell.toString();
          }
          
          Object deltaTypeSell = algo.getAlgorithmOptions().get("PRICE_DELTA_TYPE_SELL");
          if(deltaTypeSell != null)
          {
        	  priceDeltaType = deltaTypeSell.toString();
          }
        }

        Log.debug(this.getClass().getName(), "setBasicParameterValues ", "Price Type: " + priceType + " Price Delta: " + priceDelta);
        Log.debug(this.getClass().getName(), "setBasicParameterValues ", "Order Type: " + orderType);
        // Preselects the saved delta unit before the order and price types are applied.
        priceDeltaTypeCombo.setSelectedValue(priceDeltaType);
        
        //If price type and price delta are both null then this call is from order montage
        if(priceType==null && priceDelta==null)
        {
          Log.debug(getClass().getName(), "setBasicParameterValues (Order Montage)", "");
          //Limit(2), Stop Limit(7), Broker Crossing(B), Trailing Basis Point(4) and Pegged to VWAP(I) orders are shown with an absolute price
          if("2".equals(orderType)||"7".equals(orderType)||"B".equals(orderType)||"4".equals(orderType)||"I".equals(orderType))
          {
            ordTypeCombo.setSelectedValue(orderType);
            handleOrdTypeChange();
            priceTypeCombo.setSelectedValue(Integer.toString(24));
            handlePriceTypeChange();            
            Log.debug(getClass().getName(), "setBasicParameterValues (Order Montage)", "Limit Price : "+ wss.getLimitPrice());
            priceDeltaField.setText(""+wss.getLimitPrice());
            Log.debug(getClass().getName(), "setBasicParameterValues (Order Montage)", "Price Delta TF : "+priceDeltaField.getText());
          }
          else
          {
            Log.debug(getClass().getName(), "setBasicParameterValues (Order Montage)", "Else");
            ordTypeCombo.setSelectedValue(orderType);
            handleOrdTypeChange();
            if(wss.getLimitPrice()>0){
              priceTypeCombo.setSelectedValue(Integer.toString(24));
              handlePriceTypeChange();            
              Log.debug(getClass().getName(), "setBasicParameterValues (Order Montage)", "WSS : "+ wss.getLimitPrice());
              priceDeltaField.setText(""+wss.getLimitPrice());
              Log.debug(getClass().getName(), "setBasicParameterValues (Order Montage)", "Price Delta TF : "+priceDeltaField.getText());
              }           
          }          
        }
        else
        {
          // Order type first, because handleOrdTypeChange resets the price type and empties the
          // field before the saved values are applied.
          ordTypeCombo.setSelectedValue(orderType);
          handleOrdTypeChange();
          if (priceType != null && !"".equals(priceType))
          {
            Log.debug(getClass().getName(), "setBasicParameterValues (Create wave dialog)", "Price Type : " + priceType);
            // With an XML list, a saved type that it lacks falls back to Absolute for one symbol
            // or Current Price for several; without a list the saved type is selected as is.
            if (basicParametersPriceTypeMap != null)
            {
              if (basicParametersPriceTypeMap.get(priceType) != null)
              {
                priceTypeCombo.setSelectedValue(priceType);
              }
              else
              {
                isPriceTypeExists = false;
               if(!isMultiple)
               {
                priceTypeCombo.setSelectedValue("24");
               }
               else
               {
                priceTypeCombo.setSelectedValue("25");
               }
                
              }
            }
            else
            {
              priceTypeCombo.setSelectedValue(priceType);
            }
          }

          // The sign goes to the radio buttons and the magnitude to the field: a saved delta of
          // -0.05 selects minus and shows 0.05. A zero delta changes neither.
          if (isPriceTypeExists && priceDelta != null && !"".equals(priceDelta))
          {
            double priceDeltaValue = Double.parseDouble(priceDelta);
            Log.debug(getClass().getName(), "setBasicParameterValues (Create wave dialog)", "Price Delta : " + priceDeltaValue);
            if (priceDeltaValue < 0)
            {
              rbMinus.setSelected(true);
              priceDeltaField.setText(""+(-priceDeltaValue));
            }
            else if (priceDeltaValue > 0)
            {
              rbPlus.setSelected(true);
              priceDeltaField.setText(""+priceDeltaValue);
            }
          }
          else if(!isMultiple)
          {
            Log.debug(getClass().getName(), "setBasicParameterValues (WSS)", "Limit Price : " + wss.getLimitPrice());
            priceDeltaField.setText(""+wss.getLimitPrice());
          }
        }
        

        
        // Current Price is dropped from the end of the list for multiple symbols with a known
        // price type, unless this is a replace of a non-"1"/"5" order.
        if ((!atdlGuiPanel.getContext().isReplace() || (ordTypeCombo.getSelectedValue().equals("1") ||  ordTypeCombo.getSelectedValue().equals("5"))) && 
            isMultiple && isPriceTypeExists && priceTypeCombo.getItemAt(priceTypeCombo.getItemCount() - 1).equals(CURRENT_PRICE))
        {
          priceTypeCombo.removeItemAt(priceTypeCombo.getItemCount() - 1);
        }
        
        // Saved price type 32 switches to strategy mode: the delta unit is reread for the side and
        // the panel shows an Absolute price.
        if( StringUtils.isNotBlank(priceType) && (Integer.parseInt(priceType) == 32) ) {       

          if (wave.isBuyWave())
          {
            Object priceDeltaObject = algo.getAlgorithmOptions().get("PRICE_DELTA_TYPE_BUY");
            if(priceDeltaObject != null)
            {
          	  priceDeltaType = priceDeltaObject.toString();
            }
          }
          else
          {
            Object priceDeltaObject = algo.getAlgorithmOptions().get("PRICE_DELTA_TYPE_SELL");
            if(priceDeltaObject != null)
            {
          	  priceDeltaType = priceDeltaObject.toString();
            }
          }

          priceStrategyFlag = true;

          // Single symbol: show the symbol's limit price as a positive absolute price and lock the
          // delta unit.
          if(!isMultiple){		  
            priceTypeCombo.setSelectedValue("24");
            rbPlus.setSelected(true);
            rbMinus.setSelected(false);
            priceDeltaField.setText(""+wss.getLimitPrice());

            priceDeltaTypeCombo.setEnabled(false);
          } else if(isMultipleSymbolsInWSSSetOrDifferentLimitPrice (algo)) {
            priceTypeCombo.setSelectedValue("24");            
            priceDeltaField.setText("");
            
            enable_disablePriceTypeCombo_priceDelta(false);

          } else {
            priceTypeCombo.setSelectedValue("24");
            rbPlus.setSelected(true);
            rbMinus.setSelected(false);
            priceDeltaField.setText(""+wss.getLimitPrice());

            priceDeltaTypeCombo.setEnabled(false);
          }

        } else {

          // Outside strategy mode, mixed symbols or limit prices only lose the Absolute option;
          // the check itself performs the removal.
          if( isMultiple && isMultipleSymbolsInWSSSetOrDifferentLimitPrice(algo) )  { 
            removeAbsoluteFrompriceTypeCombo();
          }
        }

        
        // Rounds or reformats whatever price was loaded above.
        if(priceDeltaField.getText().trim().length() > 0){
          setTickSize();
        }
        
        //Multiple orders with opposite sides: the basic parameter panel cannot be edited.        
        if (controller.isMultipleAndOppSides())
        {
          // Opposite-side selections get an empty price; either the basic-parameters checkbox is
          // disabled, or the price and order type controls are disabled directly when there is no
          // checkbox.
          priceDeltaField.setText("");

          if(atdlGuiPanel.getBPChkBox() != null) {
            atdlGuiPanel.getBPChkBox().disable();
          }else {
          enable_disablePriceTypeCombo_priceDelta(false);
          ordTypeCombo.setEnabled(false);
          }
          
          atdlGuiPanel.setBasicParameterPanelState(false);
        }
      }
      
    }
    catch (Exception e)
    {
      UIUtils.logError(CLASS_NAME,"setBasicParameterValues",e);
    }
  }
  
  /**
   * Scans from the end and removes only the first Absolute found; does nothing when the label is
   * absent.
   */
  private void removeAbsoluteFrompriceTypeCombo(){
    int itemCount = priceTypeCombo.getItemCount();
    for (int i = itemCount - 1; i >= 0; i--)
    {
      if (priceTypeCombo.getItemAt(i).equals(ABSOLUTE))
      {
        priceTypeCombo.removeItemAt(i);
        break;
      }
    }
  }

  /**
   * Besides toggling the widgets it records the state in priceTypeCombo_priceDeltaFalg, which
   * later gates togglePriceFields and calculateOrderPrice.
   */
  public void enable_disablePriceTypeCombo_priceDelta(boolean flag){
    priceTypeCombo.setEnabled(flag);
    rbPlus.setEnabled(flag);
    rbMinus.setEnabled(flag);
    priceDeltaField.setEnabled(flag);
    priceDeltaField.setEditable(flag);
    priceDeltaTypeCombo.setEnabled(flag);
    priceTypeCombo_priceDeltaFalg = flag;    
  }

  /**
   * Walks every status symbol of every wave in order and returns true at the first change of
   * symbol or limit price, e.g. AAA@10, AAA@10, BBB@10 stops at the third; as a side effect
   * Absolute is removed from the price type combo. An empty or null wave list gives false.
   */
  private boolean isMultipleSymbolsInWSSSetOrDifferentLimitPrice(AbstractAlgorithm algo) {

    // The parent algorithm's waves take precedence over the controller's when available.
    List<Wave> wavesList = controller.getWaves();

    if( algo != null && algo.getWaves() != null ) {
    	wavesList = algo.getWaves();
    }

    if( CollectionUtils.isEmpty(wavesList) ) {
      
      return false;
    }

    String lastSymbol = null;
    Double lastPx = null;
    for( Wave wave : wavesList ) {

      Vector<WaveSymbolStatus> wsses = wave.getStatusSymbols();

      for( WaveSymbolStatus wss : wsses ) {

        if( (lastSymbol != null) && !lastSymbol.equals( wss.getSymbol() ) ) {
          removeAbsoluteFrompriceTypeCombo(); 
          return true;
        }

        if( (lastPx != null) && !lastPx.equals( wss.getLimitPrice() ) ) {  		 
          removeAbsoluteFrompriceTypeCombo(); 
          return true;
        }

        lastSymbol = wss.getSymbol();
        lastPx = wss.getLimitPrice();
      }
    }

    return false;
  }


  /**
   * Replace layout: a titled four-column grid with order type and price on the first row.
   */
  public JPanel getReplaceBasicPanel()
  {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Basic Parameters"));

    JPanel p = new JPanel();
    int rows = 0;

    p.add(new JLabel("Order Type:"));
    p.add(ordTypeCombo);
    p.add(new JLabel("Price:"));
    p.add(getPricePanel());

    rows++;
    if( enableQuantity )
    {
      p.add(new JLabel("Quantity:"));
      p.add(quantityField);
      p.add(new JLabel(" "));
      p.add(new JLabel(" "));
      rows++;
    }

    // Four columns with 6-pixel initial offset and 3-pixel padding between cells.
    LayoutUtilities.makeCompactGrid(p, rows, 4, 6, 3);
    panel.add(p, BorderLayout.NORTH);

    return panel;
  }

  /**
   * Loads the panel from a ticket on a replace, clearing any committed value first.
   */
  public void configurePricePanelGUI(Ticket ticket) throws Exception
  {
    priceDeltaField.setValue(null);
    if( enableQuantity )
      quantityField.setText("" + ticket.getOrderQuantity());
    ordTypeCombo.setSelectedValue(ticket.getOrdType());

    // this will reset and show box properly
    handleOrdTypeChange();
    // Limit-like tickets: one symbol shows the ticket price as Absolute; several symbols get the
    // first price type if the combo ended on "1"/"5", otherwise Current Price. The no-argument
    // handlePriceTypeChange keeps the typed price for Absolute.
    if( ticket.getOrdType().equals("2") || ticket.getOrdType().equals("B") || ticket.getOrdType().equals("7") || ticket.getOrdType().equals("4") || ticket.getOrdType().equals("I")) {
      if( !isMultiple ) {

        priceTypeCombo.setSelectedValue("24");
        priceDeltaField.setText(""+ticket.getOrderPrice());
      } else

      if( ordTypeCombo.getSelectedValue().equals("1") || ordTypeCombo.getSelectedValue().equals("5") )         
      {
        priceTypeCombo.setSelectedIndex(0);
      } else
      {
        priceTypeCombo.setSelectedValue("25");
      }
      handlePriceTypeChange();
    }

    // Market-like tickets with several symbols drop Current Price and fall back to the first price
    // type.
    if( (ticket.getOrdType().equals("1") || ticket.getOrdType().equals("5"))&& isMultiple 
        && priceTypeCombo.getItemAt(priceTypeCombo.getItemCount() - 1).equals(CURRENT_PRICE)) {
      priceTypeCombo.removeItemAt(priceTypeCombo.getItemCount() - 1);
      priceTypeCombo.setSelectedIndex(0);
    }
    
    //put symbols
    setSymbols(PriceFormatUtils.populateSymbols(atdlGuiPanel));

    // Runs after setSymbols so the fractional format parameters match the ticket's symbols.
    if(priceDeltaField.getText().trim().length() > 0){
      setTickSize();
    }
  }



  /**
   * Copies the on-screen values into the result fields; the minus button only negates the delta
   * when it is both enabled and selected, and a blank field counts as 0.
   */
  public void setPricePanelParameters(Wave wave) throws Exception
  {
    setOrderType(ordTypeCombo.getSelectedValue());
    double delta = getValidDouble(priceDeltaField.getText().trim(), "Price Delta");
    if(rbMinus.isEnabled() && rbMinus.isSelected())
    {
      setPriceDelta(-delta);
    }
    else
    {
      setPriceDelta(delta);
    }
    // The unsigned delta is what getAndValidatePriceTypeForReplace checks against zero.
    setPriceType(getAndValidatePriceTypeForReplace(wave, delta));
    if( enableQuantity )
    {
      setOrderQty(getAndValidateOrderQtyForRepleace());
    }
  }

  public String getOrderType()
  {
    return orderType;
  }

  public void setOrderType(String orderType)
  {
    this.orderType = orderType;
  }

  public double getPriceDelta()
  {
    return priceDelta;
  }

  public void setPriceDelta(double priceDelta)
  {
    this.priceDelta = priceDelta;
  }

  public int getPriceType()
  {
    return priceType;
  }

  public void setPriceType(int priceType)
  {
    this.priceType = priceType;
  }

  public double getOrderQty()
  {
    return orderQty;
  }

  public void setOrderQty(double orderQty)
  {
    this.orderQty = orderQty;
  }

  /**
   * Order types "1", "5" and "P" return 0; disabled price controls return the symbol's own limit
   * price; otherwise the signed delta is applied through getOrderPrice and the result is
   * validated.
   */
  public double calculateOrderPrice(WaveSymbolStatus wss) throws Exception
  {
    if(("1".equals(ordTypeCombo.getSelectedValue()))||( "5".equals(ordTypeCombo.getSelectedValue()))||("P".equals(ordTypeCombo.getSelectedValue())))
    {
      return 0;
    }
    else
    {
      if( !priceTypeCombo_priceDeltaFalg ) {

        return wss.getLimitPrice();
      }
      int priceType = Integer.parseInt(priceTypeCombo.getSelectedValue());
      double priceTF = 0, limitPrice=0;    
      // A blank field reads as "0", so it only fails the Absolute check below.
      String priceDelta = getPriceDeltaWhenEmpty();

      // An enabled Absolute price must be entered and positive unless the property file allows
      // zero or negative prices.
      if(priceTypeCombo.isEnabled() && (priceType == 24)){
        if("".equals(priceDelta)){
          throw new Exception("Enter Price.");
        }else{
          if(Double.parseDouble(priceDelta)<=0 && !PropertyFile.getInstance().allowZeroNegativePrice()){
            throw new Exception("Price must be greater than zero.");
          }
        }
      }

      if(!"".equals(priceDelta))
      {
        priceTF = Double.parseDouble(priceDelta);
      }
      boolean isPlus = rbPlus.isSelected();
      if(!isPlus)
      {
        priceTF = -priceTF;
      }
      // With the price type combo disabled limitPrice stays 0 and is returned as is.
      if(priceTypeCombo.isEnabled())
      {
        limitPrice = getOrderPrice(wss, priceTF, priceType);
      }
      
      if(priceTypeCombo.isEnabled()){
        // Current Price, User Price and Strike results are checked again after the delta is
        // applied.
        if(priceType == 25 || priceType == 26 || priceType == 23){
          if(limitPrice <= 0 && !PropertyFile.getInstance().allowZeroNegativePrice()){
            throw new Exception("Price must be greater than zero.");
          }
        }
      }
      return limitPrice;
    }
  }
  
  /**
   * Checks every symbol of every controller wave and throws on the first non-positive computed
   * price, unless zero or negative prices are allowed.
   */
  public void validateBasicParametersOrderPrice() throws Exception
  {
    if(priceTypeCombo.isEnabled())
    {
      String priceDelta = getPriceDeltaWhenEmpty();
      List<Wave> waves = controller.getWaves();
      for (Wave wave:waves)
      {
        Vector symbols = wave.getStatusSymbols();
        for (int i = 0; i<symbols.size(); i++)
        {
          WaveSymbolStatus wss = (WaveSymbolStatus) symbols.get(i);
          // The same delta applies to every symbol; only the base price varies.
          double priceTF = (Double.parseDouble(priceDelta));
          if (!rbPlus.isSelected())
          {
            priceTF = -priceTF;
          }
          int priceType = Integer.parseInt(priceTypeCombo.getSelectedValue());
          if(getOrderPrice(wss, priceTF, priceType) <= 0 && !PropertyFile.getInstance().allowZeroNegativePrice()){
            throw new Exception("Limit Price must be greater than zero");
          }
        }
      }
    }
  }

  /**
   * Returns 0 without validation when the price type combo is disabled.
   */
  public double getBasicParametersOrderPrice(WaveSymbolStatus wss) throws Exception {

    double price = 0;

    if(priceTypeCombo.isEnabled())
    {

      String priceDelta = getPriceDeltaWhenEmpty();
      double priceTF = (Double.parseDouble(priceDelta));
      if (!rbPlus.isSelected()) {
        priceTF = -priceTF;
      }
      int priceType = Integer.parseInt(priceTypeCombo.getSelectedValue());
      price = getOrderPrice(wss, priceTF, priceType);

      if(price <= 0 && !PropertyFile.getInstance().allowZeroNegativePrice()) {
        throw new Exception("Limit Price must be greater than zero");
      }
    } 

    return price;
  }

  /**
   * The base price comes from the wave symbol's quote (18-22), its basket entry (23, 26) or its
   * own limit price (25); quote types leave 0 when there is no quote. Example: Bid 10.00 with -5
   * BPS gives 10.00 * (1 - 0.0005) = 9.995; Ask 20 with +2 TKS and a 0.01 tick gives 20.02.
   */
  public double getOrderPrice(WaveSymbolStatus wss, double priceTFValue, int priceType) throws Exception
  {
    double price=0;
    Quote quote = wss.getQuote();
    switch (priceType)
    {
      case 18:
      {
        if(quote != null) 
        {
          price = quote.getBid();
          validatePrice(price,wss.getSymbol(),"Bid");
        }
        break;
      }
      case 19:
      {
        if(quote != null) 
        {
          price = quote.getAsk();
          validatePrice(price,wss.getSymbol(),"Ask");
        }
        break;
      }
      case 20:
      {
        if(quote != null) 
        {
          price = quote.getLast();
          validatePrice(price,wss.getSymbol(),"Last");
        }
        break;
      }
      case 21:
      {
        if(quote != null) 
        {
          price= quote.getMidMarket();
          validatePrice(price,wss.getSymbol(),"Mid Market");
        }
        break;
      }
      case 22:
      {
        if(quote != null)
        {
          price = quote.getPriorClose();
          validatePrice(price,wss.getSymbol(),"Prior Close");
        }
        break;
      }
      case 23:
      {
        BasketSymbolStatus bss1 = wss.getBasket().getSymbol(wss.getSymbol());
        price = bss1.getStrikePrice();
        
        //Validate the price
        validatePrice(price,wss.getSymbol(),"Strike");
        
        break;
      }
      case 24:
      {
        // Absolute has a base of 0 and replaces the signed delta with the unsigned field value, so
        // a 12.5 entry prices at 12.5 in ABS.
        if(priceDeltaField.isEnabled())
        {
          String priceDelta = getPriceDeltaWhenEmpty();
          priceTFValue = (Double.parseDouble(priceDelta));
        }
        break;
      }
      case 25:
      {
        price = wss.getLimitPrice();
        
        //Validate the price
        validatePrice(price,wss.getSymbol(),"Limit");
        
        break;
      }
      case 26:
      {
        BasketSymbolStatus bss = wss.getBasket().getSymbol(wss.getSymbol());
        price = bss.getUserPrice();
        
        //Validate the price
        validatePrice(price,wss.getSymbol(),"User");
        
        break;
      }
      default:
        break;
    }

    // The unit is applied only while the delta type combo is enabled; otherwise, or for an unknown
    // code, the delta is simply added.
    if(priceDeltaTypeCombo.isEnabled()){      
      int priceDeltaType = Integer.parseInt(priceDeltaTypeCombo.getSelectedValue());

      if(priceDeltaType == 36){ // ABS
        return price + priceTFValue;
      } else if(priceDeltaType == 37){ //BPS 
        return price * (1 + 0.0001 *priceTFValue);
      } else if(priceDeltaType == 38){ //TKS
        return price + priceTFValue*TickRuleFactory.getTickRule().getTickSize(price, wss.getSymbol()); 
      }
    }

    return price + priceTFValue;
  }
  

  /**
   * Basket-symbol counterpart of the wave-symbol overload, returning 0 when the price type combo
   * is disabled.
   */
  public double getBasicParametersOrderPrice(BasketSymbolStatus bss)
  throws Exception
  {
    double price=0;
    if(priceTypeCombo.isEnabled())
    {

      String priceDelta = getPriceDeltaWhenEmpty();
      double priceTF = (Double.parseDouble(priceDelta));
      if (!rbPlus.isSelected())
      {
        priceTF = -priceTF;
      }
      int priceType = Integer.parseInt(priceTypeCombo.getSelectedValue());
      price = getOrderPrice(bss, priceTF, priceType);
      if(price <= 0 && !PropertyFile.getInstance().allowZeroNegativePrice()){
        throw new Exception("Limit Price must be greater than zero");
      }
    } 
    return price;
  }
  
  
  /**
   * Same rules as the wave-symbol overload, but strike and user price come from the basket symbol
   * itself, Current Price (25) falls to the default with a 0 base, and Absolute always reads the
   * field.
   */
  public double getOrderPrice(BasketSymbolStatus bss,double priceTFValue, int priceType) 
  throws Exception
  {
    double price=0;
    Quote quote = bss.getQuote();
    switch (priceType)
    {
      case 18:
      {
        if(quote != null) 
        {
          price = quote.getBid();
          validatePrice(price,bss.getSymbol(),"Bid");
        }
        break;
      }
      case 19:
      {
        if(quote != null) 
        {
          price = quote.getAsk();
          validatePrice(price,bss.getSymbol(),"Ask");
        }
        break;
      }
      case 20:
      {
        if(quote != null) 
        {
          price = quote.getLast();
          validatePrice(price,bss.getSymbol(),"Last");
        }
        break;
      }
      case 21:
      {
        if(quote != null) 
        {
          price= quote.getMidMarket();
          validatePrice(price,bss.getSymbol(),"Mid Market");
        }
        break;
      }
      case 22:
      {
        if(quote != null)
        {
          price = quote.getPriorClose();
          validatePrice(price,bss.getSymbol(),"Prior Close");
        }
        break;
      }
      case 23:
      {
        price = bss.getStrikePrice();
        
        //Validate the price
        validatePrice(price,bss.getSymbol(),"Strike");
        
        break;
      }
      case 24:
      {
        String priceDelta = getPriceDeltaWhenEmpty();
        priceTFValue = (Double.parseDouble(priceDelta));
        break;
      }
      case 26:
      {
        price = bss.getUserPrice();
        
        //Validate the price
        validatePrice(price,bss.getSymbol(),"User");
        
        break;
      }
      default:
        break;
    }
    
    if(priceDeltaTypeCombo.isEnabled()){      
      int priceDeltaType = Integer.parseInt(priceDeltaTypeCombo.getSelectedValue());

      if(priceDeltaType == 36){ // ABS
        return price + priceTFValue;
      } else if(priceDeltaType == 37){ //BPS 
        return price * (1 + 0.0001 *priceTFValue);
      } else if(priceDeltaType == 38){ //TKS
        return price + priceTFValue* TickRuleFactory.getTickRule().getTickSize(price, bss.getSymbol()); 
      }
    }

    return price + priceTFValue;
  }
  
  /**
   * Only enforced when the strategy bean asks for price type validation; a non-positive base price
   * then throws with the price type and symbol in the message.
   */
  private void validatePrice(double price, String sym, String pType) throws Exception
  {
    if (atdlGuiPanel.getStrategyBean().getValidateBSSPriceTypes() && price <= 0)
    {
      throw new Exception(pType+" Price is not set for symbol "+sym);
    }
  }

  /**
   * Price type and sign buttons on the left, the field in the centre, the delta unit on the right;
   * sign buttons and field start disabled until a toggle enables them.
   */
  private JPanel getPricePanel()
  {
    JPanel pricePanel = new JPanel(new BorderLayout());
    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    p.add(priceTypeCombo);
    p.add(rbPlus);
    rbPlus.setEnabled(false);
    p.add(rbMinus);
    rbMinus.setEnabled(false);
    pricePanel.add(p, BorderLayout.WEST);

    pricePanel.add(priceDeltaField, BorderLayout.CENTER);
    pricePanel.add(priceDeltaTypeCombo, BorderLayout.EAST);
    priceDeltaField.setEnabled(false);

    return pricePanel;
  }

  /**
   * Builds every widget; the order matters, since the order type and price type maps must exist
   * before the price type combo is built and priceFieldFormat must exist before the input
   * verifier.
   */
  private void createComponents()
  {
    // Empty prefix, so the component names are just the field names.
    String componentName = "";
    ordTypeCombo = new FieldsComboBox(ORDTYPES);
    if(atomicPanel != null)
    {
      ParameterT parameterT;
      // The enum pairs and price types of the atomic panel's parameter seed the two maps.
      parameterT =   atomicPanel.getIFixatdl().getSpb().getParameterT();
      if(parameterT.getEnumPair().size() > 0)
      {
        basicParametersOrderTypeMap= new LinkedHashMap<String, String>();
        for (EnumPairT enumPairT : parameterT.getEnumPair())
        {
          basicParametersOrderTypeMap.put(enumPairT.getWireValue(), enumPairT.getUiRep());
        }
      }
      if (parameterT.getPriceType().size() > 0)
      {
        basicParametersPriceTypeMap= new LinkedHashMap<String, String>();
        for (PriceTypeT priceTypeT : parameterT.getPriceType())
        {
          basicParametersPriceTypeMap.put(priceTypeT.getWireValue(), priceTypeT.getUiRep());
        }
      }
     
      // Reusing the atomic panel's combo makes its selection the order type this panel reads.
      Component component = (Component)atomicPanel.getIFixatdl();
      if(component instanceof FieldsComboBox)
      {
        ordTypeCombo = (FieldsComboBox) component;
      }
      
    }
    // Pins the preferred size to the size computed for the initial items.
    ordTypeCombo.setPreferredSize(ordTypeCombo.getPreferredSize());
    ordTypeCombo.setName(componentName + "ordTypeCombo");
    // Several symbols default to Current Price (25); one symbol keeps the combo's initial
    // selection.
    if( isMultiple )
    {
      if(basicParametersPriceTypeMap != null && basicParametersPriceTypeMap.size() > 0){
        priceTypeCombo = new FieldsComboBox(getPriceTypeListFromXml(true));
      }else{
        priceTypeCombo = new FieldsComboBox(MULTI_SYMBOLS_PRICE_TYPES);
      }
      priceTypeCombo.setSelectedValue("25");
    }
    else
    {
      if(basicParametersPriceTypeMap != null && basicParametersPriceTypeMap.size() > 0){
        priceTypeCombo= new FieldsComboBox(getPriceTypeListFromXml(false));      
      }else{
        priceTypeCombo = new FieldsComboBox(PRICE_TYPES);
      }
    }
    priceTypeCombo.setName(componentName + "priceTypeCombo");
    
    // The item listener is a field initialised at its declaration, which runs before any
    // constructor body, so it is not null here.
    priceTypeCombo.addItemListener(priceDeltaItemListener);

    quantityField = new JTextField();
    quantityField.setName(componentName + "quantityField");    

    // createDoubleField also sets priceFieldFormat, which the input verifier on the next lines
    // receives.
    priceDeltaField = createDoubleField(6);
    priceDeltaField.setColumns(8);
    priceDeltaField.setName(componentName + "priceDeltaField");
    priceDeltaField.setInputVerifier(new PriceFormatInputVerifier(priceFieldFormat, priceDeltaField));
    
    priceDeltaTypeCombo = new FieldsComboBox(PRICE_DELTA_TYPE);
    priceDeltaTypeCombo.setName(componentName + "priceDeltaTypeCombo");
    // The delta unit combo has both listeners: the action clears the field, the item event
    // reformats it.
    priceDeltaTypeCombo.addActionListener(this);
    priceDeltaTypeCombo.addItemListener(priceDeltaItemListener);

    rbPlus = new JRadioButton("+");
    rbPlus.setName(componentName + "rbPlus");
    rbMinus = new JRadioButton("-");
    rbMinus.setName(componentName + "rbMinus");

    // The group makes plus and minus exclusive, with plus as the default sign.
    ButtonGroup bg = new ButtonGroup();
    bg.add(rbPlus);
    bg.add(rbMinus);
    rbPlus.setSelected(true);

    ordTypeCombo.addActionListener(this);
    priceTypeCombo.addActionListener(this);

    priceDeltaField.addFocusListener(this);
    priceDeltaField.addKeyListener(new KeyAdapter()
    {
      // Enter moves focus on and then applies the same rounding or clearing as focusLost.
      public void keyPressed(KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER){
          priceDeltaField.transferFocus();
          
          try{
            if(priceDeltaField.getText().trim().length() > 0){
              setTickSize();
            } else {
              priceDeltaField.setText("");
            }
          } catch(Exception e) {
            UIUtils.logError(getClass().getName(),"keyPressed()",e); 
          }
          
        }
      }

    });


  }

  /**
   * With fractional pricing a PriceFormat is used, allowing negatives only when the property file
   * allows zero or negative prices; otherwise a grouping-free number format parses Doubles over
   * the whole double range.
   */
  private NumberField createDoubleField(int fractionDigits)
  {
    NumberFormat format = NumberFormat.getNumberInstance();
    format.setGroupingUsed(false);


    NumberFormatter formatter = null;
    
    //PriceFormatter that support fractional pricing
    if(FixAtdlSettingsConfigManager.getInstance().isEnableFractionalPricing())
    {
      priceFieldFormat = new PriceFormat();
      priceFieldFormat.setNegativeNumbersAllowed(PropertyFile.getInstance().allowZeroNegativePrice());
      formatter = new NumberFormatter();
      formatter.setFormat(priceFieldFormat);
    }
    else
    {     
      formatter = new NumberFormatter(format);
      formatter.setValueClass(Double.class);
      formatter.setMinimum(-Double.MAX_VALUE);
      formatter.setMaximum(Double.MAX_VALUE);
    }

    NumberField numberField = new NumberField(formatter);

    return numberField;
  }

  /**
   * Switches between the single and multi lists only when the last label shows the wrong list is
   * loaded: multi lists end in Current Price, single lists end in Absolute.
   */
  public void handlePriceType(boolean isMultiple)
  {
    this.isMultiple = isMultiple;
    int lastIndex = priceTypeCombo.getItemCount();
    if (this.isMultiple)
    {
      if (!priceTypeCombo.getItemAt(lastIndex - 1).equals(CURRENT_PRICE))
      {
        if(basicParametersPriceTypeMap != null && basicParametersPriceTypeMap.size() > 0)
          priceTypeCombo.setData(getPriceTypeListFromXml(true));
        else
          priceTypeCombo.setData(MULTI_SYMBOLS_PRICE_TYPES);
      }      
    }
    else
    {      
      if (!priceTypeCombo.getItemAt(lastIndex - 1).equals(ABSOLUTE))
      {
        if(basicParametersPriceTypeMap != null && basicParametersPriceTypeMap.size() > 0)
          priceTypeCombo.setData(getPriceTypeListFromXml(false));
          else
            priceTypeCombo.setData(PRICE_TYPES);
      }
    }
  }

  
  /**
   * XML price types come first in map order, then Absolute, plus Current Price for several
   * symbols; the arrays compare by identity, so an XML row with wire value 24 is kept alongside
   * the added Absolute row.
   */
  private String[][] getPriceTypeListFromXml(boolean isMultiple)
  {
    try
    {
      Set<Object> priceTypeSet = new LinkedHashSet<Object>();
      for(Map.Entry<String, String> mapEntry : basicParametersPriceTypeMap.entrySet()){
        priceTypeSet.add(new String[] {mapEntry.getKey(),mapEntry.getValue()});
      }
      if(isMultiple){
        priceTypeSet.add(new String[] {"24",ABSOLUTE});
        priceTypeSet.add(new String[]{"25",CURRENT_PRICE});
      }else{
        priceTypeSet.add(new String[] {"24",ABSOLUTE});
      }
      return priceTypeSet.toArray(new String[priceTypeSet.size()][]);
    }
    catch (Exception e)
    {
      UIUtils.logError(getClass().getName(), "getPriceTypeListFromXml", e);
      return null;
    }
  }
  /**
   * Limit-like order types (2, 7, B, 4, I) first select Bid with all delta controls enabled; one
   * symbol, or several sharing symbol and limit price, then switch to Absolute with only the field
   * editable. Any other order type disables every price control.
   */
  public void handleOrdTypeChange()
  {
    String ordType = ordTypeCombo.getSelectedValue();
    priceDeltaField.setText("");
    if(ordType.equals("2") || ordType.equals("7") || ordType.equals("B") || ordType.equals("4") || ordType.equals("I"))
    { 
      priceTypeCombo.setSelectedValue("18"); //Bid
      togglePriceFields(true,true);
      if( !isMultiple || 
          ( isMultiple && !isMultipleSymbolsInWSSSetOrDifferentLimitPrice (controller.getParentAlgo()) ) )
      {
        priceTypeCombo.setSelectedValue("24"); //Absolute
        togglePriceFields(false,true);
      } 
    }
    else
    {
      togglePriceFields(false, false);
    }
  }

  /**
   * Passing false keeps the typed price when Absolute is already selected.
   */
  public void handlePriceTypeChange()
  {

    setPriceTypeChange(false);
  }

  public void handlePriceTypeChange(boolean isPriceTypeCombo)
  {
    setPriceTypeChange(isPriceTypeCombo);
  }

  /**
   * Despite the name, true enables: every price control is set to the flag, and on enable the
   * order type decides the final state through togglePriceFields.
   */
  public void disablePricePanel(boolean enable)
  {
    priceTypeCombo.setEnabled(enable);
    rbMinus.setEnabled(enable);
    rbPlus.setEnabled(enable);
    priceDeltaField.setEnabled(enable);
    priceDeltaTypeCombo.setEnabled(enable);
    if(enable)
    {
      String ordType = ordTypeCombo.getSelectedValue();
      if(ordType.equals("2") || ordType.equals("B") || ordType.equals("7") || ordType.equals("4") || ordType.equals("I"))
      { 
        togglePriceFields(true,true); 
      } else {
        togglePriceFields(false,false);
      }
    }
  }
  

  /**
   * Limit-like orders: Absolute leaves only the field editable and clears it just for a combo
   * change; any other price type enables everything and clears the field. Other order types
   * disable all and clear.
   */
  private void setPriceTypeChange(boolean isPriceTypeCombo)
  {
    String ordType = ordTypeCombo.getSelectedValue();
    if("2".equals(ordType) || "B".equals(ordType) || "7".equals(ordType) || "4".equals(ordType) || "I".equals(ordType))
    {
      int priceType = Integer.parseInt(priceTypeCombo.getSelectedValue());
      if(priceType == 24)
      {
        togglePriceFields(false,true); 
        if(isPriceTypeCombo)
        {
          priceDeltaField.setText("");
        }
      }
      else
      {
        togglePriceFields(true,true); 
        priceDeltaField.setText("");
      }
    }
    else
    {
      togglePriceFields(false, false);
      priceDeltaField.setText("");
    }
  }
  
  /**
   * enable governs the sign buttons and delta unit combo, enableField the price field; nothing
   * changes when the panel disables basic parameters, and everything is disabled when the
   * basic-parameter panel state is off or priceTypeCombo_priceDeltaFalg is false.
   */
  private void togglePriceFields(boolean enable,boolean enableField){
    int priceType = Integer.parseInt(priceTypeCombo.getSelectedValue());
    String ordType = ordTypeCombo.getSelectedValue();
    if(!atdlGuiPanel.isDisableBasicParameter())	{
      if(atdlGuiPanel.getBasicParameterPanelState() && priceTypeCombo_priceDeltaFalg){
        //Absolute price on a limit-like order keeps the price type selectable
        if((ordType.equals("2") || ordType.equals("B") || ordType.equals("7") || ordType.equals("4") || ordType.equals("I")) 
            && priceType == 24 ){
          priceTypeCombo.setEnabled(true);
        } else {
          priceTypeCombo.setEnabled(enable);
        }

        rbPlus.setEnabled(enable);
        rbMinus.setEnabled(enable);
        priceDeltaField.setEnabled(enableField);
        priceDeltaField.setEditable(enableField);
        priceDeltaTypeCombo.setEnabled(enable);
      }
      else{
        priceTypeCombo.setEnabled(false);
        rbPlus.setEnabled(false);
        rbMinus.setEnabled(false);
        priceDeltaField.setEnabled(false);
        priceDeltaField.setEditable(false);
        priceDeltaTypeCombo.setEnabled(false);
      }
    }
  }
  /**
   * Rejects a zero or negative Absolute price while the combo is enabled, unless the property file
   * allows such prices.
   */
  private int getAndValidatePriceTypeForReplace(Wave wave, double priceDelta) throws Exception
  {
    int priceType = Integer.parseInt(priceTypeCombo.getSelectedValue());
    if (priceTypeCombo.isEnabled() && (priceType == 24) && priceDelta <= 0 && !PropertyFile.getInstance().allowZeroNegativePrice())
    {
      throw new Exception("Price must be greater than zero.");
    }
    return priceType;
  }

  /**
   * Blank, unparsable or non-positive quantities throw; fractional input such as 2.5 passes
   * because parsing uses Double.
   */
  private double getAndValidateOrderQtyForRepleace() throws Exception
  {
    double qty;
    String quantity = quantityField.getText().trim();
    if (quantity.equals(""))
    {
      throw new Exception("Order quantity should input a integer number ");
    }
    else
    {
      try
      {
        qty = Double.parseDouble(quantity);
      }
      catch (Exception e)
      {
        throw new Exception("Order quantity should input a integer number ");
      }
      if (qty <= 0)
      {
        throw new Exception("Order quantity cannot be zero.");
      }
    }
    
    return qty;
  }

  /**
   * Null text gives 0 and blank text becomes 0.0; other text goes through PriceFormatUtils so
   * fractional notation becomes a parsable decimal string.
   */
  private double getValidDouble(String txt, String field) throws Exception
  {
    if (txt == null)
    {
      return 0;
    }
    if (txt.trim().equals(""))
    {
      txt = "0.0";
    }
    double value = 0;
    try
    {
        value = Double.parseDouble(PriceFormatUtils.getPriceAfterParsing(txt,priceFieldFormat));
    }
    catch (NumberFormatException nfe)
    {
      throw new Exception(field + " is not valid.");
    }
    return value;
  }
 
  /**
   * Returns the validated Pricedelta text field. If it is empty returns "0".
   * @return price delta converted to string
   */
  private String getPriceDeltaWhenEmpty()
  {
    // Blank text becomes "0" before being converted through the current price format.
    String priceDelta = priceDeltaField.getText().trim();
    if("".equals(priceDelta)){
      priceDelta="0";
    }
    return PriceFormatUtils.getPriceAfterParsing(priceDelta,priceFieldFormat);
  }
  

  /**
   * Like setPriceTypeChange but keeps the typed price for limit-like order types, clearing it only
   * for other order types.
   */
  public void handlePriceTypeChangeOnBorderCB()
  {
    String ordType = ordTypeCombo.getSelectedValue();
    if("2".equals(ordType) || "B".equals(ordType) || "7".equals(ordType) || "4".equals(ordType) || "I".equals(ordType))
    {
      int priceType = Integer.parseInt(priceTypeCombo.getSelectedValue());
      if(priceType == 24)
      {
        togglePriceFields(false,true); 
      }
      else
      {
        togglePriceFields(true,true); 
      }
    }
    else
    {
      togglePriceFields(false, false);
      priceDeltaField.setText("");
    }
  }
  
  /**
   * Stores the symbols and updates the price delta options and the price format.
   * 
   * @param symbols
   */
  private void setSymbols(Set<String> symbols) {
    
    // The parameters are rebuilt first because both updatePriceDeltaOptions and
    // updatePriceFormatStyleAndParams read currFormatParams.
    currFormatParams = new PriceFormatParameters(symbols);
    updatePriceDeltaOptions();    
    updatePriceFormatStyleAndParams();
    
    this.symbols = symbols;
  }
  
  /**
   * Sets the style and params for the price field formatter.
   */
  private void updatePriceFormatStyleAndParams() {
    // Only runs with fractional pricing enabled; the decimal formatter is never restyled.
    if(FixAtdlSettingsConfigManager.getInstance().isEnableFractionalPricing())
    {
      PriceFormat.PriceFormattingStyle style = PriceFormat.PriceFormattingStyle.DECIMAL;
      PriceFormatParameters params = PriceFormatParameters.DECIMAL_FORMAT_PARAMS;

      // Parsed once and compared against the ABS, BPS and TKS codes.
      int selection = Integer.parseInt(priceDeltaTypeCombo.getSelectedValue());

      // Absolute price type, or ABS delta when the pricing base is not -2
      if (24 == Integer.parseInt(priceTypeCombo.getSelectedValue())
          || ((selection == 36)
              && (currFormatParams.getBase() != -2)))
      {
          // Absolute prices, and ABS deltas when the base is not -2, use fractional display with
          // the current symbols' parameters.
          style = PriceFormat.PriceFormattingStyle.FRACTIONAL;
      }
      // Else if pricing type is BPS
      else if (priceDeltaTypeCombo.isEnabled() && (selection == 37))
      {
        // BPS deltas are only decimal while the delta unit combo is enabled; otherwise they fall
        // through to the TKS or default decimal handling.
        style = PriceFormat.PriceFormattingStyle.DECIMAL;
        priceFieldFormat.setStyleAndParamaters(style, params);
        return;
      }
      // Else if pricing type is TKS
      else if (selection == 38)
      {
        style = PriceFormat.PriceFormattingStyle.INTEGER;
        priceFieldFormat.setStyleAndParamaters(style, params);
        return;
      }

      // Reached for fractional and default decimal styles; the quote type recorded is the selected
      // price type code.
      params = currFormatParams;
      priceFieldFormat.setStyleAndParamaters(style, params); 
      
      currFormatParams.setQuoteType(Integer.parseInt(priceTypeCombo.getSelectedValue()));
    }
  }
  
  /**
   * The ABS pricing is removed when the symbols mix fractional price bases.
   * Remove or place it in the options combo box, as required
   */
  private void updatePriceDeltaOptions()
  {
    // Row 0 of PRICE_DELTA_TYPE is the ABS label.
    String absDispName = PRICE_DELTA_TYPE[0][1];   
    
    //If fractional pricing enabled and price bases are mixed, remove ABS option
    if((FixAtdlSettingsConfigManager.getInstance().isEnableFractionalPricing())
        && (currFormatParams.isFractionalPriceBaseMix()))
    {     
      // Mixed fractional bases cannot share one absolute delta, so ABS is removed by label.
      priceDeltaTypeCombo.removeItem(absDispName);     
      return;
    }    
    
    // Otherwise ABS is restored at index 0 if an earlier mix removed it.
    if(!absDispName.equals(priceDeltaTypeCombo.getItemAt(0))) 
    { 
      priceDeltaTypeCombo.insertItemAt(absDispName,0); 
    }
  }
 
  /**
   * Shared by the price type and delta unit combos; only selection events restyle the field, so
   * deselection events are ignored.
   */
  private ItemListener priceDeltaItemListener = new ItemListener()
  {
    @Override
   public void itemStateChanged(ItemEvent e)
   {
       if(e.getStateChange() == ItemEvent.SELECTED)
       {
         updatePriceFormatStyleAndParams();
       }
   }
  };
}
