package com.aldavio.fixatdl.ui.strategyPanel;

import com.indigo.utils.gui.LayoutUtilities;
import com.aldavio.fixatdl.aldavioSchema.BorderT;
import com.aldavio.fixatdl.aldavioSchema.PanelOrientationT;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Class contains all the UI appearance related methods for a Strategy Panel
 */
public class PanelAttributes
{
  /**
   * This method sets the strategy panel orientation
   *
   * @param strategyPanelRightHandJP
   * @param se
   */
  public static void setStrategyPanelOrientation(JPanel strategyPanelRightHandJP, StrategyPanel se)
  {
    // A null orientation falls through to the vertical layout below; any orientation other than
    // VERTICAL gives a horizontal layout.
    PanelOrientationT panelOrientationT = se.getOrientation();
    if (panelOrientationT != null)
    {

      if (panelOrientationT.equals(PanelOrientationT.VERTICAL))
      {
        strategyPanelRightHandJP.setLayout(new BoxLayout(strategyPanelRightHandJP, BoxLayout.Y_AXIS));
      }
      else
      {
        strategyPanelRightHandJP.setLayout(new BoxLayout(strategyPanelRightHandJP, BoxLayout.X_AXIS));
      }
    }
    else
    {
      strategyPanelRightHandJP.setLayout(new BoxLayout(strategyPanelRightHandJP, BoxLayout.Y_AXIS));
    }

  }

  /**
   * This method calculates the number of rows and columns for arranging the control panel components on the basis of the
   * orientation of the strategy panel and the preferred width of the control panel
   *
   * @param controlPanelComponents
   * @param strategyPanel
   * @return
   */
  public static JPanel setControlPanelOrientation(JPanel controlPanelComponents, StrategyPanel strategyPanel)
  {
    int rows = 0;
    int cols = 0;

    //Total number of control components
    int size = strategyPanel.getStrategyPanelOrControl().size();
    //Orientation of panel specified in xml
    PanelOrientationT panelOrientationT = strategyPanel.getOrientation();
    // Unlike setStrategyPanelOrientation, the orientation is read here without a null check, so
    // callers must pass a panel whose orientation is set.
    if (panelOrientationT.value().equals("VERTICAL"))
    {
      //row will represent number of components
      rows = size;
      cols = 1;
      // One column, one row per child, with 5 pixel gaps between cells.
      LayoutUtilities.makeCompactGrid(controlPanelComponents, rows, cols, 0, 0, 5, 5);
    }
    else
    {
      // The returned panel may hold extra blank labels added to fill the grid, so callers must use
      // the return value.
      controlPanelComponents = calculateRowsColumns(controlPanelComponents, size);
    }
    return controlPanelComponents;
  }

  /**
   * This method sets collapsible group panel
   *
   * @param strategyPanel
   * @param strategyPanelJP
   * @param strategyPanelsContainer
   * @return
   */
  public static JPanel setCollapsiblePanel(StrategyPanel strategyPanel, JPanel strategyPanelJP, AtdlGuiPanel
          strategyPanelsContainer) throws Exception
  {
    //Transform into collapsible panel if set in xml
    if (strategyPanel.isCollapsible())
    {
      // The collapsible wrapper replaces the panel, so callers must add the returned component
      // rather than strategyPanelJP.
      CollapsiblePanel expandingPanels = new CollapsiblePanel(strategyPanel, strategyPanelJP, strategyPanelsContainer);
      return expandingPanels.getComponents(strategyPanel);
    }
    return strategyPanelJP;
  }

  /**
   * This method calculates the orientation and arrangement of panel components
   *
   * @param panelComponents
   * @param strategyPanel
   * @return
   */
  public static JPanel setPairsPanelOrientation(JPanel panelComponents, StrategyPanel strategyPanel, int panelCount)
  {
    int rows = 0;
    int cols = 0;
    PanelOrientationT panelOrientationT = strategyPanel.getOrientation();
    // Same rule as setControlPanelOrientation, but the cell count comes from the caller instead of
    // the panel's children.
    if (panelOrientationT.value().equals("VERTICAL"))
    {
      //row will represent number of components
      rows = panelCount;
      cols = 1;
      LayoutUtilities.makeCompactGrid(panelComponents, rows, cols, 0, 0, 5, 5);
    }
    else
    {
      panelComponents = calculateRowsColumns(panelComponents, panelCount);
    }

    return panelComponents;
  }

  /**
   * This method calculates the number of rows and columns for arranging panel components depending on the
   * preferred width of the parent panel
   *
   * @param panelJP
   * @param panelCount
   * @return the panelJP after rearranging components
   */
  private static JPanel calculateRowsColumns(JPanel panelJP, int panelCount)
  {
    // Wide panels (preferred width over 1000) get 2 columns and others get 3. Rows are the count
    // divided by the column count, rounded up. For example, 5 items on a narrow panel give 2 rows
    // of 3, and 2 items give 1 row of 2. A count of 0 gives 1 row of 0 columns.
    int rows = 0;
    int cols = 0;
    int count = 0;
    // if width of panel is greater than 1000 set 2 columns
    if (panelJP.getPreferredSize().width > 1000)
    {
      // if total number of components is even
      if (panelCount % 2 == 0)
      {
        count = panelCount / 2;
      }
      // if odd
      else
      {
        count = (panelCount / 2) + 1;
      }

      if (panelCount % 2 != 0)
      {
        for (int j = 0; j < 2 - panelCount % 2; j++)
        {
          panelJP.add(new JLabel(""));
        }
      }
      // Up to 2 items stay on a single row.
      rows = panelCount > 2 ? count : 1;
      cols = panelCount >= 2 ? 2 : panelCount;
    }
    else
    {
      // if total number of components is divisible by 3
      if (panelCount % 3 == 0)
      {
        count = panelCount / 3;
      }
      // otherwise
      else
      {
        count = (panelCount / 3) + 1;
      }

      if (panelCount % 3 != 0)
      {
        for (int j = 0; j < 3 - panelCount % 3; j++)
        {
          panelJP.add(new JLabel(""));
        }
      }
      // Up to 3 items stay on a single row.
      rows = panelCount > 3 ? count : 1;
      cols = panelCount >= 3 ? 3 : panelCount;
    }
    // The preferred width is read before any padding labels are added, so the column choice
    // depends only on the panel's existing preferred size.
    LayoutUtilities.makeCompactGrid(panelJP, rows, cols, 0, 0, 5, 5);
    return panelJP;
  }

  /**
   * This method sets the preferred height and width of the panel
   *
   * @param se
   * @param strategyPanelRightHandJP
   */
  public static void setStrategyPanelSize(StrategyPanel se, JPanel strategyPanelRightHandJP)
  {
    // Height and width are applied independently; a null value leaves that preferred dimension
    // unchanged.
    if (se.getHeight() != null)
    {
      LayoutUtilities.setPreferredHeight(strategyPanelRightHandJP, se.getHeight());
    }

    if (se.getWidth() != null)
    {
      LayoutUtilities.setPreferredWidth(strategyPanelRightHandJP, se.getWidth());
    }
  }

  /**
   * This method sets the default panel orientation
   *
   * @param panelJP
   * @param panelCount
   * @return
   */
  public static JPanel setDefaultPanelOrientation(JPanel panelJP, int panelCount)
  {
    // This ignores the panel orientation and always uses the width-based grid.
    return calculateRowsColumns(panelJP, panelCount);
  }

  /**
   * This method sets the border and title if present for the strategy panel
   *
   * @param strategyPanel
   * @param panelJP
   * @param strategyPanelsContainer
   * @param isBasicParameterControlPresent
   * @return
   */
  public static Border setPanelBorder(StrategyPanel strategyPanel, JPanel panelJP, AtdlGuiPanel
          strategyPanelsContainer, boolean isBasicParameterControlPresent)
  {
    Border border = null;
    String strategyPanelTitle = "";
    // When the panel declares a border, the title is dropped for collapsible panels. The no-border
    // branch below still shows the title for them.
    if ((strategyPanel.getTitle() != null) && (!strategyPanel.isCollapsible()))
    {
      strategyPanelTitle = strategyPanel.getTitle();
    }

    if (strategyPanel.getBorder() != null)
    {
      TitledBorder titledBorder;
      titledBorder = createTitledBorder(strategyPanelTitle, strategyPanel);
      BorderT borderT = strategyPanel.getBorder();
      if (borderT.equals(BorderT.NONE))
      {
        // NONE keeps only 2 pixel padding and discards the title.
        border = new EmptyBorder(2, 2, 2, 2);
      }
      else if (borderT.equals(BorderT.LINE))
      {
        titledBorder.setBorder(new LineBorder(Color.LIGHT_GRAY));
        // The inner 5 pixel empty border pads the content away from the line and title.
        border = new CompoundBorder(titledBorder, new EmptyBorder(5, 5, 5, 5));
      }
      else if (borderT.equals(BorderT.RAISED_ETCHED))
      {
        titledBorder.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        border = new CompoundBorder(titledBorder, new EmptyBorder(5, 5, 5, 5));
      }
      else if (borderT.equals(BorderT.LOWERED_ETCHED))
      {
        titledBorder.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        border = new CompoundBorder(titledBorder, new EmptyBorder(5, 5, 5, 5));
      }
      else if (borderT.equals(BorderT.RAISED_BEVEL))
      {
        titledBorder.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        border = new CompoundBorder(titledBorder, new EmptyBorder(5, 5, 5, 5));
      }
      else if (borderT.equals(BorderT.LOWERED_BEVEL))
      {
        titledBorder.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        border = new CompoundBorder(titledBorder, new EmptyBorder(5, 5, 5, 5));
      }
      else if (borderT.equals(BorderT.COMPONENT_BORDER))
      {
        BorderCheckBox component = new BorderCheckBox(panelJP, strategyPanel, strategyPanelsContainer);
        // The checkbox helper builds this border itself, so the title computed above is not used
        // here.
        border = component.createComponentBorder(isBasicParameterControlPresent);
      }
    }
    else
    {   // if border in strategy panel is absent
      if (strategyPanel.getTitle() != null)
      {
        TitledBorder titledBorder = createTitledBorder(strategyPanel.getTitle(), strategyPanel);
        // No explicit line is set, so only the title text and padding are specified.
        titledBorder.setBorder(null);
        border = new CompoundBorder(titledBorder, new EmptyBorder(5, 5, 5, 5));
      }
      else
      {
        border = new EmptyBorder(0, 0, 0, 0);
      }
    }
    // This is null when a border type matches none of the branches above.
    return border;
  }

  /**
   * Create a titled border.
   *
   * @param strategyPanelTitle
   * @param strategyPanel
   * @return
   */
  private static TitledBorder createTitledBorder(String strategyPanelTitle, StrategyPanel strategyPanel)
  {
    TitledBorder titledBorder;
    titledBorder = new TitledBorder(strategyPanelTitle);
    titledBorder.setTitleJustification(TitledBorder.LEFT);
    titledBorder.setTitlePosition(TitledBorder.TOP);
    // getUse() must not be null here. Panels marked "required", in any letter case, get a red bold
    // title.
    if (strategyPanel.getUse().equalsIgnoreCase("required"))
    {
      titledBorder.setTitleColor(Color.RED);
      titledBorder.setTitleFont(new Font("Tahoma", Font.BOLD, 11));
    }
    return titledBorder;
  }
}
