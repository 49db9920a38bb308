package com.aldavio.fixatdl.aldavioSchema;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * <p>
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.aldavio.fixatdl.aldavioSchema package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{
    private static final QName _Parameter_QNAME = new QName(
            "AldavioATDL-core-v2.5.0.xsd", "parameter");
    /**
     * Unlike the other two names, editRef belongs to the "valid" schema namespace, not "core".
     * Keep it in step with the annotation on createEditRef.
     */
    private static final QName _EditRef_QNAME = new QName(
            "AldavioATDL-valid-v2.5.0.xsd", "editRef");
    /**
     * Name of the global "description" element. Its content is plain text rather than a bound
     * class, and it must match the annotation on createDescription.
     */
    private static final QName _Description_QNAME = new QName(
            "AldavioATDL-core-v2.5.0.xsd", "description");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema
     * derived classes for package: com.aldavio.fixatdl.aldavioSchema
     * 
     */
    public ObjectFactory()
    {
    }

    /**
     * Create an instance of {@link QtyT }
     * 
     */
    public QtyT createQtyT()
    {
        // Each create method returns a new, empty instance on every call and keeps no reference to
        // it. All fields start unset, so getters report their documented fallbacks until a value
        // is assigned.
        return new com.aldavio.fixatdl.aldavioSchema.QtyT();
    }

    /**
     * Create an instance of {@link ReferencePriceListT }
     * 
     */
    public ReferencePriceListT createReferencePriceListT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.ReferencePriceListT();
    }

    /**
     * Create an instance of {@link SingleSpinnerT }
     * 
     */
    public SingleSpinnerT createSingleSpinnerT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.SingleSpinnerT();
    }

    /**
     * Create an instance of {@link BrokerT }
     * 
     */
    public BrokerT createBrokerT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.BrokerT();
    }

    /**
     * Create an instance of {@link NumInGroupT }
     * 
     */
    public NumInGroupT createNumInGroupT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.NumInGroupT();
    }

    /**
     * Create an instance of {@link CurrencyT }
     * 
     */
    public CurrencyT createCurrencyT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.CurrencyT();
    }

    /**
     * Create an instance of {@link LengthT }
     * 
     */
    public LengthT createLengthT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.LengthT();
    }

    /**
     * Create an instance of {@link StrategyLayout }
     * 
     */
    public StrategyLayout createStrategyLayout()
    {
        // The plain create methods differ only in the class they construct. A class added to the
        // package needs its own method here so the JAXB context registered through this factory
        // knows about it.
        return new com.aldavio.fixatdl.aldavioSchema.StrategyLayout();
    }

    /**
     * Create an instance of {@link PriceTypeT }
     * 
     */
    public PriceTypeT createPriceTypeT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.PriceTypeT();
    }

    /**
     * Create an instance of {@link EnumPairT }
     * 
     */
    public EnumPairT createEnumPairT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.EnumPairT();
    }

    /**
     * Create an instance of {@link SliderT }
     * 
     */
    public SliderT createSliderT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.SliderT();
    }

    /**
     * Create an instance of {@link CheckBoxT }
     * 
     */
    public CheckBoxT createCheckBoxT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.CheckBoxT();
    }

    /**
     * Create an instance of {@link TextFieldT }
     * 
     */
    public TextFieldT createTextFieldT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.TextFieldT();
    }

    /**
     * Create an instance of {@link StrategyPanel }
     * 
     */
    public StrategyPanel createStrategyPanel()
    {
        return new com.aldavio.fixatdl.aldavioSchema.StrategyPanel();
    }

    /**
     * Create an instance of {@link DropDownListT }
     * 
     */
    public DropDownListT createDropDownListT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.DropDownListT();
    }

    /**
     * Create an instance of {@link ListBoxT }
     * 
     */
    public ListBoxT createListBoxT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.ListBoxT();
    }

    /**
     * Create an instance of {@link RepeatingGroupT }
     * 
     */
    public RepeatingGroupT createRepeatingGroupT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.RepeatingGroupT();
    }

    /**
     * Create an instance of {@link CharT }
     * 
     */
    public CharT createCharT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.CharT();
    }

    /**
     * Create an instance of {@link LabelT }
     * 
     */
    public LabelT createLabelT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.LabelT();
    }

    /**
     * Create an instance of {@link PercentageT }
     * 
     */
    public PercentageT createPercentageT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.PercentageT();
    }

    /**
     * Create an instance of {@link PriceOffsetT }
     * 
     */
    public PriceOffsetT createPriceOffsetT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.PriceOffsetT();
    }

    /**
     * Create an instance of {@link PriceT }
     * 
     */
    public PriceT createPriceT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.PriceT();
    }

    /**
     * Create an instance of {@link MultipleStringValueT }
     * 
     */
    public MultipleStringValueT createMultipleStringValueT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.MultipleStringValueT();
    }

    /**
     * Create an instance of {@link ControlT }
     * 
     */
    public ControlT createControlT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.ControlT();
    }

    /**
     * Create an instance of {@link LocalMktTimeT }
     * 
     */
    public LocalMktTimeT createLocalMktTimeT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.LocalMktTimeT();
    }

    /**
     * Create an instance of {@link SingleSelectListT }
     * 
     */
    public SingleSelectListT createSingleSelectListT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.SingleSelectListT();
    }

    /**
     * Create an instance of {@link AssetTypeT }
     * 
     */
    public AssetTypeT createAssetTypeT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.AssetTypeT();
    }

    /**
     * Create an instance of {@link EditableDropDownListT }
     * 
     */
    public EditableDropDownListT createEditableDropDownListT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.EditableDropDownListT();
    }

    /**
     * Create an instance of {@link DoubleSpinnerT }
     * 
     */
    public DoubleSpinnerT createDoubleSpinnerT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.DoubleSpinnerT();
    }

    /**
     * Create an instance of {@link MultipleCharValueT }
     * 
     */
    public MultipleCharValueT createMultipleCharValueT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.MultipleCharValueT();
    }

    /**
     * Create an instance of {@link NumericT }
     * 
     */
    public NumericT createNumericT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.NumericT();
    }

    /**
     * Create an instance of {@link BasicParameterT }
     * 
     */
    public BasicParameterT createBasicParameterT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.BasicParameterT();
    }

    /**
     * Create an instance of {@link IntT }
     * 
     */
    public IntT createIntT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.IntT();
    }

    /**
     * Create an instance of {@link MultiSelectListBoxT }
     * 
     */
    public MultiSelectListBoxT createMultiSelectListBoxT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.MultiSelectListBoxT();
    }

    /**
     * Create an instance of {@link QuantityFieldT }
     * 
     */
    public QuantityFieldT createQuantityFieldT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.QuantityFieldT();
    }

    /**
     * Create an instance of {@link StateGroup.EnumItem }
     * 
     */
    public StateGroup.EnumItem createStateGroupEnumItem()
    {
        // EnumItem is nested inside StateGroup. The method name joins the outer and inner names so
        // it cannot clash with a top-level EnumItem factory.
        return new com.aldavio.fixatdl.aldavioSchema.StateGroup.EnumItem();
    }

    /**
     * Create an instance of {@link VerticalRadioButtonListT }
     * 
     */
    public VerticalRadioButtonListT createVerticalRadioButtonListT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.VerticalRadioButtonListT();
    }

    /**
     * Create an instance of {@link StringT }
     * 
     */
    public StringT createStringT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.StringT();
    }

    /**
     * Create an instance of {@link TagNumT }
     * 
     */
    public TagNumT createTagNumT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.TagNumT();
    }

    /**
     * Create an instance of {@link Strategies }
     * 
     */
    public Strategies createStrategies()
    {
        return new com.aldavio.fixatdl.aldavioSchema.Strategies();
    }

    /**
     * Create an instance of {@link StateGroup }
     * 
     */
    public StateGroup createStateGroup()
    {
        return new com.aldavio.fixatdl.aldavioSchema.StateGroup();
    }

    /**
     * Create an instance of {@link EditRefT }
     * 
     */
    public EditRefT createEditRefT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.EditRefT();
    }

    /**
     * Create an instance of {@link StateRule }
     * 
     */
    public StateRule createStateRule()
    {
        return new com.aldavio.fixatdl.aldavioSchema.StateRule();
    }

    /**
     * Create an instance of {@link UTCTimeStampT }
     * 
     */
    public UTCTimeStampT createUTCTimeStampT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.UTCTimeStampT();
    }

    /**
     * Create an instance of {@link UnSupportedOrderTypeT }
     * 
     */
    public UnSupportedOrderTypeT createUnSupportedOrderTypeT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.UnSupportedOrderTypeT();
    }

    /**
     * Create an instance of {@link DataT }
     * 
     */
    public DataT createDataT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.DataT();
    }

    /**
     * Create an instance of {@link MultiSelectListT }
     * 
     */
    public MultiSelectListT createMultiSelectListT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.MultiSelectListT();
    }

    /**
     * Create an instance of {@link ExchangeT }
     * 
     */
    public ExchangeT createExchangeT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.ExchangeT();
    }

    /**
     * Create an instance of {@link StateGroup.TargetParameter }
     * 
     */
    public StateGroup.TargetParameter createStateGroupTargetParameter()
    {
        // Nested class again. The joined name keeps it distinct from any other TargetParameter
        // factory.
        return new com.aldavio.fixatdl.aldavioSchema.StateGroup.TargetParameter();
    }

    /**
     * Create an instance of {@link FloatT }
     * 
     */
    public FloatT createFloatT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.FloatT();
    }

    /**
     * Create an instance of {@link RegionT }
     * 
     */
    public RegionT createRegionT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.RegionT();
    }

    /**
     * Create an instance of {@link UnSupportedOrderTypesT }
     * 
     */
    public UnSupportedOrderTypesT createUnSupportedOrderTypesT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.UnSupportedOrderTypesT();
    }

    /**
     * Create an instance of {@link StrategyT }
     * 
     */
    public StrategyT createStrategyT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.StrategyT();
    }

    /**
     * Create an instance of {@link ParameterT }
     * 
     */
    public ParameterT createParameterT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.ParameterT();
    }

    /**
     * Create an instance of {@link NonReplaceableStrategyT }
     * 
     */
    public NonReplaceableStrategyT createNonReplaceableStrategyT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.NonReplaceableStrategyT();
    }

    /**
     * Create an instance of {@link RadioButtonListT }
     * 
     */
    public RadioButtonListT createRadioButtonListT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.RadioButtonListT();
    }

    /**
     * Create an instance of {@link NonReplaceableStrategiesT }
     * 
     */
    public NonReplaceableStrategiesT createNonReplaceableStrategiesT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.NonReplaceableStrategiesT();
    }

    /**
     * Create an instance of {@link ClockT }
     * 
     */
    public ClockT createClockT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.ClockT();
    }

    /**
     * Create an instance of {@link UTCDateT }
     * 
     */
    public UTCDateT createUTCDateT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.UTCDateT();
    }

    /**
     * Create an instance of {@link UTCTimeOnlyT }
     * 
     */
    public UTCTimeOnlyT createUTCTimeOnlyT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.UTCTimeOnlyT();
    }

    /**
     * Create an instance of {@link StrategyEdit }
     * 
     */
    public StrategyEdit createStrategyEdit()
    {
        return new com.aldavio.fixatdl.aldavioSchema.StrategyEdit();
    }

    /**
     * Create an instance of {@link AmtT }
     * 
     */
    public AmtT createAmtT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.AmtT();
    }

    /**
     * Create an instance of {@link Edit }
     * 
     */
    public Edit createEdit()
    {
        return new com.aldavio.fixatdl.aldavioSchema.Edit();
    }

    /**
     * Create an instance of {@link BooleanT }
     * 
     */
    public BooleanT createBooleanT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.BooleanT();
    }

    /**
     * Create an instance of {@link SeqNumT }
     * 
     */
    public SeqNumT createSeqNumT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.SeqNumT();
    }

    /**
     * Create an instance of {@link MonthYearT }
     * 
     */
    public MonthYearT createMonthYearT()
    {
        return new com.aldavio.fixatdl.aldavioSchema.MonthYearT();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ParameterT }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "AldavioATDL-core-v2.5.0.xsd", name = "parameter")
    public JAXBElement<ParameterT> createParameter(ParameterT value)
    {
        // A null scope marks this as a global element, declared at the top level of the schema
        // rather than local to an enclosing type. The value is wrapped as passed, and the QName
        // supplies the element name used on output.
        return new JAXBElement<ParameterT>(_Parameter_QNAME, ParameterT.class,
                null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link EditRefT }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "AldavioATDL-valid-v2.5.0.xsd", name = "editRef")
    public JAXBElement<EditRefT> createEditRef(EditRefT value)
    {
        // The declared type EditRefT.class is what JAXB uses to bind the content. A subclass
        // passed as the value is still written under the editRef name.
        return new JAXBElement<EditRefT>(_EditRef_QNAME, EditRefT.class, null,
                value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "AldavioATDL-core-v2.5.0.xsd", name = "description")
    public JAXBElement<String> createDescription(String value)
    {
        // The value is a bare String, so the element carries text only. The QName decides which
        // namespace the element is written in.
        return new JAXBElement<String>(_Description_QNAME, String.class, null,
                value);
    }

}
