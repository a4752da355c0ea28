/*
 * Renders one image-or-text control by holding its attributes in a WnImageURLEncoder and, at
 * output time, choosing which concrete HTML element to emit: an image input, a plain image, a
 * submit button or an anchor. setSubmitAction, both setImage variants, setText and setBorder set
 * bCreateOnOut, so the next out() destroys the previous concrete element and builds a fresh one
 * through createActualElement(). Both the build and out() call determineType(), which combines the
 * encoder's text, image and border with the user's server-side font support. Most other accessors
 * forward straight to the encoder, which init() creates and destroy() releases.
 */
package com.ibm.webnav.html32;

import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmException;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnImageAttribs;
import com.ibm.webnav.ui.WnImageURLEncoder;
import com.ibm.webnav.ui.WnUser;
import com.ibm.webnav.ui.WnWebHelper;
import com.ibm.webnav.ui.WnWebRenderer;

import java.awt.Color;

import javax.servlet.http.HttpServletResponse;
import javax.swing.ImageIcon;

public class WnMetaHtmlImageElement extends WnMetaLabelContainer implements WnImageAttribs {

    private static String getCopyright() {
        return "(C)Copyright Example Corp. 2000, 2001";
    }

    /**
     * Holds image, text, colours, border, alignment and disabled state; set to null by destroy(),
     * so no forwarding method may be called after that.
     */
    protected WnImageURLEncoder encoder = null;
    /**
     * Built by createActualElement(); its runtime class matches the type determineType() returned
     * at build time, and out() casts it on that assumption.
     */
    protected WnHtmlElement actualElement = null;
    /**
     * Defaults to true; only an actual change forces a rebuild.
     */
    protected boolean bSubmitAction = true;
    protected int actionCommand = -1;
    protected String sAltText = null;

    public static final int PREVIOUS = 0;
    public static final int NEXT = 1;
    public static final int FINISH = 2;
    public static final int CANCEL = 3;
    public static final int OK = 4;

    public static final String ALIGN_TOP = "top";
    public static final String ALIGN_MIDDLE = "middle";
    public static final String ALIGN_BOTTOM = "bottom";
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_RIGHT = "right";
    public static final String ALIGN_NONE = WnWebUtils.ALIGN_NONE;

    /**
     * Passed to the image constructors unless setAlign() replaced it before the element was built.
     */
    public static final String DEFAULT_ALIGN = "absmiddle";

    private String sAlign = DEFAULT_ALIGN;

    private boolean isTarget = false;
    private static final boolean CHECK = true;

    protected boolean bDefaultAction = false;

    public static final int TYPE_SUBMIT_IMAGE = 0;
    public static final int TYPE_SUBMIT_IMAGE_TEXT = 1;
    public static final int TYPE_REGULAR_IMAGE = 2;
    public static final int TYPE_SUBMIT_BUTTON = 3;
    public static final int TYPE_SUBMIT_ANCHOR = 4;
    /**
     * Starts true so the first out() always builds actualElement.
     */
    protected boolean bCreateOnOut = true;
    protected String sName = "";
    /**
     * Forwarded only to the image input element, for the two submit-image types.
     */
    protected int iActionType = 2;

    protected String sWidth = null;
    protected String sHeight = null;

    protected String sAnchor = null;

    public WnMetaHtmlImageElement(WnUser user) {
        super();
        init(user);
    }

    public WnMetaHtmlImageElement(WnUser user, WnWebHelper helper, CmDataElement dataElement) {
        super(helper, dataElement);
        init(user);
    }

    private void init(WnUser user) {
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, null != dataElement ? dataElement.getUser() :  null, "\tWnMetaHtmlImageElement.init");
        }
        // The constructors must run this before any forwarding setter, since every one of them
        // dereferences encoder.
        encoder = new WnImageURLEncoder(user);
    }

    public void setActionType(int type) {
        iActionType = type;
    }

    public int getActionType() {
        return iActionType;
    }

    public void setSubmitAction(boolean val) {
        // Setting the same value returns early and keeps the current element.
        if (val == bSubmitAction) {
            return;
        }
        bSubmitAction = val;
        bCreateOnOut = true;
    }

    /**
     * Builds and configures the concrete element for the current type, copying alt text,
     * alignment, size, anchor script, disabled state or submit flag as that type needs, and
     * finally the stored name.
     */
    protected void createActualElement() {
        int iType = determineType();

        switch (iType) {
		case TYPE_SUBMIT_IMAGE :
		case TYPE_SUBMIT_IMAGE_TEXT :
			// Both submit-image types use an image input; alignment is passed to the constructor
			// and again through setAlign.
			actualElement = new WnHtmlImageInputElement(getHelper(), getDataElement(), "", sAlign);
			((WnHtmlImageInputElement) actualElement).setAltText(sAltText);
			((WnHtmlImageInputElement) actualElement).setAlign(sAlign);
			((WnHtmlImageInputElement) actualElement).setActionType(iActionType);
			break;
		case TYPE_REGULAR_IMAGE :
			actualElement = new WnHtmlImageElement(getHelper(), getDataElement(), "", sAlign);
			((WnHtmlImageElement) actualElement).setAltText(sAltText);
			((WnHtmlImageElement) actualElement).setAlign(sAlign);
			// Width and height reach only the regular image; null leaves the element's own
			// defaults.
			if (sWidth != null) {
				((WnHtmlImageElement) actualElement).setWidth(sWidth);
			}
			if (sHeight != null) {
				((WnHtmlImageElement) actualElement).setHeight(sHeight);
			}
			break;
		case TYPE_SUBMIT_BUTTON :
			actualElement = new WnHtmlSubmitInputElement(getHelper(), getDataElement(), "");
			if (sAnchor != null) {
				((WnHtmlSubmitInputElement) actualElement).setScript(sAnchor);
			}
			// Disabled state is copied only here; setDisabled() does not set bCreateOnOut, so a
			// later change shows only after some other setter forces a rebuild.
			if (encoder.isDisabled()) {
				((WnHtmlSubmitInputElement) actualElement).setEnabled(false);
			}
			break;
		case TYPE_SUBMIT_ANCHOR :
			actualElement = new WnHtmlAnchorInputElement(getHelper(), getDataElement(), null);
			((WnHtmlAnchorInputElement) actualElement).setAltText(sAltText);
			((WnHtmlAnchorInputElement) actualElement).setSubmitable(bSubmitAction);
			break;
        }

        actualElement.setName(sName);
    }

    public int getClassType() {
        // 291 is the class-type code that WnMetaImageFilter.modifyImageElements() matches to
        // recognise this element.
        return 291;
    }

    public void out(StringBuffer outStream, int indent) {
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, null != dataElement ? dataElement.getUser() : null, "WnMetaHtmlImageElement.out");
        }

        if (bCreateOnOut) {
            // The flag is cleared first, and the old element is destroyed before being replaced.
            bCreateOnOut = false;

            if (actualElement != null) {
                actualElement.destroy();
            }

            createActualElement();
        }

        // Recomputed on every call; the casts below rely on it equalling the type used at build
        // time, which holds because each setter that changes text, image, border or submit flag
        // also sets bCreateOnOut.
        int iType = determineType();

        switch (iType) {
		case TYPE_SUBMIT_IMAGE :
		case TYPE_SUBMIT_IMAGE_TEXT :
			WnHtmlImageInputElement imgElem = (WnHtmlImageInputElement) actualElement;
			// The src URL is encoded afresh on every output, so colour, font or alignment changes
			// that did not trigger a rebuild still appear.
			imgElem.setSrc(encoder.encode());
			imgElem.out(outStream, indent);
			break;

		case TYPE_REGULAR_IMAGE :
			WnHtmlImageElement imgElement = (WnHtmlImageElement) actualElement;
			imgElement.setSrc(encoder.encode());
			imgElement.out(outStream, indent);
			break;

		case TYPE_SUBMIT_BUTTON :
			WnHtmlSubmitInputElement submitElem = (WnHtmlSubmitInputElement) actualElement;
			// A submit button shows only the encoder's text as its value.
			submitElem.setValue(encoder.getText());
			submitElem.out(outStream, indent);
			break;

		case TYPE_SUBMIT_ANCHOR :
			WnHtmlAnchorInputElement anchorElem = (WnHtmlAnchorInputElement) actualElement;
			String text = encoder.getText();
			// Text is cleared briefly so the encoded URL carries the image alone, then restored
			// for the link text; for text "Next" and image "arrow.gif" the anchor gets an
			// image-only URL plus the separate label "Next".
			if (encoder.getImage() != null && !encoder.getImage().equals("")) {
				encoder.setText(null);
				String url = encoder.encode();
				encoder.setText(text);
				anchorElem.setImageURL(url);
			}
			// A border of 0 is shown as an underlined link.
			if (encoder.getBorder() == 0) {
				anchorElem.setUnderline(true);
			}
			anchorElem.setText(text);
			anchorElem.out(outStream, indent);
			break;
        }
    }

    public void setImage(String sImage) {
        encoder.setImage(sImage);
        // The icon variant below does not recompute the base, only this string variant does.
        bCreateOnOut = true;
        // determine relative base dir
        determineBase();
    }

    public void setImage(ImageIcon image) {
        encoder.setImage(image);
        bCreateOnOut = true;
    }

    /**
     * Sets the encoder's base to the data definition's resource name without its last dotted
     * segment, e.g. "a.b.Panel" gives "a.b"; any exception is printed and leaves the base
     * unchanged.
     */
    protected void determineBase() {
        try {
            CmDataElement dataElement = getDataElement();
            if (dataElement == null) {
                System.err.println("No dataElement found. Relative base for image is unknown.");
                return;
            }

            String sName = ((CmDataDefinition) ((WnWebRenderer) dataElement.getRenderer())
                    .getDataDefinition()).getResourceName();
            int iEndOfPackageName = sName.lastIndexOf(".");
            String sBase = null;
            if (iEndOfPackageName != -1) {
                sBase = sName.substring(0, iEndOfPackageName);
            } else {
                // A name with no dot yields an empty base.
                sBase = "";
            }

            encoder.setBase(sBase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setText(String sText) {
        encoder.setText(sText);
        bCreateOnOut = true;
        // Alt text defaults to the first non-empty text; once set, later texts no longer replace
        // it.
        if (sAltText == null) {
            setAltText(sText);
        }
    }

    public void setTextAlignment(int alignment) {
        encoder.setTextAlignment(alignment);
    }

    public String getImage() {
        return encoder.getImage();
    }

    public String getText() {
        return encoder.getText();
    }

    public void setRelativeFontSize(int size) {
        encoder.setRelativeFontSize(size);
    }

    public void setColor(Color color) {
        encoder.setColor(color);
    }

    public void setBgColor(Color color) {
        encoder.setBgColor(color);
    }

    public void setBorder(int val) {
        encoder.setBorder(val);
        bCreateOnOut = true;
    }

    public int getRelativeFontSize() {
        return encoder.getRelativeFontSize();
    }

    public Color getColor() {
        return encoder.getColor();
    }

    public Color getBackgroundColor() {
        return encoder.getBackgroundColor();
    }

    public int getBorder() {
        return encoder.getBorder();
    }

    public int getTextAlignment() {
        return encoder.getTextAlignment();
    }

    public void setDisabled(boolean disabled) {
        encoder.setDisabled(disabled);
    }

    public boolean isDisabled() {
        return encoder.isDisabled();
    }

    public void setOutlined(boolean val) {
        encoder.setOutlined(val);
    }

    public boolean isOutlined() {
        return encoder.isOutlined();
    }

    public void setUseGrid(boolean val) {
        encoder.setUseGrid(val);
    }

    public boolean getUseGrid() {
        return encoder.getUseGrid();
    }

    public void setServletResponse(HttpServletResponse response) {
        encoder.setServletResponse(response);
    }

    public boolean updateState(WnWebRenderer renderer, String strValue, int iInteraction) throws CmException {
        if (UtTrace.isDiagnosticTraceEnabled()) {
            WnDebug.wnLog(2, null != renderer ? renderer.getUser() : null, "WnMetaHtmlImageElement.updateState");
        }

        // Interaction code 10 registers this element through WnWebUtils.setJumpSpot before the
        // shared commonUpdate handling.
        if (iInteraction == 10) {
            WnWebUtils.setJumpSpot(getDataElement(), this);
        }

        return commonUpdate(renderer, strValue, iInteraction);
    }

    protected boolean isChildAllowed(WnHtmlElement child) {
        // Rejects every child, so the element stays a leaf.
        return false;
    }

    public void setAltText(String sAltText) {
        // Null or empty input is ignored, so alt text cannot be cleared here; only destroy()
        // resets it.
        if (sAltText == null || sAltText.equals("")) {
            return;
        }
        this.sAltText = sAltText;
    }

    public String getAltText() {
        return sAltText;
    }

    /**
     * Releases the concrete element and the encoder; the object must not be rendered or configured
     * afterwards.
     */
    public void destroy() {
        if (actualElement != null) {
            actualElement.destroy();
            actualElement = null;
        }

        if (encoder != null) {
            encoder.destroy();
            encoder = null;
        }

        sAltText = null;
    }

    public void setName(String sName) {
        // Updates an already built element at once and stores the name for later builds; unlike
        // WnMetaLabelContainer.setName it does not touch the ID or the labels.
        if (actualElement != null) {
            actualElement.setName(sName);
        }

        this.sName = sName;
    }

    public String getName() {
        return sName;
    }

    public void setAlign(String sAlign) {
        // Ignore null values
        if (sAlign == null || sAlign.equals(this.sAlign)) {
            // Changing alignment does not set bCreateOnOut, so it reaches an already built element
            // only at its next rebuild.
            return;
        }
        this.sAlign = sAlign;
    }

    public String getAlign() {
        return sAlign;
    }

    public void setActionCommand(int iCommand) {
        actionCommand = iCommand;
    }

    public int getActionCommand() {
        return actionCommand;
    }

    public void setTooltip(String sTooltip) {
        // Tooltip and alt text share one field, with the same null and empty rules.
        setAltText(sTooltip);
    }

    public String getTooltip() {
        return getAltText();
    }

    public boolean isSpecialContent() {
        return true;
    }

    public boolean isFormContent() {
        return true;
    }

    public void setWidth(String sWidth) {
        // Used only when a regular image is built; setting it does not force a rebuild.
        this.sWidth = sWidth;
    }

    public void setHeight(String sHeight) {
        this.sHeight = sHeight;
    }

    public String getHeight() {
        return sHeight;
    }

    public String getWidth() {
        return sWidth;
    }

    public void setBase(String base) {
        encoder.setBase(base);
    }

    public boolean isDefaultAction() {
        return bDefaultAction;
    }

    public void setDefaultAction(boolean v) {
        bDefaultAction = v;
    }

    /**
     * Tests in order: with submit off, text, no image and border 1 it gives a regular image when
     * fonts are supported, else a submit button; any text with font support gives a text image
     * input; an image without text gives a submit image or a regular image by the submit flag;
     * without font support, text with border 1 gives a submit button and anything else an anchor.
     */
    public int determineType() {
        boolean fontSupp = ((WnUser) dataElement.getUser()).hasServerSideFontSupport();
        boolean bBorder;
        boolean bImage;
        boolean bText;

        // A border counts only when it is exactly 1.
        bBorder = encoder.getBorder() == 1 ? true : false;
        bImage = (encoder.getImage() != null && !encoder.getImage().equals("")) ? true : false;
        bText = (encoder.getText() != null && !encoder.getText().equals("")) ? true : false;

        if (!bSubmitAction && bText && !bImage && bBorder && fontSupp) {
            return TYPE_REGULAR_IMAGE;
        }

        if (!bSubmitAction && bText && !bImage && bBorder && !fontSupp) {
            return TYPE_SUBMIT_BUTTON;
        }

        // Reached with font support and text only if the earlier cases failed, for example submit
        // on or an image present.
        if (fontSupp && bText) {
            return TYPE_SUBMIT_IMAGE_TEXT;
        }

        if (bSubmitAction && !bText && bImage) {
            return TYPE_SUBMIT_IMAGE;
        }

        if (!bSubmitAction && !bText && bImage) { // default to reg. image
            return TYPE_REGULAR_IMAGE;
        }

        if (!fontSupp && bText && bBorder) {
            return TYPE_SUBMIT_BUTTON;
        }

        if (!fontSupp) // nothing true? Just display what text we have anyway.
        {
            return TYPE_SUBMIT_ANCHOR;
        }

        // Reached only with font support, no text and no image; the result -1 matches no case in
        // createActualElement() or out().
        System.err.println("WnMetaHtmlImageElement.determineType() error: subAction=" + bSubmitAction
                + " fontSupp=" + fontSupp + " bText=" + bText + " bImage=" + bImage + " bBorder=" + bBorder);
        return -1;
    }

    public void setAnchor(String sAnchor) {
        // Used as the script only for the submit-button type.
        this.sAnchor = sAnchor;
    }
}
