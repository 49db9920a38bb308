package com.aldavio.fixatdl.destinationUtils.components;

import com.indigo.base.TickRuleFactory;
import com.indigo.utils.Fields;
import com.aldavio.utils.format.price.FractionalPriceFormatter;
import com.aldavio.utils.format.price.IPriceFormatter;
import com.aldavio.utils.format.price.PriceFormatType;
import com.aldavio.utils.format.price.PriceFormatUtil;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Formats and parses prices for a set of symbols in a given style of
 * representation (decimal, integer, or fractional). Fractional prices are
 * handled by PriceFormatUtil; otherwise a standard DecimalFormat is used.
 * 
 * Important public API methods to be used:
 * - setStyleAndParamaters : Sets the style (int/dec/frac) and the formatting parameters
 * - parse                 : Parses a price/number with whatever style is set
 * - format                : Formats a price/number with whatever style is set
 * - setNegativeNumbersAllowed : Controls whether negative input is accepted by parse
 */
public class PriceFormat extends NumberFormat {
   private static final long serialVersionUID = 1L;

   private static final IPriceFormatter formatter = FractionalPriceFormatter.getInstance();
   
   public static enum PriceFormattingStyle { 
      DECIMAL, 
      FRACTIONAL, 
      INTEGER 
   }
   
   private PriceFormattingStyle style = PriceFormattingStyle.DECIMAL;
   /**
    * By default this is the shared static instance, so calling a setter on it changes every
    * PriceFormat that has not been given its own parameters.
    */
   private PriceFormatParameters formatParams = PriceFormatParameters.DECIMAL_FORMAT_PARAMS;
   
   private DecimalFormat decimalFormat = new DecimalFormat();
   
   private boolean isNegativeNumbersAllowed = false;
   
   /**
    * Constructor
    */
   public PriceFormat() {
      decimalFormat.setGroupingUsed(true);
      // 309 integer digits is enough for the whole integer part of any double, so large values are
      // never cut short.
      decimalFormat.setMaximumIntegerDigits(309);
      decimalFormat.setMinimumIntegerDigits(1);
      decimalFormat.setMinimumFractionDigits(0);
      // Up to 8 decimals are kept and no trailing zeros are forced, so 1.5 formats as "1.5".
      decimalFormat.setMaximumFractionDigits(8);
   }
   
   @Override
   public Number parse(String source) throws ParseException {
      if ((source == null) || (StringUtils.isBlank(source))) {
         return null;
      }
      source = source.trim();

      if (!isNegativeNumbersAllowed && source.startsWith("-")) {
         String msg = "Negative numbers are not supported.";
         throw new ParseException(msg, 0);
      }

      ParsePosition parsePosition = new ParsePosition(0);
      Number result = parse(source, parsePosition);
      // simulate DecimalFormat and provide an error message with an index
      if (parsePosition.getIndex() == 0) {
         String msg = "Unparseable number: \"" + source + "\"";
         if (style == PriceFormattingStyle.FRACTIONAL) {
            msg += " for Base '" + formatParams.getBase() + "' and format type '" + formatParams.getPriceFormatType() + "'";
         }
         throw new ParseException(msg, parsePosition.getErrorIndex()); 
      }
      
      return result;
   }
   
   @Override
   public Number parse(String source, ParsePosition pos) {
      if (StringUtils.isBlank(source)) {
         // Blank input counts as consumed and gives 0.0, not a failure. parse(String) never
         // reaches this because it returns null for blank input first.
         pos.setIndex(1);
         return 0.0d;
      }
      source = source.trim();
      if (!isNegativeNumbersAllowed && source.startsWith("-")) {
         pos.setErrorIndex(0);
         pos.setIndex(0);
         return null;
      }
      if (style == PriceFormattingStyle.FRACTIONAL) {
         try {
            if (CollectionUtils.isNotEmpty(formatParams.getSymbols())) {
               // mark the whole source as consumed
               pos.setIndex(source.length());
               // Only the first symbol the set's iterator returns decides the fractional parse
               // rules.
               return PriceFormatUtil.parsePrice(source, formatParams.getSymbols().iterator().next());   
            }
         }
         catch (Exception e) {
            pos.setErrorIndex(0);
            pos.setIndex(0);
            return null;
         }
      }
      
      final Number parsed = decimalFormat.parse(source, pos);
      if (parsed == null) {
         return null;
      }
      // Integer style rounds with Math.round, so 2.5 becomes 3.0 and -2.5 becomes -2.0. The result
      // is always a Double.
      return style == PriceFormattingStyle.INTEGER ? (double) Math.round(parsed.doubleValue()) : parsed.doubleValue();
   }

   @Override
   public StringBuffer format(Object number, StringBuffer result, FieldPosition fieldPosition) {
      // A null value is formatted as 0.
      Object obj = (number == null) ? Double.valueOf(0d) : number;
      return super.format(obj, result, fieldPosition);   
   }
   
   @Override
   public StringBuffer format(long number, StringBuffer result, FieldPosition fieldPosition) {
      // Longs go through the double path so the style rules apply. Values above 2^53 lose
      // precision here.
      return format(Long.valueOf(number).doubleValue(), result, fieldPosition);
   }

   @Override
   public StringBuffer format(double price, StringBuffer result, FieldPosition fieldPosition) {
      String side = formatParams.getSide();
      // Fractional output needs a non-decimal format type and at least one symbol. Otherwise even
      // FRACTIONAL style falls through to decimal formatting.
      if ((style == PriceFormattingStyle.FRACTIONAL) && (formatParams.getPriceFormatType() != PriceFormatType.DECIMAL_VALUE)
            && (CollectionUtils.isNotEmpty(formatParams.getSymbols()))) {
         return result.append(PriceFormatUtil.formatPrice(price, formatParams.getSymbols().iterator().next()));
      }
      
      double val = (style == PriceFormattingStyle.INTEGER) ? Math.round(price) : price;
      // Tick snapping needs exactly one symbol and a non-empty side. The snapped value is appended
      // as plain Double text, without the grouping or 8-decimal limit of decimalFormat.
      if ((formatParams.getQuoteType() == 24) && 
           (formatParams.getPriceFormatType() == PriceFormatType.DECIMAL_VALUE) && 
           (style != PriceFormattingStyle.INTEGER) &&
           (StringUtils.isNotEmpty(side)) && formatParams.getSymbols().size() == 1) {
         String symbol = formatParams.getSymbols().iterator().next();
         val = Fields.formatPriceToTickSizeBasedOnSide(val, symbol, side);
         result.append(val);
         return result;
      }
      else {
         return decimalFormat.format(val, result, fieldPosition);
      }
   }
   
   /**
    * Applies the same rounding and side-based tick size adjustment as 'format', but returns
    * the resulting value instead of a formatted string.
    * 
    * @param price
    * @return
    */
   public Double formatTickSize(double price) {
      double val = (style == PriceFormattingStyle.INTEGER) ? Math.round(price) : price;
      if ((formatParams.getQuoteType() == 24) && 
          (formatParams.getPriceFormatType() == PriceFormatType.DECIMAL_VALUE) && 
          (style != PriceFormattingStyle.INTEGER)) {
         String side = formatParams.getSide();
         // With no side, or not exactly one symbol, the price comes back unchanged. It equals val
         // here because this branch excludes INTEGER style.
         if (!StringUtils.isNotEmpty(side) || (formatParams.getSymbols().size() != 1)) {
            return price;
         }
         String symbol = formatParams.getSymbols().iterator().next();
         return Fields.formatPriceToTickSizeBasedOnSide(val, symbol, side);
      }
      else {
         return val;
      }
   }
   
   /**
    * Set the style and the formatter parameters for this PriceFormat instance.
    * 
    * @param style
    * @param formatParams
    */
   public void setStyleAndParamaters(PriceFormattingStyle style, PriceFormatParameters formatParams) {
      this.style = style;
      this.formatParams = formatParams;
   }
   
   /**
    * True = parse (e.g. "-1.00") gives -1.0
    * False = parse rejects input starting with "-". This is the default.
    *
    * @param isNegativeNumbersAllowed
    */
   public void setNegativeNumbersAllowed(boolean isNegativeNumbersAllowed) {
      this.isNegativeNumbersAllowed = isNegativeNumbersAllowed;
   }
   
   public static void main(String[] args) throws ParseException {
      PriceFormatParameters params = new PriceFormatParameters(
            PriceFormatType.FUTURES_MARKET_DOT_SEPARATOR, 6, 32, 0.0156d);
      PriceFormat format = new PriceFormat();
      int roundingDigits = TickRuleFactory.getTickRule().getNumOfDecimals(0.03125d);
      params = new PriceFormatParameters(
            PriceFormatType.FRACTIONAL_PRECISION_WITH_FRACTIONS, roundingDigits, 32, 0.015625d);
      format.setStyleAndParamaters(PriceFormattingStyle.FRACTIONAL, params);
      System.out.println(format.format(101.421875d));
   }
}
