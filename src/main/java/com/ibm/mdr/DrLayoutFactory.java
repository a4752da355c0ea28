package com.ibm.mdr;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;

import java.util.Hashtable;

/**
 * Factory for creating a Forms mode layout.  There is typically
 * a unique layout generated for each tag.
 * <p>
 * <blockquote><pre>
 * Dr <tagname> Layout
 * </pre></blockquote>
 * <p>
 * For example, <code>DrDataItemLayout</code>
 *
 */
public class DrLayoutFactory extends DrBaseFactory
{
    /** Prefixes for class names. */
    protected static final String PREFIX = "Dr";
    /**
     * Suffixes used when forming layout and bridge class names.
     */
    protected static final String LAYOUT_SUFFIX = "Layout";
    protected static final String BRIDGE_SUFFIX = "LBridge";

    /** Location of the layout classes */
    protected static final String LOCATION =
        "com.ibm.mdr.wcl.";

    /** Create a hash table of bridges such as ProposalGroupLBridge. */
    protected static Hashtable bridges = null;

    /** Create a hash table of layouts such as ProposalGroupLayout. */
    protected static Hashtable layouts = null;

    /**
     * <p>Creates a layout creation factory. </p>
     */
    public DrLayoutFactory (DrRenderer renderer)
    {
        this.setRenderer(renderer);

        // create hash table of bridges if necessary
        if (null == bridges)
        {
            // The tables are static, so all factories share one set. The first factory to run
            // creates them.
            bridges = new Hashtable(32);
        }
        // create hash table of layouts if necessary
        if (null == layouts)
        {
            layouts = new Hashtable(32);
        }
    }

    public void layoutStateTree (CmDataElement root)
    {
        recurseData(root);
    } //- end layout state tree

    public void recurseData (CmDataElement root)
    {
        if (null == root)
        {
            System.err.println("DrLayoutFactory.recurseData() The node to recurse is null");
        }
        //create layout
        DrLayout layout = (DrLayout) DrBaseFactory.getInstanceOfClass( root, LOCATION, PREFIX, LAYOUT_SUFFIX, layouts);

        if (null != layout)
        {
            // get bridge
            DrBridge bridge = (DrBridge)this.getBridge(root, LOCATION, PREFIX, BRIDGE_SUFFIX, bridges);

            // set dummy bridge to null
            if (bridge == dummyBridge)   bridge = null;

            // set the L bridge in the node
            layout.setBridge(root, (DrLBridge)bridge);

            layout.setLayoutFactory(this);
            // The factory is set before layout() runs, so it is available during layout.
            layout.layout(root, renderer);

        } // end if a suitable layout has been created
        else
        {
            System.err.println("DrLayoutFactory.recurseData() "+
                               "No Layout was created for "+((CmElement)root).getTagName()+
                               " "+ ((CmElement)root).getName());
        }
    } // end recurseData()

    /**
     * Get the SML tag name minus the first hyphen, in upper case followed by lowercase characters.
     */
    public static String getClassName (String tagName)
    {
        // For example, "DATA-ITEM" becomes "dataitem" and then "Dataitem". Only the first hyphen
        // is removed, so "a-b-c" gives "Ab-c". An empty tag name throws at substring(0,1).
        tagName = tagName.toLowerCase();
        int hyphen = tagName.indexOf('-');
        if (0 <= hyphen)
        {
            tagName = tagName.substring( 0, hyphen) + tagName.substring(hyphen+1, tagName.length());
        }
        return tagName.substring(0,1).toUpperCase() + tagName.substring(1);
    }// end getClassName  (String tag)
}
