/*
 * Represents an arbitrary HTML element as a tag name, a raw attribute buffer, optional inner text
 * and children, and renders it as markup. Names starting with WN_ act as invisible wrappers that
 * output only their children. Instances can come from WnObjectPool: createEmptyElement and
 * reconstruct reinitialise a pooled object, reset clears it, and destroy hands it back when the
 * pool flags allow. clone builds a copy from a pooled empty element, clones the children
 * recursively and shares the text and attribute buffers.
 */
package com.ibm.webnav.html32;

import com.ibm.webnav.ui.WnObjectPool;
import com.ibm.webnav.ui.WnPoolable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class WnHtmlGenericElement extends WnHtmlElement implements WnPoolable {

   //-------------------------------------------
   protected String sElementName = null;
   protected StringBuffer sbAttribs = null;
   protected boolean bSingular = false;
   protected StringBuffer text = null;
   protected static final boolean bDebug = false;
	/**
	 * Lazily built map from attribute name to value. It is filled by getAttribs and cleared only
	 * by reset.
	 */
	protected Hashtable hashAttribs = null;
	
   //-------------------------------------------
   protected boolean isChildAllowed(WnHtmlElement objChild) {
      return true; //no limitations
   } 
   //-------------------------------------------
   private static String getCopyright() {
      return "(C)Copyright IBM Corp. 2000, 2001";
   }   
   //-------------------------------------------

   public boolean autoAssignId(){return false;}

	//--------------------------------------------------
	public Hashtable getAttribs() {
		// Parses once and caches the result. The table is cached before parsing, so after an
		// exception, such as a null attribute buffer, this call returns null and later calls
		// return the empty or partial table.
		try {
			if (hashAttribs != null) {
				return hashAttribs;
			}

			Hashtable ha = new Hashtable();
			hashAttribs = ha;

			String attribs = sbAttribs.toString();			
			// Tokens are split on single spaces. A token without '=' maps to itself, and names and
			// values are lower-cased. For example width="50%" nowrap gives width to 50% and nowrap
			// to nowrap.
			StringTokenizer st = new StringTokenizer(attribs, " ");

			while(st.hasMoreTokens()) {
				String oneAt = st.nextToken();

				int where = oneAt.indexOf("=");

				if (where == -1) {
					ha.put(oneAt, oneAt);
				}
				else {
					String name = oneAt.substring(0, where).toLowerCase();
					String value = oneAt.substring(where + 1).toLowerCase();
					if (value.startsWith("\"")) {
						// Drops the first and last character, so the value must end with a quote
						// when it starts with one.
						value = value.substring(1, value.length()-1);
					}				

					ha.put(name, value);
				}
			}
			return ha;
		}
		catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

   //-------------------------------------------
   public void out(StringBuffer sb, int iTabs) {
    // An exception anywhere in rendering is swallowed, leaving whatever was already appended in
    // sb.
    try {
		boolean bSpecialCase = false;
			
		// WN_ wrappers write no tag, attributes or text, only their children.
		if (sElementName.startsWith("WN_")) {
			bSpecialCase = true;
		}		

		if (!bSpecialCase) {		
			sb.append("<").append(sElementName).append(" ");
			if (sbAttribs != null) {
				// Attributes follow the space written after the name, with nothing in between.
				sb.append(sbAttribs);		
			}
		   
			sb.append(">");

			if (text != null) {
				sb.append(text);					
			}
		}
		
		if (bSingular) {
			// Singular elements stop after the opening tag and text, so they write neither
			// children nor a closing tag.
			return;
		}		

		//-----------------------
		Enumeration en = getChildrenEnum();
		//-----------------------
		while (en.hasMoreElements()) {			
			WnHtmlElement child = (WnHtmlElement)en.nextElement();
			child.out(sb, iTabs + 1);		
			//-----------------------
		}
		
		if (bSpecialCase) {
			return;
		}		
		
		sb.append("</").append(sElementName).append(">");
    }
    catch(Exception e){}
   }
   //-------------------------------------------
   public void appendText(String sText) {
      // Copies the string into a char array so it can go through the array overload.
      int iLength = sText.length();
      
      char[] cArray = new char[iLength];
      
      sText.getChars(0, iLength, cArray, 0);
      
      appendText(cArray, 0, iLength);
   }
   //-------------------------------------------
   public void appendText(final char[] cArray, int iStart, int iLength) {
      if (text == null){
         // The buffer is created on the first append, sized to that first chunk.
         text = new StringBuffer(iLength);
      }
      text.append(cArray, iStart, iLength);
   }
   //-------------------------------------------
   /** Replaces the current text. */
 	public void setText(StringBuffer sb) {
	 	// Stores the caller's buffer itself, so later changes to it show up in this element's
	 	// output.
	 	text = sb;
	}
	//-------------------------------------------
 	public void setText(String s) {
	 	setText(new StringBuffer(s));
	}
	//-------------------------------------------
	public void destroy(){
	    super.destroy();

    	 text = null;
    	 sbAttribs = null;
	 	 
	    //give pool-created elements back to the pool
	    if(! isPooled && createdByPool) {
		       WnObjectPool.returnObject("com.ibm.webnav.html32.WnHtmlGenericElement", this);
	    }
	}
	//-------------------------------------------
	public WnHtmlGenericElement() {
	 super();
	 initWnHtmlGenericElement();
	}
	//-------------------------------------------
	public WnHtmlGenericElement(String sName, String sAttribs) {
	 super();
	 initWnHtmlGenericElement(sName, sAttribs);   
	}
	//-------------------------------------------
   public int getClassType(){
      return 300;
   }
	//-------------------------------------------
   public void setElementName(String sName){
      sElementName = sName;
   }
	//-------------------------------------------
   public void setAttribs(StringBuffer sb){
      sbAttribs = sb;
   }
	//-------------------------------------------
	public void setAttribs(String attribs) {
	 	setAttribs(new StringBuffer(attribs));
	}
	//-------------------------------------------
   public void setSingular(boolean bval){
      bSingular = bval;
   }
   //-------------------------------------------
   //for internal use only. May modify semantics.
   public String getName(){
	return sElementName;
   }
	
	protected WnHtmlGenericElement createEmptyElement() {
		// taken from the object pool
		String cn = "com.ibm.webnav.html32.WnHtmlGenericElement";
		// Takes a pooled instance and reinitialises it as "EMPTY" with no attributes; subclasses
		// override this to get their own type.
		WnHtmlGenericElement newEm = (WnHtmlGenericElement)WnObjectPool.getObject(cn);
		newEm.reconstruct("EMPTY", "");
		return newEm;
	 }

	//Use clone with care: does not live up to general contract of Java Object.clone()
	public Object clone() throws CloneNotSupportedException { 
		// Each child must be a WnHtmlGenericElement and is cloned recursively. The clone shares
		// this element's text and attribute buffers rather than copying them, and its attribute
		// map is rebuilt on demand.
		if (!isValid())  {
			throw new CloneNotSupportedException("WnTreeNode: Dead or Invalid Node detected- Clone aborted.");
		}
		
		//make a new clone with clone children
		WnHtmlGenericElement n = createEmptyElement();

		Enumeration e = getChildrenEnum();
		while(e.hasMoreElements()) {
			WnHtmlGenericElement kid = (WnHtmlGenericElement)e.nextElement();

			//clone it
			WnHtmlGenericElement kidClone = (WnHtmlGenericElement)kid.clone();
			n.add(kidClone);
		}
		
		n.setElementName(sElementName);

		if (text != null) {
			n.setText(text);
		}
		if (sbAttribs != null) {
			n.setAttribs(sbAttribs);			
		}
		n.setSingular(bSingular);
		
		return n;
	}

	//Object pool fields.
	protected boolean isPooled = true;
	protected boolean createdByPool = false;
	
	//Object pool methods.
	public boolean getIsPooled() {
        return isPooled;
    }

    public void setIsPooled(boolean isPooled) {
        this.isPooled = isPooled;
    }
    
	public boolean getCreatedByPool() {
        return createdByPool;
    }

    public void setCreatedByPool(boolean createdByPool) {
        this.createdByPool = createdByPool;
    }

	public boolean reset() {
		sElementName = null;
		sbAttribs = null;
		bSingular = false;
		text = null;
		// Clearing the cached map here keeps a reused object from returning the previous element's
		// attributes; false is returned if the superclass reset fails.
		hashAttribs = null;
		if(!super.reset())
			return false;
		return true;
	}
	
	public boolean reconstruct() {
		// The base element cannot be rebuilt without a name, so this no-argument form always
		// reports failure.
		return false;
	}
	
	public boolean reconstruct(String sName, String sAttribs) {
		try {
			if(!super.reconstruct())
				return false;
			// Runs only after the superclass has reconstructed successfully.
			initWnHtmlGenericElement(sName, sAttribs);
			return true;
		}
		catch(Exception e) {
			return false;
		}
	}
	
	
	//------------------------------------------------------------------
	private boolean initWnHtmlGenericElement(String sName, String sAttribs) {
		try {
			// A null name or attribute string throws here. That returns false with neither field
			// changed, and the constructors ignore this result.
			sElementName = new String(sName);
			sbAttribs = new StringBuffer(sAttribs);
			
			return true;
		}
		catch(Exception e) {
			return false;
		}		
	}

	private boolean initWnHtmlGenericElement() {
		return true;
	}
	
}
