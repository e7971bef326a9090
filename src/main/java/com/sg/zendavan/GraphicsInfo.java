/*
 * A stack of ten render states (pivot, scale, rotation, alpha and RGB tint) that drawing code
 * pushes and pops. init must run first. save copies the top entry into the next slot, and restore
 * steps back but never below slot 0. The static setters always change whichever entry is on top.
 */
package com.sg.zendavan;

//x y scaleX scaleY angle alpha
public class GraphicsInfo{
	/**
	 * setRotate and setScale both write ox and oy, so they share one pivot and the later call
	 * wins.
	 */
	float ox = 0f, oy = 0f, scaleX = 1f, scaleY = 1f;
	float angle = 0f;
	float a = 1f;
	float red = 1f, green = 1f, blue = 1f;
	private GraphicsInfo(){
		
	}
	/**
	 * Alpha comes from the top byte of an ARGB int: 0x80000000 gives 0x80 = 128, so a ≈ 0.502.
	 */
	private void setAlpha_(int alpha){
		this.a = (alpha >> 24 & 0xff) / 255.0f;
	}
	
	private void setRotate_(float px, float py, float angle){
		this.ox = px;
		this.oy = py;
		this.angle = angle;
	}
	
	private void setScale_(float px, float py, float sx, float sy){
		this.ox = px;
		this.oy = py;
		this.scaleX = sx;
		this.scaleY = sy;
	}
	
	/**
	 * The alpha byte is ignored; 0xff8000 gives red 1, green ≈ 0.502 and blue 0.
	 */
	private void setColor_(int col){
		this.red = (col >> 16 & 0xff) / 255.0f;
		this.green = (col >> 8 & 0xff) / 255.0f;
		this.blue = (col >> 0 & 0xff) / 255.0f;
	}
	
	public void reset(){
		this.ox = 0f; this.oy = 0f;
		this.scaleX = 1f; this.scaleY = 1f;
		this.angle = 0f;
		this.a = 1f;
		this.red = 1f;
		this.green = 1f;
		this.blue = 1f;
	}
	
	public static GraphicsInfo[] gInfo;
	private static int index;
	
	public static void init(){
		gInfo = new GraphicsInfo[10];
		for (int i = 0; i < gInfo.length; i++){
			gInfo[i] = new GraphicsInfo();
		}
	}

	/**
	 * The new top starts as an exact copy of the one below, so changes after save can be undone
	 * with restore.
	 */
	public static void save() {
		index++;
		gInfo[index].ox = gInfo[index-1].ox;
		gInfo[index].oy = gInfo[index-1].oy;
		gInfo[index].scaleX = gInfo[index-1].scaleX;
		gInfo[index].scaleY = gInfo[index-1].scaleY;
		gInfo[index].angle = gInfo[index-1].angle;
		gInfo[index].a = gInfo[index-1].a;
		gInfo[index].red = gInfo[index-1].red;
		gInfo[index].green = gInfo[index-1].green;
		gInfo[index].blue = gInfo[index-1].blue;
	}

	/**
	 * At the base, restore leaves slot 0 in place, so extra calls keep using it.
	 */
	public static void restore(){
		if (index > 0) {
			index--;
		}
	}
	
	public static GraphicsInfo getInfo(){
		return gInfo[index];
	}
	
	public static void setAlpha(int alpha){
		getInfo().setAlpha_(alpha);
	}
	
	public static void setRotate(float px, float py, float angle){
		getInfo().setRotate_(px, py, angle);
	}
	
	public static void setScale(float px, float py, float sx, float sy){
		getInfo().setScale_(px, py, sx, sy);
	}
	
	public static void setColor(int col){
		getInfo().setColor_(col);
	}
}
