/*
 * Renders one checkbox input with name, id, value, optional title and checked flag, and writes
 * nothing when the element is not shown. Its id follows its value: setName copies the value into
 * the id and the label-for attribute. WnHtmlCheckboxGroupElement relies on this when it renames
 * its boxes and keys them by value. updateState hands the submitted state to commonUpdate.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnUtilities;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

public class WnHtmlCheckboxElement extends WnHtmlInputElement
{

  private static String getCopyright()
  {
    return "(C)Copyright IBM Corp. 2000, 2001";
  }

  //  =====================
  //  Public Object Methods
  //  =====================

  public WnHtmlCheckboxElement()
  {
    // The no-argument form starts with an empty value, unchecked.
    init("",false);
  }

  public WnHtmlCheckboxElement( WnWebHelper oHelper, CmDataElement oElement, String sValue, boolean bChecked)
  {
  	super( oHelper, oElement);
  	init( sValue,bChecked);
  }

  //  =======================
  //  Public instance methods
  //  =======================

  public void init( String sValue,boolean bChecked) {
    if (UtTrace.isDiagnosticTraceEnabled()) {
      WnDebug.wnLog(
        2,
        null!=this.dataElement?this.dataElement.getUser():null,
        "\tWnHtmlCheckboxElement.init");
    }
  	// Fixes the input type to CHECKBOX; setName later reuses the value set here as the id.
  	setType("CHECKBOX");
  	setChecked(bChecked);
  	setValue(sValue);
  }
  
  public boolean updateState(WnWebRenderer oRenderer, String sNewState, int iLastRequestType) throws CmException	{
  	if (UtTrace.isDiagnosticTraceEnabled()) {
      WnDebug.wnLog(
        2,
        null!=oRenderer?oRenderer.getUser():null,
        "& WnHtmlCheckboxElement.updateStatesNewState="+sNewState);
    }
  	// WnHtmlCheckboxGroupElement.updateState sets the checked state of grouped boxes, and this
  	// call only passes the state on to commonUpdate.
  	return commonUpdate(oRenderer, sNewState, iLastRequestType);
  }

  //  ===========================
  //  Public overridden methods
  //  ===========================
  /**
   *This method generates the HTML form checkbox data element.
   *@param aBuffer buffer the HTML is appended to
   *@param iIndentLevel indentation level
   */
 
  public void out( StringBuffer aBuffer, int iIndentLevel) {
    if (UtTrace.isDiagnosticTraceEnabled()) {
      WnDebug.wnLog(
        2,
        null!=this.dataElement?this.dataElement.getUser():null,
        "WnHtmlCheckBoxElement.out");
    }
	if( !isShown()) {
			return;
	}
    indent(aBuffer, iIndentLevel);
    // The id and value pass through WnUtilities.escapeHtml before being quoted.
    aBuffer.append( saHtmlTag[0]).append( " ") // <input>
           .append( this.saHtmlTag[1]).append( "\"").append(getType()).append( "\" ")   // type
           .append( this.saHtmlTag[2]).append( "\"").append( getName()).append( "\" ")      // name
		   .append( "id=").append("\"").append(WnUtilities.escapeHtml(getID())).append( "\" ")             // id=value
           .append( this.saHtmlTag[3]).append( "\"").append( WnUtilities.escapeHtml(getValue())).append( "\" ");      // value
           
    if ( null != this.getTooltip() )  {
      aBuffer.append( saHtmlTag[9]).append( "\"").append( getTooltip()).append( "\" ");
    }
		     
	// The checked attribute carries no value and is added only when the box is checked.
	if (isChecked()) {
		aBuffer.append( this.saHtmlTag[4]).append(" ");
	}
    aBuffer.append( saHtmlTag[10]).append( ""); // </xxx>
  }

  /***
   * Auto assignment of ids should be turned off for this element type.
   *  
   */
  public boolean autoAssignId() {
	  return false;
  }
  
  public void setChecked(boolean bChecked){
  	super.setChecked(bChecked);
  }

  public int getClassType(){
    return 40;
  }
  
  protected boolean isChildAllowed( WnHtmlElement oChild){
    return false;
  }
  
  public void setName( String sName){
  	super.setName(sName);
  	this.name = sName;
  	// Order matters here: setValue must run before setName for the id to match the current value,
  	// because a later value change leaves the id on the old value.
  	setID(getValue());
  	// The label-for attribute takes the new id, so a label stays tied to this box.
  	setLabelForAttribute(getID());
  }
}
