package com.SyvoNex;

/**
 * <b>HLMath 定点数学运算</b><br>
 * 低6位为小数部分，其余为整数部分<br>
 * 角度以定点数的度数表示<br>
 */
public final class HLMathFP {

	// 扩散倍数2^n，即X * 2 = X << 1
	public static final int BITS = 6;
	/**
	 * BITS is 6, so ONE is 64 and a fixed-point value of 96 means 1.5.
	 */
	private static final int FIX = BITS;
	public static final int ONE = 1 << BITS;
	// 小数部分的位掩码
	public static final int MASK = ONE - 1;
	public static final int MAX_VALUE = Integer.MAX_VALUE;
	public static final int MIN_VALUE = -Integer.MAX_VALUE;
	// 圆周率（π * ONE）
	public final static int PI = 201;
	// 自然常数e的0~4次幂
	private final static int[] E_SEED = new int[] { //
		ONE, 173, 472, 1285, 3494 };
	public final static int E = E_SEED[1];

	/**
	 * round 四舍五入
	 * @param n 定点数
	 * @return 四舍五入定点数
	 */
	public final static int round(int n) {
		// Adds half of ONE (32) and clears the fraction; 96 becomes 128, that is 1.5 rounds to 2.
		return (n + (1 << (BITS - 1))) & ~MASK;
	}

	/**
	 * toInt 转整数
	 * @param nFP 定点数
	 * @return 整数
	 */
	public final static int toInt(int nFP) {
		return round(nFP) >> BITS;
	}

	/**
	 * toFP 转定点数
	 * @param n 整数
	 * @return 定点数
	 **/
	public final static int toFP(int n) {
		return n << BITS;
	}

	/**
	 * toFP 转定点数
	 * @param n 整数
	 * @param d 小数
	 * @return 转定点数的小数
	 */
	public final static int toFP(int n, int d) {
		// d is in thousandths: toFP(1, 500) gives 64 + 32 = 96.
		return (n << BITS) + (d << BITS) / 1000;
	}
	
	// 定点数相乘
	/**
	 * mul 定点数相乘
	 * @param i 被乘数
	 * @param j 乘数
	 * @return 积
	 */
	public final static int mul(int i, int j) {
		long tmp = i;
		// The product is kept in a long so the intermediate does not overflow before the shift.
		tmp = (j * tmp) >> (BITS);
		if (tmp > MAX_VALUE || tmp < MIN_VALUE) {
			// On overflow this loops forever printing, so callers must keep products in range.
			while (true) {
				HLUtil.debugPrintln("溢出：" + i + " * " + j + " = " + tmp);
			}
		}
		return (int) tmp;
	}

	// 定点数相除
	/**
	 * div 定点数相除
	 * @param i 被除数
	 * @param j 除数
	 * @return 商
	 */
	public final static int div(int i, int j) {
		// Results outside the int range are clamped rather than wrapped; j equal to 0 throws
		// ArithmeticException.
		long tmp = ((long) i << BITS) / j;
		int iret;
		if (tmp > MAX_VALUE) {
			iret = MAX_VALUE;
		} else if (tmp < MIN_VALUE) {
			iret = MIN_VALUE;
		} else {
			iret = (int) tmp;
		}
		return iret;
	}

	// 开平方
	private final static int sqrt(int n, int iterations) {
		if (n < 0) {
			while (true) {
				HLUtil.debugPrintln("负数不能开方：" + n);
			}
		}
		if (n != 0) {
			// Newton iteration starting from (n + ONE) / 2, run a fixed number of times.
			int l = (n + ONE) >> 1;
			int t;
			for (t = 0; t < iterations; t++) {
				l = (l + div(n, l)) >> 1;
			}
			if (l < 0) {
				while (true) {
					HLUtil.debugPrintln("开方溢出：" + n + " ^0.5 = " + l);
				}
			}
			return l;
		}
		return 0;
	}
	
	/**
	 * sqrt 开平方
	 * @param i 测试数
	 * @return 平方根
	 */
	public final static int sqrt(int i) {
		return sqrt(i, 16);
	}
	
	// 正弦
	// 0°~90°的正弦值 * ONE
	private static final short[] SINES_X_FP = { //
		0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, //
		21, 22, 23, 25, 26, 27, 28, 29, 30, 31, 32, 32, 33, 34, 35, 36, 37, 38, 39, //
		40, 41, 41, 42, 43, 44, 45, 46, 46, 47, 48, 49, 49, 50, 51, 51, 52, 53, 53, //
		54, 54, 55, 55, 56, 57, 57, 58, 58, 58, 59, 59, 60, 60, 60, 61, 61, 61, 62, //
		62, 62, 62, 63, 63, 63, 63, 63, 63, 63, 63, 63, 63, 64 };

	/**
	 * sin 正弦
	 * @param a 角
	 * @return 正弦值
	 */
	public final static int sin(int a) {
		// The angle is brought into 0..360 degrees; the table is indexed by whole degrees after
		// rounding.
		a = a % (ONE * 360);
		if (a < 0) a += ONE * 360;
		return a <= ONE * 90 ? SINES_X_FP[toInt(a)] : //90°
				a <= ONE * 180 ? SINES_X_FP[180 - toInt(a)] : //180°
						a <= ONE * 270 ? -SINES_X_FP[toInt(a) - 180] : // 270°
								-SINES_X_FP[360 - toInt(a)];
	}

	/**
	 * cos 余弦
	 * @param a 角
	 * @return 余弦值
	 */
	public final static int cos(int a) {
		// cos(a) = sin(90° - a) keeps a single table.
		return sin(ONE * 90 - a);
	}

	/**
	 * tan 正切
	 * @param a 角
	 * @return 正切值
	 */
	public final static int tan(int a) {
		// When cos is 0, for example at 90°, div throws.
		return div(sin(a), cos(a));
	}

	/**
	 * cot 余切
	 * @param a 角
	 * @return 余切值
	 */
	public final static int cot(int a) {
		return div(cos(a), sin(a));
	}

	// 反正切函数
	private final static int[] ARC_TAN_X_FP = new int[] { 0, 0, 1, 2, 3, 5, 6, 7,
			8, 9, 10, 11, 13, 14, 15, 16, 17, 18, 20, 21, 22, 23, 25, 26, 27, 29,
			30, 31, 33, 34, 36, 37, 39, 40, 42, 43, 45, 47, 49, 50, 52, 54, 56, 58,
			60, 62, 65, 67, 69, 72, 74, 77, 80, 83, 86, 89, 93, 96, 100, 104, 108,
			113, 117, 122, 128, 134, 140, 147, 154, 162, 171, 180, 191, 202, 216,
			230, 247, 266, 288, 314, 345, 382, 428, 486, 561, 664, 813, 1046, 1465,
			2444, 7333, Integer.MAX_VALUE >> BITS };

	/**
	 * atan 反正切
	 * @param r 正切值
	 * @return 正切角
	 */
	public final static int atan(int r) {
		boolean tag = r < 0;
		if (tag) {
			r = -r;
		}
		int f1 = 0;
		int f2 = ARC_TAN_X_FP.length - 1;
		// Binary search for the largest table index whose value is below r, giving the
		// angle in whole degrees.
		while (f1 + 1 != f2) {
			int ft = (f1 + f2) >> 1;
			if (r <= ARC_TAN_X_FP[ft]) {
				f2 = ft;
			} else {
				f1 = ft;
			}
		}
		if (tag) {
			f1 = -f1;
		}
		return f1 << FIX;
	}

	/**
	 * atan2 由坐标求反正切角
	 * @param y 坐标 Y
	 * @param x 坐标 X
	 * @return 角度
	 */
	public final static int atan2(int y, int x) {
		int a;
		if (x > 0) {
			a = atan(div(y, x));
		} else if (x < 0) {
			a = atan(div(y, x)) + ONE * 180;
		} else {
			// Both coordinates zero loops forever printing.
			if (y == 0) {
				while (true) {
					HLUtil.debugPrintln("反正切参数错误：dy = 0, dx = 0");
				}
			}
			a = y > 0 ? ONE * 90 : -ONE * 90;
		}
		return a;
	}

	// 指数函数
	/**
	 * exp e的幂函数
	 * @param n 幂
	 * @return e的幂值
	 */
	public final static int exp(int n) {
		if (n == 0) return ONE;
		boolean tag = n < 0;
		// 转正逻辑
		n = Math.abs(n);
		int a = n >> BITS;
		int r = ONE;
		// 整数部分
		for (int i = 0; i < (a / 4); i++) {
			r = mul(r, E_SEED[4]);
		}
		if (a % 4 > 0) {
			r = mul(r, E_SEED[a % 4]);
		}

		// 小数部分
		int b = n & MASK;
		if (b > 0) {
			// e^b = 1 + b + b^2 / 2! + b^3 / 3! + ...
			int s = 0;
			int power = ONE;
			int factorial = 1;
			for (int i = 0; i < 16; i++) {
				s += power / factorial;
				power = mul(power, b);
				factorial *= i + 1;
				// The series stops early once terms become tiny or a value overflows to
				// non-positive.
				if (factorial > power || power <= 0 || factorial <= 0) break;
			}
			r = mul(r, s);
		}
		// 取倒数
		if (tag) r = div(ONE, r);
		return r;
	}

	//  自然对数
	/**
	 * log 自然对数
	 * @param n 自然数
	 * @return 对数值
	 */
	public final static int log(int n) {
		if (n <= 0) {
			while (true) {
				HLUtil.debugPrintln("对数参数错误：" + n);
			}
		}
		// 整数部分：每减半一次加上 ln2
		int a = 0;
		// Each halving adds ln 2, which is 44 in fixed point (about 0.69 * 64).
		while (n >= ONE << 1) {
			a++;
			n >>= 1;
		}
		int iret = a * 44;
		// 小数部分
		int nt = 0;
		if (n >= ONE) {
			// ln(1 + b) = b - b^2 / 2 + b^3 / 3 - ...
			int an = 0;
			int b = n - ONE;
			int m;
			for (m = 1; // 展开级数
			m < 20; m++) {
				if (an == 0) {
					an = b;
				} else {
					an = mul(an, b); // b^m
				}
				if (an == 0) break;
				nt += (m % 2 != 0 ? 1 : -1) * (an / m );
			}
			return iret + nt;
		}
		// 递归
		return -log(div(ONE, n));
	}

	// 幂
	/**
	 * pow 幂
	 * @param n 底数
	 * @param m 指数
	 * @return 幂值
	 */
	public final static int pow(int n, int m) {
		boolean tag = m < 0;
		int r = ONE;
		m = Math.abs(m);
		// 整数乘法
		int b = m >> BITS;
		while (b-- > 0) {
			r = mul(r, n);
		}
		// 负底数的奇数次幂本为负，只有符号不对才是溢出
		if ((r < 0) != (n < 0 && (m >> BITS) % 2 != 0)) {
			while (true) {
				HLUtil.debugPrintln("溢出：" + n + " ^ " + m + " = " + r);
			}
		}
		// 小数乘法
		if (n != 0) {
			// Fractional exponent is computed as e^(frac * ln n); a whole exponent needs no log,
			// so a negative base works there.
			if ((m & MASK) != 0) r = mul(r, exp(mul(log(n), m & MASK)));
		} else {
			r = 0;
		}
		// 取倒数
		if (tag) r = div(ONE, r);
		return r;
	}

	/**
	 * sequence 定点数冒泡排序
	 * @param list 排序列表
	 * @param above 小于0时降序，否则升序
	 */
	public final static void sequence(int[] list, int above) {
		// over starts true and is never cleared, so the early exit never triggers and all passes
		// always run.
		boolean over = true;
		int t;
		for (int i = list.length - 1; i >= 0; i--) {
			for (int j = 0; j < i; j++) {
				if (above < 0) {
					if (list[j] < list[j + 1]) {
						t = list[j];
						list[j] = list[j + 1];
						list[j + 1] = t;
						over = true;
					}
				} else {
					if (list[j] > list[j + 1]) {
						t = list[j];
						list[j] = list[j + 1];
						list[j + 1] = t;
						over = true;
					}
				}
			}
			if (!over) break;
		}
	}
	
	// 坐标向量相加
	/**
	 * vectorAdd 坐标相加
	 * @param px 坐标P X
	 * @param py 坐标P Y
	 * @param qx 坐标Q X
	 * @param qy 坐标Q Y
	 * @return 坐标P加坐标Q
	 */
	public final static int[] vectorAdd(int px, int py, int qx, int qy) {
		return new int[] { px + qx, py + qy };
	}

	/**
	 * vectorSub 坐标相减
	 * @param px 坐标P X
	 * @param py 坐标P Y
	 * @param qx 坐标Q X
	 * @param qy 坐标Q Y
	 * @return 坐标P减坐标Q
	 */
	public final static int[] vectorSub(int px, int py, int qx, int qy) {
		return new int[] { px - qx, py - qy };
	}
	
	// |A|*|B|*sin(a)
	/**
	 * vectorMul 坐标相叉乘
	 * @param p 向量P
	 * @param q 向量Q
	 * @return 向量P与向量Q的叉乘
	 */
	public final static int vectorMul(int[] p, int[] q) {
		return p[0] * q[1] - p[1] * q[0];
	}
}
