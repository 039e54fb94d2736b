/*
 * Keeps an ordered list of bitmaps addressed by index and draws one of them through HLUtil. Each
 * added tile is copied into an array one longer, so existing indexes stay put, and clear() starts
 * again from an empty array.
 */
package com.SyvoNex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class HLTileGroup
{
public Bitmap[] tiles;
	
	public HLTileGroup()
	{
		clear();
	}
	
	//总共有多少格子
	public int count()
	{
		return tiles.length;
	}
	
	public int getWidth(int Gid)
	{
		return tiles[Gid].getWidth();
	}
	
	public int getHeight(int Gid)
	{
		return tiles[Gid].getHeight();
	}
	
	//清空
	public void clear()
	{
		tiles = new Bitmap[0];
	}
	
	//一格一格增加
	public void addTile(Bitmap tile)
	{
		HLUtil.debugPrintln("addTile(Image tile) Start");
		// The new tile goes at the end, so its index is the old count.
		int len = tiles.length;
		Bitmap[] temp = tiles;
		tiles = new Bitmap[len + 1];
		System.arraycopy(temp, 0, tiles, 0, len);
		tiles[len] = tile;
		HLUtil.debugPrintln("addTile(Image tile) End");
	}
	
	//取得一格
	public Bitmap getTile(int Gid)
	{
		return tiles[Gid];
	}
	
	//复制已有的一格再增加
	public void addTile(int index)
	{
		// The same Bitmap object is added again, not a copy of its pixels; an index past the end
		// only logs and adds nothing.
		HLUtil.debugPrintln("addTile(int index) Start");
		if(index >= tiles.length)
		{
			HLUtil.debugPrintln("addTile(int index) index out of conut");
		}
		else
		{
			addTile(tiles[index]);
			HLUtil.debugPrintln("addTile(int index) End");
		}
	}
	
	//从图片中切出一格增加
	final public void addTile(Bitmap tilesImage, int tileX, int tileY, int tileWidth, int tileHeight)
	{
		HLUtil.debugPrintln("addTile(Image tilesImage, int tileX, int tileY, int tileWidth, int tileHeight) Start");
		// Non-positive sizes add nothing; otherwise createBitmap cuts the rectangle out of the
		// sheet.
		if(tileWidth <= 0 || tileHeight <= 0)
		{
			HLUtil.debugPrintln("addTile(Image tilesImage, int tileX, int tileY, int tileWidth, int tileHeight) TileWidth <= 0 || TileHeight <= 0");
			return;
		}
		addTile(Bitmap.createBitmap(tilesImage, tileX, tileY, tileWidth, tileHeight, null, false));
		HLUtil.debugPrintln("addTile(Image tilesImage, int tileX, int tileY, int tileWidth, int tileHeight) End");
	}
	
	//按格子大小从指定区域切出一组增加
	final public void addTile(Bitmap tilesImage,
			int clipX, int clipY, int clipWidth, int clipHeight, int tileWidth, int tileHeight)
	{
		HLUtil.debugPrintln("addTile(Image tilesImage, int clipX, int clipY, int clipWidth, int clipHeight, int tileWidth, int tileHeight) End");
		// Tiles are cut row by row, left to right, and integer division drops any partial tile at
		// the right or bottom edge. Example: a 64x32 area with 16x16 tiles adds 4 per row over 2
		// rows, 8 tiles.
		for(int j = 0; j < clipHeight / tileHeight; j ++)
		{
			for(int i = 0; i < clipWidth / tileWidth; i ++)
			{
				addTile(tilesImage, clipX + tileWidth * i, clipY + tileHeight * j, tileWidth, tileHeight);
			}
		}
		HLUtil.debugPrintln("addTile(Image tilesImage, int clipX, int clipY, int clipWidth, int clipHeight, int tileWidth, int tileHeight) End");
	}

	public void draw(Canvas g, int index, int x, int y)
	{
		HLUtil.drawImage(g, tiles[index], x, y);
	}
	
	//按变换绘制
	public void draw(Canvas g,int index, int x, int y, int options)
	{
		//直接绘制
		HLUtil.drawImage(g, tiles[index], x, y, options);
	}
	
	//在指定区域内按对齐风格绘制
	public void drawAdjustable(Canvas g, int index, int rectX, int rectY, int rectWidth, int rectHeight, int options, int topLeftStyle)
	{
		//直接绘制
		HLUtil.drawAdjustable(g, tiles[index],
				rectX, rectY, rectWidth, rectHeight,
				options, topLeftStyle);
	}
	
	public void drawFillRect(Canvas g, int index, int rectX, int rectY, int rectWidth, int rectHeight, int options)
	{
		HLUtil.drawFillRect(g, tiles[index], rectX, rectY, rectWidth, rectHeight, options);
	}
}
