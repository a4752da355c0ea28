package com.ibm.mdr;

/**
 * Component bridge of the Pocket PC HTML 4 containers (groups, action groups).
 */
public class DrPpcH4ContainerCBridge extends DrPpcH4CBridge
{
}
