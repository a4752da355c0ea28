package com.ibm.webnav.ui;

import com.ibm.ui.util.UtTrace;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * Provides the capability of enabling WnFormView / popups for INPUTS only
 */
public class WnEditorPane extends JEditorPane implements WnDefines {

  private static String getCopyright()
  {
    return "(C)Copyright Example Vendor 2000, 2001";
  }

  /**
   * One kit and one style sheet are shared by every pane.
   */
  public static HTMLEditorKit editorKit = null;

  public static StyleSheet sharedStyles = null;

  /**
   * Constructor
   */
  public WnEditorPane() {
    super();
    setEditorKit(getFactory());
  }

  /**
   * Constructor w/content
   */
  public WnEditorPane(String contentIn) {
    // this() installs the WnEditorKit before setText(), so the content is parsed by that kit.
    this();
    setText(contentIn);
  }

  /**
   * Get an editorKit that works with this WnEditorPane
   *
   * @return HTMLEditorKit
   */
  protected static HTMLEditorKit getFactory() {
      if (editorKit == null) {
          // sharedStyles must be set before the kit is used, because createDefaultDocument() reads
          // it. Both are created only on the first call.
          sharedStyles = new WnStyleSheet();
          editorKit = new WnEditorKit();
      }
      return editorKit;
  }

  /**
   * Edit Kit that is used by the high level editor kit to provide the
   * functionality for presenting the form granularity
   */
  static class WnEditorKit extends HTMLEditorKit {

      /**
       * Create a document using the shared styles
       *
       * @return Document
       */
      public Document createDefaultDocument() {
          HTMLDocument doc = new WnDocument(sharedStyles);
          // Tags the parser does not know are dropped rather than kept in the document.
          doc.setPreservesUnknownTags(false);
          return doc;
      }

      /**
       * Method to enhance view creation for elements
       *
       * @return ViewFactory
       */
      public ViewFactory getViewFactory() {
          return new WnHTMLFactory();
      }

      /**
       * Subclass for generating a new view
       */
      public static class WnHTMLFactory extends HTMLEditorKit.HTMLFactory {

          /**
           *  Create a view from an element
           *
           * @param element
           * @return View
           */
          public View create(Element element) {
              //put attributes on the element
              AttributeSet atts = element.getAttributes();

              //get the attribute key Object
              Object atrK = atts.getAttribute(StyleConstants.NameAttribute);

              //cast to an HTML.Tag
              if ((atrK instanceof HTML.Tag) &&
                  ((HTML.Tag)atrK == HTML.Tag.INPUT)) {
                  //provide a view for this form attribute
                  return new WnFormView(element);
              }
              //otherwise handle it normally
              return super.create(element);
          }
      }
  }

  /**
   * Document class with a local base URL and a reader that skips the
   * contents of HEAD, COMMENT, TITLE and META tags
   */
  static class WnDocument extends HTMLDocument {

      /**
       * Constructor
       */
      public WnDocument(StyleSheet style) {
        super(style);
        // refer to the local "file://" URL to avoid looking at other URLs.
        try {
          // The base is "file:" with an empty host and path, so relative references resolve to
          // local files rather than remote hosts.
          super.setBase(new URL("file", "", ""));
        } catch (MalformedURLException murl) {
          if (UtTrace.isErrorTraceEnabled()) {
            WnDebug.wnLog(8,null, "", murl);
          }
          murl.printStackTrace();
        }
      }

      /**
       * Add on a special reader
       *
       *@param arg position passed on to the reader
       *@return the wn reader to parse the HTML document
       */
      public HTMLEditorKit.ParserCallback getReader(int arg) {
          // The int is the offset handed on to HTMLReader.
          return new WnReader(this, arg);
      }

      /**
       * Reader that registers plain tag actions for HEAD, COMMENT, TITLE
       * and META tags
       */
      static class WnReader extends HTMLDocument.HTMLReader {

          private final WnDocument wnDoc;

          /**
           * Constructor
           */
          public WnReader(WnDocument docIn, int treatScript) {
              // HTMLReader is an inner class of HTMLDocument, so the enclosing document must be
              // given explicitly with docIn.super(...).
              docIn.super(treatScript);
              wnDoc = docIn;
              // One base TagAction, whose start and end do nothing, replaces the reader's own
              // actions for these four tags. It holds no state, so a single instance can serve all
              // four.
              HTMLReader.TagAction ta = new HTMLReader.TagAction();
              registerTag(HTML.Tag.HEAD, ta);
              registerTag(HTML.Tag.COMMENT, ta);
              registerTag(HTML.Tag.TITLE, ta);
              registerTag(HTML.Tag.META, ta);
          }
      }
  }
}
