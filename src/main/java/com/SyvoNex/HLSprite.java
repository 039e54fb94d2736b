/*
 * Animated game sprite backed by per-type animation tables that are loaded into static arrays and
 * shared by every sprite of that type. initHLSpriteData reads one raw resource per type through
 * initAnimData, filling picture module lists, per-picture collision boxes, per-animation
 * frame/delay pairs and module source rectangles. These tables must be loaded for a type before a
 * sprite of that type is constructed, because the constructor already looks up frame, delay and
 * collision data. At runtime nextFrame or nextCycFrame advance curFrame and refresh
 * curFrameCollision, and renderAllPicAnimPic draws the current picture's modules from
 * GameScreen.spriteImage, offset by the map camera unless isSolid is set.
 */
package com.SyvoNex;

import android.graphics.Canvas;

import com.FrameWork.GameScreen;

import java.io.DataInputStream;

public class HLSprite {
	public static final int TRANS_HV_R90 = 7;
	public static final int TRANS_YR = 6;
	public static final int TRANS_XR = 5;
	public static final int TRANS_R90 = 4;
	public static final int TRANS_HV = 3;
	public static final int TRANS_V = 2;
	public static final int TRANS_H = 1;
	public static final int TRANS_NONE = 0;
	public static final int SPRT_BLOCK_ACTION = 2;
	public static final int SPRT_BLOCK_BODY = 1;
	// 碰撞块类型;
	// 身體碰撞块1拐角坐标：x1,y1,x2,y2;
	// 动作碰撞块2拐角坐标：x1,y1,x2,y2;
	// 碰撞块组;
	public int cdgroup;
	// 战利品精灵;
	public HLSprite stoolSprite;

	// 设置宽高;
	public void setWidandHig(int wid, int hig) {
		w = wid;
		h = hig;
	};

	public int type;
	public byte direct;
	// 是否能动,true:不能动,false:可动;
	public boolean stop_tag;
	public byte priority;

	public static final int CDGROUP_ACTION_Y2 = 7;
	public static final int CDGROUP_ACTION_X2 = 6;
	public static final int CDGROUP_ACTION_Y1 = 5;
	public static final int CDGROUP_ACTION_X1 = 4;
	public static final int CDGROUP_BODY_Y2 = 3;
	public static final int CDGROUP_BODY_X2 = 2;
	public static final int CDGROUP_BODY_Y1 = 1;
	public static final int CDGROUP_BODY_X1 = 0;
	public byte[] extraByte;
	public int[] extraInt;
	public short[] extraShort;
	public HLSprite[] sprtie;
	public short clipX, clipY, clipW, clipH;
	private byte s_time = 0;
	public int m_count;
	public int f_count;
	public boolean dead;
	public int walk_count;
	// Sprite精灵类;
	public HLSprite sprite;
	/**
	 * Eight collision values for the current frame, laid out by the CDGROUP_* indices: body box
	 * x1,y1,x2,y2 then action box x1,y1,x2,y2, already mirrored for the flip flags.
	 */
	private short[] curFrameCollision = new short[8];

	// 当前对象坐标x,y
	public int x, y;
	// 精灵块宽度、高度
	public int w, h;
	// 目标坐标
	public int des_x, des_y;
	// 开始坐标
	public int src_x, src_y;
	public int lastState;
	public int curAnamite, curState;
	public int curFrame;
	public boolean shuiping, shangxia;
	public int speedX, speedY;
	public int timer;
	public boolean isLive = true;
	public boolean visible = true;

	public boolean isSolid;
	public byte group;
	public int[] colArr;
	public boolean collideWithStool;
	public boolean isClipRender;
	public String cg_name;

	public HLSprite(int _type, int _x, int _y, byte _priority) {
		type = _type;
		priority = _priority;
		w = 0;
		h = 0;
		lastState = -1;
		// This reads the frame/delay pair of animation 0, frame 0 and that picture's collision
		// entry, so the static tables for type must already be filled.
		setCurAnimate(0, 0);
		setPos(_x, _y);
		setWidandHig(2, 2);
		getCollisionData(type, shuiping, shangxia);
	}

	public short[] swapArray(short[] _ary, int _index1, int _index2) {
		short data = _ary[_index1];
		_ary[_index1] = _ary[_index2];
		_ary[_index2] = data;
		return _ary;
	}

	// 第一个参数为精灵的总数，第二个参数为存放精灵资源路径的数组;

	public static short[][][] PIC_DETAIL_INFO = new short[30][][];
	public static short[][] PIC_MODULE_NUMBER = new short[30][];
	// =对象碰撞测试数据;

	public static short[][] ANIM_COLLIDE_RANGE = new short[30][];
	public static byte[][][] ANIM_DELAY_INFO = new byte[30][][];
	public static short[][] ANIM_FRAME_SUM = new short[30][];
	public static short[][][] MODULE_DETAIL = new short[30][][];

	public static void initHLSpriteData(int AN_TOTAL_TYPE, int[] ANIM_DATA_FILES) {

		for (int i = 0; i < AN_TOTAL_TYPE; i++) {
			// The stream is kept in GameScreen.dinputs and closed after parsing; initAnimData
			// handles its own read errors, so this catch only covers the close.
			GameScreen.dinputs = new DataInputStream(HLUtil.curActivity.getResources().openRawResource(ANIM_DATA_FILES[i]));
			try {
				initAnimData(GameScreen.dinputs, i);
				GameScreen.dinputs.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads DataInputStream (big-endian) values in this order: a short picture count; per picture
	 * a short module count, four shorts per module and eight collision shorts; a short animation
	 * count; per animation a byte frame count and two bytes per frame; then a short module count
	 * and four shorts per module. For example, a picture with 3 modules takes 1 + 12 + 8 = 21
	 * shorts.
	 */
	public static void initAnimData(DataInputStream tempDS, int _type) {
		try {
			int tls = 0, d = 0, ss = 0, m = 0;
			int i = tempDS.readShort();
			tls += 2;
			// i << 3 reserves eight collision shorts per picture in one flat array, and m = si <<
			// 3 below is picture si's start within it, so picture 2 starts at index 16.
			ANIM_COLLIDE_RANGE[_type] = new short[i << 3];
			PIC_DETAIL_INFO[_type] = new short[i][];
			PIC_MODULE_NUMBER[_type] = new short[i];
			for (int si = 0; si < i; si++) {
				try {
					ss = tempDS.readShort();
					PIC_MODULE_NUMBER[_type][si] = (short) ss;
					tls += 2;
					d = ss << 2;
					m = si << 3;
					PIC_DETAIL_INFO[_type][si] = new short[d];
					tls += READ_DETAIL_DATA(tempDS, PIC_DETAIL_INFO[_type][si], 0, d);
					tls += READ_DETAIL_DATA(tempDS, ANIM_COLLIDE_RANGE[_type], m, 8);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			i = tempDS.readShort();
			tls += 2;
			// Each animation's byte array holds one pair per frame: the even index is the picture
			// id and the odd index is the delay, as getCurFrameID and getDelayTime read them.
			ANIM_DELAY_INFO[_type] = new byte[i][];
			ANIM_FRAME_SUM[_type] = new short[i];
			for (int si = 0; si < i; si++) {
				ss = tempDS.readByte();
				tls += 2;
				d = ss * 2;
				tls += 2;
				ANIM_FRAME_SUM[_type][si] = (short) ss;
				ANIM_DELAY_INFO[_type][si] = new byte[d];
				tls += READ_DETAIL_DATA(tempDS, ANIM_DELAY_INFO[_type][si], 0, d);
			}
			i = tempDS.readShort();
			ss = 4;
			// Each module entry is four shorts, which renderAllPicAnimPic reads as source x, y,
			// width and height.
			MODULE_DETAIL[_type] = new short[i][ss];
	        for (int si = 0; si < MODULE_DETAIL[_type].length; si++)
	          for (d = 0; d < MODULE_DETAIL[_type][0].length; d++)
	            MODULE_DETAIL[_type][si][d] = tempDS.readShort();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void read_frame(int _type,int _aniframe,int []in ){
		for(int i=0;i<ANIM_FRAME_SUM[_type][_aniframe];i++){
			in[i]=GET_ANIM_FRAME( _type, _aniframe,i);
			HLUtil.debugPrintln("in[i]"+in[i]);
		}
	}
	public int getCurAnimateLength() {
		return ANIM_FRAME_SUM[type][curAnamite];
	}

	public int getCurFrameID() {
		return ANIM_DELAY_INFO[type][curAnamite][curFrame << 1];
	}

	/**
	 * Returns length when every value was read, or -1 at the first failed read, leaving the values
	 * already stored in place.
	 */
	public static int READ_DETAIL_DATA(DataInputStream is, short[] d, int start, int length) {
		for (int i = 0; i < length; i++) {
			try {
				d[(start + i)] = is.readShort();
			} catch (Exception e) {
				return -1;
			}
		}
		return length;
	}

	public static int READ_DETAIL_DATA(DataInputStream is, byte[] d, int start, int length) {
		for (int i = 0; i < length; i++) {
			try {
				d[(start + i)] = is.readByte();
			} catch (Exception e) {
				return -1;
			}
		}
		return length;
	}

	/**
	 * Returns -1 for an animation index outside 0..count-1 or a frame outside that animation;
	 * otherwise returns the picture id in the even slot of that frame's pair.
	 */
	public int GET_ANIM_FRAME(int type, int anim, int frame) {
		if (anim < 0) {
			return -1;
		}
		if (anim >= ANIM_FRAME_SUM[type].length) {
			return -1;
		}
		if ((frame >= 0) && (frame < ANIM_FRAME_SUM[type][anim])) {
			return ANIM_DELAY_INFO[type][anim][(frame << 1)];
		}
		return -1;
	}

	/**
	 * Copies the current picture's eight values. A horizontal flip negates the x values (even
	 * indices) and swaps x1 with x2, so body x -4..10 becomes -10..4 and the left edge stays in x1
	 * when the data keeps x1 ≤ x2. A vertical flip does the same with the odd y indices.
	 */
	private final void getCollisionData(int type, boolean flip_x, boolean flip_y) {
		for (int i = 0; i < 8; i++) {
			curFrameCollision[i] = ANIM_COLLIDE_RANGE[type][(getCurFrameID() * 8 + i)];
		}
		int m;
		if (flip_x) {
			for (m = 0; m < 8; m += 2) {
				curFrameCollision[m] = (short) (curFrameCollision[m] * -1);
			}
			curFrameCollision = swapArray(curFrameCollision, CDGROUP_BODY_X1, CDGROUP_BODY_X2);
			curFrameCollision = swapArray(curFrameCollision, CDGROUP_ACTION_X1, CDGROUP_ACTION_X2);
		}
		if (flip_y) {
			for (m = 1; m < 8; m += 2) {
				curFrameCollision[m] = (short) (curFrameCollision[m] * -1);
			}
			curFrameCollision = swapArray(curFrameCollision, CDGROUP_BODY_Y1, CDGROUP_BODY_Y2);
			curFrameCollision = swapArray(curFrameCollision, CDGROUP_ACTION_Y1, CDGROUP_ACTION_Y2);
		}
	}

	/**
	 * Any cdGroup other than SPRT_BLOCK_BODY selects the action box; the width and height getters
	 * use abs, so they do not depend on edge order.
	 */
	public int cdGroupGetX(int cdGroup) {
		return this.curFrameCollision[(cdGroup == SPRT_BLOCK_BODY ? CDGROUP_BODY_X1 : CDGROUP_ACTION_X1)];
	}

	public int cdGroupGetWidth(int cdGroup) {
		int X1 = this.curFrameCollision[(cdGroup == SPRT_BLOCK_BODY ? CDGROUP_BODY_X2 : CDGROUP_ACTION_X2)];
		int X2 = this.curFrameCollision[(cdGroup == SPRT_BLOCK_BODY ? CDGROUP_BODY_X1 : CDGROUP_ACTION_X1)];
		return Math.abs(X1 - X2);
	}

	public int cdGroupGetY(int cdGroup) {
		return this.curFrameCollision[(cdGroup == SPRT_BLOCK_BODY ? CDGROUP_BODY_Y1 : CDGROUP_ACTION_Y1)];
	}

	public int cdGroupGetHeight(int cdGroup) {
		int Y1 = this.curFrameCollision[(cdGroup == SPRT_BLOCK_BODY ? CDGROUP_BODY_Y2 : CDGROUP_ACTION_Y2)];
		int Y2 = this.curFrameCollision[(cdGroup == SPRT_BLOCK_BODY ? CDGROUP_BODY_Y1 : CDGROUP_ACTION_Y1)];
		return Math.abs(Y1 - Y2);
	}

	public void setPos(int _x, int _y) {
		x = _x;
		y = _y;
	}

	public void move(int _speedX, int _speedY) {
		x += _speedX;
		y += _speedY;
	}

	public void movs() {
		x += speedX;
		y += speedY;
	}

	/**
	 * Direction 1 toggles horizontal flip and sets direct to WEST when flipped and EAST otherwise;
	 * 2 toggles vertical flip; other values do nothing. The collision box picks up the change only
	 * at the next setCurAnimate, nextFrame or nextCycFrame call.
	 */
	public void transFlip(int _dir) {
		switch (_dir) {
		case 1:
			shuiping = (!shuiping);
			direct = (shuiping ? DIRECT_WEST : DIRECT_EAST);
			break;
		case 2:
			shangxia = shangxia ? false : true;
		}
	}

	public static final byte DIRECT_SOUTH = 3;
	public static final byte DIRECT_WEST = 1;
	public static final byte DIRECT_EAST = 0;
	public static final byte DIRECT_NORTH = 2;

	public static final byte SPRT_PRI_LOWEST = 0, SPRT_PRI_LOWER = 1, SPRT_PRI_NORMAL = 2, SPRT_PRI_HIGHER = 3, SPRT_PRI_HIGHEST = 4, SPRT_PRI_COUNT = 5;

	/**
	 * For each module of the current picture, the stored x/y offset is added, or subtracted when
	 * flipped, and transform bit 1 (horizontal) or bit 2 (vertical) is toggled. A set flip bit
	 * moves the draw position back by the drawn size, so a 16x8 module with only bit 1 starts 16
	 * pixels left. With bit 4, x moves by the height when bit 1 is clear and y by the width when
	 * bit 2 is set.
	 */
	public void renderAllPicAnimPic(Canvas g) {
		try {
			int tempLength = PIC_MODULE_NUMBER[type][getCurFrameID()] * 4;
			for (int i = 0; i < tempLength; i += 4) {
				int tran = PIC_DETAIL_INFO[type][getCurFrameID()][(i + 1)];
				if (visible) {
					int realX,realY;
					if(isSolid){
						realX = x;
						realY = y;
					}else{
						realX = x - HLCreatWorldMap.camera_x_ofMap;
						realY = y - HLCreatWorldMap.camera_y_ofMap;
					}
					int src_x = MODULE_DETAIL[type][PIC_DETAIL_INFO[type][getCurFrameID()][i]][0];
					int src_y = MODULE_DETAIL[type][PIC_DETAIL_INFO[type][getCurFrameID()][i]][1];
					int src_w = MODULE_DETAIL[type][PIC_DETAIL_INFO[type][getCurFrameID()][i]][2];
					int src_h = MODULE_DETAIL[type][PIC_DETAIL_INFO[type][getCurFrameID()][i]][3];
					if (shuiping) {
						realX -= PIC_DETAIL_INFO[type][getCurFrameID()][(i + 2)];
						tran ^= 0x1;
					} else {
						realX += PIC_DETAIL_INFO[type][getCurFrameID()][(i + 2)];
					}
					if (shangxia) {
						realY -= PIC_DETAIL_INFO[type][getCurFrameID()][(i + 3)];
						tran ^= 0x2;
					} else {
						realY += PIC_DETAIL_INFO[type][getCurFrameID()][(i + 3)];
					}
					if ((tran & 0x4) != 0) {
						if ((tran & 0x1) == 0) {
							realX -= src_h;
						}
						if ((tran & 0x2) != 0) {
							realY -= src_w;
						}
					} else {
						if ((tran & 0x1) != 0) {
							realX -= src_w;
						}
						if ((tran & 0x2) != 0) {
							realY -= src_h;
						}
					}
					// 数据中的翻转标志转换为绘制用的变换类型
					switch (tran) {
					case 0:
						tran = TRANS_NONE;
						break;
					case 1:
						tran = TRANS_V;
						break;
					case 2:
						tran = TRANS_H;
						break;
					case 3:
						tran = TRANS_HV;
						break;
					case 4:
						tran = TRANS_XR;
						break;
					case 5:
						tran = TRANS_R90;
						break;
					case 6:
						tran = TRANS_HV_R90;
						break;
					case 7:
						tran = TRANS_YR;
					}
					if (tran == TRANS_NONE) {
						HLUtil.fastDrawRegion(g, GameScreen.spriteImage[type][0], src_x, src_y, src_w, src_h, TRANS_NONE, realX, realY);
					} else {
						HLUtil.fastDrawRegion(g, GameScreen.spriteImage[type][0], src_x, src_y, src_w, src_h, tran, realX, realY);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * s_time is private and stays 0, so each call increments m_count. The method returns true and
	 * restarts at 0 once m_count exceeds max, so max 2 yields true on every third call.
	 */
	public boolean updateTime(int max) {
		boolean value = false;

		if (this.s_time == 0) {
			this.m_count += 1;

			if (this.m_count > max) {
				this.m_count = 0;

				value = true;
			}
		}

		return value;
	}

	public void setCurAnimate(int _a, int _f) {
		curAnamite = _a;
		curFrame = _f;
		getDelayTime();
		getCollisionData(type, shuiping, shangxia);
	}

	/**
	 * Advances one frame per elapsed delay. It returns true on a delay tick at which the last
	 * frame is already showing and stays there, so for 4 frames it returns true while curFrame is
	 * 3. When isLive is false the frame stays put, but collision data is still refreshed.
	 */
	public boolean nextFrame() {
		boolean ret = false;
		if ((this.isLive) && (updateTime(getDelayTime()))) {
			if (this.curFrame >= getCurAnimateLength() - 1) {
				this.curFrame = (getCurAnimateLength() - 1);
				ret = true;
			}
			else {
				this.curFrame += 1;
				ret = false;
			}
		}
		getCollisionData(type, shuiping, shangxia);
		return ret;
	}

	/**
	 * Uses the same timing as nextFrame, but wraps to frame 0 after the last frame instead of
	 * holding.
	 */
	public void nextCycFrame() {
		if ((this.isLive) && (updateTime(getDelayTime()))) {
			this.curFrame += 1;

			if (this.curFrame >= getCurAnimateLength()) {
				this.curFrame = 0;
			}
		}
		getCollisionData(type, shuiping, shangxia);
	}

	public int getDelayTime() {
		return ANIM_DELAY_INFO[type][this.curAnamite][(this.curFrame << 1) + 1];
	}

	/**
	 * These four ignore cdGroup and use the w by h box centred on x,y; with the constructor's w of
	 * 2, left is x-1.
	 */
	public int getSpriteLeft(int cdGroup) {
		return this.x - this.w / 2;
	}

	public int getSpriteRight(int cdGroup) {
		return this.x + this.w / 2;
	}

	public int getSpriteUp(int cdGroup) {
		return this.y - this.h / 2;
	}

	public int getSpriteDown(int cdGroup) {
		return this.y + this.h / 2;
	}

	/**
	 * Returns a new array resized by delta at offset: a positive delta inserts delta null slots at
	 * offset, and a negative one drops -delta entries starting there. For example, length 5,
	 * offset 2 and delta -1 keeps elements 0,1 then 3,4.
	 */
	public final static HLSprite[] resizeArray(HLSprite[] a, int offset, int delta) {
		HLSprite[] b;
		int len = a.length;

		b = new HLSprite[len + delta];

		System.arraycopy(a, 0, b, 0, offset);
		if (delta > 0)
			System.arraycopy(a, offset, b, offset + delta, len - offset);
		else
			System.arraycopy(a, offset - delta, b, offset, len + delta - offset);

		return b;
	}

	// 创建精灵;
	public static final HLSprite createSprite(int type, int x, int y, byte priority) {
		return new HLSprite(type, x, y, priority);
	}
}
