package com.ibm.mdr;

/**
 * Component bridge of the Pocket PC HTML 4 single components (audio, image, ...).
 */
public class DrPpcH4ComponentCBridge extends DrPpcH4CBridge
{
}
