package com.ibm.webnav.ui;

/**
 * Marker interface of the classes that show translated messages.
 * <p>
 * The implementers read their texts from the message bundles
 * (<code>com.ibm.webnav.servlet.WnServletMRI</code>,
 * <code>com.ibm.webnav.html32.WnHtml32MRI</code>, <code>WnUiMRI</code>,
 * <code>WnNewMRI</code>, <code>WnMRI</code>) and name the message keys
 * ("075", "032", ...) where they use them, so this interface carries no members.
 * </p>
 */
public interface WnMriKeys
{
}
