/*
 * Renders each selectable tree row as HTML. prepareCell fills a DrTreeSelectableCell from the
 * row's DrTreeNode. renderCell then adds a webTreeFunc trigger parameter carrying a webTreeSelect
 * or webTreeAction call with the row index, and names the link from the tree ID and that call.
 * When the tree sits inside a form, it also sets a doSubmit onClick, while placeholder rows get
 * fixed text and an onClick that returns false.
 */
package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.model.DrTreeNode;
import com.ibm.ps.wcl.components.tree.IFDAHyperlinkTreeNode;
import com.ibm.ps.wcl.components.tree.TreeCellInfo;
import com.ibm.ps.wcl.components.tree.WTree;
import com.ibm.ps.wcl.core.AContext;
import com.ibm.ps.wcl.core.RenderingContext;
import com.ibm.ps.wcl.core.cell.AWCell;
import com.ibm.ps.wcl.core.cell.CellInfo;
import com.ibm.ps.wcl.core.cell.DefaultHyperlinkCell;
import com.ibm.ps.wcl.core.form.AWInputComponent;
import com.ibm.ps.wcl.core.form.WForm;
import com.ibm.ps.wcl.core.markup.WHyperlink;
import com.ibm.ps.wcl.core.renderer.RendererException;
import com.ibm.ps.wcl.core.renderer.output.IOutput;
import com.ibm.ps.wcl.renderers.tree.html.HTMLTreeCellRenderer;

import java.util.Properties;

import javax.swing.tree.TreePath;

public class DrTreeSelectableRenderer extends HTMLTreeCellRenderer
  {
	public static final String COPYRIGHT = "(C) Copyright Example Company 2000-2002";
	private static final String CLAS = "DrTreeSelectableRenderer";
	private static final boolean DEBUG = false;

	public IOutput renderCell(RenderingContext context, AWCell cell, CellInfo info)
	throws RendererException {
		// Make sure we don't have a null condition
		if ((cell == null) || (info == null))
			throw
			new RendererException(
				"Null parameter passed to tree cell renderer.");
		// info must be a TreeCellInfo, or this cast throws.
		TreeCellInfo tInfo = (TreeCellInfo) info;
		// Only hyperlink cells are prepared and given link arguments; any other cell goes straight
		// to getOutput.
		if (cell instanceof DefaultHyperlinkCell)
			cell =
				(DefaultHyperlinkCell) prepareCell(
					context,
					(DefaultHyperlinkCell) cell,
					tInfo);
		Object oNode = tInfo.getValue();
		WTree wTree = (WTree) tInfo.getOwnerComponent();
		TreePath tPath = tInfo.getPath();
		String zFeedback = null;
		if ((wTree != null)		  && 
		          (tPath != null) && 
				  (cell instanceof DefaultHyperlinkCell)) 
		{
			// Form up the arguments.
		  final WTree tree = wTree;

			Properties HREFargs = new Properties();
			// An index of -1 means the path has no row index, and rendering aborts. For example,
			// index 4 with feature 2 enabled gives webTreeSelect(4), and the link ID becomes the
			// tree ID followed by _webTreeSelect(4).
			int iPath = tree.getIndexForPath(tPath);
			if (iPath == -1)
				throw
					new RendererException(
						"Bad internal tree path index.");
			if (tree.isFeatureEnabled(2))
				zFeedback =
					"webTreeSelect(" + iPath + ")";
			else
				zFeedback =
					"webTreeAction(" + iPath + ")";
			// The parameter name is encoded through the rendering context; the onClick below
			// passes both the plain and the encoded name.
			String zArg =
				(((AContext) context).encodeName
					("webTreeFunc"));
			HREFargs.setProperty(zArg, zFeedback);

			WHyperlink link =
				((DefaultHyperlinkCell) cell).getHyperlink();
			// Add  to hyperlink.
			link.setTriggerParameters(HREFargs);

			String zElementID =
				tree.getID() + "_" + zFeedback;
			link.setName(zElementID);
			link.setID(zElementID);
			oNode = info.getValue();
			// The row value must be a DrTreeNode, as built by DrTreeCreator.
			DrTreeNode xNode = (DrTreeNode)oNode;  
			CmDataElement eElement = xNode.getDataEl();
			
			//Figure out all the arguments for branch select submission
			WForm wForm = AWInputComponent.findWForm(
					wTree);
			// Without an enclosing form no onClick is set, and the link carries only its trigger
			// parameters.
			if (null != wForm) 
			{
			if (!DrUtilities.isDummyTreeNode(xNode, eElement))
			{	
				link.setOnClick(
						"return doSubmit('"
						+((AContext) context).encodeName(wForm.getName())
						+"', '"
						+"webTreeFunc"
						+"', '"
						+zFeedback
						+"', '"
						+zElementID
						+"', '"
						+((AContext) context).encodeName("webTreeFunc")
						+"', '"
						+((AContext) context).encodeName("wclhidden")
						+"', '"
						+((AContext) context).encodeName("wclanchor")
						+"');"
					);
				}
			else
			{
        // Dummy nodes are not submitted.
        link.setOnClick("return false;");
			}
			}
      
			
			// Add FDA content.
			Object nodeValue = info.getValue();
			// FDA title and text are copied only when the node value implements
			// IFDAHyperlinkTreeNode, and only the values that are not null.
			if (nodeValue instanceof IFDAHyperlinkTreeNode) 
			{
				IFDAHyperlinkTreeNode fdaNode =
					(IFDAHyperlinkTreeNode) nodeValue;
				String fdaTitle = fdaNode.getFDATitle();
				if (fdaTitle != null)
					link.setFDATitle(fdaTitle);
				String fdaText = fdaNode.getFDAText();
				if (fdaText != null)
					link.setFDAText(fdaText);
			}
			cell.addAllFDAContent(link.getFDAContentCallback().getFDAContents(context));
		}

		IOutput ret = cell.getOutput(context);

		return 
      ret;
	}

	/**
	 * Prepare the specified cell for rendering. Dummy nodes get a placeholder
	 * text; other nodes get the element's caption and image.
	 * 
	 * @return DefaultHyperlinkCell
	 */
	public DefaultHyperlinkCell prepareCell(
		final RenderingContext context,
		final DefaultHyperlinkCell aCell,
		final TreeCellInfo info
  ) 
	{
		// The cell must be a DrTreeSelectableCell; init runs first so any image from a previously
		// rendered row is removed.
		final DrTreeSelectableCell cell = (DrTreeSelectableCell) aCell;
		DrTreeNode xNode = (DrTreeNode) info.getValue();
		CmDataElement dataEl = xNode.getDataEl();
		cell.init();
		// Placeholder rows show a fixed message string and get no image; real rows get the
		// element's caption and its caption image or node icon.
		if (DrUtilities.isDummyTreeNode(xNode, dataEl))
		{
			
		  String label = dataEl.getUser().getString("com.ibm.webnav.ui.WnUiMRI", "077");
        cell.setText(label);
		  
		}
		else
		{
      cell.setText(dataEl);
      cell.setImage(dataEl);
    }

		return cell;
	}
}
