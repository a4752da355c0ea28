/*
 * Supplies one shared builder for the wizard template file, created lazily on the first
 * createBuilder call.
 */
package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnUser;

public class WnWizardGuiBuilder extends WnGuiBuilder {
  
	protected WnWizardGuiBuilder( ) {
	}
	
	protected static WnWizardGuiBuilder builder = null;
	
	protected static final String sFile = "guicomponents/wizard.html";
	public static final String WN_META_IMAGE = "WN_META_IMAGE";
	public static final String WN_CAPTION_CONTAINER = "WN_CAPTION_CONTAINER";
	public static final String WN_HINT_CONTAINER = "WN_HINT_CONTAINER";
	public static final String WN_HINT = "WN_HINT";
	public static final String WN_CHILDREN = "WN_CHILDREN";
	public static final String WN_ACTIONS = "WN_ACTIONS";
	
	static public WnGuiBuilder createBuilder(WnUser user) {
		// Once cached, the same builder is returned for any user, so init runs only with the first
		// caller's user; the field is set only after init returns.
		if ( null != builder ) return builder;
			
		WnWizardGuiBuilder bldr = new WnWizardGuiBuilder();
		
		bldr.setFile(sFile);
		bldr.init(user);
		WnWizardGuiBuilder.builder = bldr;
		
		return bldr;
	}
	
}
