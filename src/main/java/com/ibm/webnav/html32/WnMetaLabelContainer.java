/*
 * Base for elements that label elements point to: keeps a lazily created list of labels and,
 * whenever the name is set, copies it into the ID and into each label's "for" attribute.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.webnav.ui.WnWebHelper;

import java.util.ArrayList;

public abstract class WnMetaLabelContainer extends WnHtmlElement {

    private static String getCopyright() {
        return "(C)Copyright Example Corp. 2000, 2001";
    }

    protected String sID = null;
    /**
     * Null until the first addLabel(), so getLabels() can return null.
     */
    ArrayList labels = null;
    protected static final String ID_ATTRIBUTE = "id=";

    public WnMetaLabelContainer() {
        super();
    }

    public WnMetaLabelContainer(WnWebHelper helper, CmDataElement dataElement) {
        super(helper, dataElement);
    }

    /**
     * Clears the list before the parent's cleanup; the label elements themselves are not
     * destroyed.
     */
    public void destroy() {
        if (labels != null)
            labels.clear();
        labels = null;
        super.destroy();
    }

    public void addLabel(WnHtmlLabelElement element) {
        if (labels == null)
            labels = new ArrayList();
        labels.add(element);
    }

    public ArrayList getLabels() {
        return labels;
    }

    public void setName(String name) {
        super.setName(name);
        this.name = name;
        // Labels added after this call keep their old "for" value until the name is set again.
        setID(getName());
        setLabelForAttribute(getID());
    }

    public void setLabelForAttribute(String attribute) {
        if (labels != null)
            for (int i = 0; i < labels.size(); i++)
                ((WnHtmlLabelElement) labels.get(i)).setFor(attribute);
    }

    public void setID(String name) {
        sID = name;
    }

    public String getID() {
        return sID;
    }
}
