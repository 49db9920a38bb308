/*
 * Builds a numeric spinner out of a text field and two arrow buttons. The arrows add or subtract a
 * step from the typed number, round it to the spinner's precision, clamp it between the minimum
 * and maximum, and write it back to the field. Losing focus re-rounds decimal spinners only. After
 * any arrow press or Enter, and after focus loss for parameters flagged to trigger state rules, it
 * calls AldavioATDLUtils.actionPerformed with the owning panel and parameter bean. Each
 * constructor sets the fields before calling init, because init reads value and desc.
 */
package com.aldavio.fixatdl.ui.widget;

import com.indigo.utils.gui.LayoutUtilities;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.DecimalizedQtyDocument;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.utils.UIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicArrowButton;

import org.apache.commons.lang.StringUtils;

/**
 * Spinner Widget implementation which uses a JTextField internally and increments/decrements
 * its value
 */
public class CustomSpinner extends JPanel implements ActionListener, FocusListener
{
  private static final long serialVersionUID = 1L;

  // Button to handle the increment operation
  private BasicArrowButton JBADD = new BasicArrowButton(BasicArrowButton.NORTH, null, Color.GRAY, Color.BLACK, Color
    .WHITE);
  // Button to handle the decrement operation
  private BasicArrowButton JBREDUCE = new BasicArrowButton(BasicArrowButton.SOUTH, null, Color.GRAY, Color.BLACK,
                                                           Color.WHITE);
  // Display the value of this panel
  private JTextField jtf;
  private JPanel JPanel_Button;
  private String value = "";
  /**
   * The float bounds are kept as given only for the getters; clamping uses the BigDecimal copies
   * maxVal and minVal.
   */
  private float max = 0;
  private float min = 0;
  protected int precision;
  private StratParamBean spb;
  private String desc = "";
  BigDecimal maxVal;
  BigDecimal minVal;
  BigDecimal stepLen;
  private boolean enableQtyShortcuts = false;
  private AtdlGuiPanel atdlGuiPanel;

  public CustomSpinner()
  {
    init();
  }

  /**
   * Instantiates a new spinner instance for a decimal parameter
   *
   * @param value
   * @param sl
   * @param min
   * @param max
   * @param precision
   * @param spb
   * @param atdlGuiPanel
   * @param desc
   */
  public CustomSpinner(String value, float sl, float min, float max, int precision, StratParamBean
    spb,
                       AtdlGuiPanel atdlGuiPanel, String desc)
  {
    this.value = value;
    this.max = max;
    this.min = min;
    // new BigDecimal(float) takes the float's exact binary value, so 0.1f starts as
    // 0.1000000014901161…; with precision 2, setScale rounds it to 0.10 and stripTrailingZeros
    // leaves 0.1.
    this.maxVal = new BigDecimal(max).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros();
    this.minVal = new BigDecimal(min).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros();
    this.stepLen = new BigDecimal(sl).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros();
    this.spb = spb;
    this.atdlGuiPanel = atdlGuiPanel;
    this.desc = desc;
    this.precision = precision;
    init();
  }

  /**
   * Instantiates a new spinner instance Integer Parameter
   *
   * @param value
   * @param sl
   * @param min
   * @param max
   * @param spb
   * @param atdlGuiPanel
   * @param desc
   */
  public CustomSpinner(String value, long sl, long min, long max, StratParamBean spb, AtdlGuiPanel atdlGuiPanel,
                       String desc)
  {
    this.value = value;
    this.max = max;
    this.min = min;
    // Precision must be set to 0 before the three BigDecimals are built, since their scale is
    // taken from it.
    this.precision = 0;
    this.maxVal = new BigDecimal(max).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros();
    this.minVal = new BigDecimal(min).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros();
    this.stepLen = new BigDecimal(sl).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros();
    this.spb = spb;
    this.atdlGuiPanel = atdlGuiPanel;
    this.desc = desc;
    init();
  }

  /**
   * Initializes the spinner components.
   */
  public void init()
  {
    jtf = new JTextField(value);
    jtf.setName(desc);
    JPanel_Button = new JPanel(new GridLayout(2, 1));
    JBADD.setBorder(BorderFactory.createEtchedBorder());
    JBREDUCE.setBorder(BorderFactory.createEtchedBorder());
    JPanel_Button.add(JBADD);
    JPanel_Button.add(JBREDUCE);
    JBADD.addActionListener(this);
    JBREDUCE.addActionListener(this);
    jtf.addActionListener(this);
    jtf.addFocusListener(this);
    setLayout(new BorderLayout());
    add(jtf, BorderLayout.CENTER);
    add(JPanel_Button, BorderLayout.EAST);
    // Fixes the preferred height at 20 whatever the field's font asks for.
    LayoutUtilities.setPreferredHeight(this, 20);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent )
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Enter in the text field also arrives here; since its source is neither button, the text is
    // left as typed and only the notification below runs.
    Object obj = e.getSource();
    if (obj == this.JBADD)
    {
      String v = getNPValue(true,false);
      value = v;
      jtf.setText(v);
    }
    else if (obj == this.JBREDUCE)
    {
      String v = getNPValue(false,false);
      value = v;
      jtf.setText(v);
    }
    AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);
  }

  /**
   * On addition/ reduction or foucsOut
   *
   * @param isAdd
   * @param isFocusListener
   */
  private String getNPValue(boolean isAdd, boolean isFocusListener)
  {
    // Blank text counts as zero, and grouping commas are dropped, so "1,250" is parsed as 1250.
    String str = jtf.getText();
    if (StringUtils.isBlank(str))
    {
      str = "0";
    }
    str = UIUtils.removeChar(str, ',').trim();
    try
    {
      BigDecimal newVal;

      // On foucsOut
      if(isFocusListener)
      {
        // The focus-out path rounds but keeps trailing zeros, so with precision 2, "1.5" becomes
        // "1.50".
        newVal = new BigDecimal(str).setScale(precision, RoundingMode.HALF_UP);
      }
      else
      {
        if (isAdd)
        {
          // With stepLen 0.25 and precision 2, "1.5" becomes 1.75; from "1.75" another press gives
          // 2.00, stripped to "2".
          newVal = new BigDecimal(str).add(stepLen).setScale(precision, RoundingMode.HALF_UP).
              stripTrailingZeros();
        }
        else
        {
          newVal = new BigDecimal(str).subtract(stepLen).setScale(precision, RoundingMode.HALF_UP).
              stripTrailingZeros();
        }
      }
      str = newVal.toPlainString();

      // Out-of-range results are replaced by the bound's plain string, so with maxVal 100 a result
      // of 100.25 shows "100".
      if (newVal.compareTo(maxVal) > 0)
      {
        str = "" + maxVal.toPlainString();
      }
      if (newVal.compareTo(minVal) < 0)
      {
        str = "" + minVal.toPlainString();
      }
      // Any zero, for example "0.00" or "-0.0", is shown as plain "0".
      if (new BigDecimal(str).compareTo(BigDecimal.ZERO) == 0)
      {
        str = "0";
      }
    }
    catch (Exception e)
    {
      // not a number: keep the text as entered
    }
    // If parsing failed, this is the trimmed text with its commas removed, and callers write it
    // back into the field.
    return str;
  }

  /**
   * Reads the live field text; the value field only follows text written by the arrows or by focus
   * loss.
   */
  public String getValue()
  {
    return jtf.getText();
  }

  public float getMaxValue()
  {
    return max;
  }

  public float getMinValue()
  {
    return min;
  }

  /*
     * (non-Javadoc)
     *
     * @see java.awt.Component#setEnabled(boolean)
     */
  @Override
  public void setEnabled(boolean bln)
  {
    // Only the inner field and the two buttons change state. The panel's own enabled flag is not
    // touched, and isEnabled reports the field's state.
    jtf.setEnabled(bln);
    jtf.setEditable(bln);
    JBADD.setEnabled(bln);
    JBREDUCE.setEnabled(bln);
  }

  /*
       * (non-Javadoc)
       *
       * @see java.awt.Component#isEnabled()
       */
  @Override
  public boolean isEnabled()
  {
    return jtf.isEnabled();
  }

  /*
   * @see javax.swing.JComponent#requestFocusInWindow()
   */
  @Override
  public boolean requestFocusInWindow()
  {
    return this.jtf.requestFocusInWindow();
  }

  public String getText()
  {
    return jtf.getText();
  }

  public void setText(String str)
  {
    jtf.setText(str);
  }

  @Override
  public void setToolTipText(String toolTip)
  {
    // The field shows the default cursor until the mouse is pressed in it, after which it shows
    // the text cursor.
    jtf.setToolTipText(toolTip);
    jtf.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    jtf.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent me)
      {
        jtf.setCursor(new Cursor(Cursor.TEXT_CURSOR));
      }
    });
  }

  public void setEnableQtyShortcuts(boolean enableQtyShortcuts)
  {
    this.enableQtyShortcuts = enableQtyShortcuts;
    // Passing false only records the flag; a DecimalizedQtyDocument already installed stays in
    // place.
    if (enableQtyShortcuts)
    {
      DecimalizedQtyDocument dqd = new DecimalizedQtyDocument(jtf);
      jtf.setDocument(dqd);
    }
  }

  public boolean isEnableQtyShortcuts()
  {
    return enableQtyShortcuts;
  }

  @Override
  public void focusGained(FocusEvent e)
  {
  }

  @Override
  public void focusLost(FocusEvent e)
  {
    // Integer spinners (precision 0) keep typed text as it is on focus loss; only decimal spinners
    // are rounded here.
    if(precision != 0)
    {
      String v = getNPValue(true,true);
      value = v;
      jtf.setText(v);
    }

    // Fire event on focusOut as well
    if(spb.getParameterT().isTriggerStateRule())
    {
      AldavioATDLUtils.actionPerformed(atdlGuiPanel, spb);
    }
  }
}
