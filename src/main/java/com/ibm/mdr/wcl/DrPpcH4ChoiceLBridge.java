/*
 * Builds the layout for a choice element from the components its DrChoiceCreator has already made.
 * It pulls the descriptor from the element's user object and places each logical child's input
 * component in a vertical box. It puts the context menu either on the caption or beside the box.
 * It records the layout in the descriptor for later use. If the descriptor or creator is missing
 * or of another type, it only logs the node and builds nothing.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmChoiceElement;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.form.AWInputComponent;
import com.ibm.ps.wcl.core.layout.AWSimpleLayout;
import com.ibm.ps.wcl.core.layout.WBoxLayout;

import java.util.Vector;

/**
 * Creates a Portable PC HTML 4.0 Choice layout.
 */
public class DrPpcH4ChoiceLBridge
    extends DrPpcH4GroupLBridge
    implements IDrChoiceLBridge
{
    /** The Java class name for which we are creating a control. */
    private static String CLAS = "DrPpcH4ChoiceLBridge";
    /** Debuging enabled */
    private static boolean DEBUG = false;

    /**
     * Replaced on every createLayout call, so it holds the renderer of the most recent call.
     */
    private DrRenderer renderer = null;

    public void createLayout(DrChoiceLayout layout, CmChoiceElement ele, DrRenderer renderer){
        this.renderer = renderer;
        DrDescriptor desc = null;
        try {
            // A user object that is not a DrDescriptor throws here, leaves desc null and sends the
            // call to the logging branch.
            desc = (DrDescriptor) ((CmDataElement) ele).getUserObject();
        } catch( Exception e ) { desc = null; }
        if( desc != null && desc.creator != null && desc.creator instanceof DrChoiceCreator ) {
            DrChoiceCreator creator = (DrChoiceCreator)desc.creator;
            // Read once so that the check at the end tests the same menu component that was
            // offered to the caption.
            WComponent ctxMnuCmp = creator.getContextMenuComponent();
            // Add context menu to caption
            boolean bCntxtMenuAdded = layout.addContextMenuToCaption( 
                                            creator.getCaptionComponent(), 
                                            creator.getContextMenuComponent() );
            layout.recurseChildren(ele, renderer);

            // store the layout in the descriptor for later
            desc.layout = layout;
            // Children are stacked top to bottom with a 5-unit gap and no fixed width.
            WBoxLayout groupLayout = new WBoxLayout();
            ((WBoxLayout)groupLayout).setOrientation("vertical");
            groupLayout.setWidth(null);
            groupLayout.setGap(5);

            // The creator's additional component at index ix is taken to belong to logical child
            // ix, so both lists must be in the same order and the creator needs at least as many
            // components as there are children.
            Vector vecLog = ((CmDataElement)ele).getLogicalChildren();
            // keep going for *all* the choice items
            for( int ix = 0; ix < vecLog.size(); ix ++ ) {
                // get the cgi component
                AWInputComponent inputCmp = (AWInputComponent)
                                        creator.getAdditionalComponent( ix );
                CmDataElement childEle = (CmDataElement)vecLog.elementAt( ix );
                layout.associateSelectComponent( childEle, inputCmp, renderer );
                // setup the renderer for retrieval of values, and layout
                layout.addToBox(groupLayout, (CmDataElement)vecLog.elementAt(ix), renderer);
                // Only children of type 15 get the click handler, which calls the page's doSubmit
                // script with no arguments.
                if(((CmElement) childEle).isOfType(15)) {
                    // submit the form when clicked
                    inputCmp.setOnClick("doSubmit();");
                }
            }
            // If the caption took the menu, or there is no menu, the box is used alone, so the
            // menu is never shown twice.
            if( bCntxtMenuAdded || ( ctxMnuCmp == null ) ) {
                layout.setActualLayout(ele, groupLayout );
            } else {
                // Otherwise a vertical wrapper with width "0" puts the menu at the top right,
                // above the child box aligned top left.
                AWSimpleLayout imagePlusText = new WBoxLayout();
                ((AWSimpleLayout)imagePlusText).setWidth("0");
                ((WBoxLayout)imagePlusText).setVertical();
                ((WContainer)imagePlusText).add(ctxMnuCmp);
                ((AWSimpleLayout)imagePlusText).setAlignment(ctxMnuCmp,
                      "topright");
                ((WContainer)imagePlusText).add(groupLayout);
                ((AWSimpleLayout)imagePlusText).setAlignment(groupLayout,
                      "topleft");
                layout.setActualLayout(ele, imagePlusText );
            }
        } else { // error condition:
            // Logged at level 4 with the element, its name and its tag, so the failing node can be
            // found.
            DrLog.log( 4, renderer.getUser(), CLAS
                  + ".createLayout: Invalid/Null Descriptor/creator for node " + ele
                  + " Name:" + ((CmElement)ele).getName() + " Tag:" + ((CmElement)ele).getTagName()
                  );
        }
    }

}
