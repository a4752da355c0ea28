/*
 * Receives WCL command events for a data element but only traces them when diagnostics are on; it
 * makes no model updates, always passes validation, and leaves cleanup to DrListener.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrListener;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.IDrDefines;
import com.ibm.ps.wcl.core.CommandEvent;
import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.WComponent;

public class DrCommandListener extends DrListener implements
		ICommandListener {

	private static String CLAS = "DrCommandListener";
	public static final String COPYRIGHT =
		"(C) Copyright IBM Corp. 2000-2002";

	public DrCommandListener(CmDataElement element, DrRenderer renderer,
		WComponent component ) {

		super( element, renderer, component );

    }

	public void commandPerformed(CommandEvent e) {
                if (IDrDefines.ISDIAGHON)
                  DrLog.log(7,renderer.getUser(), CLAS  + ".commandPerformed() Element=" + ((CmElement)element).getName() + " Event=" + e);

	}

	public void destroy(  ) {
		super.destroy();
	}

	/**
	 * Always returns true, so this listener never blocks validation.
	 */
	public boolean doValidation() {
		return true;
	}
}
