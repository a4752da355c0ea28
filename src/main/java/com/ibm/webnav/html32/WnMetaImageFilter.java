/*
 * Rewrites a rendered element tree into a static preview that points at local files. The
 * constructor empties or creates a temp directory, and filter() walks the tree from root,
 * replacing image wrappers, image inputs, audio anchors and logout buttons with plain HTML
 * equivalents and turning form actions into an alert. Each referenced resource is resolved against
 * the package of the root's data definition resource name, copied into the temp directory by
 * createTempResource(), and addressed through a file URL.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.UserContext;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmResourceSupplier;
import com.ibm.aui.shared.CmUser;
import com.ibm.webnav.ui.WnAudioURLEncoder;
import com.ibm.webnav.ui.WnDefines;
import com.ibm.webnav.ui.WnMriKeys;
import com.ibm.webnav.ui.WnTreeNode;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebElement;
import com.ibm.webnav.ui.WnWebRenderer;
import com.ibm.webnav.ui.WnWebStateTreeFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.MissingResourceException;

public class WnMetaImageFilter extends WnWebStateTreeFilter implements WnDefines, WnMriKeys {

    private static String getCopyright() {
        return "(C)Copyright Example Corp. 2000, 2001";
    }

    /**
     * Relative to the process working directory.
     */
    protected static final String TEMP_DIR = "." + File.separator + "temp";

    public WnMetaImageFilter(WnHtmlElement root) {
        super(root);
        File dir = new File(TEMP_DIR);
        // Clear out an existing temp directory, otherwise create it.
        if (dir.exists()) {
            // Deletes each entry listed directly in the directory; nothing is removed recursively.
            File[] files = dir.listFiles();
            int iCnt = 0;
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
        else
            dir.mkdirs();
    }

    /**
     * The tree is changed in place and root returned; any exception is printed and yields null.
     */
    public WnWebElement filter() {
        try {
            modifyImageElements((WnHtmlElement) root);
            return root;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Swaps a logout button for a font element holding an alert-only link labelled with MRI key
     * "019" and padded with non-breaking spaces, keeping the button's CSS class; the button is
     * destroyed only after the replacement.
     */
    protected void modifyLogoutButton(WnHtmlLogoutButton element) {

        WnHtmlElement parent = (WnHtmlElement)((WnTreeNode)element).getParent();

        WnHtmlFontElement newElement = new WnHtmlFontElement();
        WnHtmlAnchorElement newLink = null;

        WnHtmlElement labelElement = null;

        String sLabel = ((CmUser) element.getUser()).getString("com.ibm.webnav.html32.WnHtml32MRI", "019");

        String htmlString = "&nbsp;" + sLabel + "&nbsp;";

        newLink = new WnHtmlAnchorElement(null, null, null, htmlString);
        newLink.setOnClick("javascript:alert('You can only perform interactions in non-preview mode')");
        newLink.setCssClass(((WnWebElement)element).getCssClass());

        newElement.add(newLink);

        parent.replaceChild(element, newElement);

        ((WnHtmlElement)element).destroy();

    }

    /**
	 * 
	 * Method modifyImageElements. Recursively runs through the document and
	 * modifies all image elements. When image elements are encountered, the
	 * src is loaded from the resource file and stored in a temporary file. The
	 * element is then re-pointed to the location of the temporary file.
	 *  
	 */
    protected void modifyImageElements(WnHtmlElement current) {

        Enumeration pEnum;
        WnHtmlElement pElement;

        pEnum = current.getChildrenEnum();

        while (pEnum.hasMoreElements()) {

            pElement = (WnHtmlElement) pEnum.nextElement();

            // 291 is WnMetaHtmlImageElement's class type; a matched element is replaced and its
            // subtree is not walked further, while every unmatched element is recursed into.
            if (pElement.getClassType() == 291) {
                modifyImageElement((WnMetaHtmlImageElement) pElement);
            }
            else if (pElement.getClassType() == 140) {
                modifyImageElement((WnHtmlImageInputElement) pElement);
            }
            else if (pElement.getClassType() == 580) {
                modifyAudioAnchorElement((WnHtmlAudioAnchorElement) pElement);
            }
            else if (pElement.getClassType() == 130
                    && pElement instanceof WnHtmlLogoutButton) {
                modifyLogoutButton((WnHtmlLogoutButton) pElement);
            }
            else {
                // A type-100 element is treated as a form: its action becomes the preview alert
                // and its children are still walked.
                if (pElement.getClassType() == 100) {
                    ((WnHtmlFormElement) pElement)
                            .setAction("javascript:alert('You can only perform interactions in non-preview mode')");
                }
                modifyImageElements(pElement);
            }
        }
    }

    /**
     * Replaces an audio anchor with a plain anchor to a temp copy of its file, prefixing the
     * encoder's base when set, e.g. base "snd" and file "a.wav" give "snd/a.wav"; the original
     * children are handed to the new anchor.
     */
    protected void modifyAudioAnchorElement(WnHtmlAudioAnchorElement current) {
        WnAudioURLEncoder encoder = current.getEncoder();

        WnHtmlAnchorElement anchor = new WnHtmlAnchorElement(null, null, "", "");
        String file = encoder.getFile();
        String sBase = encoder.getBase();
        if (sBase != null) {
            file = sBase + "/" + file;
        }
        // createTempResource() adds the root package path in front of this name.
        anchor.setHref(createTempResource(file));
        anchor.setText(current.getText());

        anchor.setChildrenVector(current.getChildrenVector());

        current.getParent().replaceChild(current, anchor);
    }

    /**
	 * 
	 * Method modifyImageElement. Modifies the current element according to its
	 * layout attributes
	 */
    protected void modifyImageElement(WnMetaHtmlImageElement current) {

        WnHtmlElement parent = (WnHtmlElement) current.getParent();

        int iBorder = current.getBorder();

        WnHtmlFontElement newElement = new WnHtmlFontElement();
        WnHtmlAnchorElement submitLink = null;
        WnHtmlSubmitInputElement submitButton = null;
        WnHtmlElement labelElement = null;

        String sText = current.getText();
        String htmlString = null;

        // getRGB() gives an ARGB int; the hex string loses its first two digits, the alpha, so
        // opaque red 0xFFFF0000 becomes "ffff0000", then "#ff0000".
        newElement.setColor("#" + Integer.toHexString(current.getColor().getRGB()).substring(2));

        if (sText != null && !sText.equals("")) {
            htmlString = "&nbsp;" + sText + "&nbsp;";

            // Border 1 gives a submit button and any other value an alert-only link, mirroring the
            // border test in determineType().
            if (iBorder != 1) {
                submitLink = new WnHtmlAnchorElement(null, null, null, htmlString);
                submitLink.setOnClick("javascript:alert('You can only perform interactions in non-preview mode')");
                submitLink.setCssClass(current.getCssClass());
            }
            else
                submitButton = new WnHtmlSubmitInputElement(null, null, htmlString);
        }

        if (current.getImage() != null && !current.getImage().equals("")) {

            String src = createTempResource(current.getImage());

            WnHtmlImageElement image = new WnHtmlImageElement();

            image.setSrc(src);
            image.setHeight(current.getHeight());
            image.setWidth(current.getWidth());

            int iPos = current.getTextAlignment();

            // Text alignment 0 or 2 puts the text control before the image; any other value puts
            // it after.
            if (iPos == 0 || iPos == 2) { // position of TEXT
                if (submitButton != null)
                    newElement.add(submitButton);
                if (submitLink != null)
                    newElement.add(submitLink);
                newElement.add(image);
            }
            else {
                newElement.add(image);
                if (submitButton != null)
                    newElement.add(submitButton);
                if (submitLink != null)
                    newElement.add(submitLink);
            }

        }
        else {
            // Without an image only the text control is added; with neither text nor image the
            // font element stays empty.
            if (submitButton != null)
                newElement.add(submitButton);
            if (submitLink != null)
                newElement.add(submitLink);
        }

        // Replaced first and destroyed afterwards, so the parent never holds a destroyed child.
        parent.replaceChild(current, newElement);

        current.destroy();
    }

    /**
     * Replaces an image input with a plain image pointing at a temp copy of its src, or with an
     * empty font element when the new image's tooltip equals the MRI "019" label.
     */
    protected void modifyImageElement(WnHtmlImageInputElement current) {

        WnHtmlElement parent = (WnHtmlElement) current.getParent();

        String src = createTempResource(current.getSrc());
        WnHtmlImageElement newimg = new WnHtmlImageElement();
        newimg.setSrc(src);
        WnUser user = ((WnUser) current.getDataElement().getUser());
        String sImageText = user.getString("com.ibm.webnav.html32.WnHtml32MRI", "019");
        if (newimg.getTooltip() != null && newimg.getTooltip().equals(sImageText)) {
            WnHtmlFontElement newElement = new WnHtmlFontElement();
            parent.replaceChild(current, newElement);
        }
        else {
            parent.replaceChild(current, newimg);
        }

        current.destroy();
    }

    /**
	 * 
	 * Method createTempResource. Reads in the referenced resource to a file in a
	 * local temporary directory.
	 * 
	 * @param sResourceName
	 *            The resource to read
	 * @return String File URL that points to temp file
	 */
    public String createTempResource(String sResourceName) {
        try {
            // Null yields the literal "undefined" rather than a file URL.
            if (sResourceName == null)
                return "undefined";
            // The bare blank image name is looked up under "media".
            if (sResourceName.equals("WnBlank.gif"))
                sResourceName = "media" + "/" + "WnBlank.gif";

            String sResource = null;

            WnWebElement pRoot2 = ((WnHtmlElement) getRoot());

            String sName = ((CmDataDefinition) ((WnWebRenderer) pRoot2.getDataElement().getRenderer())
                    .getDataDefinition()).getResourceName();
            int iEndOfPackageName = sName.lastIndexOf(".");
            String sBase = null;
            if (iEndOfPackageName != -1) {
                sBase = sName.substring(0, iEndOfPackageName);
            } else {
                sBase = "";
            }

            // Converts the package to a path, e.g. resource name "a.b.Panel" and "img/x.gif" give
            // "a/b/img/x.gif".
            sResource = sBase.replace('.', '/') + "/" + sResourceName;

            System.err.println("Loading " + sResource);

            WnUser user = (WnUser) pRoot2.getDataElement().getUser();

            InputStream iStream = null;

            try {
                // The locale-specific lookup comes first; a MissingResourceException falls back to
                // the user's resource by bare name, and a null stream or NullPointerException
                // returns "".
                iStream = CmResourceSupplier.getResource(sResource, ((UserContext)user).getLocale()).openStream();
            } catch (MissingResourceException mre) {
                try {
                    iStream = ((CmUser) user).getResourceAsStream(sResourceName);
                    if (iStream == null) {
                        return "";
                    }
                } catch (NullPointerException npe) {
                    System.err.println("Could not find resource: " + sResourceName);
                    return "";
                }
            }

            byte[] byData = new byte[500];
            int iNumRead = -1;

            FileOutputStream fosTempFile = null;

            File file = null;

            // Flattens separators so "a/b/img/x.gif" is stored as "a_b_img_x.gif"; two resources
            // with the same flattened name share one temp file, the later copy overwriting the
            // earlier.
            String sFilename = sResource.replace('\\', '_');
            sFilename = sFilename.replace('/', '_');

            String sTempFile = TEMP_DIR + File.separator + sFilename;

            file = new File(sTempFile);

            fosTempFile = new FileOutputStream(file);

            // Copies in chunks of up to 500 bytes until end of stream.
            while ((iNumRead = iStream.read(byData)) != -1) {
                fosTempFile.write(byData, 0, iNumRead);
            }
            fosTempFile.flush();
            fosTempFile.close();

            iStream.close();

            String dirName = file.getCanonicalFile().toString();
            return "file:///" + dirName;

        } catch (Exception e)
        {
            // Any failure, such as an I/O error or missing renderer, is printed and "" returned.
            e.printStackTrace();
        }
        return "";
    }
}
