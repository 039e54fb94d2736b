/*
 * Breaks a string into rows that fit the box width, with inline codes that change style and colors
 * partway through a row. It then draws the rows in view and moves through them from input once per
 * frame. setText builds the rows, the code table, the total and page heights, and the final width
 * and height. logic changes the scroll offset pos, and render reads pos to pick the first row and
 * its pixel offset. setText must run before render, since render reads the rows with no null
 * check.
 */
package com.SyvoNex;

import android.graphics.Canvas;

import com.FrameWork.GameScreen;

import java.util.Vector;

public final class HLTextBox
{
	//样式表———————————————————————————————————— 普通文本框,不循环的卷动
	final public static int STYLE_TEXTWIN = 0;
	//样式表———————————————————————————————————— 对话框,分页来显示
	final public static int STYLE_DIALOG = 1;
	//样式表———————————————————————————————————— 普通文本框,循环的卷动
	final public static int STYLE_AUTOTEXTWIN = 2;
	//卷动条宽度—————————————————————————————————
	final public static int SCROLL_BAR_WIDTH = 5;
	//adjustSizeFlag使用———————————————————————————— 不调整大小
	final public static int ADJUST_NONE = 0;
	//adjustSizeFlag使用———————————————————————————— 调整宽度
	final public static int ADJUST_WIDTH = 1;
	//adjustSizeFlag使用———————————————————————————— 调整为文字全部高度
	final public static int ADJUST_HEIGHT = 2;
	//adjustSizeFlag使用———————————————————————————— 调整为已有内容全部高度
	final public static int ADJUST_HEIGHT_MAX = 4;
	//向前滚
	final public static boolean IS_PLUS = true;
	//按钮属性———————————————————————————————————— 用于卷屏前
	final public static int GAME_BUTTON_ROLL_UP = 0;
	//按钮属性———————————————————————————————————— 用于卷屏后
	final public static int GAME_BUTTON_ROLL_DOWN = 1;
	//按钮属性———————————————————————————————————— 用于翻页前
	final public static int GAME_BUTTON_PAGE_UP = 2;
	//按钮属性———————————————————————————————————— 用于翻页后
	final public static int GAME_BUTTON_PAGE_DOWN = 3;
	//行距———————————————————————————————————————
	final public static int ROW_GAP = 2;
	//文本框风格设置—————————————————————————————————
	public int style;
	//文本框尺寸——————————————————————————————————
	private int WIDTH, HEIGHT;
	//width 和 height 为调整之后的实际宽高
	public int width, height;
	//文本框颜色—————————————————————————————————
	public int textColor, shadowColor, backColor;
	//卷动条颜色设置———————————————————————————————
	public int scrollBarColor = 0xff666666, scrollBarSlipColor = 0xffaaaaaa;
	//文字数组———————————————————————————————————
	private String[] texts;
	//文字对齐风格与文字风格
	public int textPosStyle = 6, textStyle = 0;
	//卷动速度—————————————————————————————————
	public int scrollSpeed = 2;
	//要用到的按钮列表——————————————————————————————
	public int[] gameButtons = {HLSubScreen.GAME_BUTTON_UP, HLSubScreen.GAME_BUTTON_DOWN, 0, HLSubScreen.GAME_BUTTON_ACTION};
	/**
	 * Pixel height of one row plus ROW_GAP, set by setText; the wrapping height check, render's
	 * row stepping and the one-row scroll all use it.
	 */
	private int rowHeight;
	//卷动条判定——————————————————————————————————
	private boolean hasScrollBar;
	//最大宽度——————————————————————————————————
	public int maxWidth;
	//总高度————————————————————————————————————
	private int totalHeight;
	//前跳后跳模板————————————————————————————————
	private int flipHeight;
	//位移量——————————————————————————————————
	private int pos = 0;
	//调整大小设置———————————————————————————————
	public int adjustSizeFlag;
	//特效处理————————————————————————————————
	private int[][] script;
	//备份坐标———————————————————————————————
	int oldY, oldPos;
	//步数———————————————————————————————————
	private int step = 0;
	/**
	 * logic repeats a held button's move each frame only once step exceeds this, so a short press
	 * moves just once.
	 */
	final private static int STEP_GAP = 5;
	
	/**
	 * Only stores settings; nothing is laid out until setText. The auto-scrolling style starts pos
	 * at minus the height, so its text begins just below the box and rises into view.
	 */
	public HLTextBox(int sty, int wd, int hg, int tColor, int sColor, int bColor, int aFlag)
	{
		style = sty;
		WIDTH = wd;
		HEIGHT = hg;
		textColor = tColor;
		shadowColor = sColor;
		backColor = bColor;
		adjustSizeFlag = aFlag;
		script = new int[0][];
		if(STYLE_AUTOTEXTWIN == sty)
		{
			pos = -hg;
		}
	}
	
	/**
	 * Changes only the requested size; width, height, rows and page height keep their old values
	 * until setText runs again.
	 */
	public void setSize(int wd,int hg)
	{
		WIDTH = wd;
		HEIGHT = hg;
	}
	
	/**
	 * The array is indexed by the GAME_BUTTON_* constants 0 to 3, so it needs four entries; a
	 * shorter array is still stored after the warning. In the default array the page-up entry is
	 * 0.
	 */
	final public void setButton(int[] buttons)
	{
		if(buttons.length < 4)
		{
			System.out.println("setButton(int[] button) buttons are not enough");
		}
		gameButtons = buttons;
	}
	
	public void setText(String texts)
	{		
		// The font size in use is kept and set back at the end, so measuring rows leaves the font
		// as it was.
		int oldFontSize = HLUtil.getStringHeight();
		HLUtil.setFont(HLUtil.getStringHeight());
		clearText();
		//行高加上行距
		rowHeight = HLUtil.stringHeight + ROW_GAP;
		Vector<String> tmpTexts  = new Vector<String>();
		// Rows wrap at the full width until the height check below finds that a scroll bar is
		// needed.
		maxWidth = WIDTH;
		hasScrollBar = false;
		StringBuffer tmpString = new StringBuffer();
		// Local copies carry the running style and colors from one code to the next, so each
		// script entry stores the full state after its code, while the fields keep the defaults
		// that render starts from.
		int textStyle = this.textStyle, textColor = this.textColor, shadowColor = this.shadowColor;
		for(int i = 0,len = texts.length(); i < len; i++)
		{
			// Both a newline and '|' end the current row even when it is empty, so two in a row
			// give a blank row.
			if(texts.charAt(i) == '\n' || texts.charAt(i) == '|')
			{
				tmpTexts.addElement(tmpString.toString());
				tmpString.setLength(0);
			}
			else if(texts.charAt(i) == '`')
			{
				//`s 风格，`c 文字颜色，`b 影子颜色
				int l = script.length;
				// Each code adds one five-int entry: the row being built (the count of rows
				// finished so far), the column in that row where the change starts, then style,
				// text color and shadow color.
				int[][] tmp = script;
				script = new int[l + 1][];
				System.arraycopy(tmp, 0, script, 0, l);
				script[l] = new int[5];
				script[l][0] = tmpTexts.size();
				script[l][1] = tmpString.length();
				switch(texts.charAt(i + 1))
				{
				case 's':
					// `s takes one letter; with i += 2 and the loop's own step, all three
					// characters of the code are skipped and never shown. An unknown letter leaves
					// the style unchanged.
					switch(texts.charAt(i + 2))
					{
					case 'N':
						textStyle = 0;
						break;
					case 'C':
						textStyle = 170;
						break;
					case 'A':
						textStyle = 495;
						break;
					case 'S':
						textStyle = 256;
						break;
					}
					i += 2;
					break;
				case 'c':
					// Six hex digits follow `c and the alpha byte is forced full, so `c00ff00
					// gives 0xff00ff00; i += 7 plus the loop step skips all eight characters.
					textColor = Integer.valueOf(texts.substring(i + 2, i + 8),16).intValue() | 0xff000000;
					i += 7;
					break;
				case 'b':
					shadowColor = Integer.valueOf(texts.substring(i + 2, i + 8),16).intValue() | 0xff000000;
					i += 7;
					break;
				}
				script[l][2] = textStyle;
				script[l][3] = textColor;
				script[l][4] = shadowColor;
			}
			else
			{
				tmpString.append(texts.charAt(i));
				// When the added character makes the row too wide, it is dropped again and i is
				// stepped back, so the loop reads the same character to begin the next row.
				if(HLUtil.stringWidth(tmpString.toString()) > maxWidth)
				{
					tmpString.setLength(tmpString.length() - 1);
					i--;
					tmpTexts.addElement(tmpString.toString());
					tmpString.setLength(0);
				}
			}
			// At the last character the row still being built is stored; after a final newline
			// this stores an empty row as well.
			if(i == texts.length() - 1)
			{
				tmpTexts.addElement(tmpString.toString());
			}
			// Only the non-looping text window gets a scroll bar, and only while none is on yet
			// and the height is not being fitted to the whole text.
			if(style == STYLE_TEXTWIN && !hasScrollBar && (adjustSizeFlag & ADJUST_HEIGHT_MAX) == 0)
			{
				// Height of the rows so far, with no gap under the last one.
				int tmpH = tmpTexts.size() * rowHeight - ROW_GAP;
				// Going over the box height, or filling it exactly with text still left, means a
				// scroll bar is needed. The split then starts again from i = 0 at a width narrower
				// by the bar, with no row, code or style of the first split. This happens at most
				// once, since hasScrollBar then stays true.
				if(tmpH > HEIGHT || (tmpH == HEIGHT && i < len - 1))
				{
					//需要卷动条
					hasScrollBar = true;
					i = -1;
					maxWidth = WIDTH - SCROLL_BAR_WIDTH;
					tmpTexts.removeAllElements();
					tmpString.setLength(0);
					script = new int[0][];
					textStyle = this.textStyle;
					textColor = this.textColor;
					shadowColor = this.shadowColor;
				}
			}
		}
		this.texts = new String[tmpTexts.size()];
		tmpTexts.copyInto(this.texts);
		//总高度只算字数
		totalHeight = this.texts.length * rowHeight - ROW_GAP;
		// With ADJUST_WIDTH the width shrinks to the widest row, plus the bar width if a bar was
		// added; otherwise the requested width is kept.
		if((adjustSizeFlag & ADJUST_WIDTH) != 0)
		{
			maxWidth = 0;
			for(int i = 0; i < this.texts.length; i++)
			{
				int lineWidth = HLUtil.stringWidth(this.texts[i]);
				if(lineWidth > maxWidth)
				{
					maxWidth = lineWidth;
				}
			}
			width = maxWidth;
			if(hasScrollBar)
			{
				width += SCROLL_BAR_WIDTH;
			}
		}
		else
		{
			width = WIDTH;
		}
		if((adjustSizeFlag & ADJUST_HEIGHT_MAX) != 0)
		{
			// ADJUST_HEIGHT_MAX makes the box and one page as tall as all the text.
			height = totalHeight;
			flipHeight = totalHeight;
		}
		else
		{
			// Pixel height of the whole rows that fit in HEIGHT, allowing for the gap a last row
			// doesn't need. Example: HEIGHT 100 and row height 18 give 102 / 18 = 5 rows, so 90.
			flipHeight = (HEIGHT + ROW_GAP) / rowHeight * rowHeight;
			if((adjustSizeFlag & ADJUST_HEIGHT) != 0)
			{
				if(totalHeight <= HEIGHT)
				{
					height = totalHeight;
				}
				else
				{
					// Text taller than the box shrinks the height to those whole rows minus the
					// trailing gap, 88 in the example above.
					height = flipHeight - ROW_GAP;
				}
			}
			else
			{
				height = HEIGHT;
			}
		}
		HLUtil.setFont(oldFontSize);
	}

	/**
	 * Resets the rows and code table only when rows exist; setText appends to the code table, so
	 * it has to start empty.
	 */
	public void clearText()
	{
		if(texts != null)
		{
			script = null;
			script = new int[0][];
			texts = null;
		}
	}
	
	//回到开头
	public void reNew()
	{
		// For the auto-scrolling style this puts the text at the top, not below the box as the
		// constructor does.
		pos = 0;
	}
	
	public void render(Canvas g, int wx, int wy)
	{
		// The background fills the adjusted width and height from setText.
		HLUtil.drawRectAlpha(g, wx, wy, width, height, backColor);
		int tpos;
		int ty;
		g.save();
		// While auto-scrolling text is still entering from below, pos is negative and shifts row 0
		// down by -pos. Otherwise pos / rowHeight is the first visible row and the remainder is
		// how far it sits above the top: pos 40 with row height 18 gives row 2 drawn at y offset
		// -4.
		if(STYLE_AUTOTEXTWIN == style && pos < 0)
		{
			ty = -pos;
			tpos = 0;
		}
		else
		{
			ty = -pos % rowHeight;
			tpos = pos / rowHeight;
		}
		
		int th;
		// A dialog draws only one page of rows, so rows past flipHeight stay hidden until logic
		// turns the page.
		if(STYLE_DIALOG == style)
		{
			th = flipHeight;
		}
		else
		{
			th = height;
		}
		int oldFontSize = HLUtil.getStringHeight();
		HLUtil.setFont(HLUtil.getStringHeight());
		//用局部变量保存当前的文字风格与颜色
		int textStyle = this.textStyle, textColor = this.textColor, shadowColor = this.shadowColor, tx;
		// Walks back to the last code on a row above the first visible row, so codes scrolled off
		// still set the starting style; l ends just after it, or at 0 when none is found and the
		// defaults apply.
		int s1 = 0, s2, l = script.length - 1;
		while(l >= 0)
		{
			if(script[l][0] < tpos)
			{
				textStyle = script[l][2];
				textColor = script[l][3];
				shadowColor = script[l][4];
				break;
			}
			l--;
		}
		l++;
		// Rows are drawn while their top is still above th.
		for(int i = tpos; i< texts.length && ty < th; i++)
		{
			s1 = 0;
			tx = wx;
			// Each code on this row ends a segment: the text before its column is drawn in the
			// current style, x moves on by that text's width, and the code's style takes over. l
			// keeps the last entry used, so later rows start their search there.
			for(int j = l; j < script.length; j++)
			{
				if(script[j][0] == i)
				{
					s2 = script[j][1];
					HLUtil.drawStringAdjustable(g, texts[i].substring(s1, s2),
							textColor, shadowColor,
							tx, wy + ty + HLUtil.stringHeight,
							maxWidth, HLUtil.stringHeight,
							textStyle, textPosStyle);
					tx += HLUtil.stringWidth(texts[i].substring(s1, s2));
					textStyle = script[j][2];
					textColor = script[j][3];
					shadowColor = script[j][4];
					s1 = s2;
					l = j;
				}
			}
			// The rest of the row after its last code, or the whole row if it has none.
			HLUtil.drawStringAdjustable(g, texts[i].substring(s1, texts[i].length()),
					textColor, shadowColor,
					tx, wy + ty + HLUtil.stringHeight,
					maxWidth, HLUtil.stringHeight,
					textStyle, textPosStyle);
			ty += rowHeight;
		}
		HLUtil.setFont(oldFontSize);
		g.restore();
		if(hasScrollBar)
		{
			// The bar sits at the right edge: a square at each end and a track sh pixels long
			// between them.
			int sx = wx + width - SCROLL_BAR_WIDTH, sy = wy + SCROLL_BAR_WIDTH - 1, sh = height - SCROLL_BAR_WIDTH * 2 + 2;
			HLUtil.drawRectRimAlpha(g, sx, wy, 
					SCROLL_BAR_WIDTH, SCROLL_BAR_WIDTH, 1, scrollBarColor);
			HLUtil.drawRectRimAlpha(g, sx, wy + height - SCROLL_BAR_WIDTH, 
					SCROLL_BAR_WIDTH , SCROLL_BAR_WIDTH, 1, scrollBarColor);
			HLUtil.drawRectRimAlpha(g, sx, sy, 
					SCROLL_BAR_WIDTH, sh, 1, scrollBarColor);
			// Thumb length is the track scaled by the visible share of the text, at least 1 pixel.
			// Its offset is the spare track scaled by how far pos has gone toward totalHeight -
			// height. Example: height 88 and totalHeight 124 give sh 80 and a thumb of 78 * 88 /
			// 124 = 55; at pos 36 the offset is 23 * 36 / 36 + 1 = 24.
			int ssh = (sh - 2) * height / totalHeight;
			if(ssh < 1)
			{
				ssh = 1;
			}
			int ssy = (sh - 2 - ssh) * pos / (totalHeight - height) + 1;
			// Three single pixels at each end form small up and down arrow marks.
			HLUtil.drawRectAlpha(g, sx + 2, wy + 1, 1, 1, scrollBarSlipColor);
			HLUtil.drawRectAlpha(g, sx + 1, wy + 2, 1, 1, scrollBarSlipColor);
			HLUtil.drawRectAlpha(g, sx + 3, wy + 2, 1, 1, scrollBarSlipColor);
			HLUtil.drawRectAlpha(g, sx + 2, wy + height - 2, 1, 1, scrollBarSlipColor);
			HLUtil.drawRectAlpha(g, sx + 1, wy + height - 3, 1, 1, scrollBarSlipColor);
			HLUtil.drawRectAlpha(g, sx + 3, wy + height - 3, 1, 1, scrollBarSlipColor);
			HLUtil.drawRectAlpha(g, sx + 1, sy + ssy, SCROLL_BAR_WIDTH - 2, ssh, scrollBarSlipColor);
		}
	}

	public boolean logic()
	{
		// No rows counts as finished text.
		if(texts == null || texts.length == 0)
		{
			return true;
		}
		boolean isTextEnd = false;
		switch(style)
		{
		case STYLE_TEXTWIN://文字卷动
			// GAME_POINTER is used as the touch/pointer flag. Dragging moves pos by how far the
			// pointer has moved since it went down.
			if(GameScreen.isInputDown(HLSubScreen.GAME_POINTER))
			{
				oldY = GameScreen.inputY1;
				oldPos = pos;
			}
			else if(GameScreen.isInputHold(HLSubScreen.GAME_POINTER))
			{
				pos = -GameScreen.inputY1 + oldY + oldPos;
			}
			// Each button moves once when pressed, then again every frame while held once step
			// exceeds STEP_GAP. && binds before ||, so a fresh press works whatever step is. Only
			// the first matching button in this chain acts.
			if(step > STEP_GAP && GameScreen.isInputHold(gameButtons[GAME_BUTTON_ROLL_UP])|| GameScreen.isInputDown(gameButtons[GAME_BUTTON_ROLL_UP]))
			{
				pos -= rowHeight;
			}
			else if(step > STEP_GAP && GameScreen.isInputHold(gameButtons[GAME_BUTTON_ROLL_DOWN])|| GameScreen.isInputDown(gameButtons[GAME_BUTTON_ROLL_DOWN]))
			{
				pos += rowHeight;
			}
			else if(step > STEP_GAP && GameScreen.isInputHold(gameButtons[GAME_BUTTON_PAGE_UP])|| GameScreen.isInputDown(gameButtons[GAME_BUTTON_PAGE_UP]))
			{
				pos -= flipHeight;
			}
			else if(step > STEP_GAP && GameScreen.isInputHold(gameButtons[GAME_BUTTON_PAGE_DOWN])|| GameScreen.isInputDown(gameButtons[GAME_BUTTON_PAGE_DOWN]))
			{
				// Page down at the bottom reports the end and leaves the switch at once, skipping
				// the step count and the clamps.
				if(pos >= totalHeight - height)
				{
					isTextEnd = true;
					break;
				}
				pos += flipHeight;
			}
			// The button values are ORed into one mask, so they act as bit flags; step counts
			// frames while any of them is held and drops to 0 on release.
			if(GameScreen.isInputHold(gameButtons[GAME_BUTTON_ROLL_UP] | gameButtons[GAME_BUTTON_ROLL_DOWN] |
					gameButtons[GAME_BUTTON_PAGE_UP] | gameButtons[GAME_BUTTON_PAGE_DOWN]))
			{
				step ++;
			}
			else
			{
				step = 0;
			}
			// pos is kept between 0 and totalHeight - height; the lower clamp comes last, so text
			// shorter than the box stays at 0.
			if(pos + height > totalHeight)
			{
				pos = totalHeight - height;
			}
			if(pos < 0)
			{
				pos = 0;
			}
			break;
		case STYLE_DIALOG:
			// Page down or a pointer press turns the page while another remains, else it reports
			// the end. Example: with totalHeight 124 and flipHeight 90, the first press moves pos
			// to 90 and the next reports the end.
			if(GameScreen.isInputDown(gameButtons[GAME_BUTTON_PAGE_DOWN] | HLSubScreen.GAME_POINTER))
			{
				if(pos + flipHeight < totalHeight)
				{
					pos += flipHeight;
				}
				else
				{
					isTextEnd = true;
				}
			}
			break;
		case STYLE_AUTOTEXTWIN:
			// Holding roll up or the pointer pauses the scroll; holding roll down scrolls at four
			// times scrollSpeed.
			if(!GameScreen.isInputHold(gameButtons[GAME_BUTTON_ROLL_UP] | HLSubScreen.GAME_POINTER))
			{
				if(GameScreen.isInputHold(gameButtons[GAME_BUTTON_ROLL_DOWN]))
				{
					pos += (scrollSpeed << 2);
				}
				else
				{
					pos += scrollSpeed;
				}
			}
			// Once the last row has moved past the top, the text starts again from below the box
			// and the end is reported.
			if(pos >= totalHeight)
			{
				pos = -height;
				isTextEnd = true;
			}
			break;
		}
		return isTextEnd;
	}
}
