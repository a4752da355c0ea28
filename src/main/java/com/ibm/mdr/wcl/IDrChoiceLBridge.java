package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.mdr.DrRenderer;

/**
 * Device bridge that lays out a choice.
 */
public interface IDrChoiceLBridge
{
    /** Lays out the choice element. */
    public void createLayout(DrChoiceLayout layout, CmChoiceElement node, DrRenderer renderer);
}
