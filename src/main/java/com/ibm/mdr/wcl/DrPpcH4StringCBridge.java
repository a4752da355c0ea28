package com.ibm.mdr.wcl;

import com.ibm.mdr.DrPpcH4ComponentCBridge;

/**
 * Component bridge of the Pocket PC HTML 4 STRING element (found by name by DrBaseFactory).
 */
public class DrPpcH4StringCBridge extends DrPpcH4ComponentCBridge
{
}
