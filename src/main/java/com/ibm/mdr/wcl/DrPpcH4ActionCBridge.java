package com.ibm.mdr.wcl;

import com.ibm.mdr.DrPpcH4ComponentCBridge;

/**
 * Component bridge of the Pocket PC HTML 4 ACTION element (found by name by DrBaseFactory).
 */
public class DrPpcH4ActionCBridge extends DrPpcH4ComponentCBridge
{
}
