/*
 * Outlines shapes by turning pixels of a chosen background color white where they touch any other
 * color. createGlowingImage runs the filter over the image's own source. filterRGB checks the four
 * direct neighbours in the original BufferedImage, so new white pixels never spread the outline
 * further.
 */
package com.ibm.webnav.servlet;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

public class WnGlowFilter extends RGBImageFilter  {
	private int iIgnore = 0;
	private BufferedImage image = null;
	static private int WHITE = Color.white.getRGB();
	private int iWidth = -1; 
	private int iHeight = -1; 
	
	public static  Image createGlowingImage(BufferedImage image, int iColorToIgnore){
		WnGlowFilter filter = new WnGlowFilter(iColorToIgnore, image);
		ImageProducer ip = new FilteredImageSource(image.getSource(),filter);
		
		return Toolkit.getDefaultToolkit().createImage(ip);  
	}  
	
	public WnGlowFilter(int iIgnore, BufferedImage image){
		this.iIgnore = iIgnore;
		this.image = image;
		this.iHeight = image.getHeight();
		this.iWidth = image.getWidth();
	}
	
	/**
	 * Neighbours outside the image are skipped at the edges; any failure is printed with its
	 * coordinates and the pixel keeps its color.
	 */
	public int filterRGB(int x, int y, int rgb) {
		try{
		if(		rgb == iIgnore && 
				((x-1 > -1 && image.getRGB(x-1, y) != iIgnore) || 
				(x+1 < iWidth && image.getRGB(x+1, y) != iIgnore) || 
				(y-1 > -1 && image.getRGB(x, y-1) != iIgnore) || 
				(y+1 < iHeight && image.getRGB(x, y+1) != iIgnore))
		)
			return  WHITE;  
		}catch(Exception e){
			System.err.println(x+" "+y+" "+e);  
		}
		// return default value  
		return rgb;  
    }         


}
