/*
 * Reuses the desktop HTML 4 setup through super.create, then sets the same factory to device
 * "Ppc", exclude value "PDA" and a single-window model, and gives it to the manager again. Its
 * private exclude constant hides the parent's instead of replacing it, so the value has to be set
 * here explicitly.
 */
package com.ibm.mdr;

import com.ibm.aui.RendererFactory;
import com.ibm.webnav.ui.WnUser;

/**
 * create a RendererFactory
 */
public class DrHtml40PPCFactoryCreator extends DrHtml40DskFactoryCreator  
{
        
    public static final String COPYRIGHT =
            "(C) Copyright Example Corp. 2000-2002";

    private static final String RENDERER_EXCLUDE_VALUE = "PDA";


    /**
     * default constructor
     */
    public DrHtml40PPCFactoryCreator()
    {	
    }

    public RendererFactory create( WnUser user )
    {   
        super.create(user);
        rendererFactory.setDevice("Ppc");
        rendererFactory.setMarkup("H4");
        rendererManager.setSingleWindowModel( true );
        rendererFactory.setRendererExcludeValue( RENDERER_EXCLUDE_VALUE );
        rendererManager.setRendererFactory(rendererFactory);
        return rendererFactory;
    }

   
       
    public IDrWebRenderer getRendererFromMap( String id )
    {
        return DrRenderer.getRendererFromMap(id);
    }

 
}
