/*
 * Contract for an ATDL widget that converts between its component value and a FIX value, and
 * reports changes, enabling, defaults and whether it is disabled on replace, plus shared range,
 * step and start constants for long and floating-point widgets.
 */
package com.aldavio.fixatdl.utils;

import com.aldavio.fixatdl.rule.ValidationException;

public interface IFIXatdl {

	public final static long LONG_STEP = 1L;
	public final static long LONG_MIN = Long.MIN_VALUE;
	public final static long LONG_MAX = Long.MAX_VALUE;
	public final static long LONG_INIT = 0L;
	public final static int PRECISION = 4;
	/**
	 * The DOUBLE bounds are floats and match the long range to seven significant digits.
	 */
	public final static float DOUBLE_MIN = -9.223372E18F;
	public final static float DOUBLE_MAX = 9.223372E18F;
	public final static float DOUBLE_INIT = 0.0F;
	public final static float DOUBLE_STEP = 1.0F;

	public StratParamBean getSpb();

	public String getFixValue() throws ValidationException;

	public void setFixValue(String value) throws Exception;

	public boolean isComponentChanged();

	public void enableComponentState(boolean enable);

	public String getComponentValue() throws ValidationException;

	public void setComponentValue(String value);

	public boolean isDisabledOnReplace();

	public void setDefaultValue();

	public String getComponentDisplayedValue();

}
