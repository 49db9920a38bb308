/*
 * Holds one set of FixATDL settings as a mutable bean that is filled through its setters and read
 * through its getters. Several fields start with defaults, so an instance is usable before every
 * value is set. isPairsAlgo is not stored: it hands the whole object to BrokerAlgoUtils on each
 * call. clone builds a new instance and copies each field through its setter. The copy is shallow,
 * so the copy and the source share the same lists, map and Config objects.
 */
package com.aldavio.fixatdl.config;

import com.aldavio.configuration.Config;
import com.aldavio.fixatdl.utils.BrokerAlgoUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Represents FixATDL configuration settings.
 */

public class FixAtdlConfig {

    private String brokerID;
    private String xmlFileName;
    private String unSupportedRegion;
    private String regionOrderSequence;
    private String disableAssetType;
    private String disableStrategies;
    private String enableStrategies;
    private String renameStrategies;
    private String imageBackgroundColor;
    private String imageLocation;
    /**
     * No initializer, so this stays null until set, unlike guiRefresh, validateBSSPriceTypes,
     * userPriceValidation, active and includeProfileData, which start with a value.
     */
    private Boolean enterKeySendsOrder;
    private Boolean guiRefresh = true;
    private Boolean showConfirmSetting;
    private Boolean validateBSSPriceTypes = true;
    private Boolean userPriceValidation = true;
    private String equitiesDestination;
    private String futuresDestination;
    private Boolean active = true;
    private Integer cacheSize = 1;
    /**
     * Starts at Thread.NORM_PRIORITY (5) but is kept as a plain Integer, and the setter does not
     * check it against the thread priority range.
     */
    private Integer poolPreparationPriority = Thread.NORM_PRIORITY;
    private String brokerCode;
    /**
     * Holds an enum constant's name rather than the enum itself, and setStrategiesSeq accepts any
     * string without checking it against FixAtdlConfigDescriptor.StrategiesSequenceType.
     */
    private String strategiesSeq = FixAtdlConfigDescriptor.StrategiesSequenceType.SAME_AS_IN_XML.name();
    /**
     * Either null or an unmodifiable view set through setStrategiesCustomSequence.
     */
    private List<String> strategiesCustomSequence;
    private String strategiesProvider;

    private List<String> atdlParametersGeneratingEvent;
    private List<String> atdlParameterEventListeners;

    /**
     * Starts false, while the other defaulted Boolean flags start true.
     */
    private Boolean includeProfileData = false;
    private String destination;
    private Config typeToCustomExecutorConfig;
    private Map<String, String> typeToCustomExecutorMap;

    private String title;

    public final String getBrokerID() {
        return brokerID;
    }

    /**
     * The argument is named brokerName but is stored as the broker ID as given.
     */
    public final void setBrokerID(final String brokerName) {
        this.brokerID = brokerName;
    }

    public String getXmlFileName() {
        return xmlFileName;
    }

    public void setXmlFileName(final String atdlFileName) {
        this.xmlFileName = atdlFileName;
    }

    public String getUnSupportedRegion() {
        return unSupportedRegion;
    }

    public void setUnSupportedRegion(String unSupportedRegion) {
        this.unSupportedRegion = unSupportedRegion;
    }

    public String getRegionOrderSequence() {
        return regionOrderSequence;
    }

    public void setRegionOrderSequence(String regionOrderSequence) {
        this.regionOrderSequence = regionOrderSequence;
    }

    public String getDisableAssetType() {
        return disableAssetType;
    }

    public void setDisableAssetType(String disableAssetType) {
        this.disableAssetType = disableAssetType;
    }

    public String getDisableStrategies() {
        return disableStrategies;
    }

    public void setDisableStrategies(String disableStrategies) {
        this.disableStrategies = disableStrategies;
    }

    public String getEnableStrategies() {
        return enableStrategies;
    }

    public void setEnableStrategies(String enableStrategies) {
        this.enableStrategies = enableStrategies;
    }

    public String getRenameStrategies() {
        return renameStrategies;
    }

    public void setRenameStrategies(String renameStrategies) {
        this.renameStrategies = renameStrategies;
    }

    public String getImageBackgroundColor() {
        return imageBackgroundColor;
    }

    public void setImageBackgroundColor(String imageBackgroundColor) {
        this.imageBackgroundColor = imageBackgroundColor;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    /**
     * Returns the boxed value, which is null when it was never set, so a caller that unboxes it
     * into a boolean gets a NullPointerException.
     */
    public Boolean isEnterKeySendsOrder() {
        return enterKeySendsOrder;
    }

    public void setEnterKeySendsOrder(Boolean enterKeySendsOrder) {
        this.enterKeySendsOrder = enterKeySendsOrder;
    }

    public Boolean isGuiRefresh() {
        return guiRefresh;
    }

    public void setGuiRefresh(Boolean guiRefresh) {
        this.guiRefresh = guiRefresh;
    }

    public Boolean isShowConfirmSetting() {
        return showConfirmSetting;
    }

    public void setShowConfirmSetting(Boolean showConfirmSetting) {
        this.showConfirmSetting = showConfirmSetting;
    }

    public Boolean isValidateBSSPriceTypes() {
        return validateBSSPriceTypes;
    }

    public void setValidateBSSPriceTypes(Boolean validateBSSPriceTypes) {
        this.validateBSSPriceTypes = validateBSSPriceTypes;
    }

    public Boolean isUserPriceValidation() {
        return userPriceValidation;
    }

    /**
     * Gives the same flag as isUserPriceValidation in numeric form: true gives 1 and false gives
     * 0. Because the ternary unboxes the field, this throws a NullPointerException if
     * setUserPriceValidation(null) was called.
     */
    public Integer getUserPriceValidation() {
        return userPriceValidation ? 1 : 0;
    }

    public void setUserPriceValidation(Boolean userPriceValidation) {
        this.userPriceValidation = userPriceValidation;
    }
    
    /**
     * Computed on every call by passing this whole object to BrokerAlgoUtils.isPairs, so the
     * answer follows whatever settings that method reads at the time of the call.
     */
    public Boolean isPairsAlgo() {
    	return BrokerAlgoUtils.isPairs(this);
    }

    public String getEquitiesDestination() {
        return equitiesDestination;
    }

    public void setEquitiesDestination(String equitiesDestination) {
        this.equitiesDestination = equitiesDestination;
    }

    public String getFuturesDestination() {
        return futuresDestination;
    }

    public void setFuturesDestination(String futuresDestination) {
        this.futuresDestination = futuresDestination;
    }

    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean isActive) {
        this.active = isActive;
    }

    public Integer getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(Integer cacheSize) {
        this.cacheSize = cacheSize;
    }

    public Integer getPoolPreparationPriority() {
        return poolPreparationPriority;
    }

    public void setPoolPreparationPriority(Integer poolPreparationPriority) {
        this.poolPreparationPriority = poolPreparationPriority;
    }

    public String getBrokerCode() {
        return brokerCode;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public String getStrategiesSeq() {
        return strategiesSeq;
    }

    public void setStrategiesSeq(String strategiesSeq) {
        this.strategiesSeq = strategiesSeq;
    }

    public List<String> getStrategiesCustomSequence() {
        return strategiesCustomSequence;
    }

    /**
     * A null argument is ignored, so the previous list is kept rather than cleared.
     */
    public void setStrategiesCustomSequence(List<String> strategiesCustSeq) {
        if (strategiesCustSeq != null) {
            // Wraps the caller's list in a read-only view, not a copy. Callers of the getter
            // cannot change it, but later changes the caller makes to its own list still show
            // through.
            this.strategiesCustomSequence = Collections.unmodifiableList(strategiesCustSeq);
        }
    }

    public String getStrategiesProvider() {
        return strategiesProvider;
    }

    public void setStrategiesProvider(String strategiesProvider) {
        this.strategiesProvider = strategiesProvider;
    }

    public List<String> getAtdlParametersGeneratingEvent() {
        return atdlParametersGeneratingEvent;
    }

    public void setAtdlParametersGeneratingEvent(List<String> atdlParametersGeneratingEvent) {
        // Unlike the custom sequence, this list and the listener list are stored exactly as
        // passed, so changes to them are seen by everyone holding the reference.
        this.atdlParametersGeneratingEvent = atdlParametersGeneratingEvent;
    }

    public List<String> getAtdlParameterEventListeners() {
        return atdlParameterEventListeners;
    }

    public void setAtdlParameterEventListeners(List<String> atdlParameterEventListeners) {
        this.atdlParameterEventListeners = atdlParameterEventListeners;
    }

    public Boolean isIncludeProfileData() {
        return includeProfileData;
    }

    public void setIncludeProfileData(Boolean includeProfileData) {
        this.includeProfileData = includeProfileData;
    }

    /**
     * Gets the title.
     *
     * @return The title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the title.
     *
     * @param title The title.
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets the destination.
     *
     * @return The destination.
     */
    public String getDestination() {
        return destination;
    }

    /**
     * Sets the destination.
     *
     * @param destination The destination.
     */
    public final void setDestination(String destination) {
        this.destination = destination;
    }

	/**
	 * Kept next to typeToCustomExecutorMap, and the two are set separately; neither setter fills
	 * in the other.
	 */
	public Config getTypeToCustomExecutorConfig() {
		return typeToCustomExecutorConfig;
	}

	public void setTypeToCustomExecutorConfig(Config typeToCustomExecutorConfig) {
		this.typeToCustomExecutorConfig = typeToCustomExecutorConfig;
	}

    public Map<String, String> getTypeToCustomExecutorMap() {
        return typeToCustomExecutorMap;
    }

    public void setTypeToCustomExecutorMap(Map<String, String> typeToCustomExecutorMap) {
        this.typeToCustomExecutorMap = typeToCustomExecutorMap;
    }

    @Override
    public String toString() {
        // Built by reflection, so every field, including ones added later, appears in the output
        // with one line per field.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    @Override
    protected FixAtdlConfig clone() {
        // Uses the constructor rather than super.clone, so the field initializer defaults are
        // applied first and then overwritten by the copied values below.
        FixAtdlConfig cfg = new FixAtdlConfig();

        // Each value is copied through its public setter, so any check a setter makes also applies
        // to the copy. A field added to the class is not copied unless a line is added here.
        cfg.setActive(isActive());
        cfg.setBrokerCode(getBrokerCode());
        cfg.setBrokerID(getBrokerID());
        cfg.setCacheSize(getCacheSize());
        cfg.setDisableAssetType(getDisableAssetType());
        cfg.setDisableStrategies(getDisableStrategies());
        cfg.setEnableStrategies(getEnableStrategies());
        cfg.setEnterKeySendsOrder(isEnterKeySendsOrder());
        cfg.setEquitiesDestination(getEquitiesDestination());
        cfg.setFuturesDestination(getFuturesDestination());
        cfg.setDestination(getDestination());
        cfg.setGuiRefresh(isGuiRefresh());
        cfg.setImageBackgroundColor(getImageBackgroundColor());
        cfg.setImageLocation(getImageLocation());
        cfg.setPoolPreparationPriority(getPoolPreparationPriority());
        cfg.setRegionOrderSequence(getRegionOrderSequence());
        cfg.setRenameStrategies(getRenameStrategies());
        cfg.setShowConfirmSetting(isShowConfirmSetting());
        // The source list is already a read-only view, and the setter wraps it again, so both
        // objects read the same underlying list. A null source is skipped, which leaves the copy's
        // default null.
        cfg.setStrategiesCustomSequence(getStrategiesCustomSequence());
        cfg.setStrategiesSeq(getStrategiesSeq());
        cfg.setTitle(getTitle());
        cfg.setUnSupportedRegion(getUnSupportedRegion());
        // Copies the boxed flag through isUserPriceValidation, not the 1/0 form, so a null value
        // is copied without being unboxed.
        cfg.setUserPriceValidation(isUserPriceValidation());
        cfg.setValidateBSSPriceTypes(isValidateBSSPriceTypes());
        cfg.setXmlFileName(getXmlFileName());
        cfg.setStrategiesProvider(getStrategiesProvider());
        // Both event lists are copied by reference, so adding to one through either object changes
        // what the other sees.
        cfg.setAtdlParameterEventListeners(getAtdlParameterEventListeners());
        cfg.setAtdlParametersGeneratingEvent(getAtdlParametersGeneratingEvent());
        cfg.setIncludeProfileData(isIncludeProfileData());
        // The Config and the type-to-executor map are shared by reference, not duplicated.
        cfg.setTypeToCustomExecutorConfig(getTypeToCustomExecutorConfig());
        cfg.setTypeToCustomExecutorMap(getTypeToCustomExecutorMap());

        return cfg;
    }
}
