/* Stand-in for the WCL widget library's com.ibm.ps.wcl.core.resource.PathResource (IBM; not to be had). Written from this project's callers. */
package com.ibm.ps.wcl.core.resource;

/**
 * A resource (image, script, style sheet) named by a path.
 */
public class PathResource {

    /** The path of the resource. */
    private String sPath;

    /** Creates a resource for the path. */
    public PathResource(String sNewPath) {
        sPath = sNewPath;
    }

    /** Returns the path of the resource. */
    public String getPath() {
        return sPath;
    }

    /** Returns the path. */
    public String toString() {
        return sPath;
    }
}
