package com.ibm.mdr.wcl;

import com.ibm.mdr.DrDtH4ContainerCBridge;

/**
 * Component bridge of the desktop HTML 4 CHOICE element (found by name by DrBaseFactory).
 */
public class DrDtH4ChoiceCBridge extends DrDtH4ContainerCBridge
{
}
