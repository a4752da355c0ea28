package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDateTimeElement;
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
import com.ibm.ps.wcl.core.form.WTextEntry;
import com.ibm.webnav.ui.WnMriKeys;

/**
 * The WCL version of a date data item
 *
 */

public class DrDateCreator extends DrDataItemCreator implements IDrDefines, WnMriKeys
{

	private static final int SHORT_LENGTH = 12;
	private static final int MEDIUM_LENGTH = 18;
	private static final int LONG_LENGTH = 30;
	private static final int FULL_LENGTH = 36;
	private static final String CLAS = "DrDateCreator";
	
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2000-2002";
         
	public void create(CmDataElement de, DrRenderer renderer) 
	{
		CmDateTimeElement element = null;

		try
		{
			// A failed cast is logged and queued; element stays null for the descriptor lookup
			// below.
			element = (CmDateTimeElement) de;
		}
		catch (Exception e)
		{
			DrLog.log(8, renderer.getUser(), "DrDateCreator.create could not cast tag", e);
			renderer.queueListenerException(e);
		}
                DrDescriptor ime = getDescriptor(element);
                // Without a descriptor nothing is built and this creator is not registered.
                if (null == ime) 
                {
                    System.err.println(
                        "the descriptor is null for " + element.getName() + " something might be wrong");
                        return;
                }
		ime.creator = this;
	
		// set the customChoiceWidget
		DrUtilities.setMyChoiceWidget(element);

	
		String dataValue = DrUtilities.renderDate(element);
	        //if the data value is not VALID then use the invalidDataValue else
                //use the data value
		if((!element.isValid())) 
		{
                    // An invalid element redisplays the text its validator kept as
                    // invalidDataValue, so the user sees what was rejected; with none kept it
                    // shows empty.
                    dataValue = ime.invalidDataValue;
                    //if still null make it empty string
                    if (dataValue == null )
                    {
                        dataValue ="";
                    }
		}
		//for enumerations with an empty dataValue resync to get ANY
                //new enums
                if ((DrUtilities.isOpenEnum(element) || DrUtilities.isClosedEnum(element)) && dataValue.equals("")){
                    // An enumeration with no value resyncs to pick up new choices.
                    syncEnumValue(element);
                }
 		//if it is readonly then create a label	
		if(element.isReadOnly()) {
       			//If the dataValue is blank and the parent is of type 19
                    //then use the caption for the value
                    if (dataValue.trim().length()==0 && ((CmElement)element).getParentElement()!=null && ((CmElement)element).getParentElement().isOfType(19) ){
                        // A blank read-only item under a type 19 parent shows its caption text as
                        // the value.
                        dataValue = ((CmDataElement)element).getCaptionText();
                        if (dataValue == null){
                            dataValue = "";
                        }
                    }
                    //if there is no value to add then do not add anything, otherwise the cell appears as one pixel high
                    if (!dataValue.trim().equals(""))
                    {
			body = createLabel(dataValue);
                    }    
		} else {

            //check for open enumerations thus create a combo box
            if(DrUtilities.isOpenEnum(element)) {

                // Open enumerations get a combo box seeded with the current value; closed ones get
                // a selection box built from the element alone.
                body = createOpenEnumeration(element, dataValue);

             //check for closed enumeration thus create a selection box
            }else if(DrUtilities.isClosedEnum(element)) {
            	
            	body = createClosedEnumeration(element);
            
             //defaults to creating a text entry
            }else {
            	
            	// The entry width is always MEDIUM_LENGTH, whatever the format style.
            	int TF_MAX_SIZE = MEDIUM_LENGTH;
            	
	        //create the text Field
	        body = new WTextEntry();
                    DrUtilities.setId(body,element,"value");
                    DrUtilities.setAccessKey(element, (WTextEntry)body);
                //set the value
                ((WTextEntry)body).setText(dataValue);
                //set the size
                ((WTextEntry)body).setSize(TF_MAX_SIZE);
                //set disabled, readonly
                setComponentStatus((WTextEntry)body,element);
               
             
            
            }

            // The example label is built only for editable items.
            String exampleStr=createExampleString(element);
            exampleString = createLabel(""+exampleStr+"");
            DrUtilities.setId(exampleString,element,"example");
            
        }

        //add the caption passed in to this method
        WContainer captionComponent = DrUtilities.getCaptionComponent(element);
        DrUtilities.setId(captionComponent,element,"caption");
        caption = captionComponent;
		
        //add the image and sound if there are any specified
        createCaptionImage(element);
        createCaptionAudio(element);

        //check if there is an error condition
        if(!element.isValid()) {
            //add error message if there is one
            WComponent error = createLabel(element.getErrorMessage());
            DrUtilities.setId(error,element,"error");
            setErrorComponent(error);
        }
    	
        //enable the components
        setComponentsEnabled(element.isEnabled());

        //show the components
        setComponentsVisible(element.isShown());

        //set the description
        setComponentsDescription((element.getHintText()));

        // add the relevant validator
        if (!element.isReadOnly())
        {
            // Validators and listeners are attached only to editable items, so read-only labels
            // never validate.
            addValidator(element, body, ime, renderer);
        }
    
        // add any listeners
        if (!element.isReadOnly())
        {
            addListeners(element,body, ime, renderer);
        }
	}

	// create the example string
        // EXAMPLES: (example date) (<date>...) (...<date>) (<date>-<date>)
        public String createExampleString(CmDateTimeElement e)
        {
                String exampleStr = "";
                String allDates  = "...";
                String early = e.getEarliest();
                String latest = e.getLatest();
                CmUser cmUser = ((CmDataElement)e).getUser();
                String from = exampleStr + "(";
        
                // With no bounds a fixed sample date is formatted and placed in message "038", or
                // after "Example " when there is no user. The closing parenthesis is appended
                // outside the message text, e.g. "Example (12/31/01)".
                if( early == null && latest == null ) {
                        		   		
                	String anyDate = from + DrUtilities.formatDateString("2001-12-31",cmUser,DrUtilities.getFormatStyle(e));
        		
                	String[] inserts = new String[1];
                	inserts[0] = anyDate;

                            if( cmUser != null ) {	
                                	exampleStr= cmUser.getFormattedString("com.ibm.webnav.html32.WnHtml32MRI","038",inserts);
                            } else {
                                	exampleStr = "Example "+ anyDate;  
                            }
               
                }else{
                        // Bounds give "(<early>...)" for earliest only, "(...<late>)" for latest
                        // only, and "(<early>-<late>)" for both.
                        if( early != null ) { //example (<date>...)
                               	from = from +DrUtilities.formatDateString(early,cmUser,DrUtilities.getFormatStyle(e));      
                        }
                        if( latest != null && early != null) { //example (<date>-<date>) 
                                exampleStr = from + "-";
                        }else{ //example (...<date>) (<date>...)
                                exampleStr = from + allDates;
                        }
                        if( latest != null ) {
                                exampleStr = exampleStr + DrUtilities.formatDateString(latest,cmUser,DrUtilities.getFormatStyle(e));
                        }

                }
		exampleStr = exampleStr + ")";

                return exampleStr;
        }

        // intentionally does nothing
        public void setCaptionImageSource(CmDataElement ic, String  s) {
        }


        // intentionally does nothing
        public void setCaptionAudioSource(CmDataElement  ic, String  s) {
        }


}
