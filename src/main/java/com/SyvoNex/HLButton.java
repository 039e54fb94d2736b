/*
 * Describes one on-screen button as a rectangle with an optional image and optional text, both
 * drawn through HLUtil. A caller builds it from a type code plus either a bitmap or a string. It
 * then places the button with setSize, setPos, setRect, setCenterY or adjustPos before calling
 * render. Position and size are stored as shorts. resizeArray is a static helper that opens or
 * removes slots in a button array at a given index.
 */
package com.SyvoNex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class HLButton
{
	/**
	 * Type codes end up in the byte field type; the constructors cast their int argument, so
	 * values outside byte range wrap.
	 */
	public static byte TYPE_UNKNOWN = 0;
	public static byte TYPE_YES = 1;
	public static byte TYPE_NO = 2;
	public static byte TYPE_MENU = 3;
	public static byte TYPE_PAUSE = 4;
	public static byte TYPE_RESUME = 5;
	public static byte TYPE_SKIP = 6;
	public static byte TYPE_CLEAR = 7;
	public static byte TYPE_LEFT = 8;
	public static byte TYPE_RIGHT = 9;
	public static byte TYPE_UP = 10;
	public static byte TYPE_DOWN = 11;
	public static byte TYPE_DEFAULT_COUNT = 12;
	public static byte TYPE_选择 = 13;
	public static byte TYPE_NONE = 127;
	
	public byte type;
	public short x, y, width, height;
	public String text;
	public int textFontSize;
	public short textStyle;
	public byte textPosStyle;
	public int textColor;
	public int textShadowColor;
	
	public Bitmap image;
	public byte imageStyle;
	public byte imagePosStyle;
	
	public boolean visable;
	
	public HLButton(int type, Bitmap image)
	{
		this.type = TYPE_UNKNOWN;
		text = null;
		textFontSize = 12;
		textStyle = 0x01ef;
		textPosStyle = 3;
		textColor = 0xFFFFFFFF;
		textShadowColor = 0xFF000000;
		
		this.type = (byte)type;
		this.image = image;
		imageStyle = 0;
		imagePosStyle = 3;
		
		visable = true;
	}
	
	/**
	 * Sets the same text and image defaults as the bitmap constructor, but with no image.
	 */
	public HLButton(int type, String text)
	{
		this.type = TYPE_UNKNOWN;
		textFontSize = 12;
		textStyle = 0x01ef;
		textPosStyle = 3;
		textColor = 0xFFFFFFFF;
		textShadowColor = 0xFF000000;
		
		image = null;
		imageStyle = 0;
		imagePosStyle = 3;
		
		visable = true;
		
		this.type = (byte)type;
		this.text = text;
	}
	
	/**
	 * The short casts keep only the low 16 bits, so a value above 32767 wraps to a negative
	 * number.
	 */
	public void setSize(int width, int height)
	{
		this.width = (short)width;
		this.height = (short)height;
	}
	
	public void setPos(int x, int y)
	{
		this.x = (short)x;
		this.y = (short)y;
	}
	
	/**
	 * Reads the current height, so setSize has to come first. For example, height 40 and y 100 put
	 * the top edge at 80.
	 */
	public void setCenterY(int y)
	{
		this.y = (short)(y - (height>>1));
	}
	
	public void setRect(int x, int y, int width, int height)
	{
		setSize(width, height);
		setPos(x, y);
	}
	
	/**
	 * HLUtil computes x and y from posStyle and the button's own width and height, so the size
	 * must already be set.
	 */
	public void adjustPos(int rectX, int rectY, int rectWidth, int rectHeight, int posStyle)
	{
		x = (short)HLUtil.getPosAdjustableH(width, rectX, rectWidth, posStyle);
		y = (short)HLUtil.getPosAdjustableV(height, rectY, rectHeight, posStyle);
	}
	
	public void render(Canvas g)
	{
		if (visable)
		{
			if (image != null)
			{
				HLUtil.drawAdjustable(g, image, x, y, width, height, imageStyle, imagePosStyle);
			}
			
			if (text != null)
			{
				// The current font height is saved so the shared HLUtil font can be restored after
				// this text is drawn, leaving later text unaffected.
				int oldFontSize = HLUtil.getStringHeight();
				
				if (textFontSize != oldFontSize)
				{
					HLUtil.setFont(textFontSize);
				}
				
				HLUtil.drawStringAdjustable(g, text, textColor, textShadowColor, x, y, width, height, textStyle, textPosStyle);
				
				if (textFontSize != oldFontSize)
				{
					HLUtil.setFont(oldFontSize);
				}
			}
			
			// An opaque red outline (ARGB 0xFFFF0000) is drawn over the button's bounds whenever
			// the button is visible.
			HLUtil.drawRect(g, x, y, width, height, 0xFFFF0000);
		}
	}
	
	/**
	 * A positive delta opens delta empty slots at index; a negative delta removes -delta entries
	 * starting at index. For example, length 5, index 2, delta 2 gives length 7 with slots 2 and 3
	 * null. Delta -1 instead drops element 2 and shifts elements 3 and 4 down to slots 2 and 3.
	 */
	public static final HLButton[] resizeArray(HLButton[] array, int index, int delta)
	{
		final HLButton[] tmp = array;
		final int len = array.length;
		array = new HLButton[len + delta];

		System.arraycopy(tmp,	0,
						 array,	0,
						 index);

		if (delta > 0)
		{
			System.arraycopy(tmp,				index,
							 array,	index +	delta,
							 len -	index);
		}
		else
		{
			System.arraycopy(tmp,				index -	delta,
							 array,	index,
							 len + delta -	index);
		}
		
		return array;
	}
}
