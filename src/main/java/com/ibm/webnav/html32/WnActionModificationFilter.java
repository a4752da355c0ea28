/*
 * Walks an HTML element tree and, depending on the inherited iMode, either adds the stored
 * key/value pairs to the page (mode 1) or strips them back out (mode 2). Adding appends the pairs
 * to anchor hrefs as query parameters and to forms as hidden inputs, then places an empty "spot"
 * anchor near the target element. The hashtable filled through addValue/removeValue serves both
 * directions, because removal matches parameters and inputs by the same keys. The response given
 * to setServletResponse is used for URL encoding and is also handed to image, logout and audio
 * elements.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataElement;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnTreeNode;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebRenderer;
import com.ibm.webnav.ui.WnWebStateTreeFilter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 *      This filter modifies the dynamically generated actions.
 */
public class WnActionModificationFilter extends WnWebStateTreeFilter implements WnDefines
{
private static String getCopyright()
{
  return "(C)Copyright IBM Corp. 2000, 2001";
}
	/**
	 * Parameter names mapped to values. Each entry becomes a query parameter on anchors and a
	 * hidden input on forms, and its key decides what is stripped in mode 2.
	 */
	public Hashtable hashValues = null;
	/**
	 * Response used for encodeURL; while null, URLs are left unencoded but parameters are still
	 * appended.
	 */
	public HttpServletResponse res = null;

	public WnActionModificationFilter( WnHtmlElement root)
	{
		super(root);
		hashValues = new Hashtable();

	}
	public void setServletResponse(HttpServletResponse res)
	{
		this.res = res;
	}
	
	
	public void addValue(String key,String value)
	{
		hashValues.put(key,value);
	}

	public void removeValue(String key)
	{
		hashValues.remove(key);

	}	
	/**
	 * Mode 1 inserts, mode 2 removes, and mode 0 only prints an error; any other value falls
	 * through and returns the root unchanged. Any exception is logged and turns the result into
	 * null instead of the root.
	 */
	public WnWebElement filter()
	{

		try
		{
			
			WnHtmlElement root = (WnHtmlElement) getRoot();


			switch ( iMode )
			{
			case 1:
			{
				//
				// handle the special cases for urls
				// found in forms and anchor tags
				//
				insertValues( root );


				// Runs after the tree walk, so the new jump anchor is not itself visited by
				// insertValues.
				insertJumpToPoint(root) ;				


			}
			break;
			case 2:
			{

				removeValues( root);
			}
			break;
			case 0:
				System.err.println( "WnActionModificationFilter: filter Error-Mode not set" );

			}
			
			return root ; 

		}
		catch ( Exception e )
		{
			if ( UtTrace.isErrorTraceEnabled() )
				WnDebug.wnLog( 8, null, "", e );
			e.printStackTrace();
		}

		return null;
	}



	/**
	 * Class type 10 anchors get a rewritten href and type 100 forms get their action and hidden
	 * inputs. Types 291 and 580 and logout buttons only receive the response.
	 */
	protected void insertValues( WnHtmlElement root )
	{
		Enumeration enu = root.getChildrenEnum() ;
		while ( enu.hasMoreElements() )
		{
			WnHtmlElement child = (WnHtmlElement)enu.nextElement() ;	
		

			if ( child.getClassType() == 10 )
			{				
				String href = ((WnHtmlAnchorElement)child).getHref();
				href = encodeAnchor((WnHtmlAnchorElement)child, href);
				((WnHtmlAnchorElement)child).setHref( href );
			}
			else if ( child.getClassType() == 100 )
			{				
				encodeForm( ((WnHtmlFormElement)child) );				
			}
			else if ( child.getClassType() == 291 )
			{
				encodeImageElement( (WnMetaHtmlImageElement) child );
			}
			else if ( child instanceof WnHtmlLogoutButton )
			{
				encodeLogout( (WnHtmlLogoutButton) child);
			}
			else if ( child.getClassType() == 580 )
			{
				encodeAudioAnchorElement( (WnHtmlAudioAnchorElement) child );
			}
			// Recurses into every child whatever its type, so anchors nested inside forms or
			// tables are encoded too.
			insertValues( child );			
		}
	}

	protected void encodeAudioAnchorElement( WnHtmlAudioAnchorElement el )
	{
		el.getEncoder().setServletResponse(res);
	}
	
	protected void encodeImageElement( WnMetaHtmlImageElement el )
	{
		if ( el == null )
			return;
		el.setServletResponse( res );		
	}

	protected void encodeLogout( WnHtmlLogoutButton el )
	{

		el.setServletResponse( res );
	}
	
	/**
	 * Example: action "/app" with entry a=1 becomes encodeURL("/app") + "#spot", plus one hidden
	 * input a=1. The fragment points the browser at the anchor named "spot" that insertJumpToPoint
	 * adds.
	 */
	protected void encodeForm(WnHtmlFormElement hfe)
	{
		if ( hfe == null )
			return;
		if ( res != null )
		{
			// get the action URL 
			String val = hfe.getAction();			
			if ( val != null )
			{
				val = res.encodeURL( val );
				hfe.setAction(val + "#spot");
			}
		}

		// Hidden inputs are added even when res or the action is null.
		Enumeration enu = hashValues.keys();
		while ( enu.hasMoreElements() )
		{
			String key = (String) enu.nextElement();
			String val = (String) hashValues.get( key );
			hfe.add( new WnHtmlHiddenInputElement( null, null, key, val ) );
		}

		
	}
	
	

	/**
	 * Encodes first, then adds each pair followed by "&", using "?" or "&" as the separator.
	 * Example with {x=1}: "page.jsp" gives "page.jsp?x=1&", and "page.jsp?a=b" gives
	 * "page.jsp?a=b&x=1&". A null URL is returned as is.
	 */
	protected String encodeAnchor(WnHtmlAnchorElement anchor, String actionURL)
	{
		if ( actionURL == null )
			return actionURL;		
			
		boolean isSpawn = false;
		// Action type 5 marks a spawning anchor; for it the WnRendererContainer entry is replaced
		// by WnSpawn=infinite.
		if ( anchor.getActionType() == 5 )
			isSpawn = true;

		if ( res != null )
		{			
			actionURL = res.encodeURL( actionURL );
		}
		
		String wragedURL;
		if ( actionURL.indexOf("?") == -1 )
			wragedURL = actionURL + "?";
		else
			wragedURL = actionURL + "&";
		Enumeration enu = hashValues.keys();
		while ( enu.hasMoreElements() )
		{
			String key = (String) enu.nextElement();
			String val = (String) hashValues.get( key );

			if ( isSpawn == true && key.equals("WnRendererContainer"))
			{
				wragedURL += "WnSpawn=infinite&";
				continue;
			}
			wragedURL += key + "=" + val + "&";
		}
		
		return wragedURL ;
	}
	
	
	/**
	 * Mirrors insertValues for mode 2: only anchors (10) and forms (100) are restored, and other
	 * elements are only descended into.
	 */
	protected void removeValues( WnHtmlElement root )
	{
		Enumeration enu = root.getChildrenEnum() ;
		while ( enu.hasMoreElements() )
		{
			WnHtmlElement child = (WnHtmlElement)enu.nextElement() ;	

			if ( child.getClassType() == 10 )
			{
				String href = ((WnHtmlAnchorElement)child).getHref();
				href = unencodeAnchor( href );
				((WnHtmlAnchorElement)child).setHref( href );
			}
			else if ( child.getClassType() == 100 )
			{
				unencodeForm( ((WnHtmlFormElement)child) );				
			}			
			removeValues( child );			
		}
	}	
	
	/**
	 * Removes the jsessionid segment, then keeps only the query tokens that contain no table key.
	 * Example with key "k": "a;jsessionid=X?p=1&k=2&" becomes "a?p=1&". If every token matches,
	 * the URL ends in a bare "?".
	 */
	protected String unencodeAnchor( String url )
	{
		if ( url == null )
			return url;
		//
		// handle the case of jsessionid's
		//
		if (url.indexOf("jsessionid") != -1)
		{
			String tempStr = url;
			// Starts one character before "jsessionid" so the separator in front of it is cut as
			// well; everything up to the first "?" goes with it.
			int i = tempStr.indexOf("jsessionid") - 1;
			int j = tempStr.indexOf("?");
			//
			// no more parameters 
			//
			if (j == -1)
				url = tempStr.substring(0,i);
			else
				url = tempStr.substring(0,i) + tempStr.substring(j);
		}

		
		int iIndex = url.indexOf("?") ;
		if ( iIndex == -1 )
			return url;
		
		String tokens = url.substring( iIndex + 1 );
		String newurl = "";
		StringTokenizer params = new StringTokenizer( tokens,"&" );
		while ( params.hasMoreTokens() )
		{
			String tok = params.nextToken();
			Enumeration val = hashValues.keys();
			boolean found = false;
			while ( val.hasMoreElements() )
			{
				String match = ( String ) val.nextElement();
				if ( tok.indexOf( match ) != -1 )
				{
					found = true;
					break;
				}
			}
			if ( found == false )
			{
				newurl += tok + "&";
			}
		}
		return url.substring( 0, iIndex + 1 ) + newurl ;
	}
	
	/**
	 * Reverses encodeForm in three steps: it drops the last "#spot", then the jsessionid segment,
	 * then the hidden inputs (type 120) whose name equals a table key.
	 */
	protected void unencodeForm(WnHtmlFormElement hfe)
	{	
		String action = hfe.getAction();
		if (action != null)
		{
			int index = action.lastIndexOf("#spot");		
			if ( index >= 0 )
			{
				action = action.substring( 0, index );

				hfe.setAction( action );
			}
		}
		//
		// strip the jsessionid from the form action
		//
		if ((action != null) && (action.indexOf("jsessionid") != -1))
		{
			// Re-reads the action from the form, which already holds the value without "#spot"
			// that was set above.
			String tempStr = hfe.getAction();
			int i = tempStr.indexOf("jsessionid") - 1;
			int j = tempStr.indexOf("?");
			
			if ( j == -1 )
				action = tempStr.substring( 0, i );
			else
				action = tempStr.substring( 0, i ) + tempStr.substring( j );

			hfe.setAction(action);
		}
		// Matches are collected first and removed after the loop, so the child enumeration is not
		// changed while it is being walked.
		Vector vRemove = new Vector( 4 );
		Enumeration children = hfe.getChildrenEnum() ;
		children_loop:
		while ( children.hasMoreElements() )
		{						
			WnHtmlElement child = (WnHtmlElement) children.nextElement();

			if ( child.getClassType() == 120 )
			{
				WnHtmlHiddenInputElement hhie = (WnHtmlHiddenInputElement) child;
				
				String name = hhie.getName();
				
				Enumeration enu = hashValues.keys();

				
				while (  enu.hasMoreElements() )
				{
					String key = (String) enu.nextElement();
					if ( name.equals( key ) )
					{
						vRemove.addElement( hhie );
						// Stops checking keys once one matches, so each hidden input is queued at
						// most once.
						continue children_loop;
					}
				}				
			}					
		}
		Enumeration enu = vRemove.elements();
		while (  enu.hasMoreElements() )
		{
			WnHtmlElement el = (WnHtmlElement) enu.nextElement();
			hfe.removeChild( el );
		}
	}	
	

	/**
	 * Takes the target from the renderer's GUI context, or else from the user object of the target
	 * data element, and returns silently if any link is null. It then places an empty anchor named
	 * "spot" before the nearest ancestor of type 250 or 240, or at the start of the nearest
	 * ancestor of type 280. If neither kind of ancestor exists, the anchor goes directly before
	 * the target.
	 */
	protected void insertJumpToPoint(WnHtmlElement mediator) 
	{
		//
		// get the spawning context
		//						
		
		WnWebRenderer renderer = (WnWebRenderer)mediator.getDataElement().getRenderer() ;					
		if ( renderer == null )
			return ;
		WnGuiContext info = (WnGuiContext ) renderer.getGuiObject();
		if ( info == null )
			return ;
		
		WnHtmlElement target = (WnHtmlElement)info.getTargetWebElement();		
		if ( target == null )
		{
			CmDataElement targetElement = info.getTargetDataElement();	
			if ( targetElement == null )
				return;
			WnContextInfo contextInfo = (WnContextInfo) targetElement.getUserObject();
			
			if ( contextInfo != null )
				target = (WnHtmlElement)contextInfo .webEl  ;			 
			if ( target == null )
				return;
		}

		WnHtmlAnchorElement jumpEl = new  WnHtmlAnchorElement("spot");		
		jumpEl.setText(""); // create an anchor element
		// look for the nearest enclosing element that can take the anchor
		WnHtmlElement parent = (WnHtmlElement)target.getParent();
		while ( parent != null )
		{
			// If no ancestor matches, parent ends as null and the later branches place the anchor
			// beside the target.
			if ( parent.getClassType() == 280 ||
				 parent.getClassType() == 250 ||
				 parent.getClassType() == 240 )
				break;
			parent = (WnHtmlElement)parent.getParent();
		}		
		if ( parent != null && 
			 ( parent.getClassType() == 250
			   || parent.getClassType() == 240 ) )
		{			
			WnHtmlElement upLevel = (WnHtmlElement)parent.getParent();
			upLevel.insertChildBefore(parent,jumpEl); // set the proper** place to jump
		}		
		else if ( parent != null && parent.getClassType() == 280 )
		{			
			WnHtmlElement firstChild = (WnHtmlElement) parent.getChildAt(0);
			if ( null !=  firstChild )
			{
				parent.insertChildBefore(firstChild,jumpEl); // set the proper** place to jump
			}
			else // insert the spot 
			{	
				// If the type 280 ancestor has no children, the anchor goes before the target
				// instead.
				WnTreeNode p = (WnHtmlElement)target.getParent();
				if ( p.isValid() )
				{
					p.insertChildBefore(target,jumpEl);
				}
			}	
		}		

		else if ( null == target )
		{
			if ( UtTrace.isErrorTraceEnabled() )
				WnDebug.wnLog( 8, null, 
					"WnActionModificationFilter.insertJumptoPoint: Null target" );
		}		
		else if (target.getParent() == null)
		{
			if ( UtTrace.isErrorTraceEnabled() )
				WnDebug.wnLog( 8, null, 
					"WnActionModificationFilter.insertJumptoPoint: Null target" );
		}
		else // insert the spot 
		{
			
			WnTreeNode p = (WnHtmlElement)target.getParent();
			if ( p.isValid() )
			{
				p.insertChildBefore(target,jumpEl);
			}
		}		
				
			
	}
	
	
}
