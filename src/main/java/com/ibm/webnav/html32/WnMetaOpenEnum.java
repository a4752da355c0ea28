package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.util.Enumeration;

/**
 * WnMetaOpenEnum provides a container and main level access for 
 *  an open enumeration. 
 */
public class WnMetaOpenEnum extends WnHtmlElement
{
    // contains the text field for the open enumeration.
    protected WnHtmlElement entryField = null;
    // contains the list field for the open enumeration.
    protected WnHtmlSelectElement listField = null;
    /**
     * This flag and entryUpdate must both be set before updateState commits a value. Both are
     * cleared together once a commit is attempted.
     */
    private boolean listUpdate = false;
    private boolean entryUpdate = false;

    /**
     * Shared by every instance. addUseBelowOption writes this as the option value, and the lookups
     * compare against it, so all of them must use the same string.
     */
    public static String useBelowOpValue="useTextBelow";

    /**
     * Debug flag used to turn on code debugging
     */
    private static final boolean debugMe = false;
    
    private static String getCopyright() 
    { 
        return "(C)Copyright Example Co. 2000, 2001"; 
    }
    
    /**
     * WnMetaOpenEnum constructor.
     * <pre><code>
     * Input:  None
     * Output: None
     * </code></pre>
     */
    public WnMetaOpenEnum()
    {
        super();
        // init only writes a trace entry, so both constructors leave the fields null until
        // setEntryField and setListField are called.
        init();
    }


    /**
     * WnMetaOpenEnum constructor.
     * <pre><code>
     * Input:  helper - web helper
     *         dataEle - the element this page is created for.
     * Output: None
     * </code></pre>
     */
    public WnMetaOpenEnum ( WnWebHelper helper, CmDataElement dataEle )
    {
        super( helper, dataEle );
        init();
    }

    
    private void init()
    {
        if (UtTrace.isDiagnosticTraceEnabled())
        {
            WnDebug.wnLog(
                2,
                (null != dataElement ? dataElement.getUser() : null ),
                "\tWnMetaOpenEnum.init" );
        }

    }



    /**
     * updateState is called to notify a node(s) that a change in one of it's
     *             states has taken place.
     *
     * <pre><code>
     * Input:  rndr - the renderer
     *         newState - the new state
     *         mode - the update mode
     * Output: boolean - false if the update failed
     * </code></pre>
     */
    public boolean updateState( 
        WnWebRenderer rndr, 
        String newState, 
        int mode) 
        throws CmException 
    {
        if(UtTrace.isDiagnosticTraceEnabled())
        {
            WnDebug.wnLog(
                2,
                (null != rndr ? rndr.getUser() : null ),
                "WnMetaOpenEnum.updateStates" 
                    + "NewState=" + newState );
        }

        // Stays true when no commit happens, so an update that only one of the two fields has
        // reported still counts as success.
        boolean updated = true;
        // placeholder for new data value.
        String newValue = null;
        // A value is committed only after both the list and the entry field have reported a
        // change. Until then the flags are left as they are.
        if( isEntryUpdate()
            &&  isListUpdate() )
        {
            // update the data value.
            WnHtmlOptionElement selectedOp = listField.getSelectedElement();
            // Returning here keeps both update flags set, so the next call tries the commit again.
            if( selectedOp == null )
            {
                if( UtTrace.isWarningTraceEnabled() )
                {
                    WnDebug.wnLog(
                        4,
                        null,
                        "WnMetaOpenEnum.updateState"
                            + " - the selected option element is null"
                            + " for this open enumeration "
                            + getDataElement() );
                }
                return false;
            }
            // Options are matched on their value, but a normal pick commits the option's display
            // text (see the else branch).
            if( selectedOp.getValue().equals( useBelowOpValue))
            {
                // the user chose to use the value below, so take it
                // from the entry field.
                // text input field
                if( getEntryField().getClassType() == 260 )
                {
                     // The class type decides the cast. An entry field with a class type other
                     // than these three leaves newValue null, and null is then passed to
                     // commonUpdate.
                     newValue = ((WnHtmlTextInputElement)entryField).getValue();
                }
                // date field
                if( getEntryField().getClassType() == 590 )
                {
                     newValue = ((WnMetaDate)entryField).getResult();
                }
                // time field
                if( getEntryField().getClassType() == 600 )
                {
                     newValue = ((WnMetaTime)entryField).getResult();
                }


            }else
            {
                // The option's text, not its value, becomes the data value.
                newValue = selectedOp.getText();
            }

            // now since nothing blew up then set update flags back
            setListUpdate( false );
            // The flags are cleared before commonUpdate runs. If commonUpdate fails or throws, the
            // pair is still reset and must be reported again.
            setEntryUpdate( false );
            // set new data value and warnings.
            return commonUpdate( 
                        rndr, 
                        newValue, 
                        mode );
        }
        return updated;
    }



    /**
     * setEntryField sets the filed to be used as the text entry.
     * This field is used to display/enter the value.
     *
     * <pre><code>
     * Input:  elem to be used as entry.
     *         
     * Output: None
     * </code></pre>
     */
    public void setEntryField( 
        WnHtmlElement elem )
    {
        entryField = elem;
    }

    /**
     * setListField sets the filed to be used as the list entry.
     * This field is used to display/enter the value.
     *
     * <pre><code>
     * Input:  WnHtmlSelectElement to be used as list entry.
     *         
     * Output: None
     * </code></pre>
     */
    public void setListField(
        WnHtmlSelectElement elem )
    {
        listField = elem;
    }


    public boolean isEntryUpdate()
    {
        return entryUpdate;
    }

    public boolean isListUpdate()
    {
        return listUpdate;
    }

    public void setEntryUpdate( boolean entry )
    {
        entryUpdate = entry;
    }
    public void setListUpdate( boolean update )
    {
        listUpdate = update;
    }

    /**
     * getEntryField - returns the entry field for this open enumeration.
     *
     * <pre><code>
     * Input:  None.
     * Output: WnHtmlElement - the text field for this open enumeration.
     * </code></pre>
     */
    public WnHtmlElement getEntryField()
    {
        return entryField;
    }

    /**
     * getListField - returns the list field for this open enumeration.
     *
     * <pre><code>
     * Input:  None.
     * Output: WnHtmlSelectElement - the list field for this open 
     *                               enumeration.
     * </code></pre>
     */
    public WnHtmlSelectElement getListField()
    {
        return listField;
    }

    /**
    * WnMetaOpenEnum - destructor.
    * <pre><code>
    * Input: None
    * Output: None
    * </code></pre>
    */
    public void destroy()
    {
        super.destroy();
    }

    /**
    * getClassType overides WnWebElement<br>
    * Returns WnMetaOpenEnum data type.
    * <pre><code>
    * Input: None
    * Output: the open enumeration class type
    * </code></pre>
    */
    public int getClassType()
    {
        // Other code compares this number to recognise an open enumeration, in the same way this
        // class tests 160, 260, 590 and 600.
        return 570;
    }

    /**
     * See WnWebElement.isChildAllowed
     */
    protected boolean isChildAllowed(WnHtmlElement child)
    {
        // Any child type is accepted; option elements are diverted in add instead.
        return true;
    }

    /**
     * See WnWebElement.out method.
     */
    public void out (  StringBuffer strBuf, int iOffset ) 
    {
        if(UtTrace.isDiagnosticTraceEnabled()) 
        { 
            WnDebug.wnLog(
                2,
                dataElement.getUser(),
                "WnMetaCollection.out" ); 
        }

        // A hidden element writes nothing, including its children.
        if( !isShown() )
          return;
        
        Enumeration children = getChildrenEnum();
        while( children.hasMoreElements() )
        {
            WnHtmlElement child = (WnHtmlElement)children.nextElement();
            // Children are written one offset deeper. This element adds no markup of its own.
            child.out( strBuf, iOffset + 1 );
        }
    }

    /**
     * Adds a webElement to this element.  In this case check for option.
     * If the element is an option element then we add it to the list field.
     */
    public void add(WnWebElement elem)
    {
        // Every element added here must be a WnHtmlElement, or the cast throws ClassCastException.
        WnHtmlElement htmlElement = (WnHtmlElement)elem;
        // option element
        if(htmlElement.getClassType() == 160) 
        {
            WnHtmlOptionElement childElem = (WnHtmlOptionElement)htmlElement;
            // Options go into listField rather than this element's children, so setListField must
            // be called before any option is added.
            listField.add( childElem );
            // check for selected flag.
            if(childElem.isSelected()) 
            {
                // Every option flagged as selected is passed on in turn, so the last one added is
                // the last one set.
                listField.setSelectedElement(childElem);
            }
        }else
        {
            super.add(elem);
        }
        
    }

    /**
     * Adds the use below option value to the list.
     */
    public void addUseBelowOption()
    {
        // must be called on data element so we can get user
        // and localized caption the info from the message bundle.
        String useBelowText  =
            getDataElement().getUser().getString("com.ibm.webnav.html32.WnHtml32MRI", "039");
        // create the option element.
        WnHtmlOptionElement opEle =
            new WnHtmlOptionElement(
                    getHelper(),
                    getDataElement(),
                    useBelowOpValue,
                    useBelowText,
                    false );
        // Appended after the options already in the list. The caption comes from the data
        // element's user, so a data element with a user is required.
        listField.add( opEle );
    }

    /**
     * sets the useBelowOption selected.
     * Called to set the selected element to be the use below value.
     */
    public void setUseBelowOptionSelected(
        boolean select ) 
    {
        // find the id of the use below op value.
        WnHtmlOptionElement useBelowOp = listField.findOptionElement( useBelowOpValue );
        // When addUseBelowOption has not been called, no option matches and the selection is left
        // unchanged.
        if(null != useBelowOp)
        {
            listField.setSelectedElement( useBelowOp );
        }
    }

    /**
     * Used to check if the use value below is selected.
     */
    public boolean isUseBelowOptionSelected()
    {
        // find the id of the use below op value.
        WnHtmlOptionElement useBelowOp = listField.findOptionElement( useBelowOpValue );
        if(null != useBelowOp)
        {
            // Compared by identity against the option found by value.
            if(listField.getSelectedElement() == useBelowOp )
            {
                return true;
            }
        }
        return false;
    }

}
