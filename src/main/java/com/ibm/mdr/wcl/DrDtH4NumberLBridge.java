package com.ibm.mdr.wcl;

import com.ibm.mdr.DrDtH4DataItemLBridge;

/**
 * Layout bridge of the desktop HTML 4 NUMBER element (found by name by DrBaseFactory).
 */
public class DrDtH4NumberLBridge extends DrDtH4DataItemLBridge
{
}
