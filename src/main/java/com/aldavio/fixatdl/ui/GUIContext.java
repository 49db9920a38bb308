package com.aldavio.fixatdl.ui;

/**
 * Represents the "context" under which a {@link AtdlGuiPanel} is created.
 */
public class GUIContext
{
  /**
   * Mutable holder: every flag can change after construction through its setter, so a shared
   * instance reflects later changes.
   */
  private boolean isMultiple;
  private boolean isReplace;
  private boolean includeBasicParametersPanel;
  private boolean disableBasicParametersPanel;
  private boolean isMultipleBasedOnSymbolAndSide;
  /**
   * These two flags can be set only through setters, and both constructors leave them false.
   */
  private boolean excludeIgnoreProfileTags;
  private boolean excludeParameterValidation;

  /**
   * Creates a GUIContext.
   *
   * @param isMultiple                 Defines whether multiple selection creation is active
   * @param isReplace                  Defines whether the context is set for replacing an existing wave.
   * @param includeBasicParametersPanel Defines whether the {@link BasicParameterPanel} is included in the GUI
   */
  public GUIContext( boolean isMultiple, boolean isReplace, boolean includeBasicParametersPanel, boolean disableBasicParametersPanel )
  {
    this.isMultiple = isMultiple;
    this.isReplace = isReplace;
    this.includeBasicParametersPanel = includeBasicParametersPanel;
    this.disableBasicParametersPanel = disableBasicParametersPanel;
  }

  /**
   * Same as the four-argument constructor, plus isMultipleBasedOnSymbolAndSide. The four-argument
   * form leaves that flag false.
   */
  public GUIContext( boolean isMultiple, boolean isReplace, boolean includeBasicParametersPanel, boolean disableBasicParametersPanel, boolean isMultipleBasedOnSymbolAndSide )
  {
      this.isMultiple = isMultiple;
      this.isReplace = isReplace;
      this.includeBasicParametersPanel = includeBasicParametersPanel;
      this.disableBasicParametersPanel = disableBasicParametersPanel;
      this.isMultipleBasedOnSymbolAndSide = isMultipleBasedOnSymbolAndSide;

  }

  /**
   * Returns whether multiple waves must be created in the same time (i.e. the
   * selection may contain several values for the same field)
   *
   * @return <code>true</code> if multiple waves must be created
   */
  public boolean isMultiple()
  {
    return isMultiple;
  }

  public void setMultiple( boolean multiple )
  {
    isMultiple = multiple;
  }

  /**
   * Returns whether the context is set for replacing an existing wave.
   *
   * @return <code>true</code> if in replace mode, <code>false</code> if not
   */
  public boolean isReplace()
  {
    return isReplace;
  }

  public void setReplace( boolean replace )
  {
    isReplace = replace;
  }

  /**
   * Returns whether a {@link BasicParameterPanel} must be created in the GUI.
   *
   * @return <code>true</code> if the {@link BasicParameterPanel} is to be created in the GUI
   */
  public boolean isIncludeBasicParametersPanel()
  {
    return includeBasicParametersPanel;
  }

  public void setIncludeBasicParametersPanel( boolean includeBasicParametersPanel )
  {
    this.includeBasicParametersPanel = includeBasicParametersPanel;
  }
  
  /**
   * Kept independently of includeBasicParametersPanel. No combination of the two is checked here.
   */
  public boolean isDisableBasicParametersPanel()
  {
    return disableBasicParametersPanel;
  }

  public void setDisableBasicParametersPanel( boolean disableBasicParametersPanel )
  {
   this.disableBasicParametersPanel = disableBasicParametersPanel;
  }

    public boolean isMultipleBasedOnSymbolAndSide() {
        return isMultipleBasedOnSymbolAndSide;
    }

    public void setMultipleBasedOnSymbolAndSide(boolean multipleBasedOnSymbolAndSide) {
        isMultipleBasedOnSymbolAndSide = multipleBasedOnSymbolAndSide;
    }

    public boolean isExcludeIgnoreProfileTags() {
        return excludeIgnoreProfileTags;
    }

    public void setExcludeIgnoreProfileTags(boolean excludeIgnoreProfileTags) {
        this.excludeIgnoreProfileTags = excludeIgnoreProfileTags;
    }

    public boolean isExcludeParameterValidation() {
        return excludeParameterValidation;
    }

    public void setExcludeParameterValidation(boolean excludeParameterValidation) {
        this.excludeParameterValidation = excludeParameterValidation;
    }

    /**
     * Leaves out excludeIgnoreProfileTags and excludeParameterValidation.
     */
    @Override
    public String toString() {
        return "GUIContext [isMultiple=" + isMultiple + ", isReplace=" + isReplace
                + ", includeBasicParametersPanel=" + includeBasicParametersPanel + ", disableBasicParametersPanel="
                + disableBasicParametersPanel + ", isMultipleBasedOnSymbolAndSide="
                + isMultipleBasedOnSymbolAndSide + "]";
    }
}
