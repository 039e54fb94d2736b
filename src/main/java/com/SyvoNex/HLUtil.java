/*
 * Static drawing and helper routines that all share the one curPaint, so each method sets the
 * colour, style, size or alpha it needs rather than relying on earlier state. Text goes through
 * drawString's shadow mask, and placement through the anchor bits in getPosAdjustableH and
 * getPosAdjustableV. Transformed image draws all end in fastDrawRegion. timer drives the breathing
 * colour, and the flash effect is counted down in logic and drawn in render. The resizeArray
 * overloads insert or remove slots by building new arrays.
 */
package com.SyvoNex;

import java.lang.reflect.Array;
import java.util.Random;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Vibrator;

import define.MainDefine;

/**
 * <b>HLUtil 引擎工具</b><br>
 * 绘制、文字、随机数、震动等静态方法。所有绘制都用 curPaint。<br>
 * 文字风格: 3x3 邻域的 9 位掩码, 位 (dy+1)*3+(dx+1) 处先画阴影色, 再在中心画文字色。<br>
 * 对齐风格 (J2ME anchor): 1 水平居中, 2 垂直居中, 4 左, 8 右, 16 上, 32 下。<br>
 * 变换 (J2ME Sprite): 0 无, 1 垂直翻转, 2 水平镜像, 3 旋转180, 4 镜像+270, 5 旋转90, 6 旋转270, 7 镜像+90。
 */
public class HLUtil {

	/**
	 * FrameWork.onCreate sets this; creatImage, vib and the sound and network code read it, so it
	 * must be set before any of them runs.
	 */
	public static Activity curActivity;
	// 唯一的画笔
	public static Paint curPaint = new Paint();
	// 交给 GameScreen.paint 的画布 (paint 自己锁定画布)
	public static Canvas cur_g;
	// 帧计数, 主循环每帧加 1
	public static int timer;
	// 读取进度 0-100
	public static int loadProgress;
	// 当前字号
	public static int stringHeight = 12;
	// 文字用 curPaint 绘制, 不用点阵字库 Font9
	public static final boolean IS_USE_FONT9 = false;

	/**
	 * Cleared by cancelTextANTI; nothing here sets it back.
	 */
	private static boolean textANTI = true;
	private static final Random random = new Random();
	// 闪烁特效剩余帧数
	static int coruscateTime;
	// 各变换的旋转角度 (顺时针)
	private static final int[] TRANS_ROT = { 0, 180, 0, 180, 270, 90, 270, 90 };

	public static void debugPrintln(String s) {
		if (MainDefine.DEBUG) {
			System.out.println(s);
		}
	}

	// 按图片原始像素大小读取
	public static Bitmap creatImage(int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Skips density scaling, so the bitmap keeps the file's pixel size on any screen.
		opts.inScaled = false;
		return BitmapFactory.decodeResource(curActivity.getResources(), resId, opts);
	}

	// 之后的文字不做抗锯齿, 图形保持 curPaint 的设置
	public static void cancelTextANTI() {
		textANTI = false;
	}

	public static void setFont(int size) {
		stringHeight = size;
		curPaint.setTextSize(size);
	}

	public static int getStringHeight() {
		return stringHeight;
	}

	public static int stringWidth(String s) {
		// Size is set again because other drawing may have changed curPaint's text size.
		curPaint.setTextSize(stringHeight);
		return (int) curPaint.measureText(s);
	}

	private static Paint paint(int argb, Paint.Style style) {
		curPaint.setColor(argb);
		// Sets colour, alpha included, and style on the shared paint; callers add stroke settings
		// afterwards.
		curPaint.setStyle(style);
		return curPaint;
	}

	// (x, y) 为文字左端与基线 (同 Canvas.drawText)
	public static void drawString(Canvas g, String s, int x, int y, int color, int shadowColor, int style) {
		Paint p = paint(shadowColor, Paint.Style.FILL);
		boolean anti = p.isAntiAlias();
		// Text loses antialiasing only after cancelTextANTI; the old setting is restored at the
		// end so shape drawing keeps it.
		p.setAntiAlias(anti && textANTI);
		p.setTextSize(stringHeight);
		for (int i = 0; i < 9; i++) {
			// Bit i maps to the offset (i % 3 - 1, i / 3 - 1). For example, style 0x100 sets bit 8
			// and draws one shadow at (x + 1, y + 1). Bit 4 is the centre, where the text itself
			// goes last, on top.
			if (i != 4 && (style >> i & 1) != 0) {
				g.drawText(s, x + i % 3 - 1, y + i / 3 - 1, p);
			}
		}
		p.setColor(color);
		g.drawText(s, x, y, p);
		p.setAntiAlias(anti);
	}

	// 在矩形内按对齐风格绘制文字
	public static void drawStringAdjustable(Canvas g, String s, int color, int shadowColor,
			int rectX, int rectY, int rectW, int rectH, int style, int posStyle) {
		drawString(g, s, getPosAdjustableH(stringWidth(s), rectX, rectW, posStyle),
				getPosAdjustableV(stringHeight, rectY, rectH, posStyle), color, shadowColor, style);
	}

	// 宽 w 的物体在矩形内的左边 x
	public static int getPosAdjustableH(int w, int rectX, int rectW, int posStyle) {
		// The centre bit wins over left and right. With w 40, rectX 100 and rectW 200, it gives
		// 180; bit 8 alone gives 260, and neither bit gives rectX.
		if ((posStyle & 1) != 0) {
			return rectX + (rectW - w) / 2;
		}
		return (posStyle & 8) != 0 ? rectX + rectW - w : rectX;
	}

	// 高 h 的物体在矩形内的上边 y
	public static int getPosAdjustableV(int h, int rectY, int rectH, int posStyle) {
		// The same rule vertically: 2 centres, 32 aligns the bottom, and anything else gives
		// rectY.
		if ((posStyle & 2) != 0) {
			return rectY + (rectH - h) / 2;
		}
		return (posStyle & 32) != 0 ? rectY + rectH - h : rectY;
	}

	// 在矩形内按对齐风格与变换绘制图片
	public static void drawAdjustable(Canvas g, Bitmap bmp, int rectX, int rectY, int rectW, int rectH,
			int options, int posStyle) {
		// Transforms 4 to 7 turn the image a quarter turn, so its width and height swap on screen.
		int w = options < 4 ? bmp.getWidth() : bmp.getHeight();
		int h = options < 4 ? bmp.getHeight() : bmp.getWidth();
		drawImage(g, bmp, getPosAdjustableH(w, rectX, rectW, posStyle),
				getPosAdjustableV(h, rectY, rectH, posStyle), options);
	}

	public static void drawImage(Canvas g, Bitmap bmp, int x, int y) {
		// paint() leaves curPaint's alpha at the last colour's alpha, which would fade the bitmap,
		// so it is reset to opaque.
		curPaint.setAlpha(255);
		g.drawBitmap(bmp, x, y, curPaint);
	}

	// 按变换绘制, (x, y) 为变换后的左上角
	public static void drawImage(Canvas g, Bitmap bmp, int x, int y, int options) {
		fastDrawRegion(g, bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), options, x, y);
	}

	// 图片平铺填满矩形
	public static void drawFillRect(Canvas g, Bitmap bmp, int rectX, int rectY, int rectW, int rectH, int options) {
		int w = options < 4 ? bmp.getWidth() : bmp.getHeight();
		int h = options < 4 ? bmp.getHeight() : bmp.getWidth();
		g.save();
		// Clipping trims the last row and column of tiles, which can run past the rectangle;
		// restore removes the clip again.
		g.clipRect(rectX, rectY, rectX + rectW, rectY + rectH);
		for (int y = rectY; y < rectY + rectH; y += h) {
			for (int x = rectX; x < rectX + rectW; x += w) {
				drawImage(g, bmp, x, y, options);
			}
		}
		g.restore();
	}

	/**
	 * J2ME drawRegion, 锚点为左上角: 取 (sx, sy, sw, sh) 区域变换后画在 (dx, dy)。
	 * 变换 4-7 时画出的区域宽 sh 高 sw。
	 */
	public static void fastDrawRegion(Canvas g, Bitmap bmp, int sx, int sy, int sw, int sh, int transform, int dx, int dy) {
		Rect src = new Rect(sx, sy, sx + sw, sy + sh);
		curPaint.setAlpha(255);
		if (transform == 0) {
			g.drawBitmap(bmp, src, new Rect(dx, dy, dx + sw, dy + sh), curPaint);
			return;
		}
		Matrix m = new Matrix();
		// 1, 2, 4, 7 先水平镜像再旋转
		if (transform == 1 || transform == 2 || transform == 4 || transform == 7) {
			// The mirror is applied first and the rotation after it. Transform 2 is a mirror
			// alone, and transform 1 is a mirror then 180 degrees, which together make a vertical
			// flip.
			m.setScale(-1, 1);
		}
		m.postRotate(TRANS_ROT[transform]);
		RectF r = new RectF(0, 0, sw, sh);
		// Mapping the region's bounds through the matrix shows where it lands around the origin.
		// For transform 5 (90 degrees) with sw 30 and sh 20, the bounds are left -20 and top 0, so
		// translating by (dx + 20, dy) puts the turned region's top-left at (dx, dy).
		m.mapRect(r);
		m.postTranslate(dx - r.left, dy - r.top);
		g.save();
		g.concat(m);
		// The region is drawn at the origin; the concatenated matrix does the mirroring, turning
		// and placing.
		g.drawBitmap(bmp, src, new Rect(0, 0, sw, sh), curPaint);
		g.restore();
	}

	// 以 (x, y) 为左上角缩放绘制
	public static void scaleDraw(Canvas g, Bitmap bmp, int x, int y, float sx, float sy) {
		g.save();
		// Translating before scaling makes the image grow from (x, y) rather than from the canvas
		// origin.
		g.translate(x, y);
		g.scale(sx, sy);
		drawImage(g, bmp, 0, 0);
		g.restore();
	}

	// 整屏填色, 带透明度
	public static void fillSARGB(Canvas g, int argb) {
		// drawColor blends over the canvas, so a translucent argb tints the screen rather than
		// replacing it.
		g.drawColor(argb);
	}

	// 实心矩形; 宽或高不大于 0 时不画 (同 J2ME fillRect; Canvas 会把反向的矩形摆正再画)
	public static void drawRectAlpha(Canvas g, int x, int y, int w, int h, int argb) {
		if (w > 0 && h > 0) {
			g.drawRect(x, y, x + w, y + h, paint(argb, Paint.Style.FILL));
		}
	}

	// 1 像素边框
	public static void drawRect(Canvas g, int x, int y, int w, int h, int argb) {
		drawRectRimAlpha(g, x, y, w, h, 1, argb);
	}

	// 宽 rim 的边框, 四边互不重叠
	public static void drawRectRimAlpha(Canvas g, int x, int y, int w, int h, int rim, int argb) {
		// The top and bottom bars span the full width, and the side bars fit between them, so no
		// corner is painted twice, which matters for translucent colours. With w 10, h 10 and rim
		// 1, the bars are 10x1 and the sides 1x8.
		drawRectAlpha(g, x, y, w, rim, argb);
		drawRectAlpha(g, x, y + h - rim, w, rim, argb);
		drawRectAlpha(g, x, y + rim, rim, h - rim * 2, argb);
		drawRectAlpha(g, x + w - rim, y + rim, rim, h - rim * 2, argb);
	}

	// 1 像素线, 含两端点
	public static void drawLine(Canvas g, int x0, int y0, int x1, int y1, int argb) {
		Paint p = paint(argb, Paint.Style.STROKE);
		p.setStrokeWidth(1);
		p.setStrokeCap(Paint.Cap.SQUARE);
		// The half-pixel offset centres the 1-pixel stroke on the pixel grid, and the square cap
		// extends each end by half a pixel, so both end pixels are filled.
		g.drawLine(x0 + 0.5f, y0 + 0.5f, x1 + 0.5f, y1 + 0.5f, p);
	}

	// 沿线段的正弦波: 线宽 width, 振幅 amp, 波长 len
	public static void drawWave(Canvas g, int x0, int y0, int x1, int y1, int width, int amp, int len, int argb) {
		float dx = x1 - x0, dy = y1 - y0, l = (float) Math.hypot(dx, dy);
		Path path = new Path();
		path.moveTo(x0, y0);
		for (int i = 1; i <= l; i++) {
			float o = amp * (float) Math.sin(2 * Math.PI * i / len);
			// (dx, dy)/l is the unit direction and (-dy, dx)/l its normal, so each point lies i
			// pixels along the line and o pixels to the side. If l is below 1, the loop never runs
			// and no division happens.
			path.lineTo(x0 + (dx * i - dy * o) / l, y0 + (dy * i + dx * o) / l);
		}
		Paint p = paint(argb, Paint.Style.STROKE);
		p.setStrokeWidth(width);
		p.setStrokeCap(Paint.Cap.ROUND);
		g.drawPath(path, p);
	}

	// 用十格数字条绘制数字, alignRight 时 x 为右边界, 否则为左边界
	public static void drawNum(Canvas g, Bitmap strip, int x, int y, int num, boolean alignRight) {
		String s = String.valueOf(num);
		// The strip holds digits 0 to 9 in ten equal cells, left to right.
		int w = strip.getWidth() / 10, h = strip.getHeight();
		if (alignRight) {
			// For example, num 305 with 12-pixel cells and x 100 starts drawing at 64 and ends at
			// 100.
			x -= s.length() * w;
		}
		for (int i = 0; i < s.length(); i++) {
			fastDrawRegion(g, strip, (s.charAt(i) - '0') * w, 0, w, h, 0, x + i * w, y);
		}
	}

	// min 到 max 的随机数, 含两端
	public static int getRandom(int min, int max) {
		// For example, getRandom(3, 5) calls nextInt(3), which yields 3, 4 or 5.
		return min + random.nextInt(max - min + 1);
	}

	public static boolean isPointInRect(int px, int py, int x, int y, int w, int h) {
		// The left and top edges count as inside; the right and bottom edges do not.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public static boolean getSubBoolean(int value, int mask) {
		return (value & mask) != 0;
	}

	// 随 timer 在两色间往返的不透明颜色, period 帧从一色到另一色
	public static int getBreathColor(int r1, int g1, int b1, int r2, int g2, int b2, int period) {
		// A triangle wave with a 2·period cycle. With period 30 and timer 45, t becomes 60 - 45 =
		// 15, halfway between the two colours.
		int t = timer % (period << 1);
		if (t > period) {
			t = (period << 1) - t;
		}
		return 0xFF000000 | (r1 + (r2 - r1) * t / period) << 16
				| (g1 + (g2 - g1) * t / period) << 8 | (b1 + (b2 - b1) * t / period);
	}

	// 短震动
	@SuppressWarnings("deprecation")
	public static void vib() {
		if (MainDefine.VIBRA_ENABLE) {
			((Vibrator) curActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
		}
	}

	// 闪烁特效: 逻辑中倒计时
	public static void logicCoruscate() {
		if (coruscateTime > 0) {
			coruscateTime--;
		}
	}

	// 闪烁特效: 计时期间隔帧画白色闪光
	public static void renderCoruscate(Canvas g) {
		// Odd counts draw the flash, so the countdown flashes on every other frame and stops
		// drawing at 0.
		if ((coruscateTime & 1) != 0) {
			fillSARGB(g, 0x80FFFFFF);
		}
	}

	// 在 offset 处插入 delta 个空位 (delta > 0) 或删去 -delta 个元素 (delta < 0)
	private static Object resize(Object a, int offset, int delta) {
		// Works on any array type through reflection. For {1,2,3,4} at offset 1, delta 2 gives
		// {1,0,0,2,3,4} and delta -2 gives {1,4}. For int[][] the new slots are null, and the kept
		// rows are shared, not copied.
		int len = Array.getLength(a);
		Object b = Array.newInstance(a.getClass().getComponentType(), len + delta);
		System.arraycopy(a, 0, b, 0, offset);
		if (delta > 0) {
			System.arraycopy(a, offset, b, offset + delta, len - offset);
		} else {
			System.arraycopy(a, offset - delta, b, offset, len + delta - offset);
		}
		return b;
	}

	public static int[][] resizeArray(int[][] a, int offset, int delta) {
		return (int[][]) resize(a, offset, delta);
	}

	public static int[] resizeArray(int[] a, int offset, int delta) {
		return (int[]) resize(a, offset, delta);
	}

	public static byte[] resizeArray(byte[] a, int offset, int delta) {
		return (byte[]) resize(a, offset, delta);
	}
}
