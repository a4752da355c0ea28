/*
 * Image filter that turns each pixel into a single grey level pushed toward white or black by a
 * percentage; createDisabledImage wires it into a filtered image source in brighter mode at 75
 * percent.
 */
package com.ibm.webnav.ui;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

public class WnGrayFilter extends RGBImageFilter
{
	private boolean	brighter;
	private int		percent;
	/**
	 * Static, so each constructor call replaces the skipped colour for every filter instance.
	 */
	private static int iIgnore = 0;


	public static Image createDisabledImage(Image i, int ignore)
	{
		WnGrayFilter f		= new WnGrayFilter(true, 75, ignore);
		FilteredImageSource p		= new FilteredImageSource(i.getSource(), f);
		return Toolkit.getDefaultToolkit().createImage(p);
	}


	public WnGrayFilter(boolean b, int pct, int ignore)
	{
		brighter = b;
		percent = pct;
		iIgnore = ignore;
		canFilterIndexColorModel = true;
	}


	public int filterRGB(int x, int y, int rgb)	
	{
		// Only a pixel equal to the skipped ARGB value, alpha included, passes through unchanged.
		if(rgb == iIgnore)
		{
			return rgb;
		}
		else
		{
			int r		= (rgb >> 16) & 0xFF;
			int g		= (rgb >>  8) & 0xFF;
			int b		= (rgb      ) & 0xFF;

			// weighted gray value, divided by three
			int gray		= (int)((0.30 * r + 0.59 * g + 0.11 * b)/3);

			// Example for white: the weighted sum 255 becomes 85 after the division; brighter at
			// 75 percent gives 255 - (170*25/100) = 213, darker gives 85*25/100 = 21.
			if(brighter)
			{
				gray	= (255 - ((255 - gray) * (100 - percent) / 100));
			}
			else
			{
				gray	= (gray * (100 - percent) / 100);
			}
			if(gray<0)
			{
				gray = 0;
			}
			if(gray>255)
			{
				gray = 255;
			}

			return (rgb & 0xFF000000) |
				((gray << 16) & 0x00FF0000) |
				((gray << 8 ) & 0x0000FF00) |
				((gray << 0 ) & 0x000000FF);
		}
	}	

}
