/*
 * Extends Swing's default single-selection model with two references, a DrChoiceCreator and a
 * WComponent, that callers set and read back. Both stay null until their setters are called, and
 * the selection logic never reads them.
 */
package com.ibm.mdr.model;

import com.ibm.mdr.wcl.DrChoiceCreator;
import com.ibm.ps.wcl.core.WComponent;

import javax.swing.DefaultSingleSelectionModel;

  public class  DrSingleSelectionModel  extends DefaultSingleSelectionModel   {

    private static final   String      CLAS                   = "DrSingleSelectionModel";  //$NON-NLS-1$
    public static final String COPYRIGHT = "(C) Copyright Sample Works 2000-2002";  //$NON-NLS-1$

    private DrChoiceCreator associatedCreator = null;
    private WComponent associatedComponent = null;

    public void setCreator(DrChoiceCreator creator) {
      this.associatedCreator = creator;
    }

    public void setComponent(WComponent comp) {
      this.associatedComponent = comp;
    }

    public DrChoiceCreator getCreator() {
      return this.associatedCreator;
    }

    public WComponent getComponent() {
      return this.associatedComponent;
    }

  }
