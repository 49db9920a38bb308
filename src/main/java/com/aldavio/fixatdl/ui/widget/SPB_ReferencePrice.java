/*
 * Swing widget for a reference-price parameter: a dropdown of price types, plus/minus radio
 * buttons and a delta text field laid out in one row. The constructor builds the controls, applies
 * the parameter's init value and records it, and only then registers itself as the dropdown's
 * listener. After that, each selection change runs actionPerformed, which resets the sign and
 * delta controls, checks values unsupported on replace, and notifies AldavioATDLUtils.
 * getFixValue() returns the selected wire value, while getFixValue(BasketSymbolStatus) turns the
 * selection into a limit price from that symbol's quote plus the signed delta.
 * getComponentDisplayedValue writes the "type:signdelta" text that setFixValue parses back.
 */
package com.aldavio.fixatdl.ui.widget;

import com.indigo.base.BasketSymbolStatus;
import com.indigo.utils.gui.FieldsComboBox;
import com.indigo.utils.gui.LayoutUtilities;
import com.aldavio.fixatdl.aldavioSchema.CharT;
import com.aldavio.fixatdl.aldavioSchema.IntT;
import com.aldavio.fixatdl.aldavioSchema.StringT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.utils.UIUtils;
import com.aldavio.fixatdl.validation.ParameterValidator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class SPB_ReferencePrice extends JPanel implements IFIXatdl, ActionListener {
	
	private static final long serialVersionUID = 1L;
	private StratParamBean spb;
	private boolean isChanged = false;
	/**
	 * Wire value selected once the init value is applied; getFixValue suppresses it when the
	 * parameter has suppressDefault, and setDefaultValue restores it.
	 */
	private String initValue;

	private FieldsComboBox referencePriceTypeCombo;
	private JTextField referencePriceDeltaField;
	private JRadioButton referencePricerbPlus;
	private JRadioButton referencePricerbMinus;
	
	/**
	 * Supplies the replace context and the dialog used for error messages, and is passed to the
	 * shared helpers in AldavioATDLUtils.
	 */
	private AtdlGuiPanel atdlGuiPanel;
	
	public SPB_ReferencePrice(StratParamBean spb,AtdlGuiPanel atdlGuiPanel){
		super(new BorderLayout());
		createComponents(spb,atdlGuiPanel);
		
		
		if (spb.getParameterT().getTooltip() != null)
			setToolTipText(spb.getParameterT().getTooltip());
		
		// The init value is read from whichever of the three parameter types is declared; for IntT
		// the number becomes its decimal string, since the dropdown selects by string wire value.
		// Any other parameter type keeps the dropdown's initial selection.
		if (spb.getParameterT() instanceof CharT) {
			String initVal = ((CharT) spb.getParameterT()).getInitValue();
			if (initVal != null)
				referencePriceTypeCombo.setSelectedValue(initVal);
		} else if (spb.getParameterT() instanceof StringT) {
			String initVal = ((StringT) spb.getParameterT()).getInitValue();
			if (initVal != null)
				referencePriceTypeCombo.setSelectedValue(initVal);
		} else if (spb.getParameterT() instanceof IntT) {
			Integer initVal = ((IntT) spb.getParameterT()).getInitValue();
			if (initVal != null)
				referencePriceTypeCombo.setSelectedValue(Integer.toString(initVal));
		}
		
		// Taken after the init value is applied, so with no init value this is whatever the
		// dropdown selected on construction.
		initValue = referencePriceTypeCombo.getSelectedValue();
		this.spb=spb;
		this.atdlGuiPanel = atdlGuiPanel;
		
		add(getPricePanel(), BorderLayout.NORTH);
		// Added last, so selecting the init value above does not run actionPerformed before the
		// panel and bean fields are set.
		referencePriceTypeCombo.addActionListener(this);
	}
	
	public void setSpb(StratParamBean spb){
		this.spb=spb;
	}
	
	public StratParamBean getSpb(){
		return spb;
	}
	
	private void createComponents(StratParamBean spb,AtdlGuiPanel atdlGuiPanel){
		String componentName = "";
		
		// Component names are prefixed with the parameter type's string form, or with nothing when
		// it is null.
		if( spb.getParameterT().getParameterType() != null )
			componentName = spb.getParameterT().getParameterType() + ""; 
		referencePriceTypeCombo = new FieldsComboBox(AldavioATDLUtils.buildFCBData(spb, atdlGuiPanel));
		referencePriceTypeCombo.setName(componentName + "priceTypeCombo");
		
		referencePriceDeltaField = new JTextField(3);
		referencePriceDeltaField.setName(componentName + "priceDeltaField");

		referencePricerbPlus = new JRadioButton("+");
		referencePricerbPlus.setName(componentName + "rbPlus");
		
		referencePricerbMinus = new JRadioButton("-");
		referencePricerbMinus.setName(componentName + "rbMinus");
        
		// Grouping makes the two sign buttons exclusive; plus starts selected, so a delta counts
		// as positive until minus is chosen.
		ButtonGroup bg = new ButtonGroup();
        bg.add(referencePricerbPlus);
        bg.add(referencePricerbMinus);
        referencePricerbPlus.setSelected(true);
	}
	
	private JPanel getPricePanel() {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p.add(referencePriceTypeCombo);
		p.add(referencePricerbPlus);
		// All three price-adjustment controls start disabled with a delta of "0" until
		// handlePriceTypeChange enables them on a selection change.
		referencePricerbPlus.setEnabled(false);
		
		p.add(referencePricerbMinus);
		referencePricerbMinus.setEnabled(false);
		
		p.add(referencePriceDeltaField, BorderLayout.CENTER);
		referencePriceDeltaField.setEnabled(false);
		referencePriceDeltaField.setText("0");
		
		// Arranges the four controls as one row of four columns.
		LayoutUtilities.makeCompactGrid(p, 1, 4, 0, 0, 0, 1);
		return p;
	}
	
	/**
	 * Throws NumberFormatException if the selected wire value is not an integer; neither
	 * actionPerformed nor setDefaultValue catches it.
	 */
	public void handlePriceTypeChange(){
		// check if selected index is Absolute
		int priceType = Integer.parseInt(referencePriceTypeCombo.getSelectedValue());
		
		// Absolute (24) keeps the sign buttons disabled but makes the delta field editable, since
		// getOrderPrice then uses the field as the price itself; every other type enables the sign
		// buttons too and resets the delta to "0".
		if (priceType == 24) {
			// 24 == Absolute
			togglePriceFields(false, true);
		}
		else {
			togglePriceFields(true, true);
			referencePriceDeltaField.setText("0");
		}
	}

	// Also reset back to positive.
	private void togglePriceFields(boolean enable, boolean enableField) {
		referencePricerbPlus.setEnabled(enable);
		referencePricerbMinus.setEnabled(enable);
		
		referencePricerbPlus.setSelected(true);
		referencePricerbPlus.setSelected(false);
		
		referencePriceDeltaField.setEnabled(enableField);
		referencePriceDeltaField.setEditable(enableField);
	}

	@Override
	public String getFixValue() {
		// Returns an empty string unless AldavioATDLUtils.isReplaceAndmutableOnCxlRpl accepts this
		// parameter for the current context and enabled state; it also returns empty when
		// suppressDefault is set and the selection still equals initValue.
		if( AldavioATDLUtils.isReplaceAndmutableOnCxlRpl(spb, atdlGuiPanel,isEnabled())){
			if(spb.getParameterT().isSuppressDefault() && referencePriceTypeCombo.getSelectedValue().equals(initValue)) {
				return "";   
			} else {
				return referencePriceTypeCombo.getSelectedValue();
			}
		}
		else{
			return "";
		}
	}
	
	/**
	 * Computes a limit price for one basket symbol when the dropdown is enabled, and returns an
	 * empty string when it is disabled. Example: Bid (18) at 10.50 with minus selected and delta
	 * 0.25 gives a signed delta of -0.25 and a result of 10.25. A result of zero or less throws.
	 */
	public String getFixValue(BasketSymbolStatus bss) throws Exception {
        if (referencePriceTypeCombo.isEnabled()) {
            try {
                int priceType = Integer.parseInt(this.referencePriceTypeCombo.getSelectedValue());
                double priceTF = 0.0d;
                double limitPrice = 0.0d;

                String priceDelta = referencePriceDeltaField.getText();
                // For Absolute the delta is the price, so an empty, zero or negative delta is
                // rejected before any quote lookup.
                if (this.referencePriceTypeCombo.isEnabled() && (priceType == 24) && ("".equals(priceDelta) || Double.parseDouble(priceDelta) <= 0.0)) {
                    throw new Exception(this.spb.getParameterT().getUiRep() + " must be greater than zero.");
                }
                // For every other price type an empty delta stays at 0.0.
                if (!"".equals(priceDelta)) {
                    priceTF = Double.parseDouble(priceDelta);
                }
                // check if plus/minus button is selected
                boolean isPlus = referencePricerbPlus.isSelected();
                if (isPlus == false) {
                    priceTF = -priceTF;
                }
                limitPrice = getOrderPrice(bss, priceTF);
                if(limitPrice <= 0.0){
                	throw new Exception(this.spb.getParameterT().getUiRep() + " must be greater than zero.");
                }
                return limitPrice + "";
            }
            catch (NumberFormatException nfe) {
                throw new Exception("Wire value of ReferencePrice dropdown should be Integer in Xml file. Supported values are :\n Bid(18),Ask(19),Last(20),Mid-Market(21),PriorClose(22),Strike(23),Absolute(24),User(26),Open(40)");
            }
        }
		return "";
	}
	
    /**
     * Adds the signed delta to the reference price picked by the selected wire value. For Absolute
     * the reference stays 0 and the delta is re-read from the field without its sign, so delta 12
     * gives 12 even with minus selected. A wire value not listed leaves the reference at 0 and
     * returns the signed delta alone.
     */
    private double getOrderPrice(BasketSymbolStatus bss, double priceTFValue) {
        double price = 0;

        int priceType = Integer.parseInt(referencePriceTypeCombo.getSelectedValue());

        switch (priceType) {
            case 18:
            	// Bid
            	price = bss.getQuote().getBid();
            	break;
            case 19:
            	// Ask
            	price = bss.getQuote().getAsk();
            	break;
            case 20:
            	// Last
            	price = bss.getQuote().getLast();
            	break;
            case 21:
            	// Mid-Market
            	price = bss.getQuote().getMidMarket();
            	break;
            case 22:
            	// PriorClose
            	price = bss.getQuote().getPriorClose();
            	break;
            case 23:
            	// Strike
            	price = bss.getStrikePrice();
            	break;
            case 24:
            	// Absolute
            	priceTFValue = Double.parseDouble(referencePriceDeltaField.getText());
            	break;
            case 26:
            	// User
            	price = bss.getUserPrice();
            	break;
            case 40:
            	// Open
            	price = bss.getQuote().getOpen();
            	break;
        }
        return price + priceTFValue;
    }

	public void setFixValue(String value) throws Exception {
		try {
			// Parses the "type:signdelta" form, so "18:+0.05" selects 18, plus and delta "0.05".
			// The first character after the colon is always dropped as the sign, and anything not
			// starting with "+" selects minus.
			if (value.contains(":")) {
				String[] array = value.split(":", 0);
				// The type is selected before the sign and delta are written, so the resets run
				// through actionPerformed on a selection change happen before these values are
				// set.
				this.referencePriceTypeCombo.setSelectedValue(array[0]);
				if (array[1].startsWith("+")) {
					this.referencePricerbPlus.setSelected(true);
					this.referencePricerbMinus.setSelected(false);
				}
				else {
					this.referencePricerbPlus.setSelected(false);
					this.referencePricerbMinus.setSelected(true);
				}
				this.referencePriceDeltaField.setText(array[1].substring(1));
			}
			else {
				// A value without a colon is taken as an absolute price: type 24 with plus, and
				// the whole value as delta; an empty value only selects Absolute.
				this.referencePriceTypeCombo.setSelectedValue("24");
				if (!"".equals(value)) {
					this.referencePricerbPlus.setSelected(true);
					this.referencePricerbMinus.setSelected(false);
					this.referencePriceDeltaField.setText(value);
				}
			}
		} catch (Exception eSetFixValue) {
			UIUtils.logError(getClass().getName(), "setFixValue", eSetFixValue);
		}
	}
	
	public void enableComponentState(boolean enable) {
		this.setEnabled(enable);
	}
	
	public boolean isComponentChanged() {
		return isChanged;
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.referencePriceTypeCombo) {
			this.handlePriceTypeChange();	
		}
		
		String value = referencePriceTypeCombo.getSelectedValue();
		// Only on a replace whose parameter has an unsupported-on-replace list: a rejected value
		// shows the error and switches the dropdown back to Absolute (24).
		if (atdlGuiPanel.getContext().isReplace() && getSpb().getParameterT().getUnSupportedOnRpl() != null) {
			try {				
				ParameterValidator.validateUnSupportedOnRplValues(spb, referencePriceTypeCombo.isEnabled(), value, (String)referencePriceTypeCombo.getSelectedItem());	
			} catch(Exception e1) {
				UIUtils.showError(atdlGuiPanel.getDialog(),e1.getMessage());
				referencePriceTypeCombo.setSelectedValue("24");
			}
		}
		
		// Always forwards the change to the shared handler, whether or not validation failed.
		AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);
	}
	
	public String getComponentValue() throws ValidationException {
		// Uses the selected item's display text rather than the wire value, followed by the sign
		// and the delta text.
		return (String)referencePriceTypeCombo.getSelectedItem()+ (referencePricerbPlus.isSelected() ? "+" : "-") + referencePriceDeltaField.getText();
	}
	
	public void setComponentValue(String value) {
	}

	public boolean isDisabledOnReplace() {
		return false;
	}

	public void setDefaultValue() {
		// Restores the recorded init selection, reapplies the control state for it, then forces
		// the delta to "0".
		referencePriceTypeCombo.setSelectedValue(initValue);
		this.handlePriceTypeChange();
		referencePriceDeltaField.setText("0");
	}
	
	public boolean getEnabled() {
		return isEnabled();
	}

	public String getComponentDisplayedValue() {
		// Produces the "type:signdelta" text parsed by setFixValue, such as "18:+0.05", or an
		// empty string when the dropdown is disabled; the three getters below apply the same
		// disabled check.
		if (referencePriceTypeCombo.isEnabled()) {
			return (this.getReferencePriceTypeComboValue() + ":" + this.getReferencePricerbPlusMinus() + this.getReferencePriceDeltaValue());
		}
		else {
			return "";
		}
	}

	@Override
	public boolean requestFocusInWindow() 
	{
		return referencePriceTypeCombo.requestFocusInWindow();
	}

	public String getReferencePriceTypeComboValue() {
		if (referencePriceTypeCombo.isEnabled()) {
			return this.referencePriceTypeCombo.getSelectedValue();
		}
		else {
			return "";
		}
	}
	
	public String getReferencePriceDeltaValue() {
		if (referencePriceTypeCombo.isEnabled()) {
			return this.referencePriceDeltaField.getText();
		}
		else {
			return "";
		}
	}
	
	public String getReferencePricerbPlusMinus() {
		if (referencePriceTypeCombo.isEnabled()) {
			String plusMinusValue;

			if (this.referencePricerbPlus.isSelected()) {
				plusMinusValue = "+";
			}
			else {
				plusMinusValue = "-";
			}
			return plusMinusValue;
		}
		else {
			return "";
		}
	}	
}
