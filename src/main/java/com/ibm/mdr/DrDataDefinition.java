/*
 * Implements DataDefinition by passing queries and changes to a backing CmDataDefinition, and for
 * many changes also tells the DrRenderer which element must be redrawn. Getters forward straight
 * through. Setters first change the backing model, then either ask the element's DrCreator to
 * apply the change in place or put the element or its parent on the renderer's rebuild list; some
 * hint, help and image setters do neither. Create operations queue the reference element before
 * creating, and destroyDataElement queues the parent before removing. The backing definition and
 * renderer must both be set before the forwarding methods are used.
 */
package com.ibm.mdr;

import com.ibm.aui.BaseDataDefinition;
import com.ibm.aui.ColumnFilterDescriptor;
import com.ibm.aui.ColumnSortDescriptor;
import com.ibm.aui.DataDefinition;
import com.ibm.aui.DataElement;
import com.ibm.aui.DataException;
import com.ibm.aui.WhenElement;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmElement;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

import javax.swing.ImageIcon;

/**
 * The Chaperon Data Model Manager is a set of interface abstractions that
 * provide a single access layer into the packaged Data Model.
 *
 * <blockquote>
 * <pre><strong>Classname:</strong>    DrDataDefinition
 * <strong>Description:</strong>    The Chaperon Data Model Manager is a
 *                     set of interface abstractions that provide a
 *                     single access layer into the packaged Data
 *                     Model.
 * <strong>Notes:</strong>          Operations pass through the call to the
 *                     underlying Data Model Manager
 *                     (<I>interface</I> CmDataDefinition) and then
 *                     update or rebuild the affected elements.
 * <strong>Parent:</strong>         com.ibm.aui.BaseDataDefinition
 * </pre>
 * </blockquote>
 *
 * @see BaseDataDefinition
 */

public class DrDataDefinition extends BaseDataDefinition implements DataDefinition, IDrDefines
   {

    /*
     * Class Constants
     */

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

    /**
     * Used as the prefix of the diagnostic log messages written by the setters and by
     * rebuildMyParent.
     */
    private static final String CLAS = "DrDataDefinition";


    /*
     * Class Fields
     */

   /**
     * The root data model element.
     */

    protected CmDataGroupElement root = null;

    /**
     * The packaged/underlying data definition manager.
     */

    protected CmDataDefinition dataDef = null;

    /**
     * The renderer.
     */

    protected DrRenderer renderer;

    /*
     * Constructor/Initialization Methods
     */

    /**
     * Instantiate this object.
     *
     * <em><strong>Method Name:</strong></em>       DrDataDefinition<br>
     * <em><strong>Arguments:</strong></em>
     * <ul>
     * <li>d   - the backing CmDataDefinition implementation</li>
     * <li>r   - the renderer</li>
     * </ul>
     *
     * @see CmDataDefinition
     * @see DrRenderer
     */

    public DrDataDefinition(CmDataDefinition d, DrRenderer r)
    {
        // Neither argument is checked. A null d makes every forwarding call throw
        // NullPointerException, and a null r does the same for every method that queues a rebuild.
        dataDef = d;
     renderer = r;
    }

  /*
   * Main Methods
   */

   /**
     * Get the backing data model manager
     *
     * <em><strong>Method Name:</strong></em>       getDataDefinition<br>
     * <em><strong>Returns:</strong></em>
     * <ul>
     * <li>a CmDataDefinition implementation</li>
     * </ul>
     *
     * @see CmDataDefinition
     */

    public CmDataDefinition getDataDefinition()
    {
        return dataDef;
    }


    /**
     * Set the  backing data model manager
     *
     * <em><strong>Method Name:</strong></em>       setDataDefinition<br>
     * <em><strong>Arguments:</strong></em>
     * <ul>
     * <li>d   - the CmDataDefinition to use</li>
     * </ul>
     *
     * @see CmDataDefinition
     */

    public void setDataDefinition(CmDataDefinition d)
    {
        // Replaces the backing model for all later calls. The renderer is not told, and nothing is
        // queued for rebuild.
        dataDef = d;
    }


    /**
     * Get the root data element for this definition
     *
     * <em><strong>Method Name:</strong></em>       getRootElement<br>
     * <em><strong>Returns:</strong></em>
     * <ul>
     * <li>the root data element of this data definition</li>
     * </ul>
     *
     * @see DataElement
     */

    public DataElement getRootElement()
    {
        // The root is read from the backing model on each call rather than from a stored copy.
        return dataDef.getRootElement();
    }


    /**
     * Given a DataElement, return the DataElement's parent DataElement
     *
     * <em><strong>Method Name:</strong></em>       getParentElement<br>
     * <em><strong>Arguments:</strong></em>
     * <ul>
     * <li>e   - the DataElement whose parent is desired</li>
     * </ul>
     * <em><strong>Returns:</strong></em>
     * <ul>
     * <li>the parent DataElement of the requested DataElement</li>
     * </ul>
     *
     * @see DataElement
     */

    public DataElement getParentElement (DataElement e)
    {
        return dataDef.getParentElement(e);
    }


    /**
     * Given a DataElement, returns an array of its child DataElements
     *
     * <em><strong>Method Name:</strong></em>       getChildElements<br>
     * <em><strong>Arguments:</strong></em>
     * <ul>
     * <li>e   - the DataElement whose child DataElements are desired</li>
     * </ul>
     * <em><strong>Returns:</strong></em>
     * <ul>
     * <li>an array of the child DataElements of the requested DataElement</li>
     * </ul>
     *
     * @see DataElement
     */

    public DataElement[] getChildElements(DataElement e)
    {
        return dataDef.getChildElements(e);
    }


    /**
     * Given a DataElement, returns an array of its WhenElements
     *
     * <em><strong>Method Name:</strong></em>       getWhenElements<br>
     * <em><strong>Arguments:</strong></em>
     * <ul>
     * <li>e   - the DataElement whose WhenElements are desired</li>
     * </ul>
     * <em><strong>Returns:</strong></em>
     * <ul>
     * <li>an array of the WhenElements of the requested DataElement</li>
     * </ul>
     * <em><strong>Throws:</strong></em>
     * <ul>
     * <li>DataException - thrown by the underlying data definition</li>
     * </ul>
     *
     * @see DataElement
     */

    public WhenElement[] getWhenElements(DataElement e) throws DataException
    {
        return dataDef.getWhenElements(e);
    }


    /**
     * Return the element specified by name
     *
     * <em><strong>Method Name:</strong></em>       getElement<br>
     * <em><strong>Arguments:</strong></em>
     * <ul>
     * <li>name   - the name of the requested DataElement</li>
     * </ul>
     * <em><strong>Returns:</strong></em>
     * <ul>
     * <li>the DataElement referenced by the given name</li>
     * </ul>
     *
     * @see DataElement
     */

    public DataElement getElement(String name)
    {
        return dataDef.getElement(name);
    }


    /**
     * Retrieve a DataElement's caption text
     *
     * <em><strong>Method Name:</strong></em>       getCaptionText<br>
     */

    public String getCaptionText(DataElement e) throws DataException
    {
        // This getter and the caption, hint and help getters that follow are pure pass-throughs.
        // The ForState forms hand the state name on unchanged, and any DataException comes from
        // the backing model.
        return dataDef.getCaptionText(e);
    }

    public String getCaptionTextForState(DataElement e,String state) throws DataException
    {
        return dataDef.getCaptionTextForState(e,state);
    }

    public String getCaptionImageSource(DataElement e) throws DataException
    {
        return dataDef.getCaptionImageSource(e);
    }

    public ImageIcon getCaptionImageIcon(DataElement e) throws DataException
    {
        return dataDef.getCaptionImageIcon(e);
    }

    public String getCaptionAudioSource(DataElement e) throws DataException
    {
        return dataDef.getCaptionAudioSource(e);
    }

    public String getCaptionAudioSourceForState(DataElement e,String state) throws DataException
    {
        return dataDef.getCaptionAudioSourceForState(e,state);
    }

    public String getCaptionImageSourceForState(DataElement e,String state) throws DataException
    {
        return dataDef.getCaptionImageSourceForState(e,state);
    }

    public String getHintText(DataElement e) throws DataException
    {
         return dataDef.getHintText(e);
    }

    public String getHintTextForState(DataElement e,String state) throws DataException
    {
         return dataDef.getHintTextForState(e,state);
    }

    public String getHintImageSource(DataElement e) throws DataException
    {
         return dataDef.getHintImageSource(e);
    }

    public String getHintAudioSource(DataElement e) throws DataException
    {
         return dataDef.getHintAudioSource(e);
    }

    public String getHintImageSourceForState(DataElement e,String state) throws DataException
    {
         return dataDef.getHintImageSourceForState(e,state);
    }

    /**
     * Row structure lookup is passed through as is; any DataException comes from the backing
     * model.
     */
    public  DataElement getRowStructureElement(DataElement e) throws DataException
    {
        return dataDef.getRowStructureElement(e);
    }

    public String getHintAudioSourceForState(DataElement e,String state) throws DataException
    {
         return dataDef.getHintAudioSourceForState(e,state);
    }

    public String getHelpText(DataElement e) throws DataException
    {
         return dataDef.getHelpText(e);
    }

    public String getHelpTextForState(DataElement e,String state) throws DataException
    {
         return dataDef.getHelpTextForState(e,state);
    }

    public String getHelpImageSource(DataElement e) throws DataException
    {
         return dataDef.getHelpImageSource(e);
    }

    public String getHelpImageSourceForState(DataElement e,String state) throws DataException
    {
         return dataDef.getHelpImageSourceForState(e,state);
    }

    public String getHelpAudioSource(DataElement e) throws DataException
    {
         return dataDef.getHelpAudioSource(e);
    }

    public String getHelpAudioSourceForState(DataElement e,String state) throws DataException
    {
         return dataDef.getHelpAudioSourceForState(e,state);
    }

    public String getValue(DataElement e) throws DataException
    {
         return dataDef.getValue(e);
    }

    /**
     * The attribute name goes to the backing model unchanged.
     */
    public String getAttribute(DataElement e,String name) throws DataException
    {
         return dataDef.getAttribute(e,name);
    }

    /**
     * Unlike most getters here, the two style property reads declare no DataException.
     */
    public String getStyleProperty(DataElement e,String name)
    {
         return dataDef.getStyleProperty(e,name);
    }

    public Enumeration getStylePropertyNames(DataElement e)
    {
         return dataDef.getStylePropertyNames(e);
    }

    /**
     * Both counts come from the backing model; this class keeps no selection state of its own.
     */
    public int getSelectedElementCount(DataElement e) throws DataException
    {
         return dataDef.getSelectedElementCount(e);
    }

    public int getSelectableElementCount(DataElement e) throws DataException
    {
         return dataDef.getSelectableElementCount(e);
    }

    public DataElement getSelectableElementAt(DataElement e,int index) throws DataException
    {
        // The index goes through unchecked, so its valid range is whatever the backing model
        // accepts.
        return dataDef.getSelectableElementAt(e,index);
    }

    public ColumnSortDescriptor[] getSortCriteria(DataElement e) throws DataException
    {
         // The sort and filter descriptor arrays are returned exactly as the backing model gives
         // them.
         return dataDef.getSortCriteria(e);
    }

    public ColumnFilterDescriptor[] getFilterCriteria(DataElement e) throws DataException
    {
         return dataDef.getFilterCriteria(e);
    }

    public void setCaptionText(DataElement e,String newText) throws DataException
    {
         // The model changes before any refresh is requested, so if it throws DataException no
         // rebuild is queued and no creator is called.
         dataDef.setCaptionText(e,newText);
     
    // The cast means a DataElement that is not a CmDataElement throws ClassCastException here,
    // after the model has already been changed.
    CmElement DErel = (CmDataElement)e;
     // For example, a type-22 element goes straight to the rebuild list with no creator lookup,
     // while an element matching none of the three types reaches the creator branch.
     if(DErel.isOfType(31) || DErel.isOfType(23) || DErel.isOfType(22))   //these element types are rebuilt instead of being updated by their creator
       renderer.addElementToRebuildList((CmDataElement)e);
        
    else
      {
        // The creator, when found, updates the caption in place. Otherwise rebuilding is the
        // fallback, and the level-7 log entry appears only when ISDIAGHON is set.
        DrCreator creator = DrUtilities.getCreator((CmDataElement)e);
          
          if (null != creator) 
            creator.setCaptionText((CmDataElement)e,newText);
          else
          {
            renderer.addElementToRebuildList((CmDataElement)e);
            if(ISDIAGHON)
              DrLog.log(7,this.renderer.getUser(),CLAS+".setCaptionText() there is no creator for "+e.getTagName()+" thus rebuilding the element instead");
          }
      }
      
    }

    public void setCaptionTextForState(DataElement e,String state,String newText) throws DataException
    {
         // Per-state captions are never applied in place; after the model changes the element is
         // always queued for rebuild.
         dataDef.setCaptionTextForState(e,state,newText);
     renderer.addElementToRebuildList((CmDataElement)e);
    }

    public void setCaptionImageSource(DataElement e,String newSource) throws DataException
    {
        // A new caption image source is never pushed to a creator; the element is always rebuilt.
        dataDef.setCaptionImageSource(e,newSource);
    
    renderer.addElementToRebuildList((CmDataElement)e);   
    }

    public void setCaptionImageIcon(DataElement e,javax.swing.ImageIcon newImage) throws DataException
    {
         // Only the backing model changes here: no rebuild is queued and no creator is called,
         // unlike setCaptionImageSource.
         dataDef.setCaptionImageIcon(e,newImage);
    }

    public void setCaptionImageSourceForState(DataElement e,String state,String newSource) throws DataException
    {
         dataDef.setCaptionImageSourceForState(e,state,newSource);
    renderer.addElementToRebuildList((CmDataElement)e);
    }

    public void setCaptionAudioSource(DataElement e,String newSource) throws DataException
    {
         // Caption audio changes, with or without a state, always queue the element for rebuild.
         dataDef.setCaptionAudioSource(e,newSource);
    renderer.addElementToRebuildList((CmDataElement)e);
    }

    public void setCaptionAudioSourceForState(DataElement e,String state,String newSource) throws DataException
    {
         dataDef.setCaptionAudioSourceForState(e,state,newSource);
    renderer.addElementToRebuildList((CmDataElement)e);
    }

    public void setHintText(DataElement e,String newText) throws DataException
    {
         // Unlike setCaptionText there is no type test: every element tries its creator first and
         // is rebuilt only when no creator is found.
         dataDef.setHintText(e,newText);

    DrCreator creator = (DrCreator) DrUtilities.getCreator((CmDataElement)e);
          
          if (null != creator) 
            creator.setHintText((CmDataElement)e,newText);
          else
            {
        renderer.addElementToRebuildList((CmDataElement)e);
              if(ISDIAGHON)
                DrLog.log(7,this.renderer.getUser(),CLAS+".setHintText() there is no creator for "+e.getTagName()+" thus rebuilding the element instead");
            }
         
    }

    public void setHintTextForState(DataElement e,String state,String newText) throws DataException
    {
         // Per-state hint text is never applied in place; the element is always queued for
         // rebuild.
         dataDef.setHintTextForState(e,state,newText);
    renderer.addElementToRebuildList((CmDataElement)e);
    }

    public void setHintImageSource(DataElement e,String newSource) throws DataException
    {
         // From here through setHelpAudioSourceForState the setters only change the backing model.
         // No creator is called and nothing goes on the rebuild list.
         dataDef.setHintImageSource(e,newSource);
    }

    public void setHintImageSourceForState(DataElement e,String state,String newSource) throws DataException
    {
         dataDef.setHintImageSourceForState(e,state,newSource);
    }

    public void setHintAudioSource(DataElement e,String newSource) throws DataException
    {
         dataDef.setHintAudioSource(e,newSource);
    }

    public void setHintAudioSourceForState(DataElement e,String state,String newSource) throws DataException
    {
         dataDef.setHintAudioSourceForState(e,state,newSource);
    }

    public void setHelpText(DataElement e,String newText) throws DataException
    {
         dataDef.setHelpText(e,newText);
    }

    public void setHelpTextForState(DataElement e,String state,String newText) throws DataException
    {
         dataDef.setHelpTextForState(e,state,newText);
    }

    public void setHelpImageSource(DataElement e,String newSource) throws DataException
    {
         dataDef.setHelpImageSource(e,newSource);
    }

    public void setHelpImageSourceForState(DataElement e,String state,String newSource) throws DataException
    {
         dataDef.setHelpImageSourceForState(e,state,newSource);
    }

    public void setHelpAudioSource(DataElement e,String newSource) throws DataException
    {
         dataDef.setHelpAudioSource(e,newSource);
    }

    public void setHelpAudioSourceForState(DataElement e,String state,String newSource) throws DataException
    {
         dataDef.setHelpAudioSourceForState(e,state,newSource);
    }

    public void setValue(DataElement e,String newValue) throws DataException
    {
         dataDef.setValue(e,newValue);
         
         //only elements of type 200 are updated through their creator; all others are rebuilt
     if(((CmDataElement)e).isOfType(200)==false)
       renderer.addElementToRebuildList((CmDataElement)e);
     else
       {
    // Example: a type-200 element with a creator gets creator.setValue with the new text; the same
    // element with no creator goes on the rebuild list and, with ISDIAGHON set, is logged at level
    // 7.
    DrCreator creator = (DrCreator) DrUtilities.getCreator((CmDataElement)e);
          
          if (null != creator) 
            creator.setValue((CmDataElement)e,newValue);
          else
            {
        renderer.addElementToRebuildList((CmDataElement)e);
              if(ISDIAGHON)
                DrLog.log(7,this.renderer.getUser(),CLAS+".setValue() there is no creator for "+e.getTagName()+" thus rebuilding the element instead");
            }
         
       }   
    }

    public void setAttribute(DataElement e,String name,String value) throws DataException
    {
         // Attribute changes queue the parent rather than the element itself, through
         // rebuildMyParent.
         dataDef.setAttribute(e,name,value);
         rebuildMyParent(e);
    }

    public void setSelected(DataElement e,boolean select) throws DataException
    {
         // The current state is read first, and an unchanged value returns early. Re-selecting a
         // selected element therefore neither touches the backing model nor queues its parent. A
         // DataException from isSelected leaves everything unchanged.
         boolean previouslySelected = isSelected(e);

     if (previouslySelected == select)
            return;
         dataDef.setSelected(e,select);
         rebuildMyParent(e);
    }

    public void setValid(DataElement e,boolean valid) throws DataException
    {
         // Follows the setValue pattern: only type-200 elements are handed to their creator. Every
         // other element is rebuilt, as is a type-200 element with no creator.
         dataDef.setValid(e,valid);
     if(((CmDataElement)e).isOfType(200)==false)
       renderer.addElementToRebuildList((CmDataElement)e);
     else
       {
    DrCreator creator = (DrCreator) DrUtilities.getCreator((CmDataElement)e);
          
          if (null != creator) 
            creator.setValid((CmDataElement)e,valid);
          else
            {
     
        renderer.addElementToRebuildList((CmDataElement)e);
              if(ISDIAGHON)
                DrLog.log(7,this.renderer.getUser(),CLAS+".setValid() there is no creator for "+e.getTagName()+" thus rebuilding the element instead");
            }
         
       } 
    }

    public void setStyleProperty(DataElement e,String name,String value) throws DataException
    {
         // Style changes, like attribute changes, queue the parent through rebuildMyParent instead
         // of the element.
         dataDef.setStyleProperty(e,name,value);
         rebuildMyParent(e);
    }

    public void setSortCriteria(DataElement e,ColumnSortDescriptor[] sortDescriptors) throws DataException
    {
         // The descriptor array is passed on as given, and the element is always rebuilt
         // afterwards.
         dataDef.setSortCriteria(e,sortDescriptors);
         renderer.addElementToRebuildList((CmDataElement)e);   

    }

    public void setFilterCriteria(DataElement e,ColumnFilterDescriptor[] filterDescriptors) throws DataException
    {
         // Filter changes, like sort changes, always rebuild the element itself.
         dataDef.setFilterCriteria(e,filterDescriptors);
    renderer.addElementToRebuildList((CmDataElement)e);
    }

    public void setErrorMessage(DataElement e,String message) throws DataException
    {
         // A new error message is never applied through a creator; the element is always rebuilt.
         dataDef.setErrorMessage(e,message);
    renderer.addElementToRebuildList((CmDataElement)e);
    }
    
    /**************OPERATIONS FOR MODIFYING THE DATA DEFINITION************************
     **********************************************************************************/

    public DataElement createStringElementAfter(  DataElement refNode,DataElement parent,String name) throws DataException
    {
     // The reference node is queued before the backing model creates the new element, so the queue
     // entry stays even if creation throws DataException. This method does not queue the new
     // element it returns.
     renderer.addElementToRebuildList((CmDataElement)refNode);
         return dataDef.createStringElementAfter(refNode,parent,name);
    }

    public DataElement createStringElementBefore(  DataElement refNode,DataElement parent,String name) throws DataException
    {
     // The same queue-then-create order as createStringElementAfter, repeated by the number, date,
     // time, boolean, image and audio create methods below.
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createStringElementBefore(refNode,parent,name);
    }

    public DataElement createNumberElementAfter(  DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createNumberElementAfter(refNode,parent,name);
    }

    public DataElement createNumberElementBefore(  DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createNumberElementBefore(refNode,parent,name);
    }

    public DataElement createDateElementAfter(  DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createDateElementAfter(refNode,parent,name);
    }

    public DataElement createDateElementBefore(  DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createDateElementBefore(refNode,parent,name);
    }

    public DataElement createTimeElementAfter(  DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createTimeElementAfter(refNode,parent,name);
    }

    public DataElement createTimeElementBefore(  DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return 
    
    dataDef.createTimeElementBefore(refNode,parent,name);
    }

    public DataElement createBooleanElementAfter(  DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createBooleanElementAfter(refNode,parent,name);
    }

    public DataElement createBooleanElementBefore(  DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createBooleanElementBefore(refNode,parent,name);
    }

    public DataElement createImageElementAfter(  DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createImageElementAfter(refNode,parent,name);
    }

    public DataElement createImageElementBefore(  DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createImageElementBefore(refNode,parent,name);
    }

    public DataElement createAudioElementAfter(  DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createAudioElementAfter(refNode,parent,name);
    }

    public DataElement createAudioElementBefore(  DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createAudioElementBefore(refNode,parent,name);
    }

      
    public DataElement createRowElementAfter(DataElement refNode,DataElement parent,String name) throws DataException
    {
     // Row creation follows the same order: refNode is queued first and the backing model creates
     // the row after it.
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createRowElementAfter(refNode,parent,name);
    }

    public DataElement createRowElementBefore(DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createRowElementBefore(refNode,parent,name);
    }

    public DataElement createRowStructureElement(DataElement refNode) throws DataException
    {
     // Takes no parent or name; refNode is both the queued element and the only argument to the
     // backing model.
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createRowStructureElement(refNode);
    }

    public DataElement createNodeElementAfter(DataElement refNode,DataElement parent,String name) throws DataException
    {
     // Node, action and action group creation all queue refNode only; parent is passed through
     // without being queued.
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createNodeElementAfter(refNode,parent,name);
    }

    public DataElement createNodeElementBefore(DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createNodeElementBefore(refNode,parent,name);
    }

    public DataElement createActionElementAfter(DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createActionElementAfter(refNode,parent,name);
    }

    public DataElement createActionElementBefore(DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createActionElementBefore(refNode,parent,name);
    }
    
    public DataElement createActionGroupElementAfter(DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createActionGroupElementAfter(refNode,parent,name);
    }

    public DataElement createActionGroupElementBefore(DataElement refNode,DataElement parent,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
    
    return dataDef.createActionGroupElementBefore(refNode,parent,name);
    }
  
    public DataElement createGroupElementAfter(DataElement refNode,DataElement parent,DataElement otherGroup,String name) throws DataException
    {
     // otherGroup and parent go through untouched; only refNode is queued.
     renderer.addElementToRebuildList((CmDataElement)refNode);
        return dataDef.createGroupElementAfter(refNode,parent,otherGroup,name);
    }

    public DataElement createGroupElementBefore(DataElement refNode,DataElement parent,DataElement otherGroup,String name) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refNode);
         return dataDef.createGroupElementBefore(refNode,parent,otherGroup,name);
    }

    public DataElement createValidValueBefore(DataElement refValue,DataElement parentValue,String value,String text) throws DataException
    {
     // The reference value is queued, not parentValue; value and text are passed to the backing
     // model unchanged.
     renderer.addElementToRebuildList((CmDataElement)refValue);
    
    return dataDef.createValidValueBefore(refValue,parentValue,value,text);
    }

    public DataElement createValidValueAfter( DataElement refValue,DataElement parentValue,String value,String text) throws DataException
    {
     renderer.addElementToRebuildList((CmDataElement)refValue);
    
    return dataDef.createValidValueAfter(refValue,parentValue,value,text);
    }
    
   
    public WhenElement createWhenElement(DataElement refNode) throws DataException
    {
     // The data element that receives the new WhenElement is queued before the WhenElement is
     // created.
     renderer.addElementToRebuildList((CmDataElement)refNode);
         return dataDef.createWhenElement(refNode);
    }

    public void destroyDataElement(DataElement e) throws DataException
    {
         // The parent is queued first, while e is still in the model and can report its parent
         // through getParentElement.
         rebuildMyParent(e);
         dataDef.destroyDataElement(e);
    }

    public void destroyWhenElement(WhenElement w)
    {
         // No rebuild is queued when a WhenElement is destroyed, and this method declares no
         // DataException.
         dataDef.destroyWhenElement(w);
    }


    /************************STATE MANAGEMENT OPERATIONS*******************************
     **********************************************************************************/

    public boolean isValid(DataElement e) throws DataException
    {
         // Validity and selection reads go straight to the backing model; this class stores no
         // state of its own.
         return dataDef.isValid(e);
    }

    public boolean isSelected(DataElement e) throws DataException
    {
         return dataDef.isSelected(e);
    }

    public Enumeration selectedElements(DataElement e) throws DataException
    {
         // The Enumeration comes straight from the backing model; this class does not wrap it.
         return dataDef.selectedElements(e);
    }

    public Enumeration selectableElements(DataElement e) throws DataException
    {
        return dataDef.selectableElements(e);
    }

    /**************************FILE OPERATIONS*****************************************
     *********************************************************************************/

    public void writeXML( Writer theWriter ) throws IOException 
    {
        // Writes the backing model's XML to theWriter; any IOException reaches the caller.
        dataDef.writeXML(theWriter);
    }

    public void serialize() throws IOException
    {
        // Serialization is left entirely to the backing model.
        dataDef.serialize();
    }

    /**
     * Does nothing; neither the backing model nor the renderer is released.
     */
    public void destroy()
    {
    }

    /**
     * Queues the parent of the given element for rebuilding.
     */

    public void rebuildMyParent(DataElement e)
    {
     // Only a CmDataElement can report its parent here; any other element is just logged, and only
     // when ISDIAGHON is set.
     if(e instanceof CmDataElement)
       {
      // The parent comes from the element's own getParentElement, not from
      // dataDef.getParentElement.
      CmDataElement parent = (CmDataElement) ((CmDataElement)e).getParentElement();
        
        renderer.addElementToRebuildList(parent);
    
        if ((parent != null) &&  (((CmElement)parent).isOfType( 2 ) || ((CmElement)parent).isOfType( 3 )))
      renderer.addElementToRebuildList(parent); 
        else
      renderer.addElementToRebuildList(parent);
       }
     else
       if(ISDIAGHON)
         DrLog.log(7,this.renderer.getUser(),CLAS+"the element "+e+" is not an instance of CmDataElement");

    }
}
