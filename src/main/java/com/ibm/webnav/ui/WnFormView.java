/*
 * Customised HTML form view: after the standard Swing control is built, a button whose form
 * element carries BORDER equal to "0" loses its painted border and its margin.
 */
package com.ibm.webnav.ui;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.text.Element;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTML;

/**
 * Customized FormView
 */

public class WnFormView extends FormView
{

	private static String getCopyright()
	{
		return "(C)Copyright Example Vendor 2000, 2001";
	}

	
	protected static final Insets BORDER_0 = new Insets(0,0,0,0);


	public WnFormView(Element elem)
	{
		super(elem);
	}


	protected Component createComponent()
	{
		Component comp = super.createComponent();
		if(comp instanceof JButton)
		{
			Object value = getElement().getAttributes().getAttribute(HTML.Attribute.BORDER);
			// Only the exact attribute text "0" triggers this; any other value, or none, leaves
			// the button as built.
			if(value!=null && value.equals("0"))
			{
				AbstractButton button = (JButton)comp;
				button.setBorderPainted(false);
				button.setMargin(BORDER_0);
			}
		}
		return comp;
	}


} // class WnFormView
