package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmBooleanElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmUser;
import com.ibm.mdr.DrDataItemCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.form.WCheckBox;

/*******************************************************************************
 * This class defines the methods needed to create Boolean elements.  Creator 
 * methods are directly related to the DOM for this element.
 *  
 *******************************************************************************/
public class DrBooleanCreator extends DrDataItemCreator implements IDrDefines
{

	private static String CLAS = "DrBooleanCreator";
	private static boolean DEBUG = false;
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";

	/**
	 * The two accepted spellings of a boolean value, matched case-insensitively both when the
	 * checkbox is created and when setValue updates it.
	 */
	private static final String TRUE = "TRUE";
	private static final String FALSE = "FALSE";

	/**
	* Create the components for Boolean element and the event listeners 
	* attached to it.
	* @param element The element that has to be created
	* @param renderer Renderer that contains the descriptor
	*/
	public void create( CmDataElement element, DrRenderer renderer )
	{

		CmUser user = null;

		//Get user object from the element
		if( null != element )
			user = element.getUser();

		// The null check here guards only this diagnostic message.
		if( IDrDefines.ISDIAGHON )
		{
			if( null != element )
				DrLog.log( 7, 
				           renderer.getUser(),
				           CLAS + ".create: " +
						   "Creation started for " + element + " with " +
						   "name:" + ((CmElement)element).getName() + " " +
					       "caption:" + element.getCaptionText() );
			else
				DrLog.log( 7, 
				           renderer.getUser(),
				           CLAS + ".create: " +
						   "Creation started for " + element );
		}


		//Get and verify the element type
		CmBooleanElement booleanEle = null;
		try
		{
			booleanEle = ( CmBooleanElement )element;
		}
		catch( Exception e )
		{
			DrLog.log( 8, 
			           renderer.getUser(),
			           CLAS + ".create: " +
					   "Element [" + element + "] provided " +
					   "for creation is not Boolean element. " +
					   "Creation stopped due to " + e, e );
		}

		//Get the descriptor
		DrDescriptor desc = getDescriptor( booleanEle );
		// Without a descriptor nothing is built: no creator is registered and no body or caption
		// is set.
		if( null == desc )
		{
			DrLog.log( 8, 
			           renderer.getUser(),
			           CLAS + ".create: " +
					   "Element [" + element + "] does not have a " +
					   "valid descriptor. " +
					   "Creation cannot continue." );
			return;
		}
		
		//Set the descriptor detail
		desc.creator = this;

		// Mark the element as a myChoice widget
		DrUtilities.setMyChoiceWidget( booleanEle );

		//Processing to set the checked or unchecked state
		String value = booleanEle.getValue();
		boolean checked = false;
		// The checkbox starts unchecked when the value is null. It also starts unchecked for any
		// value other than TRUE or FALSE, which is logged as incorrect; for example "yes" gives an
		// unchecked box.
		if( null != value )
		{
			if( value.equalsIgnoreCase( TRUE ) )
				checked = true;
			else
			if( value.equalsIgnoreCase( FALSE ) )
				checked = false;
			else
				DrLog.log( 4, 
				           renderer.getUser(),
				           CLAS + ".create: " +
						   ((CmElement)booleanEle).getTagName() + "." +
						   ((CmElement)booleanEle).getName() + " has " +
						   "an incorrect value '"+ value + "'. It must be '" +
						   TRUE + "' or '" + FALSE + "'." );
		}

		//Create the checkbox component
		WCheckBox cb = new WCheckBox();
		// The checkbox and the caption container get ids from the same element with the suffixes
		// "value" and "caption", which keeps the two ids distinct.
		DrUtilities.setId( cb, booleanEle, "value" );
		DrUtilities.setAccessKey( booleanEle, cb );

		//Set the checked state to cb before listener is added
		cb.setChecked( checked );

		//Add the form onclick as necessary
		if ( DrUtilities.isThereWhenSelectedChildren(booleanEle, renderer) )
				DrUtilities.addOnclickFormSubmit( cb );

		//Create listener to listen for selection
		DrBooleanListener listener = new DrBooleanListener( booleanEle,
		                                                  renderer,
		                                                  cb );

		// Add this listener to the component.
		cb.addChangeListener( listener );

		// Add this listener to the descriptor
		desc.addListener(listener);

		//Get the caption component and set the IDs
		WContainer caption = DrUtilities.getCaptionComponent( booleanEle );
		// The caption id is assigned before the caption becomes this creator's caption component.
		DrUtilities.setId( caption, booleanEle, "caption" );
		// Set the caption component
		setCaptionComponent( caption );

		// Set the body component
		body = cb;

		//Enable,Disable components as necessary
		setComponentsEnabled(((CmDataItemElement)booleanEle).isEnabled());

		//Show,hide components as necessary
		setComponentsVisible(((CmDataItemElement)booleanEle).isShown());

		//Set descriptions as appropriate
		setComponentsDescription(((CmDataElement)booleanEle).getHintText());

		//Set enable/disable state if readonly is true
		if( (body != null) &&
		    ((CmDataItemElement) booleanEle).isReadOnly()  )
			body.setEnabled( false );

		// The success message is written only with verbose diagnostics on. It dereferences
		// element, which is non-null on this path.
		if( IDrDefines.ISDIAGVERBOSEON )
			DrLog.log( 5, 
			           renderer.getUser(),
					   CLAS + ".create: " +
					   "Creation succeeded for Node " +
					   element + " with " +
					   "name:" + ((CmElement)element).getName() + " " +
					   "and caption:" + element.getCaptionText() );
	}


	/**
	 * Set the caption text  or label on the label part of this this element
	 * @param caption The new caption text string
	 * @param element Element on which caption is to be set
 	 */
	public void setCaptionText( CmDataElement element, String caption )
	{
  		if( IDrDefines.ISDIAGHON )
  			DrLog.log( 7, 
  			           null, 
  			           CLAS + ".setCaptionText " +
  			           "setting the caption text " +
  			           "to " + caption + " " +
					   "for " + element );

		WComponent comp = getBodyComponent();
		// With no body component the call does nothing. A checkbox body shows the caption as its
		// own text, and a null caption leaves that text unchanged. Any other body type is handled
		// by the base class.
		if( comp != null )
		{
			if( comp.isOfType( WCheckBox.WCHECKBOX_TYPE ) )
			{
				// Set the caption text
				WCheckBox cb = ( WCheckBox )comp;
				if( null != caption )
					cb.setText( caption );
			}
			else
				super.setCaptionText( element, caption );
		}
	}

	/**
	 * Method to set the caption image source
	 * @param imgSrc The image source
	 * @param element Element on which image source is to be set
	 */
	public void setCaptionImageSource( CmDataElement element, String imgSrc ) {}

	/**
	 * Method to set the caption audio source
	 * @param audioSrc The audio source
	 * @param element Element on which audio source is to be set
	 */
	public void setCaptionAudioSource( CmDataElement element, String audioSrc ) {}

	/**
	 * Method to set the value of the element
	 * @param element Element on which value is to be set
	 * @param val The new value for the element
	 */
	public void setValue( CmDataElement element, String val )
	{
		if( IDrDefines.ISDIAGHON )
			DrLog.log( 7, 
			           null, 
			           CLAS + ".setValue " +
					   "with " +
					   "the new value " + val );

		// A null value is only logged, and the checkbox keeps its current state.
		if( null != val )
		{
			WComponent comp = getBodyComponent();
			if( comp != null )
			{
				if( comp.isOfType( WCheckBox.WCHECKBOX_TYPE ) )
				{
					WCheckBox cb = ( WCheckBox )comp;
					// Unlike create, this does not reject unknown values: anything other than TRUE
					// in any case unchecks the box, so "yes" unchecks it.
					if( val.equalsIgnoreCase( TRUE ) )
						cb.setChecked( true );
					else
						cb.setChecked( false );
				}
				else
				{
					// Don't know how to update the value so add the element to the rebuild list
					if( IDrDefines.ISDIAGVERBOSEON )
						DrLog.log( 5, 
						           null,
								   CLAS + ".setValue " +
								   "not a recognized type " +
								   comp + " " +
								   "so don't know how to " +
								   "update this element " +
								   ((CmElement)element).getName() );

					( (DrRenderer)element.getRenderer() ).addElementToRebuildList(element);
				}
			}
		}
		else
			DrLog.log( 4, 
			           null, 
			           CLAS + ".setValue " +
					   "the value is null " +
					   "for " + element);
	}

}
