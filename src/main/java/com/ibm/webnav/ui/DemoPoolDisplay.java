/*
 * Shows object pool statistics in a Swing window: a three-column table of class name, object count
 * and creation count, a checkbox that picks short or full class names, and a message log. As a
 * registered pool status listener, it fills the next free table row when a class is added. It then
 * finds that row by name on each count update. Cleaner and creation events select the matching
 * rows, and a ClearThread clears the selection five seconds later.
 */
package com.ibm.webnav.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DemoPoolDisplay extends JFrame implements WnObjectPoolStatusListener
{
    private static String getCopyright() {
        return "(C)Copyright Example Corp. 2000, 2001";
    }

	/**
	 * Number of rows filled so far and the next row classAdded writes; the update methods scan
	 * only rows below it.
	 */
	private int curRows = 0;
	private TableModel tm = null;
	private JTable table = null;
	private JTextArea jta = null;
	private JCheckBox jcb = null;
  private int index;
  private int lastIndex;

	public DemoPoolDisplay()
	{
		super("Object Pool Stats");
		table = new JTable(new StatsTableModel(this));
		tm = table.getModel();
		table.setPreferredScrollableViewportSize(new Dimension(400, 200));
		Component scrollPane = new JScrollPane(table);
		// With a null layout, every component is placed only by its own setBounds call.
		getContentPane().setLayout(null);
		scrollPane.setBounds(10, 10, 420, 220);
		getContentPane().add(scrollPane);
		jcb = new JCheckBox("Show full class name");
		jcb.setSelected(false);
		jcb.setBounds(10, 250, 200, 40);
		getContentPane().add(jcb);
		jta = new JTextArea();
		jta.setSize(400, 100);
		Component jtascroll = new JScrollPane(jta);
		jtascroll.setBounds(10, 300, 420, 100);
		getContentPane().add(jtascroll);
		// Registration comes after tm, jcb and jta are set, since every callback uses them.
		WnObjectPool.registerListener(this);
		setSize(450, 460);
		show();
		this.toFront();
	}

	public void classAdded(String className)
	{
		String temp = "";
		// The short name is the text after the last dot, so "com.x.Foo" becomes "Foo"; a dot at
		// position 0 or 1, as in "a.B", keeps the whole name.
		if(jcb.isSelected()) temp = className;
		else	{
			int index = className.lastIndexOf(".");
			if(index > 1)
			{
				temp = className.substring(index+1);
			}
			else temp = className;
		}
		// Counts start as Integer zero, while later updates store Long values.
		tm.setValueAt(temp, curRows, 0);
		tm.setValueAt(new Integer(0), curRows, 1);
		tm.setValueAt(new Integer(0), curRows, 2);
		curRows++;
		jta.append("Class " + className + " registered with pool\n");
	}

	public void updateObjectCount(String className, long count)
	{
		for(int i=0; i<curRows; i++)
		{
			String temp = (String)tm.getValueAt(i, 0);
      //check for the case when we have just the class name without the package prefix,
      //as this is the case when we are displaying short class names only (without package prefixes)
      if(temp.indexOf(".") == -1)
      {
		    // A dotless stored name is compared with the text after className's last dot; with no
		    // dot, lastIndexOf gives -1 and the whole name is compared. Matching ignores case and
		    // surrounding spaces, so "com.x.Foo" matches a row holding "foo".
		    lastIndex = className.lastIndexOf(".");
        String classToCompare = className.substring(lastIndex + 1);
        if(classToCompare.trim().equalsIgnoreCase(temp.trim()))
        {
         tm.setValueAt(new Long(count), i, 1);
         // Switching the row to the full name sends later lookups for it down the full-name
         // branch.
         if(jcb.isSelected()) tm.setValueAt(className, i, 0);
        }
      }
      else
      {
        if(className.trim().equalsIgnoreCase(temp.trim()))
			  {
				  tm.setValueAt(new Long(count), i, 1);
				  // With the checkbox cleared, the stored full name is shortened to match the
				  // current display mode.
				  if(!jcb.isSelected())
				  {
					  index = className.lastIndexOf(".");
					  if(index != -1)
					  {
						  tm.setValueAt(className.substring(index+1), i, 0);
					  }
				  }
			  }
      }
		}
	}

	/**
	 * Works like updateObjectCount, but writes the count to column 2.
	 */
	public void updateCreationCount(String className, long count)
	{
		for(int i=0; i<curRows; i++)
		{
			String temp = (String)tm.getValueAt(i, 0);
      //check for the case when we have just the class name without the package prefix,
      //as this is the case when we are displaying short class names only (without package prefixes)
      if(temp.indexOf(".") == -1)
      {
        lastIndex = className.lastIndexOf(".");
        String classToCompare = className.substring(lastIndex + 1);
        if(classToCompare.trim().equalsIgnoreCase(temp.trim()))
        {
         tm.setValueAt(new Long(count), i, 2);
         if(jcb.isSelected()) tm.setValueAt(className, i, 0);
        }
      }
      else
      {
        if(className.trim().equalsIgnoreCase(temp.trim()))
			  {
				  tm.setValueAt(new Long(count), i, 2);
				  if(!jcb.isSelected())
				  {
					  index = className.lastIndexOf(".");
					  if(index != -1)
					  {
						  tm.setValueAt(className.substring(index+1), i, 0);
					  }
				  }
			  }
      }
		}
	}

	public void showMessage(String msg)
	{
		jta.append(msg + "\n");
	}

	public void reflectCleaner(String name)
	{
		for(int i=0; i<table.getRowCount(); i++)
		{
			String temp = (String)table.getValueAt(i, 0);
			// Blank rows hold an empty string, so the length check skips them.
			if((temp != null) && (temp.length() >= 1))
			{
				// This is a substring test, so "Foo" also matches "com.x.FooBar" and several rows
				// may be selected. Each match starts its own clearing thread.
				if(name.indexOf(temp) != -1)
				{
				table.changeSelection(i, 0, true, false);
				Thread t = new ClearThread(this,table);
		    t.start();
				}
			}
		}
	}

	public void reflectCreation(String name)
	{
			for(int i=0; i<table.getRowCount(); i++)
		{
			String temp = (String)table.getValueAt(i, 0);
			if((temp != null) && (temp.length() >= 1))
			{
        // This is appended once for each non-blank row scanned, not once per call.
        showMessage("Created objects:" + name);
				if(name.indexOf(temp) != -1)
				{
			  // A ClearThread marked special sets the background back to blue after clearing.
			  table.setSelectionBackground(Color.gray);
        table.changeSelection(i, 0, true, false);
        ClearThread t = new ClearThread(this,table);
        t.setSpecial();
        t.start();
				}
			}
		}
	}

	private static class StatsTableModel extends AbstractTableModel
	{
		String[] columnNames;
		Object[][] data;

    private final DemoPoolDisplay owner;
		public StatsTableModel(DemoPoolDisplay owner)
    {
			super();
			this.owner = owner;
			columnNames = new String[3];
			columnNames[0] = "Class Name";
			columnNames[1] = "Number of Objects";
			columnNames[2] = "Creation Count";

			// Starts with ten blank String rows, so getColumnClass, which reads row 0, reports
			// String until row 0 changes.
			data = new Object[10][3];
			for(int i=0; i<10; i++)
			{
				data[i][0] = new String("");
				data[i][1] = new String("");
				data[i][2] = new String("");
			}
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getRowCount()
		{
			return data.length;
		}

		public String getColumnName(int col)
		{
			return columnNames[col];
		}

		public Object getValueAt(int row, int col)
		{
			return data[row][col];
		}

		public Class getColumnClass(int c)
		{
			return getValueAt(0, c).getClass();
		}

		public void setValueAt(Object obj, int row, int col)
		{
			// classAdded writes rows in order, so each growth adds one row; writing row 10 into
			// ten rows extends data to eleven.
			if(row >= data.length)
			{
				// a row more for each class registered after the first ten
				data = Arrays.copyOf(data, row + 1);
				data[row] = new Object[]{"", "", ""};
				fireTableRowsInserted(row, row);
			}
			data[row][col] = obj;
			fireTableCellUpdated(row, col);
		}

	}

	//Clears the table selection after a short delay
	private static class ClearThread extends Thread
	{
		JTable table;
		boolean special;

    private final DemoPoolDisplay owner;
		public ClearThread(DemoPoolDisplay owner, JTable tab)
	  {
      this.owner = owner;
		  table = null;
			table = tab;
			special = false;
		}

		public void run()
		{
			// An interrupted sleep is ignored, and the selection is cleared anyway.
			try {sleep(5000);}
			catch(Exception e){}
			table.clearSelection();
			if(special) table.setSelectionBackground(Color.blue);
		}

		/**
		 * Takes effect only if called before run reads the flag, as reflectCreation does by
		 * calling it before start.
		 */
		public void setSpecial()
		{
			special = true;
		}

	}
}
