package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmGroupElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnTagMediator;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderingHint;

/**
 *
 * This class is responsible for converting classic C/PML versions of groups
 * into an HTML representation.
 *
 */
public class WnGroupTagMediator extends WnTagMediator
{

	/**
	 * An expected constructor.
	 */
	public WnGroupTagMediator()
	{
		super();
	}

	/**
	 * Converts the Classic group object to an HTML representation.
	 * 
	 * @param	obj	the group PML element to render
	 * @param	helper	the instance of the helper to use when rendering a group
	 * @param	renderingHint	additional information that may influence rendering
	 * @return	the web element corresponding to the PML element
	 */
	public WnWebElement build( CmDataElement obj,
			WnWebHelper helper,
			WnWebRenderingHint renderingHint )
	{
		if (UtTrace.isDiagnosticTraceEnabled())
			WnDebug.wnLog( 2, null, "WnGroupTagMediator.build() called." );

		CmGroupElement groupElement = (CmGroupElement) obj;

		int groupRows = groupElement.getIntStyleProperty("ROWS", -1);
		int groupCols = groupElement.getIntStyleProperty("COLUMNS", -1);

		// Grid rendering needs both ROWS and COLUMNS. If either is missing (-1), the helper builds
		// the group instead.
		if (groupRows != -1 && groupCols != -1)
		{
			if (UtTrace.isDiagnosticTraceEnabled())
			{
				WnDebug.wnLog( 2, null, "WnGroupTagMediator.build() GridLayout detected." );
				WnDebug.wnLog( 2, null, "WnGroupTagMediator.build() rows="+groupRows+" cols="+groupCols );
			}
			return (new WnGroupGridMediator()).build( obj, helper, renderingHint );
		}
		else
		{
			///////////////////////////////
			// NOTE if the hint asks for a seperate caption, the group
			// is built with a seperate caption unless it has the simple style
			///////////////////////////////
	  
			WnHtmlRenderingHint renhint = (WnHtmlRenderingHint) renderingHint;
			// The cast above requires the hint to be a WnHtmlRenderingHint or null. Only the
			// separate-caption value changes how the group is built.
			if ( renhint != null )
			{
				String val = (String) renhint.getHint(WnHtmlRenderingHint.KEY_CAPTION);
				if ( val != null && val.equals(WnHtmlRenderingHint.VALUE_CAPTION_SEPERATE) )
				{
					if ( groupElement.getStyle() == 2 )
					{
						//////////////////////////////
						// a group of the simple style is created as usual,
						// without a seperate caption
						WnWebElement wne = helper.create( obj, helper );
						return wne;
					}
					else
					{
						// Each call passes a new, empty collection for the helper to fill.
						return helper.createWithSeperateCaption( obj, helper, new WnMetaCollectionElement() );
					}
				}
		else
				{
			return helper.create(obj, helper);
				}
			}
			return helper.create(obj, helper);
		}
	}
}
