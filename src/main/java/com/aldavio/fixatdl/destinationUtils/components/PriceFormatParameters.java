package com.aldavio.fixatdl.destinationUtils.components;

import com.indigo.base.ITickRule;
import com.indigo.base.Quant;
import com.indigo.base.Security;
import com.indigo.base.TickRuleFactory;
import com.indigo.utils.Log;
import com.indigo.utils.SecurityMaster;
import com.aldavio.utils.format.price.PriceFormatType;
import com.aldavio.utils.format.price.PriceFormatUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * A class to store various parameters for pretty-printing prices with a PriceFormat instance.
 * 
 * Given a collection of symbols, the parameters are derived from the securities:
 * - If the fractional price bases of the symbols differ, the base is marked as a mix
 * - If all symbols share a fractional price base, that base and the default price
 *   format type are used
 * - Otherwise no fractional price base is used
 * 
 * The tick size is the smallest positive tick size among the symbols, and the rounding
 * digits are derived from it.
 */
public class PriceFormatParameters {
   private final static String CLASS_NAME = PriceFormatParameters.class.getName();
   
   public final static PriceFormatParameters DECIMAL_FORMAT_PARAMS = new PriceFormatParameters();
   
   private final static int DEFAULT_BASE = 10;
   /**
    * Both sentinels are negative so they can never match a real base.
    */
   private final static int NO_BASE = -2;
   private final static int MIX_BASE = -1;
   
   /**
    * This is read per instance when the object is built.
    */
   private final PriceFormatType DEFAULT_FORMAT_TYPE = PriceFormatUtil.getDefaultPriceFormatType();
   
   private PriceFormatType priceFormatType = PriceFormatType.DECIMAL_VALUE;
   /**
    * It stays -1 until a tick size gives a number of decimals.
    */
   private int roundingDigits = -1;
   private int base = DEFAULT_BASE;
   private double tickSize = 0.0d;
   private String side = StringUtils.EMPTY;
   private int quoteType;
   
   private Set<String> symbols = new HashSet<String>();
   
   public PriceFormatParameters() {
      
   }
   
   public PriceFormatParameters(PriceFormatType priceFormatType, int roundingDigits, int base, double tickSize) {
      this.priceFormatType = priceFormatType;
      this.roundingDigits = roundingDigits;
      this.base = base;
      this.tickSize = tickSize;
   }
   
   /**
    * Sets the parameters from the fractional price bases and tick sizes of the
    * given symbols, using the smallest positive tick size found.
    * 
    * @param symbols
    */
   public PriceFormatParameters(Set<String> symbols) {
      // With no symbols the symbol set stays a new empty set, and the default tick size gives the
      // rounding digits.
      if (CollectionUtils.isEmpty(symbols)) {
         base = NO_BASE;
         tickSize = ITickRule.DEFAULT_TICKSIZE;
         roundingDigits = getNumberOfDecimals(tickSize);
         return;
      }

      // This stores the caller's set itself, so later changes the caller makes to it show through
      // here.
      setSymbols(symbols);
      
      boolean isBaseDiff = false;
      Iterator<String> it = symbols.iterator();
      String symbol = it.next();
      // 1st tick rule for comparisons, hence tick size set initially for comparing in the while loop.
      Security sec = SecurityMaster.getInstance().getSecurity(symbol);
      int base = getFractionalPriceBase(sec);
      // A symbol without a base adds 0 to the base-aware size. tickSizeForNoBase tracks every
      // symbol's size.
      double tickSize = (base == NO_BASE) ? 0.0d : getTickSize(sec);
      double tickSizeForNoBase = getTickSize(sec);
      while (it.hasNext()) {
        sec = SecurityMaster.getInstance().getSecurity(it.next());
        int otherBase = getFractionalPriceBase(sec);
        double otherTickSize = (otherBase == NO_BASE) ? 0.0d : getTickSize(sec);
        double otherTickSizeForNoBase = getTickSize(sec);
        if (!Quant.equals(otherTickSize, tickSize)) {
          // Only positive sizes replace the current minimum. For example, sizes 0.01, 0.005 and 0
          // give 0.005.
          if ((Quant.greater(tickSize, otherTickSize) || !Quant.greater(tickSize, 0)) && (Quant.greater(otherTickSize, 0))) {
            tickSize = otherTickSize;
          }
        }
        if (!Quant.equals(otherTickSizeForNoBase, tickSizeForNoBase)) {
          if ((Quant.greater(tickSizeForNoBase, otherTickSizeForNoBase)) && (Quant.greater(otherTickSizeForNoBase, 0))) {
            tickSizeForNoBase = otherTickSizeForNoBase;
          }
        }
  
        // The loop stops at the first base that differs, so the minimum covers only the symbols
        // seen up to that point.
        if (base != otherBase) {
          isBaseDiff = true;
          break;
        }
      }
      
      // For mixed bases the format type is left as it was.
      if (isBaseDiff) {
        this.base = MIX_BASE;
        this.tickSize = tickSize;
        roundingDigits = getNumberOfDecimals(tickSize);
      }
      else if (base != NO_BASE) {
         this.base = base;
         this.tickSize = tickSize;
         roundingDigits = getNumberOfDecimals(tickSize);
         priceFormatType = DEFAULT_FORMAT_TYPE;
      } else {
        this.base = base;
        this.tickSize = tickSizeForNoBase;
        roundingDigits = getNumberOfDecimals(this.tickSize);
      }
   }
   
   /**
    * Update base and tick size from the given symbols at the given price
    * 
    * @param price
    * @param symbols
    */
   public void update(double price, Set<String> symbols) {
      
      // With no symbols nothing changes, and the stored symbol set is never replaced here.
      if (CollectionUtils.isEmpty(symbols)) return;
      
      boolean isBaseDiff = false;
      Iterator<String> it = symbols.iterator();
      String symbol = it.next();
      // 1st tick rule for comparisons, hence tick size set initially for comparing in the while loop.
      Security sec = SecurityMaster.getInstance().getSecurity(symbol);
      int base = getFractionalPriceBase(sec);
      double tickSize =  (base == NO_BASE) ? 0.0d : getTickSize(sec, price);
      double tickSizeForNoBase = getTickSize(sec, price);
      while (it.hasNext()) {
         sec = SecurityMaster.getInstance().getSecurity(it.next());
         int otherBase = getFractionalPriceBase(sec);
         double otherTickSize = (otherBase == NO_BASE) ? 0.0d : getTickSize(sec, price);
         double otherTickSizeForNoBase = getTickSize(sec, price);
         if (!Quant.equals(otherTickSize, tickSize)) {
           // the symbol with the lesser tick size is chosen
           if ((Quant.greater(tickSize, otherTickSize) || !Quant.greater(tickSize, 0)) && (Quant.greater(otherTickSize, 0))) {
             tickSize = otherTickSize;
           }
         }
         if (!Quant.equals(otherTickSizeForNoBase, tickSizeForNoBase)) {
           if ((Quant.greater(tickSizeForNoBase, otherTickSizeForNoBase)) && (Quant.greater(otherTickSizeForNoBase, 0))) {
             tickSizeForNoBase = otherTickSizeForNoBase;
           }
         }
   
         if (base != otherBase) {
            isBaseDiff = true;
            break;
         }
      }
      if (isBaseDiff) {
        this.base = MIX_BASE;
        this.tickSize = tickSize;
        roundingDigits = getNumberOfDecimals(tickSize);
      } else if (base != NO_BASE) {
        this.base = base;
        this.tickSize = tickSize;
        roundingDigits = getNumberOfDecimals(tickSize);
        priceFormatType = DEFAULT_FORMAT_TYPE;
      } else {
        this.base = base;
        this.tickSize = tickSizeForNoBase;
        roundingDigits = getNumberOfDecimals(this.tickSize);
      }
   }
   
   public PriceFormatType getPriceFormatType() {
      return priceFormatType;
   }
   
   public int getRoundingDigits() {
      return roundingDigits;
   }
   
   public int getBase() {
      return base;
   }
   
   public double getTickSize() {
      return tickSize;
   }
   
   public boolean isFractionalPriceBaseMix() {
      return (base == MIX_BASE);
   }
   
   @Override
   public String toString() {
      return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
   }
   
   private static int getFractionalPriceBase(Security sec) {
      // A missing security counts as having no base.
      String baseStr = sec == null ? StringUtils.EMPTY : sec.getValue("FRACTIONAL_PRICE_BASE");
      if (StringUtils.isBlank(baseStr)) {
         return NO_BASE;
      }
      
       try {
           // The value is read as a double and then truncated, so "32.0" and "32.9" both give 32.
           return new Double(baseStr).intValue();
       }
       catch (Exception e) {
           String msg = "Unable to parse fractional price base column value '" + baseStr + "' for security '"
                  + sec.getSymbol() + "'. Defaulting to " + DEFAULT_BASE;
           Log.notice(CLASS_NAME, "getFractionalPriceBase", msg);
           return DEFAULT_BASE;
       }
   }
   
   private double getTickSize(Security sec) {
      return sec == null ? 0.0d : sec.getTickSize(-1.0d);
   }
   
   private double getTickSize(Security sec, double price) {
      return sec == null ? 0.0d : sec.getTickSize(price);
   }
   
   private static int getNumberOfDecimals(double tickSize) {
      ITickRule tickRule = TickRuleFactory.getTickRule();
      return tickRule.getNumOfDecimals(tickSize);
   }

	public String getSide() {
		return side;
	}

	public void setSide(String side) {
		// Blank or null input is stored as the empty string, so getSide never returns null.
		if (StringUtils.isBlank(side)) {
			this.side = StringUtils.EMPTY;
			return;
		}
		this.side = side;
	}

	public Set<String> getSymbols() {
		return symbols;
	}
	
	/**
	 * Set the symbols the parameters apply to.
	 * @param symbols
	 */
	public void setSymbols(Set<String> symbols) {
		this.symbols = symbols;
	}
	
	public int getQuoteType() {
      return quoteType;
   }

   public void setQuoteType(int quoteType) {
      this.quoteType = quoteType;
   }
}
