/*
 * A Swing document for quantity entry. Each insertion is filtered character by character, the
 * candidate text is built by QtyUtils, and the insertion is rejected if the candidate has more
 * than fifteen digits or exceeds max. Otherwise the integer part is reformatted with grouping, the
 * whole content is replaced and the caret in jtf is moved. currentValue follows the text on every
 * insert and remove and is read through getValue.
 */
package com.aldavio.fixatdl.utils;

import com.indigo.utils.Log;
import com.indigo.utils.format.NumberFormatFactory;
import com.indigo.utils.gui.QtyUtils;

import java.text.NumberFormat;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Decimalized Quantity Document
 */
public class DecimalizedQtyDocument extends PlainDocument
{
    //use the max possible value
    private double DECIMALIZED_LIMIT = new Double("999999999999999");
    /**
     * Fifteen nines, matching the fifteen-digit cap below.
     */
    private double max = DECIMALIZED_LIMIT;
    private double currentValue;
    private String decimalSeparator = ".";
    /**
     * Passed to QtyUtils as the fraction-digit cap and used to accept the decimal separator.
     */
    private int FRACTION_DIGITS_MAX = 15;
    private int TOTAL_DIGIT_MAX = 15;
    
    private JTextField jtf;

    private NumberFormat groupingFormat = 
        NumberFormatFactory.createPriceFormat(0);
        
    private QtyUtils utils = new QtyUtils();

    /**
     * Constructor calls other constructor passing in the default limit for
     * the current value.
     */
    public DecimalizedQtyDocument()
    {
        // Default limit of fifteen nines.
        this(new Double("999999999999999"));
    }
    
    public DecimalizedQtyDocument(JTextField jtf)
    {
        this(new Double("999999999999999"));
        this.jtf = jtf;
    }

    /**
     * Creates a document with the given max value.
     * @param limit the max value.
     */
    public DecimalizedQtyDocument(double limit)
    {
        // A limit of zero or below is ignored and max keeps its default.
        setMax(limit);
    }
    
    /******
     * Sets the upper limit to the parameter passed in.
     * 
     * @param limit The max value.
     */
    public void setMax(Number limit)
    {
        // Only set positive value
        if(new Double(limit.doubleValue()).compareTo(new Double(0)) > 0)
        max = limit.doubleValue();
    }
    

    //= filters out non-acceptable characters before inserting
    @Override
    public void insertString(int offset, String text,
              AttributeSet attributes) throws BadLocationException{
              if (text == null) {
                  return;
              }
              String xstring = text.toLowerCase();
              char[] chars =  xstring.toCharArray();

              for (int i = 0; i < chars.length; i++){
                  // One unacceptable character rejects the whole insertion, so a paste is accepted
                  // whole or not at all.
                  if(!isAcceptableChar(chars[i])) return;
              }//end for
                            
                            String curText = getText(0, getLength());
                            String newVal = "";
                            
                            try
                            {
                                // QtyUtils builds the full new text from the current text, the
                                // lowercased insertion and the offset; if it throws, the error is
                                // logged and the document is left unchanged.
                                newVal = utils.getTextForDocument(curText, 
                                                                  xstring, 
                                                                  offset, 
                                                                  FRACTION_DIGITS_MAX);
                            }
                            catch (Exception e)
                            {
                                UIUtils.logError(getClass().getName(), "insertString", e);
                                return;
                            }

                            int digitCount = getNumDigits(newVal);
                            // Digits are counted apart from separators.
                            if (digitCount > TOTAL_DIGIT_MAX) return;
                            
                            // A value above max leaves the text and currentValue unchanged.
                            if (!updateCurrentValue(newVal)) return;

                            newVal = formatText(newVal);

                            // figure out how to set the caret position
                            // assume caret moves one to the right unless the insertion added a ',' char
                            int lengthOfCurrentText = (curText.length() +1);
                            // For a one-character insert the new text is normally one longer; if
                            // formatting adds a grouping character the caret moves one further.
                            int lengthOfNewValue = newVal.length();
                            
                            super.remove(0, getLength());
                            super.insertString(0, newVal, attributes);
                            int length = (offset + 1);
                            if (lengthOfCurrentText != lengthOfNewValue) {
                                int diff = (lengthOfNewValue - lengthOfCurrentText);
                                length += diff;
                            }
                            
                            jtf.setCaretPosition(length);
                      
      }//end insertString
      
      protected boolean isAcceptableChar(char c)
    {
        if(c == decimalSeparator.charAt(0))
            return (FRACTION_DIGITS_MAX > 0);
        else return utils.isAcceptableChar(c);
    }
  
  /**
   * Sets the current value from the text; returns false if the value exceeds the max.
   */
    private boolean updateCurrentValue(String text)
      {
          // Commas are stripped before parsing so grouped text is read as a number.
          String unformatted = text.replace(",", "");
         try
         {
             double tempVal = Double.parseDouble(unformatted);
             if (tempVal > max)
             {
                 Log.debug(this, "updateCurrentValue", 
                         "Reverting to 0 as the entered value is > than " + max);
                 return false;
             }
             else currentValue = tempVal;
         } catch (NumberFormatException t)
         {
             // Text that does not parse, such as empty text after deleting everything, counts as 0
             // and is still accepted.
             currentValue = 0;
             Log.debug(this, "updateCurrentValue", t.getMessage());
         }
         return true;
      }
    
    
    private int getNumDigits(String src) {
        char[] tmp = src.toCharArray();
        int count = 0;
        for (char c: tmp) {
            if (Character.isDigit(c)) count++;
        }
        return count;
    }

      
    
      private String formatText(String s)
    {
        String tmp;
        int pos = s.indexOf(decimalSeparator);
        // Text starting with the separator is passed whole, fails the long parse and is returned
        // as it is.
        if (pos <= 0) tmp = s;
        else tmp = s.substring(0, pos);
        try {
            // e.g. "1234.5" groups "1234" and then appends ".5".
            long val = Long.valueOf(tmp).longValue();
            tmp = groupingFormat.format(val);
            if(pos == -1) return tmp;
            else return tmp + s.substring(pos);
       } catch(Exception e) {
            UIUtils.logError(this.getClass().getName(), "formatText", e);
            return s;
       }
    }
      
      public Number getValue()
      {
          return currentValue;
      }
      
      public void setValue(Number value)
      {
          currentValue = value.doubleValue();
      }
      
      @Override
      public void remove(int offs, int len) throws BadLocationException {
          super.remove(offs,len);
          if (len > 0) {
              updateCurrentValue(getText(0, getLength()));
          }
      }


}
