package com.ibm.mdr.wcl;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmNodeElement;
import com.ibm.aui.shared.CmTreeElement;
import com.ibm.mdr.DrContainerCreator;
import com.ibm.mdr.DrDescriptor;
import com.ibm.mdr.DrLog;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.IDrDefines;
import com.ibm.mdr.model.DrTreeNode;
import com.ibm.ps.wcl.core.WComponent;
import com.ibm.ps.wcl.core.markup.WTextComponent;
import com.ibm.ui.util.UtTrace;

import javax.swing.tree.DefaultTreeModel;

/**
 * DrNodeCreator is a concrete implemetnation of DrCreator which creates
 *  Web Component Library components from CmNodeElements. CmNodeElements
 * are typically from trees.
 */
public class DrNodeCreator extends DrContainerCreator implements IDrDefines
{
	public static final String COPYRIGHT = "(C) Copyright Example Company 2000-2002";

	/*************************************************************************/

	private static final boolean DEBUG = false;
	private static final String
		CLAS = "DrNodeCreator";

	/*************************************************************************/
	// XXX why do we have a cmtree element at this level ?
	private CmTreeElement cmTree = null;
	private DrTreeNode modelNode = null;
	private DefaultTreeModel model = null;
	private static int counter = 0;
	/**
	 * Nodes directly under the tree have depth 0; every other node has one more than its parent
	 * node's depth.
	 */
	private int depth = 0;
	private boolean notifyStructureChanged = false;

	/*************************************************************************/

	/**
	 * Given a CmNodeElement, creates its caption text, image and audio
	 * and recurses into its children.
	 *
	 * @param elt the model element to create a visualization for.
	 * @param r the current rendering.
	 */
	public void create(CmDataElement elt, DrRenderer r)
	{
        if (UtTrace.isDiagnosticTraceEnabled())
        {
            DrLog.log(7,r.getUser(),"DrNodeCreator.create " + elt.getTagName() + "." + elt.getName());
        }

        DrDescriptor dd = null;

		if (elt instanceof CmNodeElement)
		{
			CmNodeElement node = (CmNodeElement)elt;
			CmDataElement parent = (CmDataElement)node.getParentElement();
			//test if tree
			if (parent.isOfType(20))
			{
				// A parent that passes the tree check makes this a top-level node.
				depth = 0;
			}
			//test if node
			else
			{
				// The parent's creator must be a DrNodeCreator whose depth is already set, so
				// parents must be created before their children.
				DrNodeCreator nc = (DrNodeCreator)DrUtilities.getCreator(parent);
				depth = nc.depth+1;
			}
			// Without a descriptor, the node gets no caption and its children are not created.
			if (null == (dd = getDescriptor(node)))
			{
				DrLog.log(4, r.getUser(),"DrNodeCreator.create:  null descriptor for  " + node.getName());
				return;
			}
			// The creator and depth are set before recursing, because each child reads its depth
			// from this creator.
			dd.creator = this;

			this.caption =
			new WTextComponent(DrUtilities.getActualCaptionText(node));
			createCaptionImage(node);
			createCaptionAudio(node);

            recurseChildren(node,r);

		}
		else
		{
			DrLog.log(4, r.getUser(),
				" Node creator being used for a " + elt.getTagName());
		}
	}
	public void setNotifyStructureChanged(boolean shouldNotify)
	{
		notifyStructureChanged = shouldNotify;
	}

	public void setModel(DefaultTreeModel m)
	{
		model = m;
	}
	public DefaultTreeModel getModel()
	{
		return model;
	}
	public void setCmTree(CmTreeElement tree)
	{
		cmTree = tree;
	}
	public CmTreeElement getCmTree()
	{
		return cmTree;
	}
	public void setModelNode(DrTreeNode mNode)
	{
		modelNode = mNode;
	}
	public DrTreeNode getModelNode()
	{
		return modelNode;
	}

	public void destroy()
	{
		super.destroy();
		// References to the tree and its model are dropped after the parent class cleans up.
		cmTree = null;
		modelNode = null;
		model = null;
	}

	//a node sets a text caption straight up; other captions go through super
	public void setCaptionText(CmDataElement model, String value)
	{
		WComponent caption = getCaptionComponent();
		// A node without a caption ignores the new text.
		if (caption != null)
		{
			if (caption.isOfType(WTextComponent.WTEXTCOMPONENT_TYPE)==true)
				((WTextComponent)caption).setText(value);
			else
				super.setCaptionText(model, value);
		}
	}

	/**
	 * Caption image, caption audio, per-state values and hint text are ignored for nodes after
	 * creation.
	 */
	public void setCaptionImageSource(CmDataElement model, String value)
	{
	}
	public void setCaptionAudioSource(CmDataElement model, String value)
	{
	}

	public void setCaptionTextForState(CmDataElement model, String value, String state)
	{
	}

	public void setCaptionImageSourceForState(CmDataElement model, String value, String state)
	{
	}

	public void setCaptionAudioSourceForState(CmDataElement model, String value, String state)
	{
	}

	public void setHintText(CmDataElement model, String value)
	{
	}

	public void setHintTextForState(CmDataElement model, String value, String state)
	{
	}
}
