package com.ibm.mdr.wcl;

import com.ibm.mdr.DrDtH4DataItemLBridge;

/**
 * Layout bridge of the desktop HTML 4 DATE element (found by name by DrBaseFactory).
 */
public class DrDtH4DateLBridge extends DrDtH4DataItemLBridge
{
}
