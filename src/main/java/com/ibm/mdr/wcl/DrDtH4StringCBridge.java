package com.ibm.mdr.wcl;

import com.ibm.mdr.DrDtH4CBridge;

/**
 * Component bridge of the desktop HTML 4 STRING element (found by name by DrBaseFactory).
 */
public class DrDtH4StringCBridge extends DrDtH4CBridge
{
}
