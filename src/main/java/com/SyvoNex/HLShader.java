/*
 * Holds one Android shader at a time together with the area it should fill, and draws that area on
 * demand. Each creat method builds a LinearGradient, RadialGradient, SweepGradient, BitmapShader
 * or ComposeShader, replaces any earlier shader, and records the type plus a rectangle or circle.
 * renderShader then switches on that type, so one of the creat methods must run before rendering.
 * Except in the bitmap case, drawing borrows the shared HLUtil.curPaint, sets the shader on it,
 * draws, and resets the paint afterwards.
 */
package com.SyvoNex;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Xfermode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class HLShader {
	public static final int	SHADER_TYPE_LINEARGRADIENT	=0;
	public static final int	SHADER_TYPE_RADIALGRADIENT	=1;
	public static final int	SHADER_TYPE_SWEEPGRADIENT	=2;
	public static final int	SHADER_TYPE_BITMAPSHADER	=3;
	public static final int	SHADER_TYPE_COMPOSESHADER	=4;
	Shader shader;
	int type;
	int rect_x,rect_y,rect_w,rect_h;
	int arc_x,arc_y,arc_r;
	float x,y,x1,y1,r;
	ShapeDrawable shapedrawable;
	public void clearShaderGroup(){
		
	}

	/**
	 * The gradient endpoints are in canvas coordinates, separate from the rectangle x,y,w,h, which
	 * only limits what renderShader paints; with the rectangle at 0,0,100,50 and a gradient from
	 * 0,0 to 200,0, only the first half of the colour ramp shows.
	 */
	public void creatShaderLinearGradient(float x0, float y0, float x1, float y1,

			int colors[], float positions[], android.graphics.Shader.TileMode tile,
			int x,int y,int w,int h){

		shader=new LinearGradient(x0, y0, x1, y1, colors, positions, tile);

		type=SHADER_TYPE_LINEARGRADIENT;
		this.x=x0;
		this.y=y0;
		this.x1=x1;
		this.y1=y1;
		rect_x=x;
		rect_y=y;
		rect_w=w;
		rect_h=h;
	}
	/**
	 * The circle that gets drawn is circle_x, circle_y, circle_r, separate from the gradient
	 * centre and radius; the two line up only when the same values are passed.
	 */
	public void creatShaderRadialGradient(float centerX, float centerY, float radius,

			int colors[], float positions[], android.graphics.Shader.TileMode tile,
			int circle_x,int circle_y,int circle_r){

		shader=new RadialGradient(centerX, centerY, radius, colors, positions, tile);

		type=SHADER_TYPE_RADIALGRADIENT;
		x=centerX;
		y=centerY;
		r=radius;
		
		arc_x=circle_x;
		arc_y=circle_y;
		arc_r=circle_r;
	}
	public void creatShaderSweepGradient(float cx, float cy,

			int color0, int color1,
			int x,int y,int w,int h){

		shader=new SweepGradient(cx, cy, color0, color1);

		type=SHADER_TYPE_SWEEPGRADIENT;
		this.x=cx;
		this.y=cy;
		rect_x=x;
		rect_y=y;
		rect_w=w;
		rect_h=h;
	}
	/**
	 * The shader is applied to an oval ShapeDrawable whose bounds are the bitmap's size at the
	 * canvas origin, so renderShader draws the bitmap clipped to the ellipse inside
	 * 0,0..width,height and ignores the rect fields.
	 */
	public void creatShaderBitmapShader(Bitmap bitmap, 

			android.graphics.Shader.TileMode tileX,android.graphics.Shader.TileMode tileY){

		shader=new BitmapShader(bitmap, tileX, tileY);
		shapedrawable = new ShapeDrawable(new OvalShape());
		shapedrawable.getPaint().setShader(shader);
		shapedrawable.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
		type=SHADER_TYPE_BITMAPSHADER;
	}
	public void creatShaderComposeShader(Shader shaderA, Shader shaderB,

			android.graphics.Xfermode mode,
			int x,int y,int w,int h){

		shader=new ComposeShader(shaderA, shaderB, mode);

		type=SHADER_TYPE_COMPOSESHADER;
		rect_x=x;
		rect_y=y;
		rect_w=w;
		rect_h=h;
	}
	public void renderShader(Canvas g){
		switch(type){
		case SHADER_TYPE_LINEARGRADIENT:

			HLUtil.curPaint.setShader(shader);
			g.drawRect(rect_x, rect_y, rect_x+rect_w, rect_y+rect_h, HLUtil.curPaint);
			// Resetting right after drawing keeps this shader and paint state from carrying over
			// to the next user of the shared paint.
			HLUtil.curPaint.reset();
			break;
		case SHADER_TYPE_RADIALGRADIENT:

			HLUtil.curPaint.setShader(shader);
			g.drawCircle(arc_x, arc_y, arc_r, HLUtil.curPaint);
			HLUtil.curPaint.reset();
			break;
		case SHADER_TYPE_SWEEPGRADIENT:

			HLUtil.curPaint.setShader(shader);
			// Sizes, as in the linear gradient: the right and bottom edges are x+w and y+h.
			g.drawRect(rect_x, rect_y, rect_x+rect_w, rect_y+rect_h, HLUtil.curPaint);
			HLUtil.curPaint.reset();
			break;
		case SHADER_TYPE_BITMAPSHADER:
			shapedrawable.draw(g);
			break;
		case SHADER_TYPE_COMPOSESHADER:

			HLUtil.curPaint.setShader(shader);
			g.drawRect(rect_x, rect_y, rect_x+rect_w, rect_y+rect_h, HLUtil.curPaint);
			HLUtil.curPaint.reset();
			break;

		}
	}
}
