package com.ibm.mdr.wcl;

import com.ibm.mdr.DrDtH4ContainerCBridge;

/**
 * Component bridge of the desktop HTML 4 TABLE element (found by name by DrBaseFactory).
 */
public class DrDtH4TableCBridge extends DrDtH4ContainerCBridge
{
}
