package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.aui.shared.CmNumberElement;
import com.ibm.mdr.DrDataItemCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.form.WTextEntry;
import com.ibm.ps.wcl.core.markup.WImage;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnUser;

import java.text.NumberFormat;

/**
 * DrNumberCreator is a concrete implemetnation of DrCreator which creates
 * Web Component Library components from CmNumberElements.
 *
 * Number
 * ------
 * Editable numbers are created as a text entry unless they are an open
 * or closed enumeration; read only numbers become a label and progress
 * bars an image.
 */
public class DrNumberCreator extends DrDataItemCreator implements IDrDefines, WnMriKeys
{
	/*************************************************************************/

	private static final String
		CLAS = "DrNumberCreator";

	/**
	 * Width of the text entry field, in characters.
	 */
	static final int DEFAULT_NUMBER_LENGTH = 8;
	public static final String SPACER = "";
	
	public static final String SPINNER = "SPINNER";
	public static final String SLIDER = "SLIDER";
	public static final String PROGRESSBAR = "PROGRESSBAR";
	/**
	 * Twelve images, for 0, 10 to 90, 95 and 100 percent, selected by index 0 to 11.
	 * PROGRESSBAR_ALT_KEYS must stay the same length and order.
	 */
	public static final String [] PROGRESSBAR_IMAGES = {
		"/media/WnProgressBar0.gif",
		"/media/WnProgressBar10.gif",
		"/media/WnProgressBar20.gif",
		"/media/WnProgressBar30.gif",
		"/media/WnProgressBar40.gif",
		"/media/WnProgressBar50.gif",
		"/media/WnProgressBar60.gif",
		"/media/WnProgressBar70.gif",
		"/media/WnProgressBar80.gif",
		"/media/WnProgressBar90.gif",
		"/media/WnProgressBar95.gif",
		"/media/WnProgressBar100.gif"
	};
	public static final String [] PROGRESSBAR_ALT_KEYS = {
		"080",
		"081",
		"082",
		"083",
		"084",
		"085",
		"086",
		"087",
		"088",
		"089",
		"090",
		"091"
	};

	/*************************************************************************/

	/**
	 * Takes a CmNumberElement and creates a visual representation of it:
	 * a progress bar image, a label when read only, an enumeration,
	 * or a WTextEntry field.
	 *
	 * @param elt the model element to create a visualization
     * for.
	 * @param r the current rendering.
	 */
	public void create(CmDataElement elt, DrRenderer r)
	{
		CmNumberElement c = null;
		try
		{
			// An element of the wrong type is logged, and nothing is created for it.
			c = (CmNumberElement)elt;
		}
		catch(Exception e)
		{
			DrLog.log(8,elt.getUser(),
			"DrNumberCreator.create() could not cast tag " +
			elt.getType() + " to " + this.getClass(),e);
			return;
		}

		DrDescriptor dd = getDescriptor(c);

		if(null == dd)
		{
			DrLog.log(4,c.getUser(),
			"DrNumberCreator.create() the descriptor is null for " +
			c.getName());
			return;
		}
		dd.creator = this;

		DrUtilities.setMyChoiceWidget(c);
		String controlType = c.getStyleProperty("CONTROL-TYPE");
		// A missing control type becomes empty, so the comparisons below cannot throw and the
		// element falls through to the default widgets.
		if(controlType==null)controlType="";
		String stringVal = null;

		// A valid element shows its rendered number, or empty text if there is none. An invalid
		// element shows the descriptor's invalid-data text instead.
		if(c.isValid())
		{
			c.getValue();
			stringVal = DrUtilities.renderNumber(c);
			if(null == stringVal)
				stringVal = SPACER;
		}
		else
			stringVal = dd.invalidDataValue;
		//in case we have a value that is not there
		if((DrUtilities.isOpenEnum(c) ||
			DrUtilities.isClosedEnum(c)) &&
			stringVal.equals(SPACER))
		{
			syncEnumValue(c);
		}

		final int sizeOfEntry = DEFAULT_NUMBER_LENGTH;

		//
		// Slider and Spinner
		//
		if(null != controlType &&
			(controlType.equalsIgnoreCase(SPINNER)||
			controlType.equalsIgnoreCase(SLIDER)))
		{
			//get the range of the field
			String range = createRangeString(c);
			if(null != range)range = SPACER+range+SPACER;

			exampleString = (createLabel(range));
			DrUtilities.setId(exampleString, c, "example");
		}

		//
		//Progress Bar
		//
		if(null != controlType && controlType.equalsIgnoreCase(PROGRESSBAR))
		{
			// With a blank value, no image is made and the body is left unchanged.
			if(!stringVal.trim().equals("")) //is there a value?
			{
				int index = getProgressBarIndex(c);
				String imgSrc = PROGRESSBAR_IMAGES[index];
				String altKey = PROGRESSBAR_ALT_KEYS[index];
				WnUser wUser = (WnUser) r.getUser();
				// The static user supplies the alt text and the locale when the rendering has no
				// user.
				if(wUser==null) wUser = (WnUser) IDrDefines.wnStaticUser;
				String altText = wUser.getString("com.ibm.webnav.ui.WnNewMRI", altKey);
				WImage image = DrImageCreator.makeImage(imgSrc, r.getURI(), altText, altText, wUser.getLocale());
				DrUtilities.setId(image, c, "image");
				body = image;
			}
		}
		//
		// Read Only
		//
		else if(c.isReadOnly())
		{
			//if this value is empty then it is hiding the embedded enumerated
			//value, so add that to the value
			if(stringVal.trim().length()==0)
			{
				CmElement parent = (CmElement)c.getParentElement();
				if(parent!=null && parent.isOfType(19))
				{
					stringVal = c.getCaptionText();
					if(stringVal==null)stringVal="";
				}
			}

			// A read-only value that is still blank gets no label at all.
			if(!stringVal.trim().equals(""))
			{
				body = createLabel(stringVal);
				DrUtilities.setId(body, c, "value");
			}
		}
		else
		{
			if(DrUtilities.isOpenEnum(c))
			{
				body = createOpenEnumeration(c, stringVal);
			}
			else if(DrUtilities.isClosedEnum(c))
			{
				body = createClosedEnumeration(c);
			}
			else //create a text entry
			{
				WTextEntry te = new WTextEntry();
				DrUtilities.setId(te, c, "value");
				DrUtilities.setAccessKey(c, te);
				te.setText(stringVal);
				body = te;

				te.setSize(sizeOfEntry);
				//
				setComponentStatus(te, c);
			}
			if(null!=body)
			{
				body.setDescription(c.getHintText());
			}
		}

		caption = DrUtilities.getCaptionComponent(c);
		DrUtilities.setId(caption, c, "caption");
		createCaptionImage(c);
		createCaptionAudio(c);

		if(!c.isValid())
		{
			if(ISDIAGVERBOSEON)
			{
				DrLog.log(5,c.getUser(),"DrNumberCreator.create: i'm invalid creating my error message -------> "+c.getName());
			}
			WComponent error = createLabel(c.getErrorMessage());
			setErrorComponent(error);
		}
		setComponentsEnabled(c.isEnabled());
		setComponentsVisible(c.isShown());

		//to-do; look into error and caption locations
		setComponentsDescription(c.getHintText());
		// Only editable numbers get validators and change listeners.
		if(!c.isReadOnly())
		{
			addValidator(c, body, dd, r);
		}
		if(!c.isReadOnly())
		{
			addListeners(c, body, dd, r);
		}

	}

	/**
	 * Calculates and returns the percentage this number represents, within
	 * its constraints.  It determines the constraints from the min and max.
	 * If min and max do not exis we will assume 0 and 100.
	 * It assumes the value is a valid number.
	 *
	 * @param c the CmNumberElement to calculate the percentage for.
	 * @return the caulated percentage in a decimal form (1.0 means 100 percent).
	 */
	public double calculateProgressPercentage(CmNumberElement c)
	{
		// Example: min 20, max 70 and value 45 give (45-20)/(70-20) = 0.5. A null value counts as
		// 0; a value that will not parse is logged and gives 0.0.
		if(c == null)
			return 0.0;
		//default range...0 to 100
		double min = 0.0, max = 100.0;
		double cVal = 0.0;
		try
		{
			if(null!=c.getValue())
				cVal = new Double(c.getValue()).doubleValue();
			else
				cVal = 0.0;
		}
		catch(NumberFormatException e)
		{
			DrLog.log(4,c.getUser(),"DrNumberCreator.calculateProgressPercentage()", e);
			return 0.0;
		}

		//now get the actual range
		if(Double.NEGATIVE_INFINITY != c.getMin())
			min = Double.parseDouble(c.getMin()+"");
		if(Double.POSITIVE_INFINITY != c.getMax())
			max = Double.parseDouble(c.getMax()+"");

		//check for error range will be reset from absurd values here...ie max<min, etc..
		if(max < min)
		{
			min = 0.0;
			max = 100.0;
		}

		// Equal bounds report a full bar, which also avoids dividing by zero.
		if(cVal >= max || min == max)
		{
			return 1.0;
		}
		else if(cVal <= min)
		{
			return 0.0;
		}
		return (cVal - min)/(max - min);
	}

	/*
	 * Maps the progress percentage to an index into PROGRESSBAR_IMAGES.
	 */
	private int getProgressBarIndex(CmNumberElement c)
	{
	//if the number is invalid we will assume an index of 0 percent
	//this will cover the case of empty strings etc...
		double percentage = calculateProgressPercentage(c);
		//now we got the percentage, find the nearest one
		int index = 0;
		if(percentage <= 0.0)
			index = 0;
		else if(percentage >= 1.0)
			index = 11;
		else
		{
			// Math.rint rounds halves to even: 0.46 gives 5 (the 50% image), 0.85 gives 8, and
			// 0.95 or 0.99 give 10 (the 95% image). Only 1.0 or more reaches index 11.
			double temp = percentage * 10.0;
			temp = Math.rint(temp);
			index = (int)temp;
		}
		return index;
	}
	/**
	 * Creates the range string that will be used by protocols
	 * like spinner and slider.  The format is (min, ..inc, inc, inc.., max).
	 *
	 * @param c the CmNumberElement to create the string for.
	 * @returns the string, or null if there is no suitable string.
	 */
	public String createRangeString(CmNumberElement c)
	{
		double minR = c.getMin();//min range
		double maxR = c.getMax();//max range
		double refVal = minR;
		double inc = 0.0;
		String doubleDot = "...";
		String dash = " - ";
		String comma = ",";
		String format = c.getPrecision();
		int formatVal = 0;

		// No precision, empty precision, or a precision containing "." means no fraction digits.
		// Any other precision must be an integer string, or parseInt throws.
		if(format == null)
			format = "0";
		else if (format.indexOf(".") != -1)
			format = "0";
		else if (format.equals(SPACER))
			 format = "0";
		else
			formatVal = Integer.parseInt(format);

		// Formatting follows the JVM default locale, so 1000 may render as "1,000".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(formatVal);
		nf.setMinimumFractionDigits(formatVal);

		// CONTROL-TYPE must be set; create calls this only for a spinner or slider.
		String type = c.getStyleProperty("CONTROL-TYPE");
		// An unbounded spinner with no increment (-1.0) has no range to show.
		if(type.equalsIgnoreCase(SPINNER) &&
			Double.NEGATIVE_INFINITY == minR &&
			Double.POSITIVE_INFINITY == maxR &&
			c.getIncrement()== -1.0)
				return null;
		else if(type.equalsIgnoreCase(SLIDER))
		{
			// An unbounded slider defaults to 0 to 100, and the defaults are written back to the
			// element.
			if(Double.NEGATIVE_INFINITY == minR)
			{
				minR = 0.0;
				c.setMin(minR);
			}

			if(Double.POSITIVE_INFINITY == maxR)
			{
				maxR = 100.0;
				c.setMax(maxR);
			}
		}
		//get the increment
		String result = SPACER;
		StringBuffer sb = new StringBuffer(result);
		if(Double.NEGATIVE_INFINITY != minR)
			sb.append(nf.format(minR));
		inc= c.getIncrement();

		// Examples with precision 0: min 0 and max 10 with no increment give "(0 - 10)"; min 0
		// with no max gives "(0...)".
		if(inc == -1.0)
		{
			//no increment, handle scenarios of 1) -inf to inf
			//2) -inf to other values 3) other to inf 4) other to other
			if( Double.NEGATIVE_INFINITY!= minR &&
				Double.POSITIVE_INFINITY!= maxR)
				sb.append(dash);
			else
				sb.append(doubleDot);
		}
		else
		{
			if( Double.NEGATIVE_INFINITY == minR &&
				Double.POSITIVE_INFINITY == maxR)
			{
				// minR is always negative infinity here, so the sequence starts at 0: increment 5
				// gives "(...0,5,10...)".
				refVal = (minR == Double.NEGATIVE_INFINITY) ?
					0.0 : minR;
				sb.append(doubleDot)
						.append(nf.format(refVal))
						.append(comma)
						.append(nf.format(refVal+inc))
						.append(comma)
						.append(nf.format(refVal+ (inc*2)))
						.append(doubleDot);
			}
			else if(Double.NEGATIVE_INFINITY == minR &&
				Double.POSITIVE_INFINITY != maxR)
			{
				// Example: max 10 and increment 2 give "(...6,8,10)".
				sb.append(doubleDot)
				.append(nf.format(maxR - (inc*2)))
				.append(comma)
				.append(nf.format(maxR - inc))
				.append(comma);
			}
			else
			{
				// Example: min 0, max 10 and increment 2 give "(0,2,4...10)".
				sb.append(comma);
				sb.append(nf.format(minR+inc))
				.append(comma)
				.append(nf.format(minR+(inc*2)))
				.append(doubleDot);
			}
		}

		if(Double.POSITIVE_INFINITY != maxR)
			sb.append(nf.format(maxR));

		result = sb.toString();
		result = "(" + result + ")";
		return result;
	}

	//overridden to do nothing
	public void setCaptionImageSource(CmDataElement model, String value)
	{
	}
	public void setCaptionAudioSource(CmDataElement model, String value)
	{
	}

	public void setValue(CmDataElement model, String value)
	{
		if(getBodyComponent() != null)
		{
			String type = model.getStyleProperty("CONTROL-TYPE");
			if(type == null)
				type = SPACER;
			
			// A progress bar's body is an image that cannot take new text, so the element is
			// queued for rebuild instead.
			if(type.equalsIgnoreCase(PROGRESSBAR))
			{
				DrRenderer renderer = (DrRenderer)(model.getRenderer());
				renderer.addElementToRebuildList(model);
			}
			else
			{
				super.setValue(model, DrUtilities.renderNumber(model));
			}
		}
	}

}
