package com.ibm.webnav.html32;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmNumberElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;

import java.text.NumberFormat;

/**
 * Bean used to create a number type.
 *
 */

public class WnNumberBean
    extends
        WnHtml32Helper

{
    
    private static String getCopyright() 
    { 
        return "(C)Copyright Example Co. 2000, 2001"; 
    }

    static final int DEFAULT_NUMBER_LENGTH = 8;
    public static final String SPACER = "&nbsp;&nbsp;&nbsp;";
    public static final String SPINNER = "SPINNER";
    public static final String SLIDER = "SLIDER";
    public static final String PROGRESSBAR = "PROGRESSBAR";

    /**
     * Create the number
     */
    public WnWebElement create( 
        CmDataElement dataEle, 
        WnWebHelper webHlpr )
    {
        // With no caption target, the caption stays inside the template output.
        return createWithSeperateCaption( dataEle, webHlpr, null );
    }

    public WnWebElement createWithSeperateCaption( 
        CmDataElement datElem, 
        WnWebHelper webHlpr, 
        WnWebElement htmlElem )
    {
        if(UtTrace.isDiagnosticTraceEnabled())
        {
            WnDebug.wnLog( 
                2, 
                datElem.getUser(), 
                "\tWnNumberBean.create" );
        }
        // Declare methodwide variables.
        WnContextInfo con;
        WnHtmlTextInputElement text = null;
        CmNumberElement numberData = null;
        WnUser theUser = (WnUser) datElem.getUser();
        String cType = null;

        // Cast CMDataElemnt to CmNumberElement. If we can't then thats
        //   bad.  Error and return stub element.
        try 
        {
            // A data element of another type throws ClassCastException here. The catch returns a
            // stub, so the page still renders.
            numberData = (CmNumberElement) datElem;
        }
        catch ( Exception exp )
        {
            if(UtTrace.isWarningTraceEnabled())
            {
                WnDebug.wnLog( 
                    4, 
                    datElem.getUser(), 
                    "\tWnNumberBean.create  could not cast tag "
                        + datElem.getType()
                        + " to "
                        + this.getClass() );
            }
            return new WnHtmlStubElement(
                webHlpr, 
                datElem, 
                datElem.getTagName(), 
                datElem.getName());
        }

        // used to see if we are suppose to show numbers.
        if(
            false == numberData.isShown() &&
            false == numberData.getParentElement().isOfType(19) )
        {
            // A hidden number still renders when its parent element is of type 19.
            return new WnHtmlEmptyElement();
        }

        // create the indent level value.
        int ilevel = 1;

        // Build our context info item.
        con = getInfo( numberData );
        // The context info is attached before setIndent runs, and later steps read it through con.
        datElem.setUserObject( con );

        // calculate indent value.
        setIndent( numberData, con );

        // We may be getting through hidden columns. ie. secion cell duponted.
        // Not sure how best to handle this.  Maybe send a blank line for now.
        if( con.isThisAHiddenCell )
        {
            return new WnHtmlEmptyElement();
        }


        // Determine the control type of the data item.
        cType = datElem.getStyleProperty( "CONTROL-TYPE" );
        // Null becomes "", so the equalsIgnoreCase calls below need no null checks.
        if(cType == null) cType = "";

        // Build our holding cell and use data type templete from rcase
        // build manager. this is the root for this html snippet.
        WnDataTypeGuiBuilder dType = (WnDataTypeGuiBuilder) WnDataTypeGuiBuilder.createBuilder( 
            (WnUser)datElem.getUser() );

        // Get our actual gui definition xml file tied to a CM element supposed
        //  to pressent the given
        WnHtmlGenericRootElement rootDataType = dType.getCloneTree();

        //  get the data type templete tag
        WnHtmlGenericRootElement dTypeElement = WnWebUtils.getDataTypeTempleteTag( dType, rootDataType, numberData );

        // Build our collection for all the web elements that are for this
        // datatype
        WnMetaCollectionElement therow = new WnMetaCollectionElement( webHlpr, numberData );

        // contains the text entry field if needed.
        WnMetaLabelContainer contField = null;

        // Determine readonly value: 0 is editable, 1 is read only.
        int readOnlyMode = 1;
        // Editable only when the element is both writable and enabled.
        if(!numberData.isReadOnly() && numberData.isEnabled()) 
        {
            readOnlyMode = 0;
        }

        // Sync up closed enumeration field.
        if( isClosedEnum( numberData ))
        {
            // A null or an empty value is synced the same way for a closed enumeration.
            if(null == numberData.getValue() )
            {
                // if the data value is null, then make the UI consistent
                // with the datamodel.
                syncEnumValue( numberData );
            }else
            {
                if(numberData.getValue().equals(""))
                {
                    syncEnumValue( numberData );
                }
            }
        }


        // is this a daita type with a closed enumeration?
        if(
            isClosedEnum( numberData )
            && 0 == readOnlyMode
        )
        {
            // render closed enumeration.
            contField = writeClosedEnumeration( 
                                            therow, 
                                            webHlpr, 
                                            numberData ); 
            // add closed enum to html page.
            WnGuiBuilder.replaceElement(
                dTypeElement,
                "WN_VALUE",
                therow );

        }else if(
            // is this a data type with open enumeration.
            isOpenEnum( numberData )
            && 0 == readOnlyMode
        )
        {
            // render open enumeration.
            contField = writeOpenEnumeration( 
                                        therow, 
                                        webHlpr, 
                                        numberData,
                                        WnWebUtils.deNull( numberData.getValue() ) ); 
            // add open enum to html page.
            WnGuiBuilder.replaceElement(
                dTypeElement,
                "WN_VALUE",
                therow );

        }else
        {
            // build a regular field.
            WnHtmlLabelElement label;
            // Just render the number item.
                        
            // Render the number
           String number = renderNumber( numberData );
            
            // Check if we are readonly and there was no number.
            boolean bReadOnly = numberData.isReadOnly();
            bReadOnly = bReadOnly || !numberData.isEnabled();
            // A read-only cell with no number gets a non-breaking space, so the cell is not empty.
            if(((bReadOnly))
                && (null == number || 0 == number.length()) )
            {
                    number = "&nbsp;";
            }


            // A progress bar is always shown as text, even when the element is writable and
            // enabled.
            if( 
                    ( !numberData.isReadOnly() && numberData.isEnabled())
                &&
                    !cType.equalsIgnoreCase("PROGRESSBAR") )
            {
                // The rejected input kept in the context is shown instead of the model value, so
                // the user sees what failed.
                if( 
                    !numberData.isValid()
                    && null != con.invalidDataValue )
                {
                        // So some revalidation was made it invalid, so show this
                        // invalid value.
                        number = con.invalidDataValue;
                }
                // Display width 8, maximum input length 256.
                text = 
                    new WnHtmlTextInputElement( 
                                webHlpr, 
                                numberData,
                                8, 
                                256,
                                WnWebUtils.deNull( number));
                contField = text;

                text.setTooltip( enumTip( numberData ));
                therow.add(text);

                // Now if we are a spinner or slider range is needed
                if (
                    cType.equalsIgnoreCase( WnNumberBean.SPINNER ) || 
                    cType.equalsIgnoreCase( WnNumberBean.SLIDER ) )
                {
                    // Null when a spinner has no bounds and the default increment, and then no
                    // range label is added.
                    String rangeString = createRangeString( numberData );
                    if(null != rangeString)
                    {

                        rangeString = SPACER + rangeString + SPACER;
                        WnHtmlFontElement fontNode = 
                            new WnHtmlFontElement( 
                                                webHlpr, 
                                                numberData, 
                                                rangeString );
                        label = new WnHtmlLabelElement( webHlpr, numberData );
                        label.add( fontNode );
                        therow.add( label );
                        // add label to container.
                        contField.addLabel( label );
                    }
                }
                
                WnHtmlLegend.legendHelp( numberData, therow, webHlpr );
                WnGuiBuilder.replaceElement(
                    dTypeElement,
                    "WN_VALUE",
                    therow );
                
            }else
            {
                // Either it is readonly, or it was not one of the
                //  regular(text edit) controls, slider, spinner, etc..
                
                if (cType.equalsIgnoreCase( WnNumberBean.PROGRESSBAR ))
                {
                    // The progress bar shows a percentage of its range instead of the raw number.
                    number= calculateProgressPercentage( numberData );
                }
                
                WnHtmlFontElement fontNode = 
                    new WnHtmlFontElement( 
                                    webHlpr, 
                                    numberData, 
                                    number);

                therow.add(fontNode);

                // Also, this should get a tool tip when we don't get the editable field
                fontNode.setTooltip(numberData.getHintText());

                // Custom override to support the PROGRESSBAR tag property
                // Adding a refresh button after the number if the content
                // holds a percentage indicator
                if (cType.equalsIgnoreCase( WnNumberBean.PROGRESSBAR ))
                {
                    // Add spacing around the refresh button
                    WnHtmlFontElement spaceFontNode = 
                        new WnHtmlFontElement( 
                                        webHlpr, 
                                        numberData, 
                                        WnNumberBean.SPACER );
                    
                    // The same spacer element is added on both sides of the refresh button.
                    therow.add(spaceFontNode);
                    
                    WnHtmlRefreshButton refreshButton = 
                        new WnHtmlRefreshButton(theUser,webHlpr,numberData);
                    // setting font element, as if this element was
                    //  edited, it will move the focus of the browser to
                    //  an editable element.  
                    refreshButton.setProgressFontElement( fontNode );

                    therow.add(refreshButton);
                    therow.add(spaceFontNode);
                }
                
                if (
                    cType.equalsIgnoreCase( WnNumberBean.SPINNER ) || 
                    cType.equalsIgnoreCase( WnNumberBean.SLIDER ) )
                {
                    // Read-only spinners and sliders show the range as plain text, with no label
                    // linked to a field.
                    String rangeString = createRangeString( numberData );
                    if(null != rangeString)
                    {
                        rangeString = SPACER + rangeString + SPACER;
                        therow.add(new WnHtmlFontElement( 
                                            webHlpr, 
                                            numberData, 
                                            rangeString ));
                    }
                }
        
                WnHtmlLegend.legendHelp( numberData, therow, webHlpr );
                WnGuiBuilder.replaceElement(
                    dTypeElement,
                    "WN_VALUE",
                    therow );
            }
        }

        // finish data type specific settings.
        WnWebUtils.finishingDataTypeTemplete( 
            dType, 
            dTypeElement,
            numberData, 
            webHlpr,
            ((CmDataItemElement)datElem).isSelected(),
            false,
            contField );


        // Create the state trees sub branches.
        // Have to cast to CMItem, just cause.
        WnWebElement stateNode = 
            WnWebUtils.enclose( 
                rootDataType, 
                numberData, 
                webHlpr,
                ((CmDataItemElement)datElem).isSelected());


        // Wipe out the extra template, which have been used
        WnGuiBuilder.clearElement( 
            rootDataType,
            "WN_ROW_DATATYPE" );

        // Templates are cleared only after enclose has built the state node from rootDataType.
        WnGuiBuilder.clearElement( 
            rootDataType,
            "WN_TOP_DATATYPE");

        WnGuiBuilder.clearElement( 
            rootDataType,
            "WN_LEFT_DATATYPE" );

        if(UtTrace.isWarningTraceEnabled())
        {
            if(null == stateNode)
            {
                WnDebug.wnLog( 
                    4, 
                    datElem.getUser(), 
                    "\tWnNumberBean.create is returning a null stateNode." );
            }
        }

        // stateNode is cast without a null check, so a null from enclose reaches setHtmlTarget.
        WnWebUtils.setHtmlTarget( numberData, (WnHtmlElement)stateNode );

        // check is the calling renderer wants us to build the caption
        // info as well.
        
        if(null != htmlElem)
        {
            // need to cleaer off the comentary portion.
            WnGuiBuilder.clearElement(
                dTypeElement,
                "WN_INDENT_CAP_CONTAINER" );

            // In caption mode these containers are emptied first, and the caption and value
            // containers are then moved into htmlElem.
            WnGuiBuilder.clearElement(
                dTypeElement,
                "WN_INDENT_ERR_CONTAINER" );

            WnGuiBuilder.clearElement(
                dTypeElement,
                "WN_INDENT_VAL_CONTAINER" );

                // move the stateNode into the value Container.
                WnHtmlGenericRootElement valueCon =
                    WnGuiBuilder.getElementReference(
                        dTypeElement,
                        "WN_VALUE_CONTAINER" );

            // The caption container is added before the value container, so the caption comes
            // first.
            htmlElem.add(
                WnGuiBuilder.getElementReference(
                dTypeElement,
                "WN_CAPTION_CONTAINER" ));

            htmlElem.add( valueCon );

            // we are already done.
            stateNode = htmlElem;
        }
        // When htmlElem is given, it is returned in place of the enclosed state node.
        return stateNode;
    }

    /**
    * calculateProgressPercentage - operates on
    *   min, max, value to create the progress percentage
    *   returned as a string.
    */
    public String calculateProgressPercentage( CmNumberElement dataElement )
    {
        // get min, max, current position - fit to a 1-100 range
        double minD=0;
        // Open bounds fall back to 0 and 100. Example: min 20, max 70 and value 45 give
        // (45-20)/(70-20) = 0.5, which formats as 50%.
        double maxD=100;
        double valD=0;
        String val=null;

        // get value.  Default to zero instead of like a standard slider
        //  as I want this to render a moving percentage.
        val = ((CmDataItemElement)dataElement).getValue();
        if (null != val)
        {
            try
            {
                // A missing or unparsable value counts as 0, which shows as 0% unless min is above
                // 0.
                valD = new Double( val ).doubleValue();
            }
            catch ( NumberFormatException nfe )
            {
                valD = 0;
            }
        }

        if(Double.NEGATIVE_INFINITY != dataElement.getMin())
        {
            minD = dataElement.getMin();
        }

        if(Double.POSITIVE_INFINITY != dataElement.getMax())
        {
            maxD = dataElement.getMax();
        }

        // An inverted range is replaced entirely by 0 to 100, not just clamped.
        if(maxD < minD)
        {
            minD = 0;
            maxD = 100;
        }

        // getting the percentage format.
        NumberFormat nf = 
            NumberFormat.getPercentInstance(
                ((UserContext)dataElement.getUser()).getLocale());

        // if above the max, show 100%
        if(valD >= maxD || minD == maxD)
        {
            // Equal bounds return 100% here, which also avoids dividing by zero below.
            return nf.format(1);
            
        }
        
        // if below the min, show 0% 
        if( valD <= minD)
        {
            // Values at or below min show 0%.
            return nf.format(0);
        }
        
        // in the middle of the range, displays percentage complete.
        return nf.format( (valD - minD)/(maxD - minD) );
    }

    /** 
    * Creates a custom range string based on settings in the CM model.
    * Used for spinner and sliders controls.
    * <PRE><CODE>
    * Input: Number The cm number data.
    * Outout: a string containing the formatted range data or null.
    * </CODE></PRE>
    */
    public String createRangeString( CmNumberElement dataElement )
    {

        // get min, max, increment, precesion variables
        String incr = null;
        double increment=0;
        double min=0;
        double max=0;
        String prec=null;
        String midString=",";
        String sep="&nbsp;-&nbsp;";
        String sep2="...";
        int iPrecision=0;
        StringBuffer buffer = null;
        NumberFormat nf = null;

        // get the prececcsion from the element.
        prec = dataElement.getPrecision();

        // if no preccision specified, then integers.
        if (null == prec)
        {
            // A null, empty or dotted precision means whole numbers only.
            iPrecision = 0;
        }else if(prec.indexOf(".") != -1)
        {
            // "prcision cant have decimal point report warrning and assume zero."
            iPrecision = 0;
            if(UtTrace.isWarningTraceEnabled())
            {
                WnDebug.wnLog( 
                    4, 
                    dataElement.getUser(), 
                    "\tWnNumberBean.createRangeString the precision " +
                        prec + " is not the correct format." );
            }
        }else if(prec.equals(""))
        {
            iPrecision = 0;
        }else
        {
            // A non-numeric precision throws NumberFormatException out of this method.
            java.lang.Integer temp = new java.lang.Integer( prec );
            iPrecision = temp.intValue();
        }
        
        // get the number format that we are suppose to use for display.
        nf = NumberFormat.getInstance();
        // set number of decimal places to show.
        nf.setMaximumFractionDigits( iPrecision );
        // use a minimum of the same ammount.
        nf.setMinimumFractionDigits( iPrecision );
        
        // min, max, increment values for this element.
        min = dataElement.getMin();
        max = dataElement.getMax();

        // get the increment, -1 is the default.
        increment = dataElement.getIncrement(); 
        
        // Get the control type.
        String ctrType = dataElement.getStyleProperty( "CONTROL-TYPE" ) ;
        // In this class the method is only called for SPINNER or SLIDER control types, so ctrType
        // is non-null on those paths.
        if(ctrType.equalsIgnoreCase( "SPINNER" ) 
            && Double.NEGATIVE_INFINITY == min
            && Double.POSITIVE_INFINITY == max
                && dataElement.getIncrement() == -1) 
        {
            // no sapinner and no range info.
            return null;
        }


        // If we have a slider and no min or max. Make a range. so
        // that we render something.
        if (ctrType.equalsIgnoreCase( "SLIDER" ))
        {
            // Remeber also we need to set the values of the element,
            //  as renderNumber is the only thing that matters
            if (Double.NEGATIVE_INFINITY == min)
            {
                min= 0.0d;
                // Slider defaults are written back to the element, so later rendering uses the
                // same 0 to 100 bounds.
                dataElement.setMin(min);
            }
            if (Double.POSITIVE_INFINITY == max)
            {
                max= 100.0d;
                dataElement.setMax(max);
            }
        }
                    
        // creating range string.

        incr = "";
        
        buffer = new StringBuffer("");

        // Take care of min value
        if(Double.NEGATIVE_INFINITY != min)
        {
            // An open lower bound prints nothing here; the "..." branches below mark it.
            buffer.append( nf.format( min ));
        }

        // if increment is "default" show "min - max" or "min...max"
        if(-1 == increment )
        {
            // format is min - max.
            if(
                Double.NEGATIVE_INFINITY == min 
                || Double.POSITIVE_INFINITY == max )
            {
                // Example with an open max and the default increment: min 0 gives "(0...)".
                buffer.append( sep2 );
            }else
            {
                // Example with both bounds and the default increment: min 0 and max 10 give
                // "(0&nbsp;-&nbsp;10)".
                buffer.append( sep );
            }
        }else
        {
            // no start range and no end range
            // so we go (...0,a,b...)
            if(
                Double.NEGATIVE_INFINITY == min 
                && Double.POSITIVE_INFINITY == max )
            {
                // Example with both bounds open and increment 2: "(...0,2,4...)".
                buffer.append( sep2 )
                    .append( nf.format( 0.0 ))
                    .append(midString)
                    .append( nf.format( 1 * ( increment )))
                    .append(midString)
                    .append( nf.format( 2 * ( increment )))
                    .append(sep2);
            }
            // if lower is open, then we go (...a,b,max)
            else if(
                Double.NEGATIVE_INFINITY == min 
                && Double.POSITIVE_INFINITY != max )
            {
                // Example with an open min, max 10 and increment 2: "(...6,8,10)", where max is
                // appended after this step.
                buffer.append( sep2 )
                    .append( nf.format ( (max -(increment * 2))) )
                    .append( midString )
                    .append( nf.format ((max - increment)))
                    .append( midString );
            }                // otherwise we go (min,a,b...)
            else
            {
                // Example with min 0, an open max and increment 5: "(0,5,10...)".
                buffer.append(midString)
                    .append( nf.format ((min + increment)))
                    .append( midString )
                    .append( nf.format ((min +(increment*2))))
                    .append(sep2);
            }
        }

        // Take care of max value
        if(Double.POSITIVE_INFINITY != max)
        {
            buffer.append( nf.format( max ));
        }

        incr = buffer.toString();
        
        // Callers pad the result with SPACER on both sides.
        return "("+incr+")";
    }
}
