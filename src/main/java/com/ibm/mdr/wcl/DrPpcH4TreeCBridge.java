package com.ibm.mdr.wcl;

import com.ibm.mdr.DrPpcH4ContainerCBridge;

/**
 * Component bridge of the Pocket PC HTML 4 TREE element (found by name by DrBaseFactory).
 */
public class DrPpcH4TreeCBridge extends DrPpcH4ContainerCBridge
{
}
