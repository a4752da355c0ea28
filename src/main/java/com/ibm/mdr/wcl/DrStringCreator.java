package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataItemElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmStringElement;
import com.ibm.mdr.DrDataItemCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.form.WTextArea;
import com.ibm.ps.wcl.core.form.WTextEntry;
import com.ibm.ps.wcl.core.markup.AWMarkup;
import com.ibm.ps.wcl.core.markup.WContentMarkup;
import com.ibm.ps.wcl.core.renderer.RendererInfo;

/**
 * Implementation of <code>DrDataItemCreator</code> for the creation of
 * <code>CmStringElement</code>'s.
 *
 */
public class DrStringCreator extends DrDataItemCreator implements IDrDefines {

	public static final String COPYRIGHT =
		"(C) Copyright IBM Corp. 2000-2002";

	private final static String CLAS = "DrStringCreator";
  private final static int DEFAULT_TABLE_STRING_LENGTH = 12; //characters for descendants of <data-item-row>


	/**
	 * Creates an abstract WCL component(s) hierarchy for the specified
	 * CmDataElement.  The ultimate goal of this method is to populate the
	 * two WComponent fields <code>body</code> and
	 * <code>caption</code>, although sometimes extra components are
	 * created (for example an error widget).
	 * 
	 * @param dataItem the data item to render.
	 * @param r the renderer
   */
	public void create(CmDataElement dataItem, DrRenderer r) {

		DrLog.log(7, r.getUser(), 
		  ( CLAS + ".create() for " +
		  ((CmElement)dataItem).getTagName() + 
			":" +
		  ((CmElement)dataItem).getName() ));

		//---- Get dataItem as the subtype it really is ----
		CmStringElement stringElement = null;
		// The cast is guarded so that an element of the wrong type is logged and queued to the
		// renderer as a listener exception. Nothing is built for it and the rest of the render
		// continues.
		try {
			stringElement = (CmStringElement)dataItem;
		}
		catch ( Exception e) {
			DrLog.log(8, r.getUser(), 
				( CLAS + ".create(): could not cast tag " +
				((CmElement)dataItem).getType() +
				" to " + this.getClass() +
				e), e );
			r.queueListenerException(e);
			return;
		}


		//---- Get descriptor -------------
		DrDescriptor desc = (DrDescriptor)getDescriptor(stringElement);

		// Without a descriptor there is nowhere to record the creator or the invalid input, so
		// creation stops and body and caption stay unset.
		if ( null == desc ) {
				DrLog.log(8, r.getUser(), 
					( CLAS + ".create() the descriptor is null for " +
					((CmElement)stringElement).getName() +
					" something might be wrong" ) );
			return;
		}

		desc.creator = this;

		//---- Remember my widget ----
		DrUtilities.setMyChoiceWidget(stringElement);



		//---- Get maxLength ----
		int maxLength = stringElement.getMaxLength();


		// Valid elements show the model value. Invalid ones show again the rejected text kept in
		// the descriptor, so the user can correct it.
		String dataValue = null;


		//---- Handle valid data ----
		if (stringElement.isValid()) {
			dataValue = stringElement.getValue();
		}
		else{
			 //---- Put the invalid (user) data back on the screen ----
			 dataValue = desc.invalidDataValue;
		}

		// Either source may give null. Turning it into "" lets the equals and trim calls below run
		// without null checks.
		if (null == dataValue) dataValue = "";


    //---- Set data to the selected value if applicable
    if (
			( DrUtilities.isOpenEnum(stringElement) ||
			  DrUtilities.isClosedEnum(stringElement)) &&
			 dataValue.equals("") ) {
      // Only enums whose value is empty are synced; a non-empty value is kept as it is.
      syncEnumValue(stringElement);
    }


		//---- Handle read only fields ----
		if (stringElement.isReadOnly()) {
			
			//---- Hide/blank the value for hidden/password fields
			if ( stringElement.isObscured() ) {
				// Obscured read-only values are never shown. The fixed mask hides the real length
				// as well.
				dataValue = "******";
			}
			else {
				//handle case where we have a blank, read-only, string within a restricted union.
				if (dataValue.trim().length() == 0 && 
					((CmElement)dataItem).getParentElement() != null &&
					((CmElement)dataItem).getParentElement().isOfType(19)) {
					// A blank read-only string under a parent of type 19 shows its caption text
					// instead. If there is no caption it stays empty.
					dataValue = ((CmDataElement)dataItem).getCaptionText(); //try to use the caption instead
					if (dataValue == null) {
						dataValue = "";
					}
				}
			}

			// A blank read-only value builds no body here, so body keeps whatever it already held.
			if (!dataValue.trim().equals("")) {
				if ( DrUtilities.isThereHtmlText(dataValue) ) {
					// Text that carries HTML is stripped of its tags and then set as markup with
					// HTML_ALL rendering.
					dataValue =
						DrUtilities.stripHtmlTags(dataValue);
					AWMarkup htmlMarkUp = new WContentMarkup();
					r.getRendererManager().getReusableWCLInfo();
					htmlMarkUp.setMarkup(dataValue, new RendererInfo(RendererInfo.HTML_ALL));
					body = htmlMarkUp;
				}
				else {
					body = createLabel(dataValue);
				}

				DrUtilities.setId( body, stringElement, "value" );
			}
			
		}

		//---- Handle open enums ----
		else if (DrUtilities.isOpenEnum(stringElement)) {
			body = createOpenEnumeration(stringElement, dataValue);
		}
		//---- Handle closed enums ----
		else if (DrUtilities.isClosedEnum(stringElement)) {
			body = createClosedEnumeration(stringElement);
		}
		else {

			int optimumWidth = stringElement.getOptimumLength();
			// A negative optimum length falls back to maxLength. If that is also zero or negative,
			// a default is used: 12 under a parent of type 18, otherwise 20.
			if (optimumWidth < 0) optimumWidth = maxLength;

			//---- Get optimum width ----
			if ( 0 >= optimumWidth) {
        if (((CmElement)dataItem).getParentElement().isOfType(18)) {
          optimumWidth = DEFAULT_TABLE_STRING_LENGTH;
        }
        else {
				optimumWidth = 20;
			}
      }

			//---- Get rows, create a text area if applicable
			int numRows = stringElement.getOptimumSize();
			// -1 means no row count was given. A CONTROL-TYPE style of TEXTAREA, in any case, then
			// gives 5 rows.
			if (numRows == -1) {
				String controlType = ((CmDataElement)dataItem).getStyleProperty("CONTROL-TYPE");
				if (null != controlType && controlType.equalsIgnoreCase("TEXTAREA")) {
					numRows = 5;
				}
			}

			// A row count of 1 or less, including a -1 with no TEXTAREA style, gives a single-line
			// entry. Larger counts give a text area.
			if (numRows <= 1) {
				//---- Create a text entry field ----
				WTextEntry textEntry = new WTextEntry();
				DrUtilities.setId(textEntry, stringElement, "value");
				DrUtilities.setAccessKey(stringElement, textEntry);

				//---- Add the text in ----
				textEntry.setText(dataValue);

				//---- Handle hidden text ----
				if (stringElement.isObscured()) {
					textEntry.setPassword(true);
				}
				else {
					textEntry.setPassword(false);
				}

				textEntry.setSize(optimumWidth);

				// A negative maxLength means no limit, so the entry gets no maximum length.
				if (maxLength > -1) {
					textEntry.setMaxLength(maxLength);
				}

				setComponentStatus(textEntry, stringElement);
				body = textEntry;
			}
			else {
				//---- Create a text area ----
				WTextArea textArea = new WTextArea();
				DrUtilities.setId(textArea, stringElement, "value");
				DrUtilities.setAccessKey(stringElement, textArea);

				textArea.setText(dataValue);		  

				textArea.setRows(numRows);
				textArea.setColumns(optimumWidth);

				setComponentStatus(textArea, stringElement);
				body = textArea;
			}
		}



		//---- Get caption ----
		WContainer captionComponent = DrUtilities.getCaptionComponent(stringElement);
		DrUtilities.setId(captionComponent, stringElement, "caption"); 
		caption = captionComponent;



		//---- Add image ----
		createCaptionImage(stringElement);



		//---- Add audio ----
		createCaptionAudio(stringElement);


		// Invalid elements get an extra label holding the model's error message, next to the body.
		if ( !((CmDataItemElement)dataItem).isValid() ) {
			if (IDrDefines.ISDIAGVERBOSEON) {
				DrLog.log(5, r.getUser(),
					(CLAS + ".create() i'm invalid creating my error message -------> " +
					((CmElement)dataItem).getName()) );
			}
			 setErrorComponent( 
			   createLabel(((CmDataElement)dataItem).getErrorMessage()) );
		 }


		 setComponentsDescription(((CmDataElement)dataItem).getHintText());
		 setComponentsEnabled(((CmDataItemElement)dataItem).isEnabled());
		 setComponentsVisible(((CmDataItemElement)dataItem).isShown());
		 DrUtilities.orient(caption, stringElement);
		 DrUtilities.orient(body, stringElement);




		//add validator
		if (!((CmDataItemElement)dataItem).isReadOnly()) {
			// Read-only elements get neither a validator nor listeners, because they take no
			// input.
			addValidator(dataItem, body, desc, r);
		}

		//add listener(s)
		if (!((CmDataItemElement)dataItem).isReadOnly()) {
		   addListeners(dataItem, body, desc, r);
		 }



	} // create( )  


	/**
	 * sets the caption image data from the passed value.
	 */
	public void setCaptionImageSource(CmDataElement cmElement, String value) {
  }


	/**
	 * sets the caption audio data from the passed value.
	 */
	public void setCaptionAudioSource(CmDataElement cmElement, String value) {
  }

  public void setValue( CmDataElement e, String newValue ) {

	 //support newline encoding of text areas
	 WComponent bod = getBodyComponent();
	 // Text areas take the new value directly. Every other body goes through the superclass.
	 if (bod.isOfType(WTextArea.WTEXTAREA_TYPE)) {
	 	((WTextArea)bod).setText(newValue); 	
	 }
	 else {
      super.setValue(e, newValue);
	 }

  }


}
