package com.ibm.webnav.ui;

import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmElement;
import com.ibm.ui.util.UtTrace;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps each data element's tag name to a helper bean class in the beanBag package. One helper per
 * tag name is cached in the static beans table and shared by every caller.
 */
public class WnElementMatcher implements WnDefines
{	

	private static String getCopyright()
	{
		return "(C)Copyright Example Vendor 2000, 2001";
	}
	/**
	  * A hashtable to store instances of bean representations 
	  * of the data (presented as a subclass of WnWebElement) in.
	  */
	protected static Hashtable beans		 =  new Hashtable(64);
	/**
	  * The default value for the bag of beans
	  * for the fall through case when a proprietary
	  * bean-bag has not been provided.
	  */
	protected static final String DEFAULT_BEANBAG = "com.ibm.webnav.html32.Wn";
	/**
	  * The bag of beans
	  * to use to make webified beans out of
	  * data elements.
	  */
	protected static String beanBag		 = DEFAULT_BEANBAG;

	public static void loadRules(String sUserId)
	{
	}
	/**
	 * create a bean tree from a root CMDataElement.
	 * 
	 * return an instance of WnWebStateTree who knows of all it's children
	 */
	public static WnWebStateTree createStateTree(CmDataDefinition data, String sUserId)
	{
		// The root element of the definition is cast to CmDataElement and becomes the top of the
		// bean tree.
		return createStateTree(data, sUserId, (CmDataElement)data.getRootElement());
	}

	public static WnWebStateTree createStateTree(CmDataDefinition data, String sUserId, CmDataElement element)
	{
		// beanBag starts as DEFAULT_BEANBAG, so loadRules runs only after beanBag has been set to
		// null.
		if(null == beanBag)
		{
			loadRules(sUserId);
		}
		WnWebElement wnRoot = recurseData(element);
		
		// A null from recurseData also lands here, so callers get null whenever the root bean is
		// missing or is not a state tree.
		if (!(wnRoot instanceof WnWebStateTree))
		{
			if(UtTrace.isErrorTraceEnabled()) 
			WnDebug.wnLog(4, data.getUser(), "Root not an instance of WnWebStateTree!");
			wnRoot = null;
		}

		
		// Writes the tree to WnDebug.htm in the working directory, overwriting any earlier dump.
		if(WnDebug.showHtmlFile)
			toHtmlFile(wnRoot);
		
		return (WnWebStateTree) wnRoot;
	}

	/**
	 * recurse through the CMDataElement matching data elements to their 
	 * manifestation beans.
	 */
	public static WnWebElement recurseData(CmDataElement element)
	{
		// trivial case is trivial
		if(null == element)
		{
			if(UtTrace.isDiagnosticTraceEnabled()) 
				WnDebug.wnLog(2, null, " WnWebElement.recurseData was fed a null ");

			return null;
		}
		if(UtTrace.isDiagnosticTraceEnabled()) 
			WnDebug.wnLog(2, null, " WnWebElement.recurseData "+((CmElement)element).getTagName()+"."+((CmElement)element).getName());

				
		WnWebElement wnCurrent				= null; 
		int    numInternalChildren			= 0;
		if(null  != ((CmElement)element).getChildren())
			numInternalChildren				= ((CmElement)element).getChildren().size();

		String elementName					= (String)((CmElement)element).getName();

		if(UtTrace.isInformationTraceEnabled()) 
			printDebugInfo(numInternalChildren, ((CmElement)element).getTagName(), elementName);
		 

		// With no helper for the tag, the whole subtree is dropped. The parent logs a warning and
		// skips it.
		WnWebHelper wnHelper			= (WnWebHelper)getBeanByName(element);
		if(wnHelper == null)
				return null;

		wnCurrent = wnHelper.create(element, wnHelper); 

		// default case -- create a stub to hold place. 
		if(null == wnCurrent)
		{				
			if(UtTrace.isWarningTraceEnabled()) 
			WnDebug.wnLog(4, element.getUser(),"	WnElementMatcher.recurseData could not create node for "+((CmElement)element).getTagName()+"."+((CmElement)element).getName() + "\n");
			// A placeholder stub keeps the tree's shape, and because it is a stub, the element's
			// children are still attached below it.
			wnCurrent = new WnWebStubElement(null, element, 
				"Error: "+((CmElement)element).getTagName());
		} // if

		// only stubs with internal children collect the beans of their logical children
		if( wnCurrent instanceof WnWebStubElement &&
			        (null  != ((CmElement)element).getChildren())
		  )
		{ 
			// The guard tests getChildren() but the loop walks getLogicalChildren(), so an element
			// with no internal children stays a leaf. A null logical list returns the node
			// childless.
			Vector children		= element.getLogicalChildren();	
			if(null == children)
				return wnCurrent;
			WnWebElement wnChild = null;			
			// now go through each child, adding it in to the
			// nominal child of this node.
			for(int i = 0; i < children.size(); i++)
			{
				// Recursion depth equals the depth of the data tree.
				wnChild = recurseData((CmDataElement)children.elementAt(i));
				if (wnChild != null) 
					wnCurrent.add(wnChild);
				else 
					if(UtTrace.isWarningTraceEnabled()) 
					WnDebug.wnLog(4, element.getUser(),"	WnElementMatcher.recurseData Null returned from recurseData for "+elementName);

			}

		}
		return wnCurrent;
	}

	private static void printDebugInfo(int numInternalChildren, 
		String elementTagName, 
		String elementName)
	{
					if(UtTrace.isInformationTraceEnabled()) 
					WnDebug.wnLog(1, null, " ("+numInternalChildren+" chidren) 	 "+elementTagName+"."+elementName+" 	 ");
	}

	private static void toHtmlFile(WnWebElement wnRoot)
	{
		try
		{
			File findex 				= new File("WnDebug.htm");
			FileOutputStream fos 		= new FileOutputStream(findex);

			StringBuffer h				= new StringBuffer(4096);
			wnRoot.out(h);
			fos.write(h.toString().getBytes());  
			fos.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}



	/**
	 * look up a bean using the name of the CMDataElement, 
	 * and return an instance reference to that bean out of 
	 * the hashtable it is held in.
	 */	
	public static WnWebHelper getBeanByName(CmDataElement element)
	{
        	String className        = null;
		// The cache key is the tag name, not the element name, so all elements with one tag share
		// a single helper instance.
		String elementName		= ((CmElement)element).getTagName();
		WnWebHelper helper			= (WnWebHelper)beans.get(elementName);
	
							
		if(null != helper)
		{
			return helper;
		} 		
		// Any failure here, such as an empty tag name, a missing class or the wrong type, is
		// logged and printed, and the method returns null.
		try
		{
			//convert the data element name into a dich class name.
			// 1. convert to lower case;
			className 				= elementName.toLowerCase();
			// 2. remove the '-'
			int dashSpot			= className.indexOf('-');
			// Only the first dash is removed. For example "list-box" becomes "listbox", then
			// "Listbox", then "com.ibm.webnav.html32.WnListboxBean", while "a-b-c" becomes "ab-c".
			if(0 <= dashSpot)
			{
				className			=  className.substring(0, dashSpot) + className.substring(dashSpot+1, className.length());
			}
			// 3. make first char upper case
			className 				= className.substring(0, 1).toUpperCase() + className.substring(1);
			
			// 4. prepend the bean bag and append the Bean suffix
			className				= beanBag + ""+ className + "Bean";

			
			Class beanClass			= null;
			// Class.forName throws ClassNotFoundException for an unknown class, which ends in the
			// catch below.
			if(null != (beanClass		= Class.forName(className)))
			{
				// The class needs a public no-argument constructor. A class that is not a
				// WnWebHelper fails the cast and is caught.
				helper				=  (WnWebHelper)beanClass.newInstance(); 
			}

			else
			{
				if(UtTrace.isErrorTraceEnabled()) 
				WnDebug.wnLog(8, element.getUser(),"	WnElementMatcher.recurseData could not create your bean for "+elementName+"'"+className+"'");
			}
			
			if(null != helper)
			{
				// Only successful lookups are cached, so a failing tag is retried and logged on
				// every call.
				beans.put(elementName, helper);
				return helper;
			}
			else
			{
				if(UtTrace.isErrorTraceEnabled()) 
				WnDebug.wnLog(8, element.getUser(),"	WnElementMatcher.recurseData could not create an instance of your bean for "+elementName+": "+beanClass);
			}
		}
		catch(Exception e)
		{
			String message = "WnElementMatcher.recurseData could not create a bean \n\t for "+((CmElement)element).getTagName()+"."+((CmElement)element).getName()+" '"+element.getCaptionText()+"'  ("+className+") \n\t due to the following exception:";
			if(UtTrace.isErrorTraceEnabled()) 
			WnDebug.wnLog(8, element.getUser(),message, e);

			System.err.println("\n------------------\nAn error occurred.  Please check the log." +
			"\n	"+message +
			"\n	"+e +
			"\n------------------"+
			"\nProcessing will attempt to continue.\n");


		}
	
		return null;
	}
}
