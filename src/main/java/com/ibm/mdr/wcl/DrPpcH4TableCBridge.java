package com.ibm.mdr.wcl;

import com.ibm.mdr.DrPpcH4ContainerCBridge;

/**
 * Component bridge of the Pocket PC HTML 4 TABLE element (found by name by DrBaseFactory).
 */
public class DrPpcH4TableCBridge extends DrPpcH4ContainerCBridge
{
}
