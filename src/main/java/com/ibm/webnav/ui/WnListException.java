package com.ibm.webnav.ui;

/**
 * Exception class for classes using lists.
 * The exception object has essentially the same properties
 * that a standard exception does
 */
public class WnListException extends Exception
{
         /**
          * constructor performs no operation 
          */
          public WnListException () { };
         /**
          * constructor with a detail message
          * @param s String
          */
          public WnListException ( String s )
          {
            super( s );
          }
};
