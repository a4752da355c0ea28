package com.ibm.mdr.wcl;

import com.ibm.mdr.DrDtH4CBridge;

/**
 * Component bridge of the desktop HTML 4 NUMBER element (found by name by DrBaseFactory).
 */
public class DrDtH4NumberCBridge extends DrDtH4CBridge
{
}
