package com.aldavio.fixatdl.ui.widget;

import com.indigo.utils.gui.LayoutUtilities;
import com.aldavio.fixatdl.aldavioSchema.StringT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.utils.IFIXatdl;
import com.aldavio.fixatdl.utils.StratParamBean;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Swing panel for the ATDL Label control
 * 
 * The label is informative; its text is the FIX value.
 */
public class SPB_Label extends JPanel implements IFIXatdl {

	private static final long serialVersionUID = 1L;

	private StratParamBean spb;
	
	private JLabel label;
	
	private boolean initValue;
		
	/**
	 * Create a new label panel; a string init value is shown in a label at the bottom.
	 * 
	 * @param spb
	 */
	public SPB_Label(StratParamBean spb) {
		super(new BorderLayout());
		
		Component nullComponent = LayoutUtilities.createNullComponent();
		
		this.spb = spb;
		
		//create a label to hold the value at the top of our panel
		if(spb.getParameterT().getInitValueTag() == null && "Terminal".equals(spb.getParameterT().getInitValueSource())){
			// No top label is made when the value comes from the Terminal source without an init
			// value tag; a placeholder fills the bottom instead.
			add(nullComponent, BorderLayout.SOUTH);
		}else{
			label = new JLabel(); 
			add(label, BorderLayout.NORTH);
		}
			
		if(spb.getParameterT() instanceof StringT) {
			//Creating another label to move the init value to south
			StringT tmp = (StringT) spb.getParameterT();
			// label is repointed to this bottom label, so the FIX value getters and setters act on
			// it and not on any top label.
			if(tmp.getInitValue() != null){
				label = new JLabel();
				add(label, BorderLayout.SOUTH);
				label.setText(tmp.getInitValue());
				initValue = true;
			}
		}
			
				
	}
	
	public StratParamBean getSpb() {
		return spb;
	}

	@Override
	public void setFixValue(String value) throws Exception {
		if(label != null)
			label.setText(value);
	}

	@Override
	public String getFixValue() throws ValidationException {
		// Without any label the FIX value is empty.
		if(label != null)
			return label.getText();
		
		return "";
	}

	@Override
	public void enableComponentState(boolean enable) {
		setEnabled(enable);
	}

	@Override
	public String getComponentDisplayedValue() {
		return "";
	}

	@Override
	public String getComponentValue() throws ValidationException {
		return "";
	}

	@Override
	public boolean isComponentChanged() {
		return false;
	}

	@Override
	public boolean isDisabledOnReplace() {
		return false;
	}

	@Override
	public void setComponentValue(String value) {
		//noop...no stratval for a "label" control
	}

	@Override
	public void setDefaultValue() {
		if(label != null)
			label.setText("");
	}
	
	public JLabel getLabelComp() {
		return this.label;
	}
	
	/**
	 * @return true if this label displays a string init value at the bottom of the panel
	 */
	public boolean containsInitValue(){
		return this.initValue;
	}


}
