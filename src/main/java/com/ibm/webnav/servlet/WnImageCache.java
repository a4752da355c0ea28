package com.ibm.webnav.servlet;

import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnUser;

import java.util.Hashtable;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * WnImageCache is a hashtable where each entry is a
 * byte array and the lookup key is the URL's queryString.
 *
 * An instance of a WnImageCache is placed as an attribute into
 * a session using a well-known key.
 */

public class WnImageCache extends Hashtable
						  implements HttpSessionBindingListener,
						  			 WnDefines {

	/**
	 * Copyright
	 */
	private static String getCopyright() {
		return
		"(C)Copyright Example Company 2000, 2001";
	}
  	
	/**
	 * Kept only for tracing and toString; cleared by destroy.
	 */
	private WnUser wnUser = null;

	public WnImageCache (WnUser wnUser) {
		super();
		this.wnUser = wnUser;
		if (UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, this.wnUser ,"WnImageCache:init");
		}
	}


	/**
	 * valueBound event (on session.setAttribute())
	 */
	public void valueBound(HttpSessionBindingEvent event) {
		if (UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, wnUser ,"WnImageCache:valueBound for "+wnUser);
		}
	}


	/**
	 * valueUnbound event (on session.removeAttribute())
	 */
	public void valueUnbound(HttpSessionBindingEvent event) {
		if (UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, wnUser ,"WnImageCache:valueUnbound for "+wnUser);
		}
		// Removing the attribute or invalidating the session empties the cache and drops the user
		// reference.
		this.destroy();
	}

	/**
	 * destroy
	 */
	public void destroy() {
		if (UtTrace.isDiagnosticTraceEnabled()){
			WnDebug.wnLog(2, wnUser ,"WnImageCache:destory");
		}
		wnUser = null;
		// After destroy the table is empty but still accepts new entries.
		super.clear();
	}
	
	public String toString(){
		return "ImageCache for "+wnUser;
	}

} // WnImageCache
