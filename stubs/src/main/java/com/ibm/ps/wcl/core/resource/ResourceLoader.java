/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.resource.ResourceLoader (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.resource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletResponse;

import com.ibm.ps.wcl.core.trigger.ITriggerFactory;

/**
 * Serves WCL's own resources (scripts, style sheets, images) from the class path.
 */
public class ResourceLoader {

    /** How long (seconds) browsers may cache a resource by default. */
    public static final int DEFAULT_CACHE_TIMEOUT = 3600;

    /** The trigger factory whose requests ask for resources, may be null. */
    private ITriggerFactory triggerFactory;
    /** The path prefix of resource URLs, may be null. */
    private String sContextPath;

    /** Creates a resource loader not tied to a trigger factory. */
    public ResourceLoader() {
    }

    /** Creates a resource loader for the requests of the trigger factory. */
    public ResourceLoader(ITriggerFactory newTriggerFactory) {
        triggerFactory = newTriggerFactory;
    }

    /** Returns the trigger factory, may be null. */
    public ITriggerFactory getTriggerFactory() {
        return triggerFactory;
    }

    /** Returns the path prefix of resource URLs. */
    public String getContextPath() {
        return sContextPath;
    }

    /** Sets the path prefix of resource URLs. */
    public void setContextPath(String sPath) {
        sContextPath = sPath;
    }

    /** Returns how long (seconds) browsers may cache a resource; 0 or less: no caching. */
    public int getCacheTimeout() {
        return DEFAULT_CACHE_TIMEOUT;
    }

    /** Copies the class-path resource to the response; FileNotFoundException when there is none. */
    protected void loadResource(ServletResponse response, String sResourcePath) throws IOException {
        String sPath = sResourcePath;
        if (sPath != null && sPath.startsWith("/")) {
            sPath = sPath.substring(1);
        }
        ClassLoader loader = getClass().getClassLoader();
        InputStream in = (sPath == null || loader == null) ? null : loader.getResourceAsStream(sPath);
        if (in == null) {
            throw new FileNotFoundException(sResourcePath);
        }
        try {
            OutputStream out = response.getOutputStream();
            byte[] buffer = new byte[8192];
            int iCount = in.read(buffer);
            while (iCount > 0) {
                out.write(buffer, 0, iCount);
                iCount = in.read(buffer);
            }
            out.flush();
        } finally {
            in.close();
        }
    }

    /** Releases the loader. */
    public void destroy() {
        triggerFactory = null;
    }
}
