/*
 * Turns a FIXatdl strategy's nested StrategyPanel and ControlT tree into Swing panels that hold
 * one AtomicPanel widget per control. createStrategyPanel walks the tree recursively and calls
 * createAtomicPanel for each control. That method looks up the control's parameter by its
 * parameterRef and picks an SPB_ widget from the pair of control class and parameter class, using
 * the createSPB_ helpers to turn the parameter's init, min, max, increment and precision into
 * constructor arguments. Every widget built during the walk is recorded in the caller's
 * atomicPanelList and controlTypeMap, and each root panel goes into strategyPanelList, so callers
 * must pass mutable collections. createAtomicPanelWithNoControlType is a separate entry point that
 * chooses a widget from the parameter's numeric type code alone.
 */
package com.aldavio.fixatdl.ui;

import com.indigo.utils.Log;
import com.aldavio.fixatdl.destinationUtils.components.PricePanel;
import com.aldavio.fixatdl.aldavioSchema.CharT;
import com.aldavio.fixatdl.aldavioSchema.CheckBoxT;
import com.aldavio.fixatdl.aldavioSchema.ClockT;
import com.aldavio.fixatdl.aldavioSchema.ControlT;
import com.aldavio.fixatdl.aldavioSchema.DoubleSpinnerT;
import com.aldavio.fixatdl.aldavioSchema.DropDownListT;
import com.aldavio.fixatdl.aldavioSchema.EditableDropDownListT;
import com.aldavio.fixatdl.aldavioSchema.FloatT;
import com.aldavio.fixatdl.aldavioSchema.IntT;
import com.aldavio.fixatdl.aldavioSchema.LabelT;
import com.aldavio.fixatdl.aldavioSchema.ListBoxT;
import com.aldavio.fixatdl.aldavioSchema.LocalMktTimeT;
import com.aldavio.fixatdl.aldavioSchema.MonthYearT;
import com.aldavio.fixatdl.aldavioSchema.MultiSelectListBoxT;
import com.aldavio.fixatdl.aldavioSchema.MultiSelectListT;
import com.aldavio.fixatdl.aldavioSchema.ParameterT;
import com.aldavio.fixatdl.aldavioSchema.PercentageT;
import com.aldavio.fixatdl.aldavioSchema.PriceT;
import com.aldavio.fixatdl.aldavioSchema.QtyT;
import com.aldavio.fixatdl.aldavioSchema.QuantityFieldT;
import com.aldavio.fixatdl.aldavioSchema.RadioButtonListT;
import com.aldavio.fixatdl.aldavioSchema.ReferencePriceListT;
import com.aldavio.fixatdl.aldavioSchema.SingleSelectListT;
import com.aldavio.fixatdl.aldavioSchema.SingleSpinnerT;
import com.aldavio.fixatdl.aldavioSchema.SliderT;
import com.aldavio.fixatdl.aldavioSchema.StrategyPanel;
import com.aldavio.fixatdl.aldavioSchema.StrategyT;
import com.aldavio.fixatdl.aldavioSchema.StringT;
import com.aldavio.fixatdl.aldavioSchema.TextFieldT;
import com.aldavio.fixatdl.aldavioSchema.UTCDateT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeOnlyT;
import com.aldavio.fixatdl.aldavioSchema.UTCTimeStampT;
import com.aldavio.fixatdl.aldavioSchema.VerticalRadioButtonListT;
import com.aldavio.fixatdl.ui.strategyPanel.PanelAttributes;
import com.aldavio.fixatdl.ui.widget.SPB_Clock;
import com.aldavio.fixatdl.ui.widget.SPB_Clock_DateOnly;
import com.aldavio.fixatdl.ui.widget.SPB_Clock_TimeOnly;
import com.aldavio.fixatdl.ui.widget.SPB_DoubleSpinner;
import com.aldavio.fixatdl.ui.widget.SPB_EditableComboBox;
import com.aldavio.fixatdl.ui.widget.SPB_FieldsComboBox;
import com.aldavio.fixatdl.ui.widget.SPB_JCheckBox;
import com.aldavio.fixatdl.ui.widget.SPB_JLabel;
import com.aldavio.fixatdl.ui.widget.SPB_JRadioButton;
import com.aldavio.fixatdl.ui.widget.SPB_JSlider;
import com.aldavio.fixatdl.ui.widget.SPB_JTextField;
import com.aldavio.fixatdl.ui.widget.SPB_Label;
import com.aldavio.fixatdl.ui.widget.SPB_ListBox;
import com.aldavio.fixatdl.ui.widget.SPB_LocalMktTime;
import com.aldavio.fixatdl.ui.widget.SPB_LongSpinner;
import com.aldavio.fixatdl.ui.widget.SPB_MonthYear;
import com.aldavio.fixatdl.ui.widget.SPB_MultiCheckBox;
import com.aldavio.fixatdl.ui.widget.SPB_NumberField;
import com.aldavio.fixatdl.ui.widget.SPB_PriceField;
import com.aldavio.fixatdl.ui.widget.SPB_ReferencePrice;
import com.aldavio.fixatdl.utils.StratParamBean;
import com.aldavio.fixatdl.utils.StrategyPanelIterator;
import com.aldavio.orderentry.data.OrderDataTag;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.collections.CollectionUtils;

/**
 * Builds the Swing panels and SPB_ widgets that represent the strategy panels,
 * controls and parameters of a FIXatdl strategy.
 */
public class UIFactory {
    /**
     * Class name passed to Log.error as the source of each error message.
     */
    private static final String className = UIFactory.class.getName();

    /**
     * Fills strategyPanel with the widgets and nested panels for mainStrategyPanel. Pass null for
     * strategyPanel to start a new root: the first StrategyPanel the iterator yields then creates
     * a JPanel, which is appended to strategyPanelList once its contents are built. Recursive
     * calls pass an existing JPanel, so their contents land inside the parent instead of creating
     * a new root. Controls are sorted into four local panels, and these are attached only after
     * the loop.
     */
    public static void createStrategyPanel(List<JPanel> strategyPanelList, JPanel strategyPanel,
                                           List<AtomicPanel> atomicPanelList, StrategyT strategyT, StrategyPanel mainStrategyPanel,
                                           Map<String, ParameterT> parameterTs, Map<String, AtomicPanel> controlTypeMap, AtdlGuiPanel atdlGuiPanel) {
        // Any exception is logged below and the method returns, leaving whatever was already added
        // to strategyPanel, the list and the map in place.
        try {
            // Collects the controls that are not routed to the basic, buy or sell panels. It is
            // created per call, so each nesting level has its own.
            JPanel controlPnl = new JPanel();
            // The buy and sell panels only receive controls when the strategy's algo type is 2,
            // split by parameter type 1 and 2.
            JPanel buyControl = new JPanel();
            JPanel sellControl = new JPanel();
            // Collects controls whose parameter type is 3 outside algo type 2, plus the PricePanel
            // built for an order-type parameter.
            JPanel basicPnl = new JPanel();
            // Walks the objects StrategyPanelIterator yields for mainStrategyPanel. Each is
            // handled as a StrategyPanel or a ControlT, and any other object is skipped.
            Iterator<Object> strategyIterator = new StrategyPanelIterator(mainStrategyPanel);
            while (strategyIterator.hasNext()) {
                Object current = strategyIterator.next();
                // Root case: reached only while strategyPanel is still null, which happens only
                // when the caller passed null. Assigning it here makes every later item in this
                // loop take the branches below.
                if (current instanceof StrategyPanel && strategyPanel == null) {
                    strategyPanel = new JPanel();
                    // The root JPanel takes the orientation of the StrategyPanel that created it.
                    PanelAttributes.setStrategyPanelOrientation(strategyPanel, (StrategyPanel) current);
                    if (!CollectionUtils.isEmpty(((StrategyPanel) current).getStrategyPanelOrControl())) {
                        // A panel whose first child is itself a StrategyPanel gets its own
                        // bordered, collapsible container defPnl, and its children are built into
                        // it. Otherwise its controls are built straight into the root panel. Only
                        // the first child is checked, so a mixed child list is treated by its
                        // first entry.
                        if (((StrategyPanel) current).getStrategyPanelOrControl().get(0) instanceof StrategyPanel) {
                            JPanel defPnl = new JPanel();
                            PanelAttributes.setStrategyPanelOrientation(defPnl, (StrategyPanel) current);
                            defPnl.setBorder(PanelAttributes.setPanelBorder((StrategyPanel) current, defPnl, atdlGuiPanel, false));
                            strategyPanel.add(PanelAttributes.setCollapsiblePanel((StrategyPanel) current, defPnl, atdlGuiPanel));
                            createStrategyPanel(strategyPanelList, defPnl, atomicPanelList, strategyT, (StrategyPanel) current,
                                    parameterTs, controlTypeMap, atdlGuiPanel);
                        } else {
                            createStrategyPanel(strategyPanelList, strategyPanel, atomicPanelList, strategyT, (StrategyPanel) current,
                                    parameterTs, controlTypeMap, atdlGuiPanel);
                        }
                    }
                    // Added after the recursive calls, so the list receives the root only once its
                    // nested content exists. It is added even when the StrategyPanel has no
                    // children.
                    strategyPanelList.add(strategyPanel);
                } else if (current instanceof StrategyPanel && strategyPanel != null) {

                    // Each nested StrategyPanel gets a fresh defPnl with its own orientation.
                    JPanel defPnl = new JPanel();
                    PanelAttributes.setStrategyPanelOrientation(defPnl, (StrategyPanel) current);
                    // Sets strategyPanel back to mainStrategyPanel's orientation before each
                    // nested panel is built. A recursive call that shares strategyPanel (the
                    // second branch below) applies its own panel's orientation to the same JPanel,
                    // so the latest such call decides the layout.
                    PanelAttributes.setStrategyPanelOrientation(strategyPanel, mainStrategyPanel);
                    // A nested StrategyPanel with no children adds nothing, not even defPnl.
                    if (!CollectionUtils.isEmpty(((StrategyPanel) current).getStrategyPanelOrControl())) {
                        // Same split as the root case: panels of panels get a collapsible bordered
                        // defPnl. A panel of controls adds the plain defPnl to strategyPanel and
                        // has its controls built directly into strategyPanel.
                        if (((StrategyPanel) current).getStrategyPanelOrControl().get(0) instanceof StrategyPanel) {
                            defPnl.setBorder(PanelAttributes.setPanelBorder((StrategyPanel) current, defPnl, atdlGuiPanel, false));
                            strategyPanel.add(PanelAttributes.setCollapsiblePanel((StrategyPanel) current, defPnl, atdlGuiPanel));
                            createStrategyPanel(strategyPanelList, defPnl, atomicPanelList, strategyT, (StrategyPanel) current,
                                    parameterTs, controlTypeMap, atdlGuiPanel);
                        } else {
                            // defPnl stays empty here, because the recursive call below places the
                            // controls into strategyPanel, not into defPnl.
                            strategyPanel.add(defPnl);
                            createStrategyPanel(strategyPanelList, strategyPanel, atomicPanelList, strategyT, (StrategyPanel) current,
                                    parameterTs, controlTypeMap, atdlGuiPanel);
                        }
                    }
                } else if (current instanceof ControlT && strategyPanel != null) {
                    // Controls met while strategyPanel is null are ignored without logging.
                    AtomicPanel atomicPanel = createAtomicPanel(strategyT, current, parameterTs, atdlGuiPanel);
                    if (atomicPanel != null) {
                        // Registered by widget name. A later control with the same name replaces
                        // the earlier entry in the map, while the list keeps both.
                        controlTypeMap.put(atomicPanel.getName(), atomicPanel);
                        // Every recursion level appends to the same list, so atomicPanelList keeps
                        // creation order across the whole tree.
                        atomicPanelList.add(atomicPanel);
                        // With algo type 2, parameter type 1 goes to buyControl, 2 goes to
                        // sellControl, and a null type goes to controlPnl. Any other non-null type
                        // is kept in the map and list but is added to no panel.
                        if (strategyT != null && strategyT.getAlgoType() != null && strategyT.getAlgoType().intValue() == 2) {
                            if (atomicPanel.getIFixatdl().getSpb().getParameterT().getParameterType() != null) {
                                int bParameterType = atomicPanel.getIFixatdl().getSpb().getParameterT().getParameterType();
                                if (bParameterType == 1) {
                                    buyControl.add(atomicPanel);
                                } else if (bParameterType == 2) {
                                    sellControl.add(atomicPanel);
                                }
                            } else {
                                controlPnl.add(atomicPanel);
                                // Re-adding controlPnl moves it to the end of strategyPanel's
                                // children, since Swing removes a component from its current
                                // parent before adding it. It is therefore present only once,
                                // however many controls pass through here.
                                strategyPanel.add(controlPnl);
                            }
                        } else {
                            // Outside algo type 2, parameter type 3 goes to basicPnl, and every
                            // other type, or a null type, goes to controlPnl.
                            if (atomicPanel.getIFixatdl().getSpb().getParameterT().getParameterType() != null) {
                                ParameterT parameterT = atomicPanel.getIFixatdl().getSpb().getParameterT();
                                int parameterType = parameterT.getParameterType();
                                if (parameterType == 3) {
                                    // An order-type parameter is recognised by its FIX tag
                                    // matching OrderDataTag.ORDER_TYPE. Its widget is wrapped in a
                                    // PricePanel that is also stored on atdlGuiPanel, and the
                                    // PricePanel's basic-parameters panel is added instead of the
                                    // bare widget.
                                    if (parameterT.getFixTag() != null && parameterT.getFixTag().intValue() == OrderDataTag.ORDER_TYPE.intValue()) {
                                        PricePanel pricePanel = new PricePanel(atomicPanel, atdlGuiPanel);
                                        atdlGuiPanel.setPricePanel(pricePanel);
                                        basicPnl.add(pricePanel.getBasicParametersPanel());
                                    } else {
                                        // A type-3 parameter with any other tag, or no tag, is
                                        // added to basicPnl as it is.
                                        basicPnl.add(atomicPanel);
                                    }
                                } else {
                                    controlPnl.add(atomicPanel);
                                    strategyPanel.add(controlPnl);
                                }
                            } else {
                                controlPnl.add(atomicPanel);
                                strategyPanel.add(controlPnl);
                            }
                        }
                    } else {
                        // A null result means the control's parameterRef matched no ParameterT, or
                        // that createAtomicPanel has no widget for that pairing of control and
                        // parameter. The control is skipped.
                        Log.error(className, "createStrategyPanel", "Parameter not defined for control " + ((ControlT) current).getLabel() + " in xml file " + atdlGuiPanel.getCurrentXmlFileName());
                    }

                }
            }

            // Set Basic Panel
            if (basicPnl.getComponentCount() > 0) {
                // The groups are appended after the loop, so they follow any nested containers
                // added during it, in the fixed order basic, buy, sell, other controls. Each is
                // sized, laid out and bordered from mainStrategyPanel and then wrapped by
                // setCollapsiblePanel. Example: algo type 2 with one buy and one sell control
                // gives strategyPanel the buy group followed by the sell group.
                PanelAttributes.setStrategyPanelSize(mainStrategyPanel, basicPnl);
                PanelAttributes.setControlPanelOrientation(basicPnl, mainStrategyPanel);
                basicPnl.setBorder(PanelAttributes.setPanelBorder(mainStrategyPanel, basicPnl, atdlGuiPanel, false));
                strategyPanel.add(PanelAttributes.setCollapsiblePanel(mainStrategyPanel, basicPnl, atdlGuiPanel));
            }

            //Pairs-Set Buy Panel and Buy Symbol Parameters
            if (buyControl.getComponentCount() > 0) {
                PanelAttributes.setStrategyPanelSize(mainStrategyPanel, buyControl);
                PanelAttributes.setPairsPanelOrientation(buyControl, mainStrategyPanel, buyControl.getComponentCount());
                // One row, two columns, no gaps: the fixed "Symbol : " caption on the left and the
                // buy symbol on the right.
                JPanel buySymPanel = new JPanel(new GridLayout(1, 2, 0, 0));
                JLabel buySymbolLable = new JLabel();
                buySymbolLable.setName("buySymbolLabel");
                JLabel label = new JLabel("Symbol : ");
                buySymPanel.add(label);
                // The symbol label stays empty when atdlGuiPanel has no pairs buy symbol. Its
                // component name is set either way.
                if (atdlGuiPanel.getPairsBuySymbol() != null) {
                    buySymbolLable.setText(atdlGuiPanel.getPairsBuySymbol());
                }
                buySymPanel.add(buySymbolLable);
                // The symbol row sits between a 1-pixel and a 10-pixel vertical strut. It goes
                // NORTH of the buy controls inside a BorderLayout panel, which then gets the
                // border and the collapsible wrapper.
                Box pairsSymvBox = Box.createVerticalBox();
                pairsSymvBox.add(Box.createVerticalStrut(1));
                pairsSymvBox.add(buySymPanel);
                pairsSymvBox.add(Box.createVerticalStrut(10));
                JPanel repControl = new JPanel(new BorderLayout());
                repControl.add(pairsSymvBox, BorderLayout.NORTH);
                repControl.add(buyControl, BorderLayout.SOUTH);
                repControl.setBorder(PanelAttributes.setPanelBorder(mainStrategyPanel, repControl, atdlGuiPanel, false));
                strategyPanel.add(PanelAttributes.setCollapsiblePanel(mainStrategyPanel, repControl, atdlGuiPanel));
            }

            //Pairs-Set Sell Panel and Sell Symbol Parameters
            if (sellControl.getComponentCount() > 0) {
                // Mirrors the buy block, using the pairs sell symbol and the label name
                // sellSymbolLabel.
                PanelAttributes.setStrategyPanelSize(mainStrategyPanel, sellControl);
                PanelAttributes.setPairsPanelOrientation(sellControl, mainStrategyPanel, sellControl.getComponentCount());
                JPanel sellSymPanel = new JPanel(new GridLayout(1, 2, 0, 0));
                JLabel sellSymbolLable = new JLabel();
                sellSymbolLable.setName("sellSymbolLabel");
                JLabel label = new JLabel("Symbol : ");
                sellSymPanel.add(label);
                if (atdlGuiPanel.getPairsSellSymbol() != null) {
                    sellSymbolLable.setText(atdlGuiPanel.getPairsSellSymbol());
                }
                sellSymPanel.add(sellSymbolLable);
                Box verticalBox = Box.createVerticalBox();
                verticalBox.add(Box.createVerticalStrut(1));
                verticalBox.add(sellSymPanel);
                verticalBox.add(Box.createVerticalStrut(10));
                JPanel repControl = new JPanel(new BorderLayout());
                repControl.add(verticalBox, BorderLayout.NORTH);
                repControl.add(sellControl, BorderLayout.SOUTH);
                repControl.setBorder(PanelAttributes.setPanelBorder(mainStrategyPanel, repControl, atdlGuiPanel, false));
                strategyPanel.add(PanelAttributes.setCollapsiblePanel(mainStrategyPanel, repControl, atdlGuiPanel));
            }

            //Set All Controls For Layout
            if (controlPnl.getComponentCount() > 0) {
                // The general controls group is attached last, after the basic and pairs groups.
                PanelAttributes.setStrategyPanelSize(mainStrategyPanel, controlPnl);
                PanelAttributes.setControlPanelOrientation(controlPnl, mainStrategyPanel);
                controlPnl.setBorder(PanelAttributes.setPanelBorder(mainStrategyPanel, controlPnl, atdlGuiPanel, false));
                strategyPanel.add(PanelAttributes.setCollapsiblePanel(mainStrategyPanel, controlPnl, atdlGuiPanel));
            }

        } catch (Exception e) {
            // Only e.toString() is logged, so the stack trace is not kept.
            Log.error(className, "createStrategyPanel", e.toString());
        }
    }

    /**
     * Chooses the widget for one control. It looks up the control's ParameterT by
     * getParameterRef() in parameterTs, then branches on the control class and, for some controls,
     * on the parameter class. Returns null when the lookup finds nothing or no branch fits, for
     * example a ClockT whose parameter is a StringT. Every widget gets a StratParamBean pairing
     * strategyT with the parameter.
     */
    private static AtomicPanel createAtomicPanel(StrategyT strategyT, Object controlObject, Map<String, ParameterT> parameterTs, AtdlGuiPanel atdlGuiPanel) {
        AtomicPanel atomicPanel = null;
        if (controlObject instanceof ClockT) {
            ClockT clockT = (ClockT) controlObject;
            ParameterT parameterT = parameterTs.get(clockT.getParameterRef());
            if (parameterT != null) {
                // Clock controls pick the widget by the parameter's date or time class. Any other
                // parameter class leaves the result null.
                if (parameterT instanceof UTCTimeOnlyT) {
                    atomicPanel = new AtomicPanel(createSPB_Clock_TimeOnlyT(new StratParamBean(strategyT, parameterT), atdlGuiPanel), atdlGuiPanel);
                } else if (parameterT instanceof UTCTimeStampT) {
                    atomicPanel = new AtomicPanel(createSPB_Clock(new StratParamBean(strategyT, parameterT), atdlGuiPanel), atdlGuiPanel);
                } else if (parameterT instanceof UTCDateT) {
                    atomicPanel = new AtomicPanel(createSPB_Clock_DateOnlyT(new StratParamBean(strategyT, parameterT), atdlGuiPanel), atdlGuiPanel);
                } else if (parameterT instanceof MonthYearT) {
                    atomicPanel = new AtomicPanel(createSPB_MonthYear(new StratParamBean(strategyT, parameterT), atdlGuiPanel), atdlGuiPanel);
                }  else if (parameterT instanceof LocalMktTimeT) {
                    atomicPanel = new AtomicPanel(new SPB_LocalMktTime(new StratParamBean(strategyT, parameterT), atdlGuiPanel), atdlGuiPanel);
                }
            }
        } else if (controlObject instanceof TextFieldT) {
            TextFieldT textFieldT = (TextFieldT) controlObject;
            ParameterT parameterT = parameterTs.get(textFieldT.getParameterRef());
            if (parameterT != null) {
                // QtyT, IntT, FloatT and PercentageT all get an SPB_NumberField with flag false,
                // PriceT gets SPB_PriceField, and any other parameter class falls back to a plain
                // text field.
                if (parameterT instanceof QtyT) {
                    atomicPanel = new AtomicPanel(new SPB_NumberField(new StratParamBean(strategyT, parameterT), atdlGuiPanel, false), atdlGuiPanel);
                } else if (parameterT instanceof IntT) {
                    atomicPanel = new AtomicPanel(new SPB_NumberField(new StratParamBean(strategyT, parameterT), atdlGuiPanel, false), atdlGuiPanel);
                } else if (parameterT instanceof FloatT) {
                    atomicPanel = new AtomicPanel(new SPB_NumberField(new StratParamBean(strategyT, parameterT), atdlGuiPanel, false), atdlGuiPanel);
                } else if (parameterT instanceof PercentageT) {
                    atomicPanel = new AtomicPanel(new SPB_NumberField(new StratParamBean(strategyT, parameterT), atdlGuiPanel, false), atdlGuiPanel);
                } else if (parameterT instanceof PriceT) {
                    atomicPanel = new AtomicPanel(new SPB_PriceField(new StratParamBean(strategyT, parameterT), atdlGuiPanel), atdlGuiPanel);
                } else {
                    atomicPanel = new AtomicPanel(createSPB_JTextField(new StratParamBean(strategyT, parameterT), atdlGuiPanel), atdlGuiPanel);
                }
            }
        } else if (controlObject instanceof QuantityFieldT) {
            QuantityFieldT quantityFieldT = (QuantityFieldT) controlObject;
            ParameterT parameterT = parameterTs.get(quantityFieldT.getParameterRef());
            if (parameterT != null) {
                if (parameterT instanceof QtyT) {
                    QtyT qtyT = (QtyT) parameterT;
                    // A QtyT on a quantity control becomes a spinner only when isEnableSpinner()
                    // is true, and isSupportDecimals() then picks the double spinner over the long
                    // spinner. All three widget choices here pass true as the flag, where the
                    // text-field branch passes false.
                    if (qtyT.isEnableSpinner()) {
                        if (qtyT.isSupportDecimals()) {
                            atomicPanel = new AtomicPanel(createSPB_DoubleSpinner(new StratParamBean(strategyT, parameterT), atdlGuiPanel, true), atdlGuiPanel);
                        } else {
                            atomicPanel = new AtomicPanel(createSPB_LongSpinner(new StratParamBean(strategyT, parameterT), atdlGuiPanel, true), atdlGuiPanel);
                        }
                    } else {
                        atomicPanel = new AtomicPanel(new SPB_NumberField(new StratParamBean(strategyT, parameterT), atdlGuiPanel, true), atdlGuiPanel);
                    }
                } else {
                    // Non-quantity parameters on a quantity control fall back to a text field.
                    atomicPanel = new AtomicPanel(createSPB_JTextField(new StratParamBean(strategyT, parameterT), atdlGuiPanel), atdlGuiPanel);
                }
            }
        } else if (controlObject instanceof CheckBoxT) {
            CheckBoxT checkBoxT = (CheckBoxT) controlObject;
            ParameterT parameterT = parameterTs.get(checkBoxT.getParameterRef());
            if (parameterT != null) {
                atomicPanel = new AtomicPanel(new SPB_JCheckBox(new StratParamBean(strategyT, parameterT), atdlGuiPanel), atdlGuiPanel);
            }
        } else if (controlObject instanceof MultiSelectListBoxT) {
            MultiSelectListBoxT selectListBoxT = (MultiSelectListBoxT) controlObject;
            ParameterT parameterT = parameterTs.get(selectListBoxT.getParameterRef());
            if (parameterT != null) {
                // MultiSelectListBoxT and ListBoxT both build SPB_MultiCheckBox and differ only in
                // the flag: true here, false for ListBoxT.
                atomicPanel = new AtomicPanel(new SPB_MultiCheckBox(new StratParamBean(strategyT, parameterT), atdlGuiPanel, true), atdlGuiPanel);
            }
        } else if (controlObject instanceof MultiSelectListT) {
            MultiSelectListT selectListT = (MultiSelectListT) controlObject;
            ParameterT parameterT = parameterTs.get(selectListT.getParameterRef());
            if (parameterT != null) {
                // Multi-select lists use SPB_ListBox with flag true.
                atomicPanel = new AtomicPanel(new SPB_ListBox(new StratParamBean(strategyT, parameterT), atdlGuiPanel, true), atdlGuiPanel);
            }
        } else if (controlObject instanceof SliderT) {
            SliderT sliderT = (SliderT) controlObject;
            ParameterT parameterT = parameterTs.get(sliderT.getParameterRef());
            if (parameterT != null) {
                atomicPanel = new AtomicPanel(new SPB_JSlider(new StratParamBean(strategyT, parameterT), atdlGuiPanel), atdlGuiPanel);
            }
        } else if (controlObject instanceof RadioButtonListT) {
            RadioButtonListT radioButtonListT = (RadioButtonListT) controlObject;
            ParameterT parameterT = parameterTs.get(radioButtonListT.getParameterRef());
            if (parameterT != null) {
                // Horizontal and vertical radio lists share SPB_JRadioButton. The flag is false
                // here and true for VerticalRadioButtonListT.
                atomicPanel = new AtomicPanel(new SPB_JRadioButton(new StratParamBean(strategyT, parameterT), atdlGuiPanel, false), atdlGuiPanel);
            }
        } else if (controlObject instanceof VerticalRadioButtonListT) {
            VerticalRadioButtonListT radioButtonListT = (VerticalRadioButtonListT) controlObject;
            ParameterT parameterT = parameterTs.get(radioButtonListT.getParameterRef());
            if (parameterT != null) {
                atomicPanel = new AtomicPanel(new SPB_JRadioButton(new StratParamBean(strategyT, parameterT), atdlGuiPanel, true), atdlGuiPanel);
            }
        } else if (controlObject instanceof SingleSpinnerT) {
            SingleSpinnerT singleSpinnerT = (SingleSpinnerT) controlObject;
            ParameterT parameterT = parameterTs.get(singleSpinnerT.getParameterRef());
            if (parameterT != null) {
                // Single spinners always go through createSPB_LongSpinner. That helper uses the
                // bean-only constructor when the parameter is not IntT, QtyT or PercentageT.
                atomicPanel = new AtomicPanel(createSPB_LongSpinner(new StratParamBean(strategyT, parameterT), atdlGuiPanel, false), atdlGuiPanel);
            }
        } else if (controlObject instanceof DoubleSpinnerT) {
            DoubleSpinnerT doubleSpinnerT = (DoubleSpinnerT) controlObject;
            ParameterT parameterT = parameterTs.get(doubleSpinnerT.getParameterRef());
            if (parameterT != null) {
                // A price parameter on a double-spinner control is shown as a price field instead
                // of a spinner.
                if (parameterT instanceof PriceT) {
                    atomicPanel = new AtomicPanel(new SPB_PriceField(new StratParamBean(strategyT, parameterT), atdlGuiPanel), atdlGuiPanel);
                } else {
                    atomicPanel = new AtomicPanel(createSPB_DoubleSpinner(new StratParamBean(strategyT, parameterT), atdlGuiPanel, false), atdlGuiPanel);
                }
            }
        } else if (controlObject instanceof EditableDropDownListT) {
            // Checked before DropDownListT, so if one class extends the other the editable combo
            // box still wins.
            EditableDropDownListT editableDropDownListT = (EditableDropDownListT) controlObject;
            ParameterT parameterT = parameterTs.get(editableDropDownListT.getParameterRef());
            if (parameterT != null) {
                atomicPanel = new AtomicPanel(new SPB_EditableComboBox(new StratParamBean(strategyT, parameterT), atdlGuiPanel), atdlGuiPanel);
            }
        } else if (controlObject instanceof DropDownListT) {
            DropDownListT dropDownListT = (DropDownListT) controlObject;
            ParameterT parameterT = parameterTs.get(dropDownListT.getParameterRef());
            if (parameterT != null) {
                atomicPanel = new AtomicPanel(new SPB_FieldsComboBox(new StratParamBean(strategyT, parameterT), atdlGuiPanel), atdlGuiPanel);
            }
        } else if (controlObject instanceof ReferencePriceListT) {
            ReferencePriceListT referencePriceListT = (ReferencePriceListT) controlObject;
            ParameterT parameterT = parameterTs.get(referencePriceListT.getParameterRef());
            if (parameterT != null) {
                atomicPanel = new AtomicPanel(new SPB_ReferencePrice(new StratParamBean(strategyT, parameterT), atdlGuiPanel), atdlGuiPanel);
            }
        } else if (controlObject instanceof SingleSelectListT) {
            SingleSelectListT singleSelectListT = (SingleSelectListT) controlObject;
            ParameterT parameterT = parameterTs.get(singleSelectListT.getParameterRef());
            if (parameterT != null) {
                // Single-select lists reuse the same combo box as DropDownListT.
                atomicPanel = new AtomicPanel(new SPB_FieldsComboBox(new StratParamBean(strategyT, parameterT), atdlGuiPanel), atdlGuiPanel);
            }
        } else if (controlObject instanceof ListBoxT) {
            ListBoxT listBoxT = (ListBoxT) controlObject;
            ParameterT parameterT = parameterTs.get(listBoxT.getParameterRef());
            if (parameterT != null) {
                atomicPanel = new AtomicPanel(new SPB_MultiCheckBox(new StratParamBean(strategyT, parameterT), atdlGuiPanel, false), atdlGuiPanel);
            }
        } else if (controlObject instanceof LabelT) {
            LabelT labelT = (LabelT) controlObject;
            ParameterT parameterT = parameterTs.get(labelT.getParameterRef());
            if (parameterT != null) {
                // SPB_Label is the only widget here built without atdlGuiPanel.
                atomicPanel = new AtomicPanel(new SPB_Label(new StratParamBean(strategyT, parameterT)), atdlGuiPanel);
            }
        }
        return atomicPanel;
    }
    
    
    /**
     * Reads init, min, max and increment from an IntT, QtyT or PercentageT parameter into long
     * constructor arguments. Each value passes through intValue() first, so it is cut to the int
     * range before being widened to long. Any other parameter class uses the constructor that
     * takes only the bean and panel.
     */
    private static SPB_LongSpinner createSPB_LongSpinner(StratParamBean stratParamBean, AtdlGuiPanel atdlGuiPanel, boolean flag) {
    	SPB_LongSpinner spb_LongSpinner;
    	if (stratParamBean.getParameterT() instanceof IntT) {
    		IntT intT = (IntT) stratParamBean.getParameterT();
    		// IntT defaults are initial 0, minimum Long.MIN_VALUE, maximum Long.MAX_VALUE and step
    		// 1. For example, an IntT with only min 5 and max 50 yields (0, 5, 50, 1).
    		long initial = (intT.getInitValue() != null) ? intT.getInitValue().intValue() : 0;
    		long min = (intT.getMinValue() != null) ? intT.getMinValue().intValue() : Long.MIN_VALUE;
    		long max = (intT.getMaxValue() != null) ? intT.getMaxValue().intValue() : Long.MAX_VALUE;
    		long step = (intT.getIncrement() != null) ? intT.getIncrement().intValue() : 1;
    		spb_LongSpinner = new SPB_LongSpinner(initial, min, max, step, stratParamBean, atdlGuiPanel, flag);
    	}
    	else if (stratParamBean.getParameterT() instanceof QtyT) {
    		QtyT qtyT = (QtyT) stratParamBean.getParameterT();
    		long initial = (qtyT.getInitValue() != null) ? qtyT.getInitValue().intValue() : 0;
    		// Unlike IntT, no default minimum is supplied, because getMinValue() is read directly,
    		// so the QtyT must define one. Example: min 100 and increment 100 with nothing else
    		// gives (0, 100, Long.MAX_VALUE, 100).
    		long min = qtyT.getMinValue().intValue();
    		long max = (qtyT.getMaxValue() != null) ? qtyT.getMaxValue().intValue() : Long.MAX_VALUE;
    		long step = (qtyT.getIncrement() != null) ? qtyT.getIncrement().intValue() : 1;
    		spb_LongSpinner = new SPB_LongSpinner(initial, min, max, step, stratParamBean, atdlGuiPanel, flag);
    	}
    	else if (stratParamBean.getParameterT() instanceof PercentageT) {
    		PercentageT percentageT = (PercentageT) stratParamBean.getParameterT();
    		long initial = (percentageT.getInitValue() != null) ? percentageT.getInitValue().intValue() : 0;
    		// The same rule applies to PercentageT: its minimum must be present.
    		long min = percentageT.getMinValue().intValue();
    		long max = (percentageT.getMaxValue() != null) ? percentageT.getMaxValue().intValue() : Long.MAX_VALUE;
    		long step = (percentageT.getIncrement() != null) ? percentageT.getIncrement().intValue() : 1;
    		spb_LongSpinner = new SPB_LongSpinner(initial, min, max, step, stratParamBean, atdlGuiPanel, flag);
    	}
    	else {
    		// The flag is not passed on this path.
    		spb_LongSpinner = new SPB_LongSpinner(stratParamBean, atdlGuiPanel);
    	}
    	return spb_LongSpinner;
    }

    // flag enables the quantity shortcuts of the spinner
    private static SPB_DoubleSpinner createSPB_DoubleSpinner(StratParamBean stratParamBean, AtdlGuiPanel atdlGuiPanel, boolean flag) {
        // Same pattern as createSPB_LongSpinner but in float, with precision added. Init defaults
        // to 0, increment to 1 and precision to 4, and an absent maximum becomes 9.223372E18F.
        SPB_DoubleSpinner spb_DoubleSpinner;
        if (stratParamBean.getParameterT() instanceof FloatT) {
            FloatT floatT = (FloatT) stratParamBean.getParameterT();
            float initial = (floatT.getInitValue() != null) ? floatT.getInitValue().floatValue() : 0f;
            // Only FloatT gets a default minimum, the negative of the maximum default.
            float min = (floatT.getMinValue() != null) ? floatT.getMinValue().floatValue() : -9.223372E18F;
            float max = (floatT.getMaxValue() != null) ? floatT.getMaxValue().floatValue() : 9.223372E18F;
            float step = (floatT.getIncrement() != null) ? floatT.getIncrement().floatValue() : 1f;
            int precision = (floatT.getPrecision() != null) ? floatT.getPrecision().intValue() : 4;
            spb_DoubleSpinner = new SPB_DoubleSpinner(initial, min, max, step, precision, stratParamBean, atdlGuiPanel, flag);
        } 
        else if (stratParamBean.getParameterT() instanceof PercentageT) {
            PercentageT percentageT = (PercentageT) stratParamBean.getParameterT();
            float initial = (percentageT.getInitValue() != null) ? percentageT.getInitValue().floatValue() : 0f;
            // PercentageT and QtyT must define a minimum, since getMinValue() is read directly.
            float min = percentageT.getMinValue().floatValue();
            float max = (percentageT.getMaxValue() != null) ? percentageT.getMaxValue().floatValue() : 9.223372E18F;
            float step = (percentageT.getIncrement() != null) ? percentageT.getIncrement().floatValue() : 1f;
            int precision = (percentageT.getPrecision() != null) ? percentageT.getPrecision().intValue() : 4;
            spb_DoubleSpinner = new SPB_DoubleSpinner(initial, min, max, step, precision, stratParamBean, atdlGuiPanel, flag);
        }
        else if (stratParamBean.getParameterT() instanceof QtyT) {
        	QtyT qtyT = (QtyT) stratParamBean.getParameterT();
            // Example: a QtyT with min 0.5, increment 0.5 and precision 2 gives initial 0, min
            // 0.5, max 9.223372E18F, step 0.5 and precision 2.
            float initial = (qtyT.getInitValue() != null) ? qtyT.getInitValue().floatValue() : 0f;
            float min = qtyT.getMinValue().floatValue();
            float max = (qtyT.getMaxValue() != null) ? qtyT.getMaxValue().floatValue() : 9.223372E18F;
            float step = (qtyT.getIncrement() != null) ? qtyT.getIncrement().floatValue() : 1f;
            int precision = (qtyT.getPrecision() != null) ? qtyT.getPrecision().intValue() : 4;
            spb_DoubleSpinner = new SPB_DoubleSpinner(initial, min, max, step, precision, stratParamBean, atdlGuiPanel, flag);
        }
        else {
            // Other parameter classes use the bean-only constructor, which drops the flag.
            spb_DoubleSpinner = new SPB_DoubleSpinner(stratParamBean, atdlGuiPanel);
        }
        return spb_DoubleSpinner;
    }
    
    /**
     * Passes the init value of a StringT or CharT to the widget when it is set. Otherwise, and for
     * every other parameter class, the constructor without an initial value is used.
     */
    private static SPB_JTextField createSPB_JTextField(StratParamBean stratParamBean, AtdlGuiPanel atdlGuiPanel) {
        SPB_JTextField spb_JTextField;
        String initial = null;
        if (stratParamBean.getParameterT() instanceof StringT) {
            StringT stringT = (StringT) stratParamBean.getParameterT();
            if (stringT.getInitValue() != null) {
                initial = stringT.getInitValue();
                spb_JTextField = new SPB_JTextField(initial, stratParamBean, atdlGuiPanel);
            }
            else {
                spb_JTextField = new SPB_JTextField(stratParamBean, atdlGuiPanel);
            }
        }
        else if (stratParamBean.getParameterT() instanceof CharT) {
            CharT charT = (CharT) stratParamBean.getParameterT();
            if (charT.getInitValue() != null) {
                initial = charT.getInitValue();
                spb_JTextField = new SPB_JTextField(initial, stratParamBean, atdlGuiPanel);
            }
            else {
                spb_JTextField = new SPB_JTextField(stratParamBean, atdlGuiPanel);
            }
        }
        else {
            spb_JTextField = new SPB_JTextField(stratParamBean, atdlGuiPanel);
        }
        return spb_JTextField;
    }
    
    /**
     * Only a UTCTimeStampT with an init value gets a start time: toGregorianCalendar() converts
     * it, and getTime() turns the Calendar into the Date passed to SPB_Clock. Every other case
     * uses the constructor without a time.
     */
    private static SPB_Clock createSPB_Clock(StratParamBean stratParamBean, AtdlGuiPanel atdlGuiPanel) {
        SPB_Clock spb_Clock;
        Calendar initial = null;
        if (stratParamBean.getParameterT() instanceof UTCTimeStampT) {
            UTCTimeStampT utcTimeStampT = (UTCTimeStampT) stratParamBean.getParameterT();
            if (utcTimeStampT.getInitValue() != null) {
                initial = utcTimeStampT.getInitValue().toGregorianCalendar();
                spb_Clock = new SPB_Clock(initial.getTime(), stratParamBean, atdlGuiPanel);
            }
            else {
                spb_Clock = new SPB_Clock(stratParamBean, atdlGuiPanel);
            }
        }
        else {
            spb_Clock = new SPB_Clock(stratParamBean, atdlGuiPanel);
        }
        return spb_Clock;
    }

    /**
     * Builds the time-only clock from a UTCTimeOnlyT, UTCDateT or UTCTimeStampT init value,
     * converting each to a Date as createSPB_Clock does. createAtomicPanel only calls it for
     * UTCTimeOnlyT. createAtomicPanelWithNoControlType calls it for type code 20 whatever the
     * parameter class, which is where the other branches can apply.
     */
    private static SPB_Clock_TimeOnly createSPB_Clock_TimeOnlyT(StratParamBean stratParamBean, AtdlGuiPanel atdlGuiPanel) {
        SPB_Clock_TimeOnly spb_Clock_TimeOnly;
        Calendar initial = null;
        if (stratParamBean.getParameterT() instanceof UTCTimeOnlyT) {
            UTCTimeOnlyT utcTimeOnlyT = (UTCTimeOnlyT) stratParamBean.getParameterT();
            if (utcTimeOnlyT.getInitValue() != null) {
                initial = utcTimeOnlyT.getInitValue().toGregorianCalendar();
                spb_Clock_TimeOnly = new SPB_Clock_TimeOnly(initial.getTime(), stratParamBean, atdlGuiPanel);
            }
            else {
                spb_Clock_TimeOnly = new SPB_Clock_TimeOnly(stratParamBean, atdlGuiPanel);
            }
        }
        else if (stratParamBean.getParameterT() instanceof UTCDateT) {
            UTCDateT utcDateT = (UTCDateT) stratParamBean.getParameterT();
            if (utcDateT.getInitValue() != null) {
                initial = utcDateT.getInitValue().toGregorianCalendar();
                spb_Clock_TimeOnly = new SPB_Clock_TimeOnly(initial.getTime(), stratParamBean, atdlGuiPanel);
            }
            else {
                spb_Clock_TimeOnly = new SPB_Clock_TimeOnly(stratParamBean, atdlGuiPanel);
            }
        }
        else if (stratParamBean.getParameterT() instanceof UTCTimeStampT) {
            UTCTimeStampT utcTimeStampT = (UTCTimeStampT) stratParamBean.getParameterT();
            if (utcTimeStampT.getInitValue() != null) {
                initial = utcTimeStampT.getInitValue().toGregorianCalendar();
                // For a timestamp, the time zone named by getLocalMktTz() is set on the Calendar
                // before getTime() is taken. TimeZone.getTimeZone returns GMT for an ID it does
                // not recognise.
                if (utcTimeStampT.getLocalMktTz() != null) {
                    initial.setTimeZone(TimeZone.getTimeZone(utcTimeStampT.getLocalMktTz()));
                }
                spb_Clock_TimeOnly = new SPB_Clock_TimeOnly(initial.getTime(), stratParamBean, atdlGuiPanel);
            }
            else {
                spb_Clock_TimeOnly = new SPB_Clock_TimeOnly(stratParamBean, atdlGuiPanel);
            }
        }
        else {
            spb_Clock_TimeOnly = new SPB_Clock_TimeOnly(stratParamBean, atdlGuiPanel);
        }
        return spb_Clock_TimeOnly;
    }

    private static SPB_Clock_DateOnly createSPB_Clock_DateOnlyT(StratParamBean stratParamBean, AtdlGuiPanel atdlGuiPanel) {
        SPB_Clock_DateOnly spb_Clock_DateOnly;
        Calendar initial = null;
        // Casts the parameter straight to UTCDateT, so callers must pass a UTCDateT, and any other
        // class throws ClassCastException. createAtomicPanel checks the class first;
        // createAtomicPanelWithNoControlType, which calls this for type code 22, does not.
        UTCDateT utcDateT = (UTCDateT) stratParamBean.getParameterT();
        if (utcDateT.getInitValue() != null) {
            initial = utcDateT.getInitValue().toGregorianCalendar();
            spb_Clock_DateOnly = new SPB_Clock_DateOnly(initial.getTime(), stratParamBean, atdlGuiPanel);
        }
        else {
            spb_Clock_DateOnly = new SPB_Clock_DateOnly(stratParamBean, atdlGuiPanel);
        }
        return spb_Clock_DateOnly;
    }

    /**
     * Passes a MonthYearT's init string to SPB_MonthYear unchanged. Without one, or for another
     * parameter class, the widget is built without an initial value.
     */
    private static SPB_MonthYear createSPB_MonthYear(StratParamBean stratParamBean, AtdlGuiPanel atdlGuiPanel) {
        SPB_MonthYear spb_MonthYear;
        String initial = null;
        if (stratParamBean.getParameterT() instanceof MonthYearT) {
            MonthYearT monthYearT = (MonthYearT) stratParamBean.getParameterT();
            if (monthYearT.getInitValue() != null) {
                initial = monthYearT.getInitValue();
                spb_MonthYear = new SPB_MonthYear(initial, stratParamBean, atdlGuiPanel);
            }
            else {
                spb_MonthYear = new SPB_MonthYear(stratParamBean, atdlGuiPanel);
            }
        }
        else {
            spb_MonthYear = new SPB_MonthYear(stratParamBean, atdlGuiPanel);
        }
        return spb_MonthYear;
    }

    /**
     * Builds a widget for a parameter that has no control, choosing it from the numeric code
     * returned by getParameterT().getType() rather than from classes. Each case wraps one widget
     * in an AtomicPanel. Codes not listed, for example 2, fall to an SPB_JLabel, so the result is
     * never null unless a constructor throws.
     */
    public static AtomicPanel createAtomicPanelWithNoControlType(StratParamBean stratParamBean, AtdlGuiPanel atdlGuiPanel) {
        AtomicPanel atomicPanel = null;
        int parameterType = stratParamBean.getParameterT().getType();
        switch (parameterType) {
            // Code 1 still goes through createSPB_LongSpinner, which picks its range by the
            // parameter class, not by the code.
            case 1:
                atomicPanel = new AtomicPanel(createSPB_LongSpinner(stratParamBean, atdlGuiPanel, false), atdlGuiPanel);
                break;
            case 6:
                atomicPanel = new AtomicPanel(createSPB_DoubleSpinner(stratParamBean, atdlGuiPanel, false), atdlGuiPanel);
                break;
            // Codes 7 and 11 build the same SPB_NumberField with flag false.
            case 7:
                atomicPanel = new AtomicPanel(new SPB_NumberField(stratParamBean, atdlGuiPanel, false), atdlGuiPanel);
                break;
            case 8:
                atomicPanel = new AtomicPanel(new SPB_PriceField(stratParamBean, atdlGuiPanel), atdlGuiPanel);
                break;
            case 11:
            	atomicPanel = new AtomicPanel(new SPB_NumberField(stratParamBean, atdlGuiPanel, false), atdlGuiPanel);
                break;
            case 12:
                atomicPanel = new AtomicPanel(new SPB_FieldsComboBox(stratParamBean, atdlGuiPanel), atdlGuiPanel);
                break;
            case 13:
                atomicPanel = new AtomicPanel(new SPB_JCheckBox(stratParamBean, atdlGuiPanel), atdlGuiPanel);
                break;
            case 14:
                atomicPanel = new AtomicPanel(createSPB_JTextField(stratParamBean, atdlGuiPanel), atdlGuiPanel);
                break;
            // Codes 15 and 24 both build SPB_MultiCheckBox with flag true.
            case 15:
                atomicPanel = new AtomicPanel(new SPB_MultiCheckBox(stratParamBean, atdlGuiPanel, true), atdlGuiPanel);
                break;
            case 18:
                atomicPanel = new AtomicPanel(createSPB_MonthYear(stratParamBean, atdlGuiPanel), atdlGuiPanel);
                break;
            // Codes 19, 20 and 22 reuse the clock helpers, and code 22 needs a UTCDateT parameter
            // because of the cast in createSPB_Clock_DateOnlyT.
            case 19:
                atomicPanel = new AtomicPanel(createSPB_Clock(stratParamBean, atdlGuiPanel), atdlGuiPanel);
                break;
            case 20:
                atomicPanel = new AtomicPanel(createSPB_Clock_TimeOnlyT(stratParamBean, atdlGuiPanel), atdlGuiPanel);
                break;
            case 21:
                atomicPanel = new AtomicPanel(new SPB_LocalMktTime(stratParamBean, atdlGuiPanel), atdlGuiPanel);
                break;
            case 22:
                atomicPanel = new AtomicPanel(createSPB_Clock_DateOnlyT(stratParamBean, atdlGuiPanel), atdlGuiPanel);
                break;
            case 24:
                atomicPanel = new AtomicPanel(new SPB_MultiCheckBox(stratParamBean, atdlGuiPanel, true), atdlGuiPanel);
                break;
            default:
                atomicPanel = new AtomicPanel(new SPB_JLabel(stratParamBean, atdlGuiPanel), atdlGuiPanel);
                break;
        }
        return atomicPanel;
    }
}
