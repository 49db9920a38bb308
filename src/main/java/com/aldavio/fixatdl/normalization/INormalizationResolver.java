/*
 * Converts between broker tag values and aldavio tag values for a normalization context, with one
 * method for each direction, each returning a BrokerFixMessageData.
 */
package com.aldavio.fixatdl.normalization;

import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.utils.BrokerFixMessageData;

/**
 * The Normalization converter API
 */
public interface INormalizationResolver {
	
    public BrokerFixMessageData getBrokerTagValues(NormalizationContext context);

	public BrokerFixMessageData getAldavioTagValues(NormalizationContext context, BrokerMessageWrapper message) throws ValidationException;
    
}
