package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.DrPpcH4ComponentCBridge;
import com.ibm.ps.wcl.core.WComponent;

/**
 * Creates a Portable PC HTML 4.0 Audio component
 * @see com.ibm.mdr.DrDescriptor
 */
public class DrPpcH4AudioCBridge
    extends DrPpcH4ComponentCBridge
{


    /**
     * Constructor for a DrPpcH4AudioCBridge object.
     */
    public DrPpcH4AudioCBridge()
    {
    } // DrPpcH4AudioCBridge()

    /**
     * Show/Hide the Audio control.
     *
     * @param  audioCtrl
     *      Pointer to the audio control.
     * @param  show
     *      <i>true</i> to show the audio control, <i>false</i> to hide it.
     * @param  imguiEle
     *      The data element of the audio control (not used).
     */
    public void setVisible(
        WComponent   audioCtrl,
        boolean      show,
        CmDataElement    imguiEle)
    {
        // Only the component's visibility changes; the data element is not used.
        audioCtrl.setVisible(show);
        return;
    } // setVisible()

}
