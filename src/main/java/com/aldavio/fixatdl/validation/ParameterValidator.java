/*
 * Validates algorithmic-order parameter values entered in the UI or carried as user-defined FIX
 * fields, and reports each failure by throwing an exception whose message names the parameter. The
 * label is the parameter's UI representation when that is non-empty, otherwise its name. Numeric
 * checks run through the two validateRange overloads, and getReplacableUDFs reuses the float
 * overload to drop values that may not be sent on a cancel/replace. The time checks compare a
 * caller-supplied Date against a reference time and may advance that Date by one minute in place.
 */
package com.aldavio.fixatdl.validation;

import com.indigo.message.UserDefinedFields;
import com.indigo.neuron.gui.components.NumberField;
import com.indigo.utils.Log;
import com.aldavio.fixatdl.aldavioSchema.AmtT;
import com.aldavio.fixatdl.aldavioSchema.FloatT;
import com.aldavio.fixatdl.aldavioSchema.IntT;
import com.aldavio.fixatdl.aldavioSchema.LocalMktTimeT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.PercentageT;
import com.aldavio.fixatdl.aldavioSchema.PriceT;
import com.aldavio.fixatdl.aldavioSchema.QtyT;
import com.aldavio.fixatdl.aldavioSchema.StringT;
import com.aldavio.fixatdl.aldavioSchema.UTCDateT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeOnlyT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeStampT;
import com.aldavio.fixatdl.rule.ValidationException;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ParameterValidator
{
   private static final String CLASS_NAME = ParameterValidator.class.getName();
   
   private ParameterValidator()
   {}
   
   /**
    * Parses value as a float, requires min <= value <= max, then applies the optional
    * multiple-of-100 rule. Any failure is a plain Exception with a user-facing message, and a
    * non-numeric string fails at the parse.
    */
   public static void validateRange(ParameterT parameterT, String value, float min, float max) throws Exception
   {
      String uiRep = parameterT.getUiRep();
      
      String label = StringUtils.isNotBlank(uiRep) ? uiRep : parameterT.getName();
      
      float floatValue = 0f;
      try
      {
         floatValue = Float.parseFloat(value);
      } catch(NumberFormatException nfe)
      {
         throw new Exception(label + " is not valid.");
      }
      
      if (floatValue < min || floatValue > max)
      {
         String minValue = Float.toString(min);
         String maxValue = Float.toString(max);

         // Float.toString uses scientific notation for large magnitudes, for example 1.0E7 for ten
         // million. This pattern rewrites such a bound as 10000000, but only when the default text
         // contains E.
         NumberFormat formatter = new DecimalFormat("###.#######");

         if (minValue.contains("E"))
         {
            minValue = formatter.format(min);
         }

         if (maxValue.contains("E"))
         {
            maxValue = formatter.format(max);
         }
         // The bounds ±9223372e15f mean "no limit", the defaults getReplacableUDFs passes. A set
         // lower bound alone gives a minimum-only message, a set upper bound alone gives a
         // maximum-only message, and otherwise both appear. Example: min 5 with the sentinel max
         // and value 3 yields "... greater than or equal to 5.0".
         if (max == 9223372e15f && min != -9223372e15f)
            throw new Exception(label + " value should be greater than or equal to " + minValue);

         else if (max != 9223372e15f && min == -9223372e15f)
            throw new Exception(label + " value should be less than or equal to " + maxValue);

         else
            throw new Exception(label + " value should be in the range " + minValue + " - " + maxValue);
      }

      // This runs only once the range has passed. It uses a float remainder, so 250 leaves 50 and
      // fails, while 300 passes.
      if(parameterT.isAllowMultpleOfHundredValidation()  && floatValue % 100 != 0 )
      {
         throw new Exception(label + " must be multiple of 100");
      }
   }

   /**
    * Builds the user-defined fields for a cancel/replace. For each parameter whose FIX tag is
    * present, the tag is dropped if the parameter is not mutable on cancel/replace, or if it is
    * numeric and its value fails range validation. Tags with no matching parameter, and mutable
    * non-numeric parameters, pass through unchanged.
    */
   public static UserDefinedFields getReplacableUDFs(UserDefinedFields udf,List<ParameterT> parameterList)
   {
      Map<Integer, String> map = udf.toMap();
      for(ParameterT parameterT : parameterList)
      {
         if(parameterT.getFixTag() != null && map.containsKey(parameterT.getFixTag().intValue()))
         {
            Integer tag = parameterT.getFixTag().intValue();
            if(!parameterT.isMutableOnCxlRpl())
            {
               map.remove(tag);
            }
            else
            {
               // These defaults apply when the type sets no bound, and validateRange reads them as
               // unbounded.
               float minValue = -9223372e15f;
               float maxValue = 9223372e15f;
               boolean validate = true;

               if(parameterT instanceof FloatT)
               {
                  FloatT floatT = (FloatT)parameterT;
                  if(floatT.getMinValue() != null) minValue = floatT.getMinValue();
                  if(floatT.getMaxValue() != null) maxValue = floatT.getMaxValue();
               }
               else if(parameterT instanceof IntT)
               {
                  IntT intT = (IntT)parameterT;
                  // Integer bounds are read as int and widened to float, so IntT values also go
                  // through the float overload.
                  if(intT.getMinValue() != null) minValue = intT.getMinValue().intValue();
                  if(intT.getMaxValue() != null) maxValue = intT.getMaxValue().intValue();
               }
               else if(parameterT instanceof AmtT)
               {
                  AmtT amtT = (AmtT)parameterT;
                  if(amtT.getMinValue() != null) minValue = amtT.getMinValue().floatValue();
                  if(amtT.getMaxValue() != null) maxValue = amtT.getMaxValue().floatValue();
               }
               else if(parameterT instanceof PercentageT)
               {
                  PercentageT percentageT = (PercentageT)parameterT;
                  if(percentageT.getMinValue() != null) minValue = percentageT.getMinValue().floatValue();
                  if(percentageT.getMaxValue() != null) maxValue = percentageT.getMaxValue().floatValue();
               }
               else if(parameterT instanceof QtyT)
               {
                  QtyT qtyT = (QtyT)parameterT;
                  if(qtyT.getMinValue() != null) minValue = qtyT.getMinValue().floatValue();
                  if(qtyT.getMaxValue() != null) maxValue = qtyT.getMaxValue().floatValue();
               }
               else if(parameterT instanceof PriceT)
               {
                  PriceT priceT = (PriceT)parameterT;
                  if(priceT.getMinValue() != null) minValue = priceT.getMinValue().floatValue();
                  if(priceT.getMaxValue() != null) maxValue = priceT.getMaxValue().floatValue();
               }
               else
               {
                  // Other types, such as strings and times, are kept without any check.
                  validate = false;
               }

               if(validate)
               {
                  String value = map.get(tag);
                  try
                  {
                     validateRange(parameterT,value,minValue,maxValue);
                  }
                  catch(Exception e)
                  {
                     // Failures are logged and the tag removed rather than thrown, so the
                     // remaining parameters are still processed.
                     Log.error(CLASS_NAME,"getReplacableUDFs", e.getMessage());
                     map.remove(tag);
                  }
               }
            }
         }
      }

      UserDefinedFields updatedUDFs = new UserDefinedFields();
      updatedUDFs.setFromMap(map);

      return updatedUDFs;
   }

   /**
    * Integer counterpart of the float overload that throws ValidationException. Long.MIN_VALUE and
    * Long.MAX_VALUE mean "no limit" when the message is chosen: min 10 with max Long.MAX_VALUE and
    * value 4 reports "greater than or equal to 10".
    */
   public static void validateRange(ParameterT parameterT, String value, long min, long max) throws ValidationException
   {
      String uiRep = parameterT.getUiRep();
      
      String label = uiRep != null && !"".equals(uiRep) ? uiRep : parameterT.getName();
      
      // The first parse only turns any failure, null included, into the user-facing message. The
      // value is parsed again below once it is known to be valid.
      try
      {
         Long.parseLong(value);
      } catch(Exception e)
      {
         throw new ValidationException(label + " should be an integer.");
      }
      
      long longValue = Long.parseLong(value);
      
      if (longValue < min || longValue > max)
      {
         if(max == Long.MAX_VALUE && min != Long.MIN_VALUE)
            throw new ValidationException(label + " value should be greater than or equal to " + min);
         
         else if(max != Long.MAX_VALUE && min == Long.MIN_VALUE)
            throw new ValidationException(label + " value should be less than or equal to " + max);
         
         else
            throw new ValidationException(label + " value should be in the range " + min + " - " + max);
      }
      // Integer remainder is used here, so 1250 fails and 1200 passes.
      if(parameterT.isAllowMultpleOfHundredValidation() && longValue % 100 != 0)
      {
         throw new ValidationException(label + " must be multiple of 100");
      }
   }
   
   /**
    * Performs no check and always throws a required-field error for the bean's parameter.
    */
   public static void validateRequiredField(StratParamBean spb) throws ValidationException
   {
      String label = ""; 
      if (spb.getParameterT().getUiRep() != null && !"".equals(spb.getParameterT().getUiRep()))
      {
         label = spb.getParameterT().getUiRep();
      }
      else
      {
         label = spb.getParameterT().getName();
      }
      throw new ValidationException(label + " is a Required Field");
   }
   
   /**
    * Refuses a replace from fixValue to selectedValue when the map lists selectedValue among the
    * values forbidden for fixValue; previousValue and selectedItem only feed the message. Example:
    * with map {"A" -> "B, C"}, fixValue "A" and selectedValue "C", the split yields "B" and " C",
    * the trimmed "C" matches, and the replace is refused.
    */
   public static void validateNonReplaceableValues(Map<String, String> nonReplaceableValuesMap, String selectedValue, String selectedItem, String fixValue, String previousValue) throws Exception
   {
      if(nonReplaceableValuesMap.containsKey(fixValue))
      {
         String nonReplaceableValue = nonReplaceableValuesMap.get(fixValue);
         String[] nonReplaceableValuesArr;
         // Text without commas becomes a one-element array, and split with limit 0 drops trailing
         // empty entries.
         if(nonReplaceableValue.contains(","))
         {
            nonReplaceableValuesArr = nonReplaceableValue.split(",", 0);
         }
         else
         {
            nonReplaceableValuesArr = new String[] {nonReplaceableValue};
         }
         for(int i=0;i<nonReplaceableValuesArr.length;i++)
         {
            if(selectedValue.equals(nonReplaceableValuesArr[i].trim()))
               throw new Exception("Cannot replace from " + previousValue + " to " + selectedItem + ".");
         }
      }
   }

   /**
    * This method will evaluate the 'OnCxlReplace=Unsupported' value and will throw the exception if
    * an unsupported onCxlReplace value configured for the strategy is selected
    */
   public static void validateUnSupportedOnRplValues(StratParamBean spb, boolean isEnabled, String wireValue, String display) throws Exception {

      // A null array means nothing is unsupported. Entries are trimmed before they are compared
      // with the wire value.
      String unSupportedValueArray[] = AldavioATDLUtils.getunSupportedOnRplValueArray(spb, isEnabled);

      if (unSupportedValueArray != null) {
         for (int j = 0; j < unSupportedValueArray.length; j++) {
            if (unSupportedValueArray[j].trim().equals(wireValue)) {
               String message = "The value "+display+" is not supported.";
               throw new Exception(message);
            }
         }
      }
   }

   public static void validateNumberField(NumberField numberField, String label) throws ValidationException
   {
      if(!numberField.isEditValid())
         throw new ValidationException("Please enter the correct value for " + label);
   }
   
   public static void validateLongValue(String value, String label) throws ValidationException
   {
      try
      {
         Long.parseLong(value);
      } catch(Exception e)
      {
         throw new ValidationException(label + " should be an integer.");
      }
   }
   
   /**
    * Thanks to short-circuit evaluation, the value is parsed only when the flag is set. A
    * non-integer value then escapes as an unchecked NumberFormatException, so the value needs to
    * pass validateLongValue first.
    */
   public static void validateMultipleOfHundred(ParameterT parameterT, String value, String label) throws ValidationException
   {
      if(parameterT.isAllowMultpleOfHundredValidation() && Long.parseLong(value) % 100 != 0)
      {
         throw new ValidationException(label + " must be multiple of 100");
      }
   }
   
   /**
    * Applies only to StringT parameters with a positive minimum length. Blank text is skipped, but
    * the untrimmed length is what gets compared: with minimum 3, "ab" fails and " ab" passes. The
    * message uses the name, not the UI representation.
    */
   public static void checkMinimumLength(ParameterT parameterT, String text) throws ValidationException
   {
      if(parameterT instanceof StringT)
      {
         StringT stringT = (StringT) parameterT;
         if (stringT.getMinLength() != null && stringT.getMinLength().intValue() > 0 && text.trim().length() > 0
               && text.length() < stringT.getMinLength().intValue())
         {
            throw new ValidationException("The minimum length of " + parameterT.getName() + " is "
                  + stringT.getMinLength().intValue());
         }
      }
   }
   
   /**
    * Checks selected against current according to the init value mode: 1 requires current or
    * future, 2 requires current or past, and other modes or types pass.
    */
   public static void performTimeValidation(ParameterT parameterT, boolean performTimeValidation, Date selected, Date current) throws ValidationException
   {
      if(performTimeValidation)
      {
         String uiRep = parameterT.getUiRep();
         String label = uiRep != null && !"".equals(uiRep) ? uiRep : parameterT.getName();
         
         // init value mode 1: current or future only, 2: current or past only
         if (parameterT instanceof UTCTimeStampT)
         {
            UTCTimeStampT utcTimeStampT = (UTCTimeStampT) parameterT;
            if (utcTimeStampT.getInitValueMode() == 1)
            {
               // Adds a minute to the caller's Date, and the change persists after return. So
               // selected 10:00:30 against current 10:00:50 becomes 10:01:30 and passes.
               selected.setMinutes(selected.getMinutes() + 1);
               if (selected.before(current))
                  throw new ValidationException(label + " should be after the current time.");
            }
            else if (utcTimeStampT.getInitValueMode() == 2)
            {
               if (selected.after(current))
                  throw new ValidationException(label + " can only be current time or in the past.");
            }
         }
         else if (parameterT instanceof UTCDateT)
         {
            UTCDateT utcDateT = (UTCDateT) parameterT;
            // Unlike the time types, dates get no one-minute allowance.
            if (utcDateT.getInitValueMode() == 1)
            {
               if (selected.before(current))
                  throw new ValidationException(label + " cannot be before today's date.");
            }
            else if (utcDateT.getInitValueMode() == 2)
            {
               if (selected.after(current))
                  throw new ValidationException(label + " can only be current date or in the past.");
            }
         }
         else if (parameterT instanceof UTCTimeOnlyT)
         {
            UTCTimeOnlyT utcTimeOnlyT = (UTCTimeOnlyT) parameterT;
            if (utcTimeOnlyT.getInitValueMode() == 1)
            {
               selected.setMinutes(selected.getMinutes() + 1);
               if (selected.before(current))
                  throw new ValidationException(label + " should be after the current time.");
            }
            else if (utcTimeOnlyT.getInitValueMode() == 2)
            {
               if (selected.after(current))
                  throw new ValidationException(label + " can only be current time or in the past.");
            }
         }
         else if (parameterT instanceof LocalMktTimeT)
         {
            LocalMktTimeT localMktTimeT = (LocalMktTimeT) parameterT;
            if (localMktTimeT.getInitValueMode() == 1)
            {
               selected.setMinutes(selected.getMinutes() + 1);
               if (selected.before(current))
                  throw new ValidationException(label + " should be after the current time.");
            }
            else if (localMktTimeT.getInitValueMode() == 2)
            {
               if (selected.after(current))
                  throw new ValidationException(label + " can only be current time or in the past.");
            }
         }
      }
   }
   
   /**
    * Applies only to new orders with validation enabled. Like mode 1, it advances the caller's
    * Date by one minute in place before comparing.
    */
   public static void validateAgainstCurrentTime(boolean isReplace, boolean performTimeValidation, Date selected, Date current, ParameterT parameterT) throws ValidationException
   {
      if (!(isReplace) && performTimeValidation)
      {
         selected.setMinutes(selected.getMinutes() + 1);
         if(selected.before(current))
         {
            String uiRep = parameterT.getUiRep();
            String label = uiRep != null && !"".equals(uiRep) ? uiRep : parameterT.getName();
            throw new ValidationException(label + " cannot be before the current time.");
         }
      }
   }
}
