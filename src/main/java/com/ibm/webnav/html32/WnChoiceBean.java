package com.ibm.webnav.html32;

import com.ibm.aui.RendererSelectionEvent;
import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmException;
import com.ibm.aui.shared.CmListElement;
import com.ibm.aui.shared.CmSelectable;
import com.ibm.aui.shared.CmUser;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDataElementContext;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.awt.Color;

/**
* This is a bean class used to map a UIML element of choice onto an HTML 3.2 element.
*
*/
public class WnChoiceBean
    extends WnHtml32Helper
{
    static final int DEFAULT_MAXLENGTH = 12;
    private static final int COMBO_CUTOFF = 6;
    private static final boolean debugMe = false;

    private static String getCopyright()
    {
        return "(C)Copyright Example Software 2000, 2001";
    }

    /**
     * WnChoiceBean creating all HTML elements for the Choice
     * Element and returning the complex HTML constructor, containing also
     * all the childs of the Choice Element. Creates also the HTML go button
     * for the Choice Element when needed.
     * @param de the CmDataElement 
     * @param theHelper  the WnWebHelper
     */
    public WnWebElement create(CmDataElement de, WnWebHelper theHelper)
    {
        return createWithSeperateCaption(de,theHelper,null);
    }
    
    /**
     * Builds the choice markup. With a non-null wnWebElement the caption container and the
     * children container are appended to it and it is returned. With null the whole cloned tree is
     * returned. Any exception is printed and null is returned.
     */
    public WnWebElement createWithSeperateCaption(CmDataElement de, WnWebHelper theHelper, WnWebElement wnWebElement)
    { 
      try 
      {
        if (UtTrace.isDiagnosticTraceEnabled())
        {
            WnDebug.wnLog(2, de.getUser(), "\tWnChoiceBean::create");
        }
        CmChoiceElement choiceElement = null; 

        WnHtmlTableElement basicTable = null;
       
        //ok, do our instance check class
        try 
        {
            // A data element that is not a choice becomes a stub element, so the rest of the page
            // still renders.
            choiceElement = (CmChoiceElement)de;
        } 
        catch (Exception e)
        {
            if (UtTrace.isWarningTraceEnabled())
            { 
                WnDebug.wnLog(4, de.getUser(), "\tI could not cast tag " + de.getType() +
                              " to " + this.getClass(), e);
            }

            return new WnHtmlStubElement(theHelper, de,
                    de.getTagName(), de.getName());
        }

        //if we are not shown, return an empty element.
        if ( false == choiceElement.isShown())
        {
            return new WnHtmlEmptyElement();
        }

        WnContextInfo info = getInfo(choiceElement);
    
        //set the user object to the info structure
        de.setUserObject(info);
      
        // indent handling
        setIndent(choiceElement, info);

        WnHtmlElement indentElement = null;

        boolean hasSeperateCaption = false;
        if(wnWebElement != null)
          hasSeperateCaption = true;

        // The go button is decided before the caption because an empty caption only gets a
        // placeholder when a button exists.
        WnMetaHtmlImageElement gotoButton = checkAndCreateWWS(choiceElement, theHelper, hasSeperateCaption);

        // caption creation
        WnHtmlFontElement captionText = null;

        //get hte caption element at this point, we need it in both cases
        String caption = choiceElement.getCaptionText();

        //is the caption NULL or an empty string?
        //if there is a go button, assign a '&nbsp' , because of the table
        if ((caption == null || caption.trim().length() == 0) && gotoButton != null)
        {
            // The placeholder survives the trim check below, so a caption element is still created
            // and the table cell keeps its content.
            caption = "&nbsp";
        }

        if (null != caption && caption.trim().length() > 0)
        {
            captionText = new WnHtmlFontElement(theHelper, choiceElement, caption);
            WnHtmlLegend.legend(false, true, choiceElement, captionText, theHelper);
            captionText.setTooltip(choiceElement.getHintText());
        }

        WnHtmlElement stateNode = new WnMetaCollectionElement(theHelper, choiceElement);
        
        //are any of our children selected?
        boolean selected = false;
        
        //we use this to keep around a particular guy that we can default to being
        // selected
        int defaultIndex = -1;

        // The loop records two things: whether any selectable child is already selected, and the
        // array index of the first selectable child. Non-selectable children are skipped. For
        // example, with children [label, option, option] and none selected, defaultIndex is 1.
        CmElement[] elementArray = choiceElement.getChildElements();

        // Look for pre-selected element.
        // If no element is specified as selected then select the first.
        for ( int i = 0; i < elementArray.length; i++ )
        {
            if ( elementArray[i] instanceof CmSelectable )
            {
                CmSelectable sc = (CmSelectable)elementArray[i];
                if (sc.isSelected())
                {
                  selected = true;
                }
                if (defaultIndex < 0)
                {
                  defaultIndex = i;
                }
            }
        }
    
        //if we don't have any selected and our selection policy is 0
        //then select the first selectable element.
        if (!selected && 
            0 == choiceElement.getSelectionPolicy() && 
            defaultIndex >= 0)
        {
          ((CmSelectable)elementArray[defaultIndex]).setSelected(true);
        }

        //selection policy 0 uses a radiobutton group, any other a checkbox group
        if (choiceElement.getSelectionPolicy() != 0)
        {
            //create a checkbox group
            WnHtmlElement checkboxGroup = new WnHtmlCheckboxGroupElement(theHelper, choiceElement);
            // Both branches nest the same way: stateNode, then the group, then basicTable. Only
            // the group type differs.
            stateNode.add(checkboxGroup);
            //and a table
            basicTable = new WnHtmlTableElement(theHelper, choiceElement, "");
            //add to the group
            checkboxGroup.add(basicTable); 
        }
        else
        {
            //create an instance of a radiobutton group element for the Buttons on the left side
            WnHtmlRadiobuttonGroupElement radiobuttonGroup = 
                new WnHtmlRadiobuttonGroupElement(theHelper, choiceElement);
            stateNode.add(radiobuttonGroup);
            //and a table
            basicTable = new WnHtmlTableElement(theHelper, choiceElement, "");
            //add to the group
            radiobuttonGroup.add(basicTable);
        }
        
        CmDataElement cmDataElement = null;
        //put all this stuff into the root of the htmlelement
        for (int i = 0; i < elementArray.length; i++)
        {
            // Only core children are built, and a built element is added only if isReal accepts
            // it.
            if (isCore(elementArray[i]))
            {
                //otherwise create the corresponding htmlelement
                cmDataElement = (CmDataElement)elementArray[i]; 
                
                //build our web element
                WnWebElement wnChildElement = WnTagMediator.buildElement(cmDataElement, null);

                //add the element to the table
                if (isReal(cmDataElement, wnChildElement))
                {
                    // Children of this type get a spacer row in front of them. The test uses the
                    // array index, so only the very first child is exempt, even if earlier
                    // children were skipped.
                    if (elementArray[i].isOfType(15) && i != 0)
                    {
                        //add a 'row'
                        WnHtmlElement row = new WnHtmlTableRowElement(theHelper, choiceElement);
                        //add a 'cell'
                        row.add(new WnHtmlTableCellElement(theHelper, choiceElement, "<br />"));
                        //add this row to our basic table
                        basicTable.add(row);
                    }
                    basicTable.add(wnChildElement);
                }
            }
        }

        // A single builder instance is shared. duplicateElement picks the top-caption or
        // left-caption variant out of the cloned tree.
        WnHtmlGenericRootElement cloned = ((WnChoiceGuiBuilder)WnChoiceGuiBuilder.createBuilder((WnUser)de.getUser())).getCloneTree();
        WnHtmlGenericRootElement tree = null;
        
        //check if we are top or left aligned
        if (WnWebUtils.isCaptionTopAligned(choiceElement))
        {
          tree = WnGuiBuilder.duplicateElement(cloned, WnChoiceGuiBuilder.WN_TOP_CAPTION);
        }
        else
        {
          tree = WnGuiBuilder.duplicateElement(cloned, WnChoiceGuiBuilder.WN_LEFT_CAPTION);
        }           
	
        // The indent marker is replaced only when an indent element exists.
        indentElement = getIndent(choiceElement, info);

        //if this is not null, we set it as our indent element
        if (null != indentElement)
        {
           WnGuiBuilder.replaceElement(tree, WnChoiceGuiBuilder.WN_INDENT, indentElement);
        }

        //add the caption label
        if (null != captionText)
        {
           // With no caption, top alignment clears the whole caption container, while left
           // alignment clears only the caption marker.
           WnGuiBuilder.replaceElement(tree, WnGuiBuilder.WN_CAPTION, captionText);
        }
        else
        {
          //else no caption
          if (tree.getName().equals("WN_TOP_CAPTION"))
          {
              //top aligned without caption: clear the whole caption container
              WnGuiBuilder.clearElement(tree, WnChoiceGuiBuilder.WN_CAPTION_CONTAINER);
          }
          else
          {
              WnGuiBuilder.clearElement(tree, WnChoiceGuiBuilder.WN_CAPTION);
          }
        }

        //add items if any
        if (choiceElement.getLogicalChildren().size() > 0)
        {
           WnGuiBuilder.replaceElement(tree, WnChoiceGuiBuilder.WN_CHILDREN, stateNode);
           if(null != gotoButton)
           {
               WnGuiBuilder.replaceElement(tree, WnChoiceGuiBuilder.WN_GO_BUTTON, gotoButton);
           }
           else
           {
             // The whole holder is cleared, not just the button marker.
             WnGuiBuilder.clearElement(tree, WnChoiceGuiBuilder.WN_GO_BUTTON_HOLDER);
           }
        }
        else
        {
           WnGuiBuilder.clearElement(tree, WnChoiceGuiBuilder.WN_CHILDREN_CONTAINER);
        }

        //clear out the other markers regardless
        WnGuiBuilder.clearElement(cloned, WnChoiceGuiBuilder.WN_TOP_CAPTION);
        WnGuiBuilder.clearElement(cloned, WnChoiceGuiBuilder.WN_LEFT_CAPTION);

        WnWebElement retStateNode = cloned;
        
        if ( null == retStateNode)
        {
            if (UtTrace.isWarningTraceEnabled())
            {
                WnDebug.wnLog(4, de.getUser(), "\tWnChoiceBean::create is returning a null stateNode.");
            }
        }
        retStateNode.setName(de.getName());

        //we set up the html target codes
        WnWebUtils.setHtmlTarget(choiceElement, (WnHtmlElement) retStateNode);

        if(wnWebElement != null)
        {
          // In separate-caption mode the underline is dropped. The caption and children containers
          // are moved into the caller's element, which is returned instead of the tree.
          WnGuiBuilder.clearElement(tree, WnChoiceGuiBuilder.WN_UNDERLINE);
           
          WnHtmlGenericRootElement tClone = (WnHtmlGenericRootElement )WnGuiBuilder.getElementReference(tree, WnChoiceGuiBuilder.WN_CHILDREN_CONTAINER);         
          WnHtmlElement captionContainer = (WnHtmlElement )WnGuiBuilder.getElementReference(tree, WnChoiceGuiBuilder.WN_CAPTION_CONTAINER);
          wnWebElement.add(captionContainer);          
          wnWebElement.add(tClone);

          return wnWebElement;
        }
        else
        {
          return retStateNode;
        }
      }
      catch (Exception anyError) 
      {
        // Callers receive null on any failure and must handle it.
        anyError.printStackTrace();
        return null;
      }
    }

    /**
    * checkandCreateWWS
    * creates the GoTo Button when/worksheet should be included with the choice
    * 
    * @param choiceElement the choice element being transformed
    * @param theHelper the theHelper which is used to generated this particular element
    * @param hasSeperateCaption whether the caption is rendered separately
       * @return a WnMetaHtmlImageElement representing the WWS item if needed
       *         or null if it is not necessary
    */
   public WnMetaHtmlImageElement checkAndCreateWWS(CmChoiceElement choiceElement, WnWebHelper theHelper, boolean hasSeperateCaption)
   {
     // A button is created only when the element has logical children, is enabled, and either
     // notifies selection or is reported by the renderer as an ancestor of a when. Otherwise null
     // is returned.
     WnMetaHtmlImageElement gotoButton = null;
        WnUser wnUser = (WnUser)choiceElement.getUser();

     // Creating a WhenSelectedChanged WS if needed
     // if this Element has children and notifySource attribute is set to true or is an ancenstor of a <when> 
        // and the field is enabled, create a 'go to' button
        
        boolean bWhen = false;
        if (((WnWebRenderer)choiceElement.getRenderer()).isAncestorOfWhen(choiceElement))
          bWhen = true;
   
        if ( 
             choiceElement.getLogicalChildren().size() > 0 &&
             (choiceElement.isNotifySelection() == true || bWhen) &&
             (choiceElement.isEnabled()))
        {
            gotoButton= new WnMetaHtmlImageElement(wnUser, theHelper, choiceElement);
            
            gotoButton.setText(wnUser.getString("com.ibm.webnav.html32.WnHtml32MRI", "024"));
            
            gotoButton.setColor(Color.black);
            
            // The border value depends on top alignment without a separate caption. The grid
            // mediator always passes true for hasSeperateCaption, so it always gets the other
            // border.
            if(WnWebUtils.isCaptionTopAligned(choiceElement) && (!hasSeperateCaption))
            {
              gotoButton.setBorder(3);
            }
            else
            {
              gotoButton.setBorder(0);
            }
            
            // Text, alt text and tooltip all come from the same resource key.
            gotoButton.setAltText(wnUser.getString("com.ibm.webnav.html32.WnHtml32MRI", "024"));
            
            gotoButton.setTooltip(wnUser.getString("com.ibm.webnav.html32.WnHtml32MRI", "024"));

            gotoButton.setActionType(1);
        }
     return gotoButton;
    }

    /**
    * method fireEvents
    * @param r the renderer
    * @param de the CmElement which refers to the HTML element
    * @param htmlTargetName the html control name
    * @return boolean always true
    * @except CmException if an error occurs
    */
    public boolean fireEvents(WnWebRenderer r, CmDataElement de, String htmlTargetName)
        throws CmException
    {
        //is this an inactive element?  then it did not fire any events
        if (!WnDataElementContext.isElementActive(de))
        {
            // Inactive elements fire nothing and still report true.
            return true;
        }

        try
        {
            // Elements of any other type are ignored and report true.
            if (!de.isOfType(16))
            {
                return true;
            }

            CmListElement choiceEl = (CmChoiceElement) de;

            //use the context to retrieve the information structure
            WnContextInfo info = getInfo(choiceEl);

            // The dirty flag is reset only after a selection event has been fired. When
            // notifySelection is false the flag stays set, so every later call adds the element to
            // the changed list again.
            if (info.dirty == true)
            {
                String binding = choiceEl.getBinding();

                //Used for the SELECTION expression in 'when'
                if (choiceEl.isNotifySelection())
                {
                    //there was a selection change, notify with event
                    r.fireSelectionChangedEvent( new RendererSelectionEvent(r, choiceEl, binding));
                    info.dirty = false;
                }

                //is there a binding to perform?
                if (binding != null && binding.trim().length() > 0)
                {
                    // A binding of null or only whitespace means no changed-list entry is added.
                    r.addElementToChangedList(choiceEl);
                }
            }

        }
        catch (Exception e)
        {
            // Any failure, including the cast, is rethrown wrapped in CmException.
            throw new CmException( e );
        }

        return true;
    }

    /**
    * update
    * updates the htmlelement which is beeing used from the choice
    * element with its current properties for the choice element.
    * 
    * @param r the renderer
    * @param de CmElement which refers to the HTML element
    * @param htmlElement HTML element representing this CmElement
    * @param htmlTargetName the html control name
    * @return boolean did we successfully update
    * @except CmException
    */
    public boolean update(WnWebRenderer r, CmDataElement de, WnWebElement htmlElement, String htmlTargetName)
        throws CmException
    {
        if (UtTrace.isDiagnosticTraceEnabled())
            WnDebug.wnLog(2, de.getUser(), "\tWnChoiceBean.update");

        // Defaults to true when the html element is neither selectable nor a checkbox group. The
        // selectable check takes precedence.
        boolean r_boolean = true;

        // dynamic properties
        if (isSelectableHtml(htmlElement))
        {
            //update the state of the radiobutton
            r_boolean = updateSelection(r, de, htmlElement, htmlTargetName);
        }
        else if (isCheckBoxGroup(htmlElement))
        {//update the state of the checkbox
            r_boolean = updateCheckbox(r, de, htmlElement, htmlTargetName);
        }

        return r_boolean;
    }

}
