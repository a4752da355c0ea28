/* Stand-in for the WebSphere Portal 4 portlet API's org.apache.jetspeed.portlet.event.EventListener (IBM; not to be had). Written from this project's callers. */
package org.apache.jetspeed.portlet.event;

/**
 * The base of the listeners a portlet implements to receive portal events.
 */
public interface EventListener extends java.util.EventListener
{
}
