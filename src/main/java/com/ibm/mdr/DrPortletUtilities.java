package com.ibm.mdr;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.jetspeed.portlet.PortletSettings;

/**
 * Static helpers that turn portlet settings into application parameters.
 */
public class DrPortletUtilities  {
    
    /**
     *    Create a hastable of application parameters from the WebSphere portlet settings object.  
     *    We  return these values in a hash table if they have values.  
     ***/
    public static Hashtable createApplicationParameterHash (PortletSettings settings)
    {
        // Null settings and settings with no attribute names both give null instead of an empty
        // table.
        if (settings == null) {
            return null;
        }
        Enumeration attributeNames = settings.getAttributeNames();
        // don't create a hash if there aren't any values.
        if (attributeNames.hasMoreElements() == false) {
            return null;
        }
        Hashtable params = new Hashtable(10);
        while (attributeNames.hasMoreElements()) {
            String key = (String)attributeNames.nextElement();
            String value = settings.getAttribute(key); 
            // add all params not-null.
            if (value != null) {
                params.put(key, value);
            }
        }
        return params;
    } // createApplicationParameterHash
}
