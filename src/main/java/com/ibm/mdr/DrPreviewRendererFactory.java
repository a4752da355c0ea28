package com.ibm.mdr;

import com.ibm.aui.Renderer;
import com.ibm.aui.RendererContainer;
import com.ibm.aui.RendererException;

import java.io.Reader;
import java.util.Locale;
import java.util.Properties;

/**
 * Renderer factory whose renderers are built through createRendererPreview. It passes the class
 * name in factoryCreator, which defaults to DrHtml40DskFactoryCreator.
 */
public class DrPreviewRendererFactory
		extends DrRendererFactory
{
	private DrRendererManager rendererManager = null;	

	private static String CLAS = "DrPreviewRendererFactory";
	private static final boolean DEBUG = false;
    private static final String FACTORY_CREATOR = "com.ibm.mdr.DrHtml40DskFactoryCreator";
	/**
	 * Protected and not final, so subclasses can choose a different factory creator class.
	 */
	protected String factoryCreator = FACTORY_CREATOR;
	

	/**
	 * Creates the factory with a description and an id.
	 *
	 * @param factoryCreatorDescription Description of the factory.
	 * @param id the id of the renderer factory
	 */
	public DrPreviewRendererFactory(String factoryCreatorDescription, String id) {
		super(factoryCreatorDescription, id);
	}
	
	/**
	 * Creates the factory with default settings.
	 */
	public DrPreviewRendererFactory()
	{
	}

	/** 
	 *	Method to create a preview renderer using the factory creator.
	 * @param albReader from CM
	 * @param logicReader from CM
	 * @param dataGroupName the data group name
	 * @param clientLocale for this renderer
	 * @param rendererContainer if the user opts for a new window
	 * @param userSettings the user settings associated with this renderer
	 * @return the created renderer
	 * @throws RendererException if any errors during creation
	 */
	public Renderer createRenderer(Reader albReader, Reader logicReader,
		String dataGroupName, Locale clientLocale,
		RendererContainer rendererContainer, Properties userSettings)
		throws RendererException
	{
		// All arguments pass through unchanged. The only difference from a normal renderer is the
		// preview path and the configured factory creator.
		return super.createRendererPreview(albReader, 
        									logicReader, 
        									dataGroupName, 
        									clientLocale, 
        									rendererContainer,
        									userSettings,
        									factoryCreator);
	}	
		
	
}	// end of DrPreviewRendererFactory
