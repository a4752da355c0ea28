/*
 * Carries the servlet request, the response and a key-value hashtable for one web event. Each
 * setter stores its argument as given and each getter returns it, so every field stays null until
 * it is set.
 */
package com.ibm.mdr;

import java.util.Hashtable;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class DrWebEvent implements IDrWebEvent
{
  private static final String CLAS = "DrWebEvent";

  public static final String COPYRIGHT = "(C) Copyright Example Corp. 2000-2002";

  protected ServletRequest req = null;
  protected ServletResponse res = null;
  protected Hashtable hash = null;

  public DrWebEvent(){
  }

  public void setRequest(ServletRequest req){
    this.req = req;
  }
  public ServletRequest getRequest(){
    return req;
  }

  public void setResponse(ServletResponse res){
    this.res = res;
  }
  public ServletResponse getResponse(){
    return res;
  }

  public void setKeyValues(Hashtable h){
    this.hash = h;
  }
  public Hashtable getKeyValues(){
    return hash;
  }
}
