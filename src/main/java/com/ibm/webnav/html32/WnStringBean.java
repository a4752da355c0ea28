package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmStringElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

/**
 * Renders a CmStringElement inside a cloned data-type template as one of: an enumeration control,
 * a text input, a text area, a password input, or read-only font text.
 */
public class WnStringBean extends WnHtml32Helper {
  static final boolean TRACEME = false;

  private static String getCopyright() { return "(C)Copyright Sample Vendor 2000, 2001"; }

  private static final int DEFAULT_TABLE_STRING_LENGTH = 12;

	public WnStringBean() {
	}

  /**
   * this method creates a widget defined by a CmStringElement.
   * We get a clone of the template and tweak the string
   *	elements as necessary.
   * 
   * @param inTag the incoming CmString element
   * @param inRenderer the WnRenderer
   * @return WnWebElement the widget as an HTML element.
   */
	public WnWebElement create(CmDataElement inTag, WnWebHelper inRenderer) {
    return createWithSeperateCaption(inTag, inRenderer,null);
	}
	/**
   * 
   * this method creates a widget defined by a CmStringElement.
	 * @param inTag the incoming CmString element
	 * @param inRenderer the WnRenderer
	 * @param inCaptionElement the preexisting caption element
	 * @return WnWebElement the widget as an HTML element.
	 */
	public WnWebElement createWithSeperateCaption(
										CmDataElement inTag,	
										WnWebHelper inRenderer,		
										WnWebElement inCaptionElement) {
    if ( UtTrace.isDiagnosticTraceEnabled() ) WnDebug.wnLog(2, inTag.getUser(), "\tWnStringBean::createWithSeperateCaption");

    WnWebElement result = null;
    CmStringElement tag = null;

    try
    {
      tag = (CmStringElement) inTag;
    }
    catch (Exception e) {
      if (UtTrace.isWarningTraceEnabled()) WnDebug.wnLog(4,  inTag.getUser(),"\tWnStringBean.create could not cast tag "+inTag.getType()+" to "+this.getClass(), e);
      return new WnHtmlStubElement(inRenderer, inTag, ((CmElement)inTag).getTagName(), ((CmElement)inTag).getName());  //$NON-NLS-1$
    }
    

    // check to make sure the tag is actually a string
    if ( 25 != ((CmElement)tag).getType() )
    {
      if (UtTrace.isWarningTraceEnabled()) WnDebug.wnLog(4, tag.getUser(),"\tWnStringBean.create - you sent me something that is not a string: "+tag.getTagName()); //$NON-NLS-1$
      result = null;
    }
    
    // shouldn't render if tag is not at least in the shown state (unless its parent is of type 19)
    //note the shown state is regardless of enabled or readonly
  	if( false==((CmDataItemElement)tag).isShown() ){

      if ( !(((CmElement)tag).getParentElement()).isOfType(19) ) {
        return new WnHtmlEmptyElement();
        }
      } // endif    

		// while regular tight cells used to have a default maxlength of 20,
		//	htmltable cells had a default maxlength of 12!
		int maxLength = tag.getMaxLength();
		boolean usedefaultMaxlength = true;
		WnContextInfo ctxtInfo = getInfo(tag);
		// The context info is attached to the tag before setIndent and the template steps run.
		tag.setUserObject(ctxtInfo);
		setIndent(tag,ctxtInfo);

		// if we're in a hidden state, we skip putting it to HTML.

    if (ctxtInfo.isThisAHiddenCell) {
			return new WnHtmlEmptyElement();
		}
		
		// select a dt template
		WnDataTypeGuiBuilder tempBuilder = 
			(WnDataTypeGuiBuilder)WnDataTypeGuiBuilder.createBuilder((WnUser)inTag.getUser());
		// basicDtTemplete is the tree that is enclosed and returned. clonedTemplete is the part
		// whose WN_VALUE slot is filled.
		WnHtmlGenericRootElement basicDtTemplete = tempBuilder.getCloneTree();

		WnHtmlGenericRootElement clonedTemplete= WnWebUtils.getDataTypeTempleteTag(tempBuilder,
			basicDtTemplete,
			tag);

    WnMetaLabelContainer possibleLabel = null;
		// Test here for read-only data exposure. Switch to read only
		//	versions if necessary.

		WnMetaCollectionElement realValueBar = new WnMetaCollectionElement(inRenderer,  tag);

    // Read-only and disabled are treated the same. Either one sends enumerations to the display
    // branch below.
    boolean isReadOnlyEnabled;
    if ( (((CmDataItemElement)tag).isReadOnly()) ||
           (false == ((CmDataItemElement)tag).isEnabled()) ) {
        isReadOnlyEnabled = true;
		  }
    else
		{
        isReadOnlyEnabled = false;
		} // endif

   	boolean isEnum = isClosedEnum(tag);
    boolean isInputBox;

    // A null or empty closed-enumeration value is synced before the control is chosen.
    if (isEnum) {
      if ( (null == ((CmDataItemElement)tag).getValue()) ||
						(((CmDataItemElement)tag).getValue().equals("") ) ) {
				syncEnumValue(tag);
        }
      }

    if (isEnum && (isReadOnlyEnabled == false) ) {
		
			possibleLabel = writeClosedEnumeration(realValueBar,inRenderer, tag);
			isInputBox = false;
		  WnGuiBuilder.replaceElement(clonedTemplete, 
				"WN_VALUE", 
				realValueBar);

			}
    else if (isOpenEnum(tag) && (isReadOnlyEnabled == false)) {
			
			possibleLabel = writeOpenEnumeration(realValueBar,inRenderer, tag, 
						WnWebUtils.deNull(((CmDataItemElement)tag).getValue()));
			isInputBox = false;
		  WnGuiBuilder.replaceElement(clonedTemplete, 
				"WN_VALUE", 
				realValueBar);

			}

    else {
      
		  Object edgeBorder = null;

      String editValue = ((CmDataItemElement)tag).getValue();

      // If the value failed validation and the context kept the rejected input, that input is
      // shown instead of the model value.
      if ((!((CmDataItemElement)tag).isValid()) && (ctxtInfo.invalidDataValue != null))
      {
        editValue = ctxtInfo.invalidDataValue;
      } 

      if (isReadOnlyEnabled && ((editValue == null) || (0==editValue.length())) ) {
        // at least one browser places empty table cells without borders;
        // other browsers require content in the cell to render it.
        //	therefore, if this is StringInfo cell, place the &nbsp;
        //	if the StringInfo Item has a null value.
        editValue = "&nbsp;";

        }
      // This is the negation of isReadOnlyEnabled, so an editable box never receives the &nbsp;
      // placeholder.
      if ( !((CmDataItemElement)tag).isReadOnly() && 
              ((CmDataItemElement)tag).isEnabled() ) {
        isInputBox = false;

				int optimumLength = tag.getOptimumLength();

				// A negative optimum length falls back to maxLength. If the result is still zero
				// or less, it becomes 12 under a type-18 parent and 20 otherwise. For example,
				// optimum -1 with max 0 gives 20.
				if (optimumLength < 0) { optimumLength = maxLength;}

        if (optimumLength <= 0) {
          if (((CmElement)tag).getParentElement().isOfType(18)) { // legacy HTC support
            optimumLength = DEFAULT_TABLE_STRING_LENGTH;
          }
          else {
            optimumLength = 20;
          }
      	}
			  WnWebElement inputBox = null;
        
        // Obscured values always get a password input, whatever the optimum size.
        if (false == tag.isObscured()) { 
          int optimumSize =tag.getOptimumSize(); 
  		    // An unset size (-1) becomes 5 when CONTROL-TYPE is TEXTAREA, in any letter case.
  		    // Otherwise it stays -1 and yields a single-line input.
  		    if (optimumSize==-1) {
            String htc = ((CmDataElement) tag).getStyleProperty("CONTROL-TYPE");
          if ((htc != null) && (htc.equalsIgnoreCase("TEXTAREA"))) {
            optimumSize=5;
			      }
          }
		    
          // A size of 1 or less gives a single-line input limited by maxLength. Larger sizes give
          // a text area built from optimumSize and optimumLength, with no maxLength.
          if (optimumSize<=1) {
	          inputBox = new WnHtmlTextInputElement(inRenderer, tag, 
  	            optimumLength,  
              maxLength,
              WnWebUtils.deNull(editValue));
					}
          else {
            // if this is a big string, render as a text area
            inputBox = new WnHtmlTextAreaElement(inRenderer, tag, 
  	          (int) optimumSize,  
              optimumLength,
              WnWebUtils.deNull(editValue));
            }
          } // endif
        else {
          inputBox = new WnHtmlPasswordInputElement(inRenderer, tag, 
            optimumLength,
            maxLength,
            WnWebUtils.deNull(editValue));
          }
        possibleLabel = (WnMetaLabelContainer)inputBox;
        inputBox.setTooltip(enumTip(tag));

        realValueBar.add(inputBox);
        WnHtmlLegend.legendHelp(tag, realValueBar,inRenderer);
			
		    WnGuiBuilder.replaceElement(clonedTemplete, 
				 "WN_VALUE", realValueBar);

			} // endif
    	else { // if here, we've got to output a <font>
        isInputBox = false;
        String possibleSubsString;
				if ( tag.isObscured()  && null!=editValue ) {

					// Each character is replaced by '*', e.g. "abc" becomes "***". The &nbsp;
					// placeholder is kept as is, so the cell still renders rather than showing six
					// stars.
					if (!("&nbsp;".equals(editValue))) {
						// mask every character of the value with a '*'
						StringBuffer buff = new StringBuffer("");
						for (int i =0;i<editValue.length();i++)
							buff.append("*");
						possibleSubsString = buff.toString();
						}
					else {
						possibleSubsString = editValue;
						}
					}
        else {
  				possibleSubsString = WnWebUtils.deNull(editValue);
					}

        WnHtmlFontElement fontTag = new WnHtmlFontElement(inRenderer, 
          tag, possibleSubsString);
        fontTag.setTooltip(((CmDataElement)tag).getHintText());
        
        WnHtmlLegend.legendHelp(tag, fontTag, inRenderer);
			
        WnGuiBuilder.replaceElement(clonedTemplete, 
				"WN_VALUE", fontTag);

			} // endif    

		} // endelse
	// Runs for every branch, and must finish before enclose wraps the base template.
	WnWebUtils.finishingDataTypeTemplete(
		tempBuilder,
		clonedTemplete,
		tag,
		inRenderer,
		((CmDataItemElement)tag).isSelected(),
		isInputBox,
		possibleLabel); 
    result = WnWebUtils.enclose(basicDtTemplete, tag, inRenderer,
									((CmDataItemElement)tag).isSelected());

    // These slots are cleared only after enclose has used the template.
    WnGuiBuilder.clearElement(basicDtTemplete, "WN_ROW_DATATYPE");
    WnGuiBuilder.clearElement(basicDtTemplete, "WN_TOP_DATATYPE");
    WnGuiBuilder.clearElement(basicDtTemplete, "WN_LEFT_DATATYPE");
    
    // A failure while registering the HTML target is printed and ignored; the result is still
    // returned.
    try {

      if (UtTrace.isWarningTraceEnabled()) if (null==result) WnDebug.wnLog(4, tag.getUser(), "\tWnStringBean.create is returning a null stateNode.");

			WnWebUtils.setHtmlTarget(tag, (WnHtmlElement)result);
		
   	  }
  	catch (Exception e) {
      e.printStackTrace();
	    }

    // When the caller supplies a caption element, the indent containers are emptied and the
    // caption and value containers are moved into it. That element is returned instead of the
    // enclosed template.
    if (inCaptionElement != null ) {
      WnGuiBuilder.clearElement(clonedTemplete,"WN_INDENT_CAP_CONTAINER");
      WnGuiBuilder.clearElement(clonedTemplete,"WN_INDENT_ERR_CONTAINER");
      WnGuiBuilder.clearElement(clonedTemplete,"WN_INDENT_VAL_CONTAINER");
			WnHtmlGenericRootElement realContainer = WnGuiBuilder.getElementReference(clonedTemplete, "WN_VALUE_CONTAINER");
			inCaptionElement.add(WnGuiBuilder.getElementReference(clonedTemplete, "WN_CAPTION_CONTAINER"));
			inCaptionElement.add(realContainer);
    	result = inCaptionElement;
    	}
		return result;
  	}
  
    /***********************************************************************
  * Method update
  * ------------------------------------------------------------
  * 
  * @param inRenderer The renderer that diffed and is requesting the update
	* @param inTag The common model element to update.
	* @param inHtmlTag The html element to update
	* @param inValue The new value.
	* @return boolean True if the value was able to be updated.
  ***********************************************************************/
	public boolean update( WnWebRenderer inRenderer, CmDataElement inTag, WnWebElement inHtmlTag, String inValue ) throws CmException
  {
    String newValue = inValue;
	  // Each &quot; entity becomes a literal quote before the base update, e.g. a&quot;b&quot;
	  // becomes a"b". Other entities are left alone, and null is passed through unchanged.
	  if ( newValue != null )
    {
        // turn each &quot; entity back into a literal quote
        while (newValue.indexOf("&quot;") != -1) {
          // 6 is the length of "&quot;".
          newValue = newValue.substring(0, newValue.indexOf("&quot;") ) + '"' +
            newValue.substring(newValue.indexOf("&quot;")+6);
        }
    }

    return( super.update( inRenderer, inTag, inHtmlTag, newValue ) );
	}
}
