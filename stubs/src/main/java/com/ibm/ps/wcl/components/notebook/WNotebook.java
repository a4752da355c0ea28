/* Stand-in for the WCL widget library's com.ibm.ps.wcl.components.notebook.WNotebook (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.components.notebook;

import java.util.Hashtable;
import java.util.Vector;

import com.ibm.ps.wcl.core.CommandEvent;
import com.ibm.ps.wcl.core.ICommandListener;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.TriggerContext;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.WContainer;
import com.ibm.ps.wcl.core.renderer.output.MarkupOutput;
import com.ibm.ps.wcl.core.trigger.IResult;
import com.ibm.ps.wcl.core.trigger.ITrigger;
import com.ibm.ps.wcl.core.trigger.ITriggerCallback;

/**
 * A tabbed notebook: its children are WNotebookPages, one of which is current.
 * Changing the current page fires the property change "pageChanged" (old page,
 * new page). User actions are command buttons shown with the notebook.
 */
public class WNotebook extends WContainer implements ITriggerCallback {

    /** Type number of WNotebook. */
    public static final int WNOTEBOOK_TYPE = 220;

    /** Name of the property change fired when the current page changes. */
    public static final String PAGE_CHANGED_PROPERTY = "pageChanged";

    /** The current page, null while the notebook has no page. */
    private WNotebookPage currentPage;
    /** Whether the page's form is validated before a command of the notebook runs. */
    private boolean bValidationActive = false;
    /** The user actions, in order (UserAction). */
    private Vector userActions = new Vector();
    /** The user actions by the triggers written for them. */
    private Hashtable actionTriggers = new Hashtable();

    /** Creates an empty notebook. */
    public WNotebook() {
    }

    /** Answers whether this component is of the given type number. */
    public boolean isOfType(int iType) {
        return iType == WNOTEBOOK_TYPE || super.isOfType(iType);
    }

    /** Appends a page; the first page added becomes the current page. */
    public void addPage(WNotebookPage page) {
        if (page == null) {
            return;
        }
        add(page);
        if (currentPage == null) {
            currentPage = page;
        }
    }

    /** Returns the position of a page, -1 when it is not a page of this notebook. */
    public int indexOfPage(WNotebookPage page) {
        return page == null ? -1 : indexOf(page);
    }

    /** Returns the current page, or null. */
    public WNotebookPage getCurrentPage() {
        return currentPage;
    }

    /** Returns the position of the current page, -1 when there is none. */
    public int getCurrentPageIndex() {
        return indexOfPage(currentPage);
    }

    /** Makes a page of this notebook the current one and fires "pageChanged" when it changed. */
    public void setCurrentPage(WNotebookPage page) {
        if (page != null && indexOf(page) < 0) {
            throw new IllegalArgumentException("WNotebook.setCurrentPage: not a page of this notebook");
        }
        WNotebookPage oldPage = currentPage;
        currentPage = page;
        if (oldPage != page) {
            firePropertyChange(PAGE_CHANGED_PROPERTY, oldPage, page);
        }
    }

    /** Answers whether the form is validated before a command of the notebook runs. */
    public boolean isValidationActive() {
        return bValidationActive;
    }

    /** Sets whether the form is validated before a command of the notebook runs. */
    public void setValidationActive(boolean bFlag) {
        bValidationActive = bFlag;
    }

    /**
     * Adds a user action: a command button with the given text; pressing it sends
     * a CommandEvent with the command name to the listener.
     * @param sCommandName the command name of the action
     * @param sText the button text
     * @param listener the listener that runs the command
     * @param bDefault whether this is the default action (pressed by Enter)
     */
    public void addUserAction(String sCommandName, String sText, ICommandListener listener, boolean bDefault) {
        userActions.addElement(new UserAction(sCommandName, sText, listener, bDefault));
    }

    /** Removes the pages. */
    public void removeAll() {
        super.removeAll();
        currentPage = null;
    }

    /** Destroys the notebook, its pages and its user actions. */
    public void destroy() {
        userActions.removeAllElements();
        currentPage = null;
        super.destroy();
    }

    /** A command button of the notebook. */
    /** Writes the tabs (the current one as text, the others as buttons), the current page and the user actions. */
    protected void writeMarkup(StringBuffer sbOut, RenderingContext context) {
        sbOut.append("<table cellspacing=\"0\" cellpadding=\"2\" width=\"100%\"");
        writeCommonAttributes(sbOut);
        sbOut.append("><tr><td>");
        for (int i = 0; i < getChildComponentCount(); i++) {
            WComponent page = getChildComponent(i);
            if (!page.isVisible()) {
                continue;
            }
            String sTitle = (page instanceof WNotebookPage) ? ((WNotebookPage) page).getTitle() : page.getID();
            if (page == currentPage || context.getTriggerFactory() == null) {
                sbOut.append("<b>[").append(MarkupOutput.escape(sTitle)).append("]</b> ");
            } else {
                ITrigger trigger = context.getTriggerFactory().getTrigger(page, "tab", this);
                writeTriggerButton(sbOut, context, trigger, getFieldName(context) + "_tab" + i, sTitle);
                sbOut.append(' ');
            }
        }
        sbOut.append("</td></tr>\n<tr><td>");
        writeComponent(sbOut, currentPage, context);
        sbOut.append("</td></tr>\n");
        if (!userActions.isEmpty() && context.getTriggerFactory() != null) {
            sbOut.append("<tr><td>");
            for (int i = 0; i < userActions.size(); i++) {
                UserAction action = (UserAction) userActions.elementAt(i);
                ITrigger trigger = context.getTriggerFactory().getTrigger(this, "action:" + action.sCommandName, this);
                actionTriggers.put(trigger, action);
                writeTriggerButton(sbOut, context, trigger, getFieldName(context) + "_" + action.sCommandName, action.sText);
                sbOut.append(' ');
            }
            sbOut.append("</td></tr>\n");
        }
        sbOut.append("</table>\n");
    }

    /** Told when a tab (its page becomes current, firing "pageChanged") or a user action (its command runs) fires. */
    public IResult triggerFired(ITrigger trigger, TriggerContext triggerContext, RenderingContext renderingContext) {
        UserAction action = (UserAction) actionTriggers.get(trigger);
        if (action != null) {
            if (action.listener != null) {
                action.listener.commandPerformed(new CommandEvent(this, action.sCommandName));
            }
        } else if (trigger.getComponent() instanceof WNotebookPage && indexOf(trigger.getComponent()) >= 0) {
            setCurrentPage((WNotebookPage) trigger.getComponent());
        }
        return null;
    }

    private static class UserAction {
        /** The command name. */
        String sCommandName;
        /** The button text. */
        String sText;
        /** The listener running the command. */
        ICommandListener listener;
        /** Whether this is the default action. */
        boolean bDefault;

        /** Creates a user action. */
        UserAction(String sNewCommandName, String sNewText, ICommandListener newListener, boolean bNewDefault) {
            sCommandName = sNewCommandName;
            sText = sNewText;
            listener = newListener;
            bDefault = bNewDefault;
        }
    }
}
