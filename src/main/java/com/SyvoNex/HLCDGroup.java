package com.SyvoNex;

/**
 * HLCDGroup 碰撞检测组合<br>
 */
public final class HLCDGroup {

	public int[] masks = new int[0];
	public int CDCount = 0;
	public byte[][] data = new byte[0][];

	/**
	 * addCD 增加碰撞数据
	 * @param _mask 数据掩码
	 * @param _data 碰撞数据
	 */
	public final void addCD(int _mask, byte[] _data) {
		masks = HLUtil.resizeArray(masks, CDCount, 1);
		// The data array is rebuilt by hand so that masks and data always keep the same length as
		// CDCount.
		byte[][] tmp = data;
		data = new byte[CDCount + 1][];
		System.arraycopy(tmp, 0, data, 0, CDCount);
		tmp = null;
		masks[CDCount] = _mask;
		data[CDCount] = _data;
		CDCount++;
	}
	/**
	 * remove 清除碰撞数据
	 * @param _index 数据ID
	 */
	public final void remove(int _index) {
		// Entry _index is dropped from both arrays, so later entries shift down one place and
		// their indices change.
		masks = HLUtil.resizeArray(masks, _index, -1);
		byte[][] tmp = data;
		data = new byte[CDCount - 1][];
		System.arraycopy(tmp, 0, data, 0, _index);
		// Copies the tail after _index; an _index outside 0..CDCount-1 makes arraycopy throw.
		System.arraycopy(tmp, _index + 1, data, _index, CDCount - 1 - _index);
		CDCount--;
	}
	
	/**
	 * clone 碰撞检测组的深入复制
	 * 复制碰撞检测组的数据
	 * @return 碰撞检测组的备份
	 */
	public final HLCDGroup clone() {
		HLCDGroup clone = new HLCDGroup();
		clone.masks = new int[CDCount];
		System.arraycopy(masks, 0, clone.masks, 0, CDCount);
		clone.data = new byte[CDCount][];
		// Each byte array is copied, so changing the clone's collision data leaves this group's
		// data unchanged.
		for (int i = CDCount - 1; i >= 0; i--) {
			clone.data[i] = new byte[data[i].length];
			System.arraycopy(data[i], 0, clone.data[i], 0, data[i].length);
		}
		clone.CDCount = CDCount;
		return clone;
	}

	// static部分
	// 矩形与线段碰撞
	/**
	 * <b>cdRectLine</b> 矩形与线段碰撞<br>
	 * 快速排斥实验：<br>
	 * 以线段LS为对角线的矩形和矩形RS没有重合的部分时不碰撞<br>
	 * 跨立实验：<br>
	 * 线段LS的端点在矩形RS内，或与矩形RS的某条边相交<br>
	 * 
	 * @param rectX
	 *            矩形坐标 X
	 * @param rectY
	 *            矩形坐标 Y
	 * @param rectW
	 *            矩形宽度
	 * @param rectH
	 *            矩形高度
	 * @param linePX
	 *            线段起点坐标 X
	 * @param linePY
	 *            线段起点坐标 Y
	 * @param lineQX
	 *            线段终点坐标 X
	 * @param lineQY
	 *            线段终点坐标 Y
	 */
	public final static boolean cdRectLine(int rectX, int rectY, int rectW, int rectH, int linePX, int linePY, int lineQX, int lineQY) {
		// The line's bounding box gets +1 on each side length so that a horizontal or vertical
		// line still has a nonzero width or height; cdRect returns false for zero sizes.
		if (!cdRect(rectX, rectY, rectW, rectH, //
					Math.min(linePX, lineQX), Math.min(linePY, lineQY), //
					Math.abs(linePX - lineQX) + 1, Math.abs(linePY - lineQY) + 1) //
			) return false;
		// Edges run to rectX + rectW - 1 and rectY + rectH - 1 because the rectangle is treated as
		// covering whole cells, matching the half-open endpoint test.
		return (
					// 端点在矩形内
				(linePX >= rectX && linePX < rectX + rectW && linePY >= rectY && linePY < rectY + rectH)
				|| (lineQX >= rectX && lineQX < rectX + rectW && lineQY >= rectY && lineQY < rectY + rectH)
				// 线段穿过矩形
				|| cdLine(rectX, rectY, rectX + rectW - 1, rectY, linePX, linePY, lineQX, lineQY) // 上
				|| cdLine(rectX, rectY, rectX, rectY + rectH - 1, linePX, linePY, lineQX, lineQY) // 左
				|| cdLine(rectX + rectW - 1, rectY, rectX + rectW - 1, rectY + rectH - 1, linePX, linePY, lineQX, lineQY) // 右
				|| cdLine(rectX, rectY + rectH - 1, rectX + rectW - 1, rectY + rectH - 1, linePX, linePY, lineQX, lineQY) // 下
				);
	}
	
	// 线段间碰撞
	/**
	 * cdLine 线段间碰撞<br>
	 * 
	 * @param p1x
	 *            线段P起点坐标 X
	 * @param p1y
	 *            线段P起点坐标 Y
	 * @param p2x
	 *            线段P终点坐标 X
	 * @param p2y
	 *            线段P终点坐标 Y
	 * @param q1x
	 *            线段Q起点坐标 X
	 * @param q1y
	 *            线段Q起点坐标 Y
	 * @param q2x
	 *            线段Q终点坐标 X
	 * @param q2y
	 *            线段Q终点坐标 Y
	 */
	public final static boolean cdLine(int p1x, int p1y, int p2x, int p2y, int q1x, int q1y, int q2x, int q2y) {
		int[] vl = HLMathFP.vectorSub(q2x, q2y, q1x, q1y); // 线段Q向量
		int[] vl2 = HLMathFP.vectorSub(p2x, p2y, p1x, p1y); // 线段P向量
		// Each product checks that one segment's endpoints lie on opposite sides of the other's
		// line or touch it; a zero cross product counts as a hit. Collinear segments that do not
		// overlap also give zero products, so callers rely on the earlier bounding-box test to
		// reject them.
		return HLMathFP.vectorMul(vl, HLMathFP.vectorSub(p1x, p1y, q1x, q1y))
				* HLMathFP.vectorMul(HLMathFP.vectorSub(p2x, p2y, q1x, q1y), vl) >= 0
				&& HLMathFP.vectorMul(vl2, HLMathFP.vectorSub(q1x, q1y, p1x, p1y))
				* HLMathFP.vectorMul(HLMathFP.vectorSub(q2x, q2y, p1x, p1y), vl2) >= 0;
	}

	// 矩形间碰撞
	/**
	 * <b>cdRect</b> 矩形间的碰撞<br>
	 * AABB（Axis-Aligned Bounding Box）<br>
	 * 两个矩形都不能有0宽或高<br>
	 * 
	 * @param srcX
	 *            原矩形坐标 X
	 * @param srcY
	 *            原矩形坐标 Y
	 * @param srcW
	 *            原矩形宽度
	 * @param srcH
	 *            原矩形高度
	 * @param destX
	 *            目标矩形坐标 X
	 * @param destY
	 *            目标矩形坐标 Y
	 * @param destW
	 *            目标矩形宽度
	 * @param destH
	 *            目标矩形高度
	 */
	public final static boolean cdRect(int srcX, int srcY, int srcW, int srcH, //
			int destX, int destY, int destW, int destH) {
		// Strict comparisons make rectangles that only share an edge not collide, for example x 0
		// width 10 against x 10.
		return srcW > 0 && srcH > 0
			&& destW > 0 && destH > 0
			&& srcX < destX + destW // A的左 < B的右
			&& destX < srcX + srcW // B的左 < A的右
			&& srcY < destY + destH // A的上 < B的下
			&& destY < srcY + srcH; // B的上 < A的下
	}

	/**
	 * cdRect 具有高度的矩形碰撞
	 * @param srcX 被测矩形 X
	 * @param srcY 被测矩形 Y
	 * @param srcZ 被测高度 Z
	 * @param srcW 被测矩形的宽
	 * @param srcH 被测矩形的高
	 * @param srcL 被测矩形的长
	 * @param destX 目标矩形 X
	 * @param destY 目标矩形 Y
	 * @param destZ 目标矩形高度 Z
	 * @param destW 目标矩形的宽
	 * @param destH 目标矩形的高
	 * @param destL 目标矩形的长
	 * @return 是否碰撞
	 */
	public final static boolean cdRect(int srcX, int srcY, int srcZ, int srcW, int srcH, int srcL, //
			int destX, int destY, int destZ, int destW, int destH, int destL) {
		// The depth axis is tested first and the call falls through to the 2D test only when Z
		// overlaps.
		return srcL > 0 && destL > 0
			&& srcZ < destZ + destL // A的前面 < B的后面
			&& destZ < srcZ + srcL // B的前面 < A的后面
			&& cdRect(srcX, srcY, srcW, srcH, destX, destY, destW, destH);
	}
	
	// 圆形间碰撞
	/**
	 * <b>cdRound</b> 圆形对象间的碰撞<br>
	 * BSC（Bounding Spherical Collision）<br>
	 * 圆心距离不大于两半径之和即为碰撞<br>
	 * 
	 * @param x1
	 *            球一中心 X
	 * @param y1
	 *            球一中心 Y
	 * @param r1
	 *            球一 半径
	 * @param x2
	 *            球二 中心 X
	 * @param y2
	 *            球二 中心 Y
	 * @param r2
	 *            球二 半径
	 */
	public final static boolean cdRound(int x1, int y1, int r1, int x2, int y2, int r2) {
		int x = Math.abs(x1 - x2);
		int y = Math.abs(y1 - y2);
		// The squared distance is shifted into fixed point before the square root and shifted
		// back, so z is the distance rounded down to a whole number; x * x + y * y must stay small
		// enough not to overflow after the shift by BITS.
		int z = (HLMathFP.sqrt(x * x + y * y << HLMathFP.BITS)) >> HLMathFP.BITS;
		return z <= r1 + r2;
	}

	/**
	 * cdRound 带高度的对象间的碰撞<br>
	 * BSC（Bounding Spherical Collision）<br>
	 * 
	 * @param x1 圆A中心点X
	 * @param y1 圆A中心点Y
	 * @param r1 圆A半径
	 * @param z1 圆A高度Z
	 * @param l1 圆A长度
	 * @param x2 圆B中心点X
	 * @param y2 圆B中心点Y
	 * @param r2 圆B半径
	 * @param z2 圆B高度Z
	 * @param l2 圆B长度
	 * @return 是否碰撞
	 */
	public final static boolean cdRound(int x1, int y1, int r1, int z1, int l1, //
			int x2, int y2, int r2, int z2, int l2) {
		return l1 > 0 && l2 > 0
			&& z1 < z2 + l2 // A的前面 < B的后面
			&& z2 < z1 + l1 // B的前面 < A的后面
			&& cdRound(x1, y1, r1, x2, y2, r2);
	}
	
	// 点与线段的碰撞
	/**
	 * <b>cdPointLine</b> 点与线段的碰撞<br>
	 * 
	 * @param qx
	 *            点 X
	 * @param qy
	 *            点 Y
	 * @param p1x
	 *            线段起点坐标 X
	 * @param p1y
	 *            线段起点坐标 Y
	 * @param p2x
	 *            线段终点坐标 X
	 * @param p2y
	 *            线段终点坐标 Y
	 */
	public final static boolean cdPointLine(int qx, int qy, //
			int p1x, int p1y, int p2x, int p2y) {
		// A zero cross product means the point lies on the line through the segment, and the
		// min/max tests keep it within the segment's ends.
		return HLMathFP.vectorMul(HLMathFP.vectorSub(qx, qy, p1x, p1y), //
			HLMathFP.vectorSub(p2x, p2y, p1x, p1y)) == 0
			&& Math.min(p1x, p2x) <= qx
			&& Math.max(p1x, p2x) >= qx
			&& Math.min(p1y, p2y) <= qy
			&& Math.max(p1y, p2y) >= qy;
	}
	
	// 点与点间的碰撞
	/**
	 * <b>cdPoint</b> 点与点的碰撞<br>
	 * 两点坐标相同即为碰撞<br>
	 * 
	 * @param x1
	 *            P1坐标 X
	 * @param y1
	 *            P1坐标 Y
	 * @param x2
	 *            P2坐标 X
	 * @param y2
	 *            P2坐标 Y
	 */
	public final static boolean cdPoint(int x1, int y1, int x2, int y2) {
		return x1 == x2 && y1 == y2;
	}
	
	// 点与矩形的碰撞
	/**
	 * <b>cdPointRect</b> 点与矩形的碰撞<br>
	 * AABB（Axis-Aligned Bounding Box）<br>
	 * 
	 * @param qx
	 *            点坐标 X
	 * @param qy
	 *            点坐标 Y
	 * @param rectX
	 *            矩形坐标 X
	 * @param rectY
	 *            矩形坐标 Y
	 * @param rectW
	 *            矩形宽度
	 * @param rectH
	 *            矩形高度
	 */
	public final static boolean cdPointRect(int qx, int qy, int rectX, int rectY, int rectW, int rectH) {
		return qx >= rectX && qx < rectX + rectW && qy >= rectY && qy < rectY + rectH;
	}
	
	// 点与多边形的碰撞
	/**
	 * <b>getBounds</b> 取多边形的包围矩形<br>
	 * @param plx 多边形X坐标列表
	 * @param ply 多边形Y坐标列表
	 * @return 多边形的包围矩形<br>
	 * 0 rectX<br>
	 * 1 rectY<br>
	 * 2 rectW<br>
	 * 3 rectH<br>
	 * 
	 */
	public final static int[] getBounds(int[] plx, int[] ply){
		int maxX = plx[0];
		int minX = maxX;
		int maxY = ply[0];
		int minY = maxY;
		int l = plx.length;
		// Index 0 seeds min and max, so the loop starts at the last index and stops before 0; an
		// empty array throws. The else branches are only correct because a value lower than the
		// current min cannot also be higher than the max.
		while (--l > 0) {
			if (plx[l] < minX) {
				minX = plx[l];
			} else
			if (plx[l] > maxX) {
				maxX = plx[l];
			}
			if (ply[l] < minY) {
				minY = ply[l];
			} else
			if (ply[l] > maxY) {
				maxY = ply[l];
			}
		}
		// Width and height count cells inclusively, so points spanning x 2..5 give width 4.
		return new int[] { minX, minY, maxX - minX + 1, maxY - minY + 1 };
	}
	
	/**
	 * <b>cdPointPolygon</b> 点与多边型的碰撞<br>
	 * @param px 点坐标 X
	 * @param py 点坐标 Y
	 * @param plx 多边型X坐标列表
	 * @param ply 多边型Y坐标列表
	 * @param plrX 多边形的包围矩形 X
	 * @param plrY 多边形的包围矩形 Y
	 * @param plrW 多边形的包围矩形宽
	 * @param plrH 多边形的包围矩形高
	 * @return 是否碰撞
	 */
	public final static boolean cdPointPolygon(int px, int py, int[] plx, int[] ply, int plrX, int plrY, int plrW, int plrH) {
		if (!cdPointRect(px, py, plrX, plrY, plrW, plrH)) return false;
		int l = plx.length;
		int t;
		while (--l >= 0) {
			// Index 0 pairs with the last vertex to close the polygon.
			if (l == 0) {
				t = plx.length - 1;
			} else {
				t = l - 1;
			}
			// The point must be on the same side of every edge, so this works only for convex
			// polygons with vertices in one winding order; with the other order every inside point
			// is rejected.
			if (HLMathFP.vectorMul(
				HLMathFP.vectorSub(px, py, plx[t], ply[t]), //
				HLMathFP.vectorSub(plx[l], ply[l], plx[t], ply[t])) < 0) return false;
		}
		return true;
	}
	
	/**
	 * <b>cdPointPolygon</b> 点与多边型的碰撞<br>
	 * @param px 点坐标 X
	 * @param py 点坐标 Y
	 * @param plx 多边型X坐标列表
	 * @param ply 多边型Y坐标列表
	 * @return 是否碰撞
	 */
	public final static boolean cdPointPolygon(int px, int py, int[] plx, int[] ply) {
		int[] plRect = getBounds(plx, ply);
		return cdPointPolygon(px, py, plx, ply, plRect[0], plRect[1], plRect[2], plRect[3]);
	}
	
	// 矩形与多边形的碰撞
	/**
	 * <b>cdRectPolygon</b> 矩形与多边型的碰撞<br>
	 * @param rx 矩形X坐标
	 * @param ry 矩形Y坐标
	 * @param rw 矩形宽度
	 * @param rh 矩形高度
	 * @param plx 多边型X坐标列表
	 * @param ply 多边型Y坐标列表
	 * @return 是否碰撞
	 */
	public final static boolean cdRectPolygon(int rx, int ry, int rw, int rh, //
			int[] plx, int[] ply) {
		int l;
		int t;
		// 使用多边型的包围盒进行检测
		int[] plRect = getBounds(plx, ply);
		int plrx = plRect[0];
		int plry = plRect[1];
		int plrw = plRect[2];
		int plrh = plRect[3];
		if (!cdRect(rx, ry, rw, rh, plrx, plry, plrw, plrh)) return false;
		// 使多边形的点在矩形内
		l = plx.length;
		while (--l >= 0) {
			// Any polygon vertex inside the rectangle is enough for a hit.
			if (cdPointRect(plx[l], ply[l], rx, ry, rw, rh)) {
				return true;
			}
		}
		// Right and bottom corners are inclusive, one less than x + width.
		int rx2 = rx + rw - 1;
		int ry2 = ry + rh - 1;
		// 使矩形的点在多边形内
		if (cdPointPolygon(rx, ry, plx, ply, plrx, plry, plrw, plrh) //
				|| cdPointPolygon(rx2, ry, plx, ply, plrx, plry, plrw, plrh) //
				|| cdPointPolygon(rx2, ry2, plx, ply, plrx, plry, plrw, plrh) //
				|| cdPointPolygon(rx, ry2, plx, ply, plrx, plry, plrw, plrh)) {
			return true;
		}
		// 使矩形的边穿过多边形
		l = plx.length;
		while (--l >= 0) {
			if (l == 0) {
				t = plx.length - 1;
			} else {
				t = l - 1;
			}

			// Edge tests catch crossings where no vertex of either shape lies inside the other.
			if (cdLine(rx, ry, rx2, ry, plx[t], ply[t], plx[l], ply[l])//上
					|| cdLine(rx2, ry, rx2, ry2, plx[t], ply[t], plx[l], ply[l])//右
					|| cdLine(rx2, ry2, rx, ry2, plx[t], ply[t], plx[l], ply[l])//下
					|| cdLine(rx, ry2, rx, ry, plx[t], ply[t], plx[l], ply[l])//左
			) return true;

		}
		return false;
	}

	//多边型对多边型的碰撞检测
	/**
	 * <b>cdPolygon</b> 多边型对多边型的碰撞<br>
	 * 先对双方的包围盒进行测试，即包围盒是否碰撞<br>
	 * 然后对双方的点进行测试是否有在多边形内的点<br>
	 * 最后对双方的边的碰注测试<br>
	 * @param px1 多边型1X坐标列表
	 * @param py1 多边型1Y坐标列表
	 * @param px2 多边型2X坐标列表
	 * @param py2 多边型2Y坐标列表
	 * @return 是否碰撞
	 */
	public final static boolean cdPolygon(int[] px1, int[] py1, int[] px2, int[] py2) {
		int l;
		int t;
		// 使用两个多边型的包围盒进行碰撞检测
		int[] rect1 = getBounds(px1, py1);
		int[] rect2 = getBounds(px2, py2);
		int r1x = rect1[0];
		int r1y = rect1[1];
		int r1w = rect1[2];
		int r1h = rect1[3];
		int r2x = rect2[0];
		int r2y = rect2[1];
		int r2w = rect2[2];
		int r2h = rect2[3];
		if (!cdRect(r1x, r1y, r1w, r1h, r2x, r2y, r2w, r2h)) return false;
		// 使多边形的每一个点在多边形内
		// 多边形A的点在多边形B内
		l = px1.length;
		while (--l >= 0) {
			// The bounds of polygon 2 are reused for every point so getBounds runs once per
			// polygon.
			if (cdPointPolygon(px1[l], py1[l], px2, py2, r2x, r2y, r2w, r2h)) {
				return true;
			}
		}
		// 多边形B的点在多边形A内
		l = px2.length;
		while (--l >= 0) {
			if (cdPointPolygon(px2[l], py2[l], px1, py1, r1x, r1y, r1w, r1h)) {
				return true;
			}
		}
		// 使两个多边形的每一条边有碰撞
		l = px1.length;
		while (--l >= 0) {
			if (l == 0) {
				t = px1.length - 1;
			} else {
				t = l - 1;
			}

			int m = px2.length;
			int n;
			while (--m >= 0) {
				if (m == 0) {
					n = px2.length - 1;
				} else {
					n = m - 1;
				}
				if (cdLine(px1[t], py1[t], px1[l], py1[l], //
						px2[n], py2[n], px2[m], py2[m])) {
					return true;
				}
			}
		}
		return false;
	}
}
