/*
 * Holds sprites in numbered groups and runs collision tests and two-sprite interactions on them.
 * The groups live in one static array, so every instance shares them, and constructing a new world
 * replaces them all with empty groups. Adding a sprite records its group number in the sprite,
 * which removeSprite(HLSprite) later reads to find the group. Collision tests add each sprite's
 * position to the offset of a chosen box from its collision groups, then compare the boxes.
 */
package com.SyvoNex;

import define.MainDefine;
import define.WorldDefine;

import java.lang.reflect.Array;

public final class HLWorld implements WorldDefine,MainDefine
{
	public static HLSprite[][] spriteGroups;
	
	public HLWorld()
	{
		initSprite();
	}
	
	/**
	 * 获取掩码中某一位的属性
	 * @param mask
	 * @param index
	 * @return true 是 false 不是
	 */
	public static boolean getProperties(short mask, byte index)
	{
		// Tests one bit of mask: mask 5 (binary 101) with index 2 shifts to 1, giving true, while
		// index 1 gives false.
		return((mask >> index) & 0x1) == 1;
	}
	
	/**
	 * 增加Sprite
	 * @param index 组
	 * @param sp	精灵
	 */
	final public void addSprite(int index, HLSprite sp)
	{
		int len = spriteGroups[index].length;
		// resizeArray is called with the old length and +1, and the sprite is written at that
		// slot.
		spriteGroups[index] = HLSprite.resizeArray(spriteGroups[index], len, 1);
		sp.group = (byte)index;
		spriteGroups[index][len] = sp;
	}
	
	/**
	 * 增加Spr到第一位置
	 * @param index
	 * @param spr
	 */
	final public void addSpriteToFirst(int index, HLSprite spr)
	{
		spriteGroups[index] = HLSprite.resizeArray(spriteGroups[index], 0, 1);
		spr.group = (byte)index;
		spriteGroups[index][0] = spr;
	}
	
	/**
	 * 把1个Sprite去掉
	 * @param index 组
	 * @param i 第几个
	 */
	final public void removeSprite(int index, int i)
	{
		spriteGroups[index] = HLSprite.resizeArray(spriteGroups[index], i,-1);
	}
	
	/**
	 * 把1个Sprite去掉(根据组与Sprite对象)
	 * @param table
	 * @param sp
	 */
	final public void removeSprite(int table, HLSprite sp)
	{
		// Compares by reference from the last slot down and removes only the first match found; a
		// sprite not in the group leaves it unchanged.
		int i = spriteGroups[table].length; 
		while(--i >= 0)
		{
			if(sp == spriteGroups[table][i])
			{
				removeSprite(table, i);
				break;
			}
		}
	}
	
	/**
	 * 把1个Sprite去掉
	 * @param sp
	 */
	final public void removeSprite(HLSprite sp)
	{
		removeSprite(sp.group, sp);
	}
	
	/**
	 * 初始化Sprite
	 */
	final public void initSprite()
	{
		// Builds SPRT_GROUP_COUNT groups, each an empty HLSprite array.
		spriteGroups = (HLSprite[][])Array.newInstance(HLSprite.class, new int[]{SPRT_GROUP_COUNT, 0});	
	}
	
	/**
	 * 3D碰撞
	 * @param AttSpr 攻方
	 * @param AttGroupSprMask 攻方碰撞组
	 * @param DefSpr 守方
	 * @param DefGroupSprMask 守方碰撞组
	 */
	final public static boolean touchSpirte3D(HLSprite AttSpr, int AttGroupSprMask,
			HLSprite DefSpr, int DefGroupSprMask)
	{
		// The boxes are tested only when the y positions differ by less than 25.
		if(Math.abs(AttSpr.y - DefSpr.y) < 25)
		{
			return HLCDGroup.cdRect(
					AttSpr.x + AttSpr.cdGroupGetX(AttGroupSprMask),
					AttSpr.y + AttSpr.cdGroupGetY(AttGroupSprMask),
					AttSpr.cdGroupGetWidth(AttGroupSprMask),
					AttSpr.cdGroupGetHeight(AttGroupSprMask),
					DefSpr.x + DefSpr.cdGroupGetX(DefGroupSprMask),
					DefSpr.y + DefSpr.cdGroupGetY(DefGroupSprMask),
					DefSpr.cdGroupGetWidth(DefGroupSprMask),
					DefSpr.cdGroupGetHeight(DefGroupSprMask));
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * 2D碰到
	 * @param AttSpr
	 * @param AttGroupSprMask
	 * @param DefSpr
	 * @param DefGroupSprMask
	 */
	final public static boolean touchSpirte2D(HLSprite AttSpr, int AttGroupSprMask,
			HLSprite DefSpr, int DefGroupSprMask)
	{
		return HLCDGroup.cdRect(
				AttSpr.x + AttSpr.cdGroupGetX(AttGroupSprMask),
				AttSpr.y + AttSpr.cdGroupGetY(AttGroupSprMask),
				AttSpr.cdGroupGetWidth(AttGroupSprMask),
				AttSpr.cdGroupGetHeight(AttGroupSprMask),
				DefSpr.x + DefSpr.cdGroupGetX(DefGroupSprMask),
				DefSpr.y + DefSpr.cdGroupGetY(DefGroupSprMask),
				DefSpr.cdGroupGetWidth(DefGroupSprMask),
				DefSpr.cdGroupGetHeight(DefGroupSprMask));
	}
	
	/**
	 * 类圆碰到
	 * @param AttSpr
	 * @param AttRadius
	 * @param DefSpr
	 * @param DefRadius
	 */
	final public static boolean touchArcSprite(HLSprite AttSpr, int AttRadius,
			HLSprite DefSpr, int DefRadius)
	{
		return HLCDGroup.cdRound(AttSpr.x, AttSpr.y, AttRadius, DefSpr.x, DefSpr.y, DefRadius);
	}
	
	/**
	 * 碰到多个Sprite
	 * @param sprt
	 * @param sprtcdRectGroupID
	 * @param sprts
	 * @param sprtscdRectGroupIDs
	 * @param onetag
	 */
	public final static byte[] touchSprites(HLSprite sprt, int sprtcdRectGroupID,
			HLSprite[] sprts, int sprtscdRectGroupIDs, boolean onetag)
	{
		byte[] result = new byte[0];
		// Hits go at the front while the scan runs from the last index down, so the result lists
		// indexes in ascending order. With onetag the scan stops at the first hit, which is the
		// highest index. Example: hits at 1 and 3 give {1, 3}, or {3} with onetag.
		for(byte i = (byte)(sprts.length - 1); i >= 0; i--)
		{
			if(touchSprite(sprt, sprtcdRectGroupID, sprts[i], sprtscdRectGroupIDs))
			{
				result = HLUtil.resizeArray(result, 0, 1);
				result[0] = i;
				if(onetag)
				{
					return result;
				}
			}
		}
		return result;
	}
	
	/**
	 * 碰到sprite
	 * @param sprt1
	 * @param sprt1cdRectGroupID
	 * @param sprt2
	 * @param sprt2cdRectGroupID
	 */
	public final static boolean touchSprite(HLSprite sprt1, int sprt1cdRectGroupID,
			HLSprite sprt2, int sprt2cdRectGroupID)
	{
		return touchSpirte2D(sprt1, sprt1cdRectGroupID, sprt2, sprt2cdRectGroupID);
	}
	
	/**
	 * sprite x被sprite y推着走，推的力道就是速度 封装
	 * @param tempWorldMain
	 * @param sprt1
	 * @param SpriteBlockBody1
	 * @param sprt2
	 * @param SpriteBlockBody2
	 * @param isKeepSpeed
	 */
	public final static void sprite_push_sprite(HLCreatWorldMap tempWorldMain,
			HLSprite sprt1, int SpriteBlockBody1, HLSprite sprt2, int SpriteBlockBody2,
			boolean isKeepSpeed)
	{
		int tempx;
		final int EDGE_DISTANCE = 6;
		//过短
		if(Math.abs(sprt1.x + sprt1.cdGroupGetX(HLSprite.SPRT_BLOCK_BODY) + sprt1.cdGroupGetWidth(HLSprite.SPRT_BLOCK_BODY) - (sprt2.x + sprt2.cdGroupGetX(HLSprite.SPRT_BLOCK_BODY))) < EDGE_DISTANCE
				|| Math.abs(sprt1.x + sprt1.cdGroupGetX(HLSprite.SPRT_BLOCK_BODY) - (sprt2.x + sprt2.cdGroupGetX(HLSprite.SPRT_BLOCK_BODY) + sprt2.cdGroupGetWidth(HLSprite.SPRT_BLOCK_BODY))) < EDGE_DISTANCE)
		{
			sprt2.speedX = sprt1.speedX;
			sprt1.speedX = 0;
			sprt2.speedX = 0;
			return;
		}
		if(touchSpirte2D(sprt1, HLSprite.SPRT_BLOCK_BODY, sprt2, HLSprite.SPRT_BLOCK_BODY))
		{
			// tempx is the overlap of the two block bodies, measured from whichever side sprt1 is
			// on. Each sprite gets half of it as speed away from the other, is moved once through
			// tryMove, and is then stopped. The shift rounds toward minus infinity, so an overlap
			// of 5 gives -3 one way and 2 the other.
			tempx = sprt1.x <= sprt2.x + sprt2.speedX ?
					sprt1.getSpriteRight(HLSprite.SPRT_BLOCK_BODY) - sprt2.getSpriteLeft(HLSprite.SPRT_BLOCK_BODY):
					sprt2.getSpriteRight(HLSprite.SPRT_BLOCK_BODY) - sprt1.getSpriteLeft(HLSprite.SPRT_BLOCK_BODY);
			if(isKeepSpeed)
			{
				sprt1.speedX = (sprt1.x <= sprt2.x ? -tempx >> 1 : tempx >> 1);
			}
			else
			{
				// Without isKeepSpeed only sprt2 is moved.
				sprt1.speedX = 0;
			}
			sprt2.speedX = (sprt2.x <= sprt1.x ? -tempx >> 1 : tempx >> 1);
			tempWorldMain.tryMove(sprt1, null);
			tempWorldMain.tryMove(sprt2, null);
			sprt1.speedX = 0;
			sprt2.speedX = 0;
		}
		else
		{
			sprt2.speedX = 0;
		}
	}	

	/**
	 * 添加关联
	 * @param firSprite
	 * @param secSprite
	 */
	public final static boolean addIntervein(HLSprite firSprite, HLSprite secSprite)
	{
		// Links the two sprites to each other; it always returns true.
		firSprite.sprite = secSprite;
		secSprite.sprite = firSprite;
		return true;
	}
	
	/**
	 * 清除关联
	 * @param clearSprite
	 */
	public final static boolean clearIntervein(HLSprite clearSprite)
	{
		// Unlinks both sides, so the sprite must still have a partner when this is called.
		clearSprite.sprite.sprite = null;
		clearSprite.sprite = null;
		return true;
	}
}
