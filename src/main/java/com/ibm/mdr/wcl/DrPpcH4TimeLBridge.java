package com.ibm.mdr.wcl;

import com.ibm.mdr.DrPpcH4DataItemLBridge;

/**
 * Layout bridge of the Pocket PC HTML 4 TIME element (found by name by DrBaseFactory).
 */
public class DrPpcH4TimeLBridge extends DrPpcH4DataItemLBridge
{
}
