package com.ibm.mdr.wcl;

import com.ibm.mdr.DrPpcH4ComponentCBridge;

/**
 * Component bridge of the Pocket PC HTML 4 BOOLEAN element (found by name by DrBaseFactory).
 */
public class DrPpcH4BooleanCBridge extends DrPpcH4ComponentCBridge
{
}
