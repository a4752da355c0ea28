package com.ibm.mdr;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Processes the request parameters and keep them in a hashtable as key value pairs
 * Here the values are only strings.
 * So all comma separated values are kept as one string to be used: used mostly in select tag
 */
public class DrHttpRequestDecoder implements IDrDefines
{
    public static final String COPYRIGHT =
        "(C) Copyright Example Corp. 2000-2002";

    /**
     * Path-info separators: "_" splits pairs and ":" splits key from value. For example,
     * "WclLinkType:true_WclLinkKey:0.7" gives WclLinkType=true and WclLinkKey=0.7.
     */
    private static final String SEPERATOR = ":";
    private static final String SEPERATOR2 = "_";

    // hashtable <String,String(comma separated values)>
    protected Hashtable hash = null;

    // flag indicating whether request is governed by a user generated event?
    protected boolean bUserGenEvent = true;

    private final static String CLAS = "DrHttpRequestDecoder";
    private final static boolean DEBUG = false;

    /**
     * constructor
     * @param request the request
     * @param isPost whether the request is a POST
     */
    public DrHttpRequestDecoder(HttpServletRequest request, boolean isPost )
    {
        hash = new Hashtable();

        // A GET counts as user generated only if WnPreview, Application or wclMenuCmd is present,
        // or a key contains "wnnoevent". A POST starts as user generated and becomes false if a
        // parameter name contains "wclrespath". A WnCliRefresh of "true" or any WnRefresh sets it
        // back to true.
        if (!isPost)
        {
            // defaulting to false for GET
            bUserGenEvent = false;

            // decode query string
            decodeDoGet(request);

            // if this is browser back,  WnPreview will be passed as a parameter
            if (hash.get("WnPreview") != null)
                bUserGenEvent = true;

            // if this is a start application GET, then it should be considered as a user generated event
            if(hash.get("Application") != null)
                bUserGenEvent = true;

            // if this is a wcl menu command GET, then it should be considered as a user generated event
            if(hash.get("wclMenuCmd") != null)
                bUserGenEvent = true;

            if (bUserGenEvent)
            {
                // The decision is also stored as WnUGE so readers of getKeyValues see it.
                hash.put("WnUGE", "true");
            }
        }
        else
        {
            // decode request params
            decodeDoPost(request);
            // when doPost has WnCliRefresh param, then the user generated this request
            // from forms mode

            // is user refresh
            if(hash.get("WnCliRefresh") != null &&
               hash.get("WnCliRefresh").equals("true"))
            {
                bUserGenEvent = true;
            }

            // WnRefresh param will ensure it is a user refresh
            // refresh can come from nested forms
            if(hash.get("WnRefresh") != null)
                bUserGenEvent = true;

            if (bUserGenEvent)
            {
                hash.put("WnUGE", "true");
            }
        }
    }

    /**
     * Decode additional path info
     * Additional Path Info have Key Value pairs like
     * WclLinkType:true_WclLinkKey:0.7
     */
    protected void decodePath(String path)
    {
        boolean argsFound = false;

        // parse here
        StringTokenizer path_tokenzier = new StringTokenizer(path,"/");

        // Only the first path segment containing both separators is decoded; later segments are
        // ignored.
        while((argsFound == false) && path_tokenzier.hasMoreTokens())
        {
            String path_comp = path_tokenzier.nextToken();

            if( path_comp != null &&
                path_comp.indexOf(SEPERATOR) != -1 &&
                path_comp.indexOf(SEPERATOR2) != -1)
            {
                argsFound = true;

                StringTokenizer sep_two_tokenizer = new StringTokenizer(path_comp,SEPERATOR2);

                while(sep_two_tokenizer.hasMoreTokens())
                {
                    String sep_two_comp = sep_two_tokenizer.nextToken();

                    if(sep_two_comp != null)
                    {
                        StringTokenizer sep_one_tokenizer = new StringTokenizer(sep_two_comp,SEPERATOR);

                        // A pair without a value is dropped. Empty tokens are skipped, so "a__b:c"
                        // yields only b=c, and "k:v:w" stores only "v".
                        String key = sep_one_tokenizer.nextToken();

                        String value = null;

                        if(sep_one_tokenizer.hasMoreTokens())
                            value = sep_one_tokenizer.nextToken();

                        if(key != null && value != null)
                            hash.put(key, value);
                    }
                }
            }
        }
    }

    /**
     * Processes the request parameters from doPost
     * and puts the values in to the hashtable.  When decoding this
     * string if only one string is found then the request parameters
     * comes from a refresh event from the nested form containers.  These
     * refresh event requests can be identified are user generated events
     * since we should generate the WAL events.  So do no set the
     * bUserGenEvent to false.
     */
    protected void decodeDoPost(HttpServletRequest req)
    {
        try
        {
            if(IDrDefines.ISDIAGMON)
            {
                for(Enumeration e = req.getHeaderNames();e.hasMoreElements();)
                {
                    // unique name
                    String name = (String)e.nextElement();
                    if(IDrDefines.ISDIAGMON)
                        DrLog.log(6, null, CLAS+".decodeDoPost Header: "+name +
                             ":" + req.getHeader(name));
                }
            }

            // Serialize the request parameters
            Enumeration params = req.getParameterNames();

            while (params.hasMoreElements())
            {
                // unique name
                String pName = (String)params.nextElement();

                if(IDrDefines.ISDIAGMON)
                    DrLog.log(6, null, CLAS+".decodeDoPost(): paramname: " + pName +
                         " paramval: " + req.getParameterValues(pName)[ 0 ]);

                // Access to the request parameters
                String value = createCommaDelimString(req.getParameterValues(pName),pName.startsWith("Wn"));

                // Need to convert the input string to UTF-8
                String utf8String = new String(value.getBytes("8859_1"), "UTF-8");
                // for the mozilla the last parameter has op =&value: create a string
                // reader

                StringReader sr = new StringReader( utf8String );
                BufferedReader br = new BufferedReader(sr);
                // Rebuilding line by line turns "\r\n" and "\r" into "\n" and drops a trailing
                // break, so "a\r\nb\r\n" becomes "a\nb". An empty value reads as null and becomes
                // "" below.
                value = br.readLine();
                String line;
                while (value != null && (line = br.readLine()) != null)
                    value = value + "\n" + line;

                // optional but recommended: set
                // the value to empty string in case that parameter has no value:
                if (value == null)  value = "";

                // if the value has the string "WnRemoveableInput", then it is added by
                // RemoveableInputField for preventing the mozilla URL problem.  We
                // don't need to do anything here
                if(value.indexOf("WnRemoveableInput") == -1)
                {
                    // Checking if there is WclRespPath
                    if(pName != null  && pName.toLowerCase().indexOf("wclrespath") != -1)
                        bUserGenEvent = false;

                    // add to hashtable
                    hash.put(pName.trim(),value);
                }
            }         
          }
          catch (Exception ex)
          {
            // Any exception ends decoding; parameters stored before it stay in the table.
            DrLog.log(8, null, "req=" + req, ex);
         }
    }

    /**
     * Processes the query string of a GET request
     * and puts the values in to the hashtable
     */
    protected void decodeDoGet(HttpServletRequest req)
    {
        // Serialize the request parameters
        String requestParams = req.getQueryString();

        if(IDrDefines.ISDIAGMON)
            DrLog.log(6, null, CLAS+".decodeDoGet(): querystring: " + requestParams);

        // Without a query string the table stays empty apart from WnUGE.
        if (requestParams == null)   return;

        // Pairs are stored without URL decoding, and keys are trimmed. "a=b=c" stores only "b";
        // "a=" and "a" are dropped. A repeated key keeps its last value.
        StringTokenizer tokenizer = new StringTokenizer(requestParams,"&");

        String pair = null;
        String key = null;
        String value = null;

        StringTokenizer keyValuePair;

        while(tokenizer.hasMoreTokens())
        {
            // get pair
            pair = tokenizer.nextToken();

            // tokenizer it and get key
            keyValuePair = new StringTokenizer(pair,"=");

            if(keyValuePair.hasMoreTokens())
            {
                // get key
                key = keyValuePair.nextToken().trim();

                if (key != null && key.toLowerCase().indexOf("wnnoevent") != -1)
                    bUserGenEvent = true;

                // there should be a value
                if (keyValuePair.hasMoreTokens())
                {
                    value = keyValuePair.nextToken();

                    // add to hashtable
                    hash.put(key,value);
                }
                else
                {
                    // missing value
                    if(IDrDefines.ISDIAGMON)
                        DrLog.log(6, null, CLAS+".decodeDoGet(): missing value for '"+key+"' parameter.");
                }
             }
             else
             {
                 // means there is no more tokens
                 if(IDrDefines.ISDIAGMON)
                     DrLog.log(6, null, CLAS+".decodeDoGet(): no more tokens for '"+pair+"'.");
             }
            }
    }

    /**
     * encode a url string given the hashtable.
     * @param url the base url
     * @param keyValues the parameters to append
     */
    public static String encodeURL(String url, Hashtable keyValues)
    {
         // url string buffer
         StringBuffer urlStringbuffer = new StringBuffer(url + "?");

         // iterate through enumerator
         Enumeration enumer = keyValues.keys();

         // Hashtable order is unspecified, and keys and values are appended without URL encoding.
         // An empty table yields the url followed by "?".
         while (enumer.hasMoreElements())
         {
             // key
             String key = (String)enumer.nextElement();

             // value
             String value = (String)keyValues.get(key);

             // append keyvalue pair
             urlStringbuffer.append(key);
             urlStringbuffer.append("=");
             urlStringbuffer.append(value);

             // append &
             if (enumer.hasMoreElements())
                 urlStringbuffer.append("&");
         }

         return urlStringbuffer.toString();
    }

    /**
     * Returns the key value pairs in the request
     */
    public Hashtable getKeyValues()
    {
        return hash;
    }

    /**
     * Returns the comma delimited string from string[]
     */
    private String createCommaDelimString(String[] values, boolean getFirstValue)
    {
        // A single value is returned as is. {"a","b","c"} gives "a,b,c", or "a" when getFirstValue
        // is set. An empty array gives "".
        int size = values.length;

        if (size == 1) return values[0];
        if ((size > 1) & getFirstValue) return values[0];

        String constStr = "";
        for (int i = 0; i < size; i++)
        {

            constStr = constStr + values[i];
            if ((i + 1) != size)   constStr = constStr + ",";
        }

        return constStr;
    }
}
