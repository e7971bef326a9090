/*
 * Holds the global tile-map state and the scrolling camera offset (setOffX, setOffY). loadMap
 * fills the per-layer tile, name and property arrays from a packed file and sets mapW and mapH.
 * panit and drawTile queue images at fixed depths and shift them by amounts derived from the
 * camera offset. adjustScreen and moveSrceen move that offset and clamp it so the screen stays
 * inside the map.
 */
package com.sg.zendavan;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.io.DataInputStream;
import java.io.IOException;

public final class Map {
	/**
	 * These sizes apply until loadMap overwrites them; GameTool reads mapH to clamp cards.
	 */
	static int mapW = 1280;
	static int mapH = 720;
    static final byte SS_STOP = 0;
    static final byte SS_MOVE = 1;
    static boolean isMoveScreen = false;
    static byte sceneState;
    public static byte SCEEN_MOVE = 30;
    /**
     * Depth 0 maps to 100, 1 to 1000, 2 to 2000 and anything else to 8000.
     */
    public static short getLayer(int dl) {  
        switch (dl) {  
            case 0:  
                return 100;  
            case 1:  
                return 1000;  
            case 2:  
                return 2000;  
        }  
        return 8000;  
    }  

    static short[][] mProperties;//地图属性
    static String[][] mName;//地图层的名称
    private int index = 1;
    /**
     * This is the number of layers read by loadMap; drawLayer methods hide it with a parameter of
     * the same name.
     */
    static int layer;
    /**
     * adjustX and adjustY place the target at half the screen width and 20 pixels below half the
     * height.
     */
    int adjustX;
    int adjustY;
    static int screenWidth;   // 屏幕宽
    static int screenHeight;  // 屏幕高
    static byte tileWidth;
    static byte tileHight;    // 地图块宽高

    static int mapSize_width;
    static int mapSize_hight;
    /**
     * Tiles are stored column by column: index = column * mapSize_hight + row.
     */
    static byte[][] mData;
    public Map(int sw, int sh) {
        screenWidth  = sw;
        screenHeight = sh;
        adjustX      = (screenWidth / 2);
        adjustY      = (screenHeight / 2 + 20);  
        setOff(0, 0);
    }
    /**
     * The arrays are cleared before a reload so the old map can be collected.
     */
    public void free()
    {
    	mData=null;
    	mProperties=null;
    	mName=null;
    	System.gc();
    }
    /**
     * offsetX and offsetY are reset to 0 after loading; drawTile adds them to every tile position.
     */
    public void createMap(String mapDat,String decDat) throws IOException {
    	free();
    	loadMapDat(mapDat);
		
        offsetY = 0;
        offsetX = 0;
    }

    static int offsetX;
    static int offsetY;
    void loadMapDat(String mapData) throws IOException{
    	loadMap(mapData);
		Tools.createImage(mName);
    }
    /**
     * When Data.searchFile returns -1, nothing is read. An IOException is only printed, so the
     * arrays may be left partly filled.
     */
    public void loadMap(String file)throws IOException{
    	DataInputStream dis = Tools.openFile("data/map.pak");	
    	 int fj=Data.searchFile(dis,file);
        try {           
            if(fj!=-1)
            {
	        	// bToi reads the layer count as unsigned, from 0 to 255.
	        	layer = bToi(dis.readByte());
	            mData=new byte[layer][];
	            mProperties=new short[layer][];
	            mName =new String[layer][];       
	            for (int i = 0; i < layer; i++) {
	    			mapSize_width = bToi(dis.readByte());
	    			mapSize_hight = bToi(dis.readByte());

	    			tileWidth = dis.readByte();
	    			tileHight = dis.readByte();
	    			// mapW and mapH are overwritten for each layer, so the last layer's size is
	    			// the one that stays.
	    			mapW = mapSize_width * tileWidth;
	    			mapH = mapSize_hight * tileHight;
	    			int size = mapSize_width * mapSize_hight;
	    			mData[i] = new byte[size];
	    			dis.read(mData[i]);
	    			int len = dis.readShort();
	    			mName[i]=new String[len];
	    			mProperties[i]=new short[len];
	    			for (int j = 0; j < len; j++) {
	    				int nameLen = dis.readByte();
	    				byte[] names = new byte[nameLen];
	    				dis.read(names);
	    				// The name bytes are decoded with the platform default charset.
	    				mName[i][j] = new String(names);
	    				mProperties[i][j] = dis.readShort();// 属性
	    				
	    			}
	    		}
	    		dis.close();
    		}
            else
            {
            	System.out.println("/data/map.pak文件不在~~~~");
            	 dis.close();
            }
            
            
        } catch (IOException e) {
            System.out.println("************* Read Map Error !!! ******************");
        }
    }

    // 获取x位置的中间坐标
    static int getFullTileX(int x) {
        // Snaps to a tile centre; with tileWidth 32, x = 70 gives 64 + 16 = 80.
        return ((x / tileWidth) * tileWidth + (tileWidth / 2));
    }

    // 获取y位置的中间坐标
    static int getFullTileY(int y) {
        return ((y / tileHight) * tileHight + (tileHight / 2));
    }
    public void panit(SpriteBatch g, int sx){
    	int imageGroup;
    	

    	// A rank of 10 matches the first branch, so D_MAP2 covers 11 to 20, and ranks of 0 or
    	// below or above 20 fall to D_MAP3.
    	if (Engine.gameRank >= 1 && Engine.gameRank <= 10) {
			imageGroup = Tools.D_MAP;
		} else if (Engine.gameRank >= 10 && Engine.gameRank <= 20) {
			imageGroup = Tools.D_MAP2;
		} else {
			imageGroup = Tools.D_MAP3;
		}
    	
    	 // The two back layers go at depth 100 and the front layer at 3000.
    	 drawLayerFour(100, imageGroup);
    	drawLayerTwo(100, imageGroup); 
    	drawLayerOne(3000, imageGroup);
    	return;
    }
    
    
    void drawLayerOne(int layer, int imageGroup){
    	int moveX = calMoveDis(80);
    	calMoveDis(-80);
    	// Only the shift from calMoveDis(80) is used; it is published to Animal.addX0 so animals
    	// move with this layer.
    	Animal.addX0 = -moveX;
    	Tools.addImage(Tools.D_MAP, 3, 0, 0, 
    			Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
    	Tools.addImage(Tools.D_MAP, 4, mapW, 0, 
    			Tools.RIGHT_TOP, Tools.TRANS_NONE, layer);
    	Tools.addImage(imageGroup, 2, 0, mapH, 
    			Tools.LEFT_BOTTOM, Tools.TRANS_NONE, layer);
    }
    
    void drawLayerTwo(int layer, int imageGroup){
    	int imageH = Tools.getImage(imageGroup, 1).getHeight();
    	int moveY = calMoveDisY(80);
    	int moveX = calMoveDis(-80);
    	// At no scroll the image sits 80 pixels below the map bottom, and that gap closes to 0 at
    	// the maximum vertical scroll.
    	Animal.addY2 = 80 - moveY;
    	Animal.addX2 = -moveX;
    	Tools.addImage(imageGroup, 1, -moveX, 80 - moveY + (mapH - imageH), 
    			Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
    }
    
    /**
     * Image 0 is placed at the camera offset, so it stays fixed on screen. Image 5 moves from x
     * 338 to 645 as the camera scrolls fully right.
     */
    void drawLayerFour(int layer, int imageGroup){
    	int moveX = calMoveDis(-307);
    	Tools.addImage(imageGroup, 0, setOffX, setOffY, 
    			Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
    	Tools.addImage(Tools.D_MAP, 5, 338 - moveX, 0, 
    			Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
    }
    
    /**
     * Scales the camera offset to a parallax shift: 0 at the left edge and totalDis at full
     * scroll. With mapW 2560, screen 1280 and setOffX 640, totalDis 80 gives 640 * 80 / 1280 = 40.
     * A map as wide as the screen returns 0 rather than dividing by zero.
     */
    int calMoveDis(int totalDis){
    	return mapW - screenWidth != 0 ? (setOffX * (totalDis))/(mapW - screenWidth) : 0;
    }
    
    int calMoveDisY(int totalDis){
    	return mapH - screenHeight != 0 ? (setOffY * (totalDis))/(mapH - screenHeight) : 0;
    }
    
	public void drawMapGrid(int w, int h, int col, boolean isFlash) {
		// Skipping even values of gameTime makes the grid blink.
		if (isFlash) {
			if (GCanvas.gameTime % 2 == 0) {
		    	return;
		    }
		}
		int cw = (mapW / w) + 1;
		int ch = (mapH / h) + 1;
		
		int i;
    	// Stripes fill every other cell: with mapW 1280 and w 64, cw = 21 and 11 stripes start at
    	// 0, 128, … up to 1280.
    	for (i = 0; i < cw / 2 + 1; i++){
    		Tools.addRect(i * w * 2, 0, w, mapH, false, Tools.LEFT_TOP, col, 100);
    		
    	}
    	
    	for (i = 0; i < ch / 2 + 1; i++){
    		Tools.addRect(0, i * h * 2, mapW, h, false, Tools.LEFT_TOP, col, 100);
    	}
    
	}
	
	public void drawMapBG(SpriteBatch g) {
		
		
	}
	
	public void drawMapFG(){

	}
	private void drawBlackSide(){
		int tempw = (screenWidth - mapW) / 2;
		int temph = (screenHeight - mapH) / 2;
		
		// A bar is drawn on each side only when the map is smaller than the screen, and each bar
		// is half of the difference.
		if (tempw > 0 ) {
			Tools.addRect(setOffX, setOffY, tempw, screenHeight,
					true, Tools.LEFT_TOP, 0xff000000, 3000);
			Tools.addRect(setOffX + mapW + tempw, setOffY, tempw, screenHeight,
					true, Tools.LEFT_TOP, 0xff000000, 3000);
		}
		if (temph > 0) {
			Tools.addRect(setOffX, setOffY, screenWidth, temph,
					true, Tools.LEFT_TOP, 0xff000000, 3000);
			Tools.addRect(setOffX, setOffY + mapH + temph, screenWidth, temph,
					true, Tools.LEFT_TOP, 0xff000000, 3000);
		}
	}

    // 设置屏幕偏移
    static int setOffX;
    static int setOffY;
    public static void setOff(int x, int y) {
        setOffX = x;
        setOffY = y;
    }

    // 判断是否可以移动
    public boolean canRun(int x, int y) {
    	return true;
    }

    /**
     * x and y are pixels, and index is the layer; tileWidth and tileHight must already be loaded.
     * An index outside the array returns -1.
     */
    public static byte inMapData(int x, int y, int index) {
        int n = x / tileWidth * mapSize_hight + y / tileHight;
        
		return  (n >= 0 && n < mData[index].length) ? mData[index][n] : -1;
    }
    
    /**
     * The tile becomes -1, which drawTile treats as empty. The position must be inside the layer,
     * because no range check is done here.
     */
    public static void setMapData(int x, int y, int index) {
        int n = x / tileWidth * mapSize_hight + y / tileHight;
        mData[index][n] = -1;
    }
    /**
     * Bits 6 and 7 give the transform, and the low six bits (getLow, getIndex) give the image
     * index.
     */
    public static int getTrans(int v)
    {
    	return ((v>>6)&0x03);
    }
    /**
     * The value is shifted left one and right seven, so bit 6 of v ends up in bit 0.
     */
    public static int get2nd(int v){
    	return ((v<<1)>>7)&0x01;
    }
    public static int getLow(int v)
    {
    	return v&0x3f;
    }
    /**
     * Turns a signed byte into 0 to 255, so -1 becomes 255.
     */
    static int bToi(byte b){
    	int i=b;
    	if(b<0)
    	{
    		i+=256;
    	}
    	return i;
    }
    public static int getIndex(int v) {
        return (v & 0x3f);
    }

    public int getIndex(int x, int y, int index) {
    	
        return getIndex(inMapData(x, y, index));
    }
    /**
     * A tile value of -1 means empty (result -1); any other value is drawable (result 0).
     */
    private int repaint(int data,int layer)
    {
    	if(data!=-1)
    	{
    		return 0;
    	}
    	return -1;
    }
    /**
     * The black fill at depth 100 goes in first, so gaps behind the tiles show black.
     */
    public void drawTile() {
    	Engine.drawColorScreenBG(0xff000000, 100); 
    	
    	// n is the index of the tile at the top-left of the screen. The +2 in nw and nh covers
    	// tiles cut off at both edges.
    	int n = setOffX / tileWidth * mapSize_hight + setOffY / tileHight;
        int nw = (screenWidth / tileWidth) + 2;
        int nh = (screenHeight / tileHight) + 2;
        for (int j = 0; j < nw; j++) {
            int s = n + j * mapSize_hight;
            for (int i = s; i < s + nh; i++) {
                // The range check uses layer 0's length, so every layer must be the same size.
                if (i >= mData[0].length || i < 0) {
                    continue;
                }
                int x = offsetX + i / mapSize_hight * tileWidth;
                int y = offsetY + i % mapSize_hight * tileHight;
               for (int k = 0; k < layer; k++) {
                int dataTemp=getLow(mData[k][i]); 
                switch (repaint(mData[k][i],k)) {
                case 0:
                    Tools.addImage(Tools.mapGroup + k, dataTemp, x, y, 0, 0, tileWidth, tileHight, Tools.LEFT_TOP, (byte) getTrans(mData[k][i]), 100);
                	break;
				case -1:
					break;
				}
               }
            }
        }
    }

    /**
     * Centres the camera on (x, y), then clamps it to 0 to map − screen. A map smaller than the
     * screen gets a negative offset that centres it: mapW 1000 with screen 1280 gives setOffX =
     * −140.
     */
    public void adjustScreen(int x, int y) {
        setOffX = (short)(x - adjustX);
        setOffX = (short)Math.max(setOffX, 0);
        if (mapW >= screenWidth) {
            setOffX = (short)Math.min(setOffX, (mapW - screenWidth));
        } else {
            setOffX = (mapW - screenWidth) / 2;
        }
        setOffY = (short)(y - adjustY);
        setOffY = (short)Math.max(setOffY, 0);
        if (mapH >= screenHeight) {
            setOffY = (short)Math.min(setOffY, mapH - screenHeight);
        } else {
            setOffY = (mapH - screenHeight) / 2;
        }
       
    }

    /**
     * Moves the camera toward the centring offset by at most SCEEN_MOVE (30) per call and snaps
     * once within 30. A gap of 100 closes in steps 30, 60 and 90, then snaps the last 10.
     */
    public void moveSrceen(int x, int y) {
    	
    	
        if (Math.abs(x - setOffX - adjustX) > SCEEN_MOVE) {
            if (x - setOffX - adjustX >= SCEEN_MOVE) {
                setOffX += SCEEN_MOVE;
            } else {
                setOffX -= SCEEN_MOVE;
            }
        } else {
            setOffX = (short)(x - adjustX);
        }

        // The clamping matches adjustScreen, so both methods keep the same bounds.
        setOffX = (short)Math.max(setOffX, 0);
        if (mapW >= screenWidth) {
            setOffX = (short)Math.min(setOffX, mapW
                    - screenWidth);
        } else {
            setOffX = (mapW - screenWidth) / 2;
        }

        if (Math.abs(y - setOffY - adjustY) > SCEEN_MOVE) {
            if (y - setOffY - adjustY >= SCEEN_MOVE) {
                setOffY += SCEEN_MOVE;
            } else {
                setOffY -= SCEEN_MOVE;
            }
        } else {
            setOffY = (short)(y - adjustY);
        }
        setOffY = (short)Math.max(setOffY, 0);
        if (mapH >= screenHeight) {
            setOffY = (short)Math.min(setOffY, mapH
                    - screenHeight);
        } else {
            setOffY = (mapH - screenHeight) / 2;
        }
    }
    
}
