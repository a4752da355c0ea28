package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.webnav.ui.WnAudioURLEncoder;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

/**
* An HTML anchor element whose href is built by an audio URL encoder.
*/
public class WnHtmlAudioAnchorElement extends WnHtmlAnchorElement{

    private static String getCopyright()
    {
	return "(C)Copyright IBM Corp. 2000, 2001";
    }

    protected WnAudioURLEncoder encoder = null;

    /**
    * Create a WnHtmlAudioAnchorElement with embedded audio information.
    * @param helper A configured WnWebHelper. 
    * @param ele The data element.
    * @param encoder WnAudioURLEncoder object to encode audio information into
    * a URL.
    * @param text Text of the anchor.
    */
    public WnHtmlAudioAnchorElement( WnWebHelper helper, CmDataElement ele,
			        WnAudioURLEncoder encoder, String text ) {

	// The empty href is a placeholder because out replaces it on every render.
	super( helper, ele, "", text );
	this.encoder = encoder;
    }


    public boolean updateState( WnWebRenderer renderer, String branch, int filter) throws CmException {
        return commonUpdate( renderer, branch, filter);
    }

    /**
    * Set the href from the encoder and write the anchor into the
    * StringBuffer.
    * @param buf String buffer to write this component with other html 
    * component.
    * @param indent Indentation in HTML language. 
    */
    public void out( StringBuffer buf, int indent ) {
	setHref(encoder.encode());
	super.out( buf, indent );
    }
 
    public void destroy( ) {
	encoder = null;
        super.destroy();
    }

    /**
    * Get the identification number for this component.
    */
    public int getClassType() {
	return 580;
    }

    public WnAudioURLEncoder getEncoder() { return encoder; }
}
