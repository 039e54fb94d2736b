/*
 * Renders text as enlarged bitmap glyphs loaded from a raw resource. init has to run once before
 * any drawing, because it fills the four static tables that the lookup methods and drawString
 * read. drawString finds each character by a linear search and walks its glyph bits row by row. It
 * paints every set bit as a single point through HLUtil, spaced FONT_SCALE pixels apart.
 */
package com.SyvoNex;

import android.graphics.Canvas;

import com.IA.MinerGP.R;

import java.io.DataInputStream;
import java.io.InputStream;

public class Font9 {
		private static char[] HZK_CHAR;
		private static byte[] HZK_BYTE;
		
		private static char[] ASC_CHAR;
		private static byte[] ASC_BYTE;
		
		public static final int FONT_SCALE = 3;
		
		private static final short[] mask = new short[]{ 0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01 };
		
		/**
		 * The resource is read in this order: a short count of wide characters, that many chars,
		 * and 24 bitmap bytes per character; then a byte count of narrow characters, their chars,
		 * and 12 bytes each. A read failure is only printed.
		 */
		public static final void init()
		{
				// The stream is closed when the try ends, read or not.
				try (InputStream is = HLUtil.curActivity.getResources().openRawResource(R.raw.ft))
				{
					DataInputStream dis = new DataInputStream(is);
					int i, count = 0;
					
					//读取汉字数量
					count = dis.readShort();
					
					HZK_CHAR = new char[count];
					// A wide glyph is 12 rows of 16 bits, which is two bytes per row.
					HZK_BYTE = new byte[count * 24];//12 * 2
					
					for (i=0; i<HZK_CHAR.length; i++)
						HZK_CHAR[i] = dis.readChar();
					dis.readFully(HZK_BYTE);
					
					//读取ASCII数量
					count = dis.readByte();
					
					ASC_CHAR = new char[count];
					ASC_BYTE = new byte[count * 12];
					
					for (i=0; i<ASC_CHAR.length; i++)
						ASC_CHAR[i] = dis.readChar();
					dis.readFully(ASC_BYTE);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
		}
		
		/**
		 * Returns the first matching slot, or -1 when the character is absent, so every lookup
		 * scans the table from the start.
		 */
		public static final int getHzkIndex(char tem)
		{
			for (int i=0; i<HZK_CHAR.length; i++)
			{
				if (tem == HZK_CHAR[i])
				{
					return i;
				}
			}
			
			return -1;
		}
		
		public static final int getAscIndex(char tem)
		{
			for (int i=0; i<ASC_CHAR.length; i++)
			{
				if (tem ==ASC_CHAR[i])
				{
					return i;
				}
			}
			
			return -1;
		}
		
		public static final void drawString(Canvas g, String str, int x, int y, int color)
		{
			try
			{
				int h, i, j, ii, ll, lCount, pos, penColumn = 0;
				int offIndex = 0;
				char tem;
				
				for (ii=0; ii<str.length(); ii++)
				{
					tem = str.charAt(ii);
					// Characters below 128 use the narrow table, with 8-bit rows; all other
					// characters use the wide table, with 16-bit rows.
					if (tem < 128)
					{
						h=0;
						pos = 12 * getAscIndex(tem);
						
						for (i=0; i<12; i++)//列数
						{
							for (j=0; j<8; j++)//行数
							{
								// mask[0] is 0x80, so the high bit of each byte is the leftmost
								// pixel. For the first glyph with FONT_SCALE 3, bit j of row i
								// lands at (x + 3j, y + 3i).
								if ((ASC_BYTE[pos + h] & mask[j]) != 0)
								{
									HLUtil.drawLine(g, x + (j + penColumn) * FONT_SCALE, y + i * FONT_SCALE, x + (j + penColumn) * FONT_SCALE, y + i * FONT_SCALE, color);
								}
							}
							h++;
						}
						
						offIndex++;
						penColumn += 8;
					}
					else
					{
						h=0;
						pos = 24 * getHzkIndex(tem);
						
						for (i=0; i<12; i++)//列数
						{
							lCount = 0;
							for (ll=0; ll<2; ll++)
							{
								for (j=0; j<8; j++)//行数
								{
									if ((HZK_BYTE[pos + h] & mask[j]) != 0)
									{
										HLUtil.drawLine(g, x + (lCount + penColumn) * FONT_SCALE, y + i * FONT_SCALE, x + (lCount + penColumn) * FONT_SCALE, y + i * FONT_SCALE, color);
									}
									lCount++;
								}
								h++;
							}
						}
						
						offIndex += 2;
						// The pen moves 12 columns, but 16 bits are drawn per row, so bits 12 to
						// 15 of a wide glyph share columns with the next glyph.
						penColumn += 12;
					}
				}
				
			}
			catch(Exception e)
			{
				// A character missing from its table gives index -1 and a negative pos. The array
				// read then throws, and the catch ends drawing for the rest of the string.
				e.printStackTrace();
			}
		}
}
