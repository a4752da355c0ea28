/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.Portlet (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.http.HttpServlet;

/**
 * The base of every portlet. A portlet is a servlet that the portal calls through
 * its portlet methods: init/destroy for the portlet, initConcrete/destroyConcrete for
 * each concrete portlet (a portlet with its own settings), and service for each request.
 */
public abstract class Portlet extends HttpServlet
{
    /**
     * A mode a portlet shows itself in.
     */
    public static class Mode implements Serializable
    {
        /** The portlet shows its normal view. */
        public static final Mode VIEW = new Mode("View", 0);

        /** The portlet lets the user edit its settings. */
        public static final Mode EDIT = new Mode("Edit", 1);

        /** The portlet shows its help. */
        public static final Mode HELP = new Mode("Help", 2);

        /** The portlet lets the administrator configure it. */
        public static final Mode CONFIGURE = new Mode("Configure", 3);

        /** The mode's name. */
        private String sName;

        /** The mode's number. */
        private int iId;

        /**
         * Creates a mode.
         * @param sName its name
         * @param iId its number
         */
        private Mode(String sName, int iId)
        {
            this.sName = sName;
            this.iId = iId;
        }

        /**
         * Returns the mode's number.
         * @return the number
         */
        public int getId()
        {
            return iId;
        }

        /**
         * Returns the mode's name.
         * @return the name
         */
        public String toString()
        {
            return sName;
        }
    }

    /**
     * Which mode a portlet is in after a request: the one requested, the current one,
     * or the previous one.
     */
    public static class ModeModifier implements Serializable
    {
        /** The portlet goes to the mode that was requested. */
        public static final ModeModifier REQUEST = new ModeModifier("Request");

        /** The portlet stays in its current mode. */
        public static final ModeModifier CURRENT = new ModeModifier("Current");

        /** The portlet goes back to its previous mode. */
        public static final ModeModifier PREVIOUS = new ModeModifier("Previous");

        /** The modifier's name. */
        private String sName;

        /**
         * Creates a modifier.
         * @param sName its name
         */
        private ModeModifier(String sName)
        {
            this.sName = sName;
        }

        /**
         * Returns the modifier's name.
         * @return the name
         */
        public String toString()
        {
            return sName;
        }
    }

    /** The portlet's configuration, given to init. */
    private PortletConfig portletConfig = null;

    /**
     * Creates a portlet; the portal calls init next.
     */
    public Portlet()
    {
    }

    /**
     * Called by the portal when it puts the portlet in service; keeps the configuration.
     * @param config the portlet's configuration
     * @exception UnavailableException when the portlet can not serve
     */
    public void init(PortletConfig config) throws UnavailableException
    {
        this.portletConfig = config;
    }

    /**
     * Called by the portal when it takes the portlet out of service. Does nothing here.
     * @param config the portlet's configuration
     */
    public void destroy(PortletConfig config)
    {
    }

    /**
     * Called by the portal when a concrete portlet of this portlet is put in service.
     * @param settings the concrete portlet's settings
     * @exception UnavailableException when the concrete portlet can not serve
     */
    public abstract void initConcrete(PortletSettings settings) throws UnavailableException;

    /**
     * Called by the portal when a concrete portlet of this portlet is taken out of service.
     * @param settings the concrete portlet's settings
     */
    public abstract void destroyConcrete(PortletSettings settings);

    /**
     * Serves one request: writes the portlet's markup fragment.
     * @param request the portlet request
     * @param response the portlet response
     * @exception PortletException when the portlet fails
     * @exception IOException when the output fails
     */
    public abstract void service(PortletRequest request, PortletResponse response)
        throws PortletException, IOException;

    /**
     * Returns when the portlet's output for the request last changed, for caching;
     * -1, as for a servlet, means not known.
     * @param request the portlet request
     * @return milliseconds since 1970, or -1
     */
    public long getLastModified(PortletRequest request)
    {
        return -1;
    }

    /**
     * Returns the configuration given to init.
     * @return the portlet's configuration
     */
    public PortletConfig getPortletConfig()
    {
        return portletConfig;
    }
}
