package com.ibm.mdr;

/**
 * Component bridge of the desktop HTML 4 containers (groups, action groups).
 */
public class DrDtH4ContainerCBridge extends DrDtH4CBridge
{
}
