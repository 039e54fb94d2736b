/*
 * Loads a tile map and its scene-sprite records from a raw resource, answers collision queries
 * against that grid and against other sprites, moves a camera that can shake, and draws the
 * visible tiles and then the on-screen sprites. The grid arrays, map sizes and camera position are
 * static, so building a new instance replaces the data that every other instance and static helper
 * reads. createMapData must run before any query or draw, because the collision and render code
 * divide by the cell sizes it sets; the constructor runs it first and then loads the tile sheet.
 * In each frame, setCenterBuffer moves the camera and renderWorld draws the map and sprites
 * relative to it.
 */
package com.SyvoNex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.FrameWork.GameScreen;
import com.FrameWork.Screen_Main;

import java.io.DataInputStream;
import java.io.InputStream;

public class HLCreatWorldMap{
    /**
     * Flip mode chosen for each tile inside renderMap and passed to the draw call; it only has
     * meaning during that loop.
     */
    private int transFlag = MAP_TRANS_NONE;
    public boolean isMapRender = true, isMoveScreenX = true, isMoveScreenY = true;
    /**
     * One collision code per cell, the same shape as MapData, set in createMapData from the flag
     * bits of each tile word.
     */
    public static byte[][] mapInfo;				//地图标志
    public static int[][] MapData;			// 低8位为图块编号，255以下的数不做翻转
    public static ScenesSprite []sceneSprGroup;
    private static Bitmap mapRes;
    public static final int MAP_TRANS_NONE = 0;
    public static final int MAP_TRANS_V = 1;
    public static final int MAP_TRANS_H = 2;
    public static final int MAP_TRANS_HV = 3;
    /**
     * heightOfMap and widthOfMap are pixel sizes read from the header, the GIRD values are one
     * cell's pixel size, and the NUMBERS values are the row and column counts; vertical camera
     * clamping uses heightOfMap, while horizontal clamping uses columns times cell width.
     */
    public static int heightOfMap, widthOfMap,MAP_GIRD_HEIGHT ,MAP_GIRD_WIDTH ,MAP_HEIGHT_NUMBERS ,MAP_WIDTH_NUMBERS;
    public static int camera_width, camera_height;
    /**
     * Top-left corner of the view in map pixels; tile and sprite draws subtract these values.
     */
    public static int camera_x_ofMap=0,camera_y_ofMap=0;
    public static final int Collision_无碰撞 = -1;
    public static final int Collision_不可走 = 0;
    public static final int Collision_凳子 = 1;
    public static final int Collision_上坡_45 = 2;
    public static final int Collision_下坡_45 = 3;
    /**
     * Visible sprites for the current frame, one array per priority, rebuilt by renderWorldSprite;
     * the collision code reads HLWorld.spriteGroups instead.
     */
    public HLSprite[][] spriteGroups;    //---每个角色所属的组
    private int tempIndex;
    /**
     * First visible row and column, and how many more to visit, recomputed by renderMap on every
     * call.
     */
    public int iStart, jStart, iNum, jNum;
    /**
     * Tile-sheet width in pixels, cached by loadMapImage; renderMap divides it by the cell width
     * to get the number of sheet columns.
     */
    private int tempImageWidth;
    /**
     * Shake state: shockTimers counts the frames left, shochDistance shrinks by one each frame,
     * and tmpShochDistance is the signed offset applied to the camera and canvas.
     */
    public boolean isShockCameraX, isShockCameraY;
     public byte   shochDistance,tmpShochDistance,shockTimers;
    
    /**
     * Order matters: createMapData sets the grid sizes and arrays, then the sprite tables are
     * built, then the tile sheet is loaded, whose width renderMap needs; each resource array is
     * indexed by stageNumber.
     */
    public HLCreatWorldMap(int stageNumber, int SPRITE_ALL_IMAGES, int[] SP_SPRITE_DATA, int[] MAP_DATA_NAME, int[] MAP_IMAGE_NAME) {
        createMapData(MAP_DATA_NAME[stageNumber]);
        HLUtil.debugPrintln("creat map info sucess");
        HLSprite.initHLSpriteData(SPRITE_ALL_IMAGES, SP_SPRITE_DATA);
        HLUtil.debugPrintln("creat sprite info sucess");
        loadMapImage(stageNumber, MAP_IMAGE_NAME);
        HLUtil.debugPrintln("load sprite and map image sucess");
    }

    /**
     * Only marks loading as finished by setting the shared progress to 100.
     */
    public final void start() {
        HLUtil.loadProgress = 100;
    }

    public final void clearCameraPos() {
        camera_x_ofMap = 0;
        camera_y_ofMap = 0;

    }

    /**
     * The stream is read with DataInputStream, so all values are big-endian: short pixel height
     * and width, byte cell height and width, short row and column counts, one short per cell row
     * by row, then a short record count and the records. Any exception is printed and not
     * rethrown, so a truncated resource leaves the arrays partly filled.
     */
    public void createMapData(int dataName) {
        try {
            GameScreen.dinputs = new DataInputStream(HLUtil.curActivity.getResources().openRawResource(dataName));                        
            /*创建地图*/
            heightOfMap = GameScreen.dinputs.readShort();
            widthOfMap = GameScreen.dinputs.readShort();
            MAP_GIRD_HEIGHT = GameScreen.dinputs.readByte();
            MAP_GIRD_WIDTH = GameScreen.dinputs.readByte();
            MAP_HEIGHT_NUMBERS = GameScreen.dinputs.readShort();
            MAP_WIDTH_NUMBERS = GameScreen.dinputs.readShort();
            MapData = new int[MAP_HEIGHT_NUMBERS][MAP_WIDTH_NUMBERS];
            mapInfo = new byte[MAP_HEIGHT_NUMBERS][MAP_WIDTH_NUMBERS];
            int tempData;
            for (int i = 0; i < MAP_HEIGHT_NUMBERS; i++) {
                for (int j = 0; j < MAP_WIDTH_NUMBERS; j++) {
                    // readShort sign-extends, so a word with bit 15 set becomes negative, and
                    // renderMap never draws it.
                    tempData = GameScreen.dinputs.readShort();
                    if ((i == MAP_HEIGHT_NUMBERS - 1) && (j == MAP_WIDTH_NUMBERS - 1)) {
                        HLUtil.debugPrintln("MapData[" + i + "][" + j + "]:   " + tempData);
                    }
                    MapData[i][j] = tempData;
                    // -1 has every bit set, so without this branch it would match 0x400. Other
                    // words take the collision code of the first flag found in the order 0x400,
                    // 0x800, 0x1000, 0x2000, so a word carrying both 0x400 and 0x800 counts as not
                    // walkable.
                    if (tempData == -1) {
                        mapInfo[i][j] = Collision_无碰撞;    //无碰撞
                    } else {

                        if ((tempData & 0x400) != 0) {
                            mapInfo[i][j] = Collision_不可走; //---不可走
                        } else if ((tempData & 0x800) != 0) {
                            mapInfo[i][j] = Collision_凳子; //---凳子
                        } else if ((tempData & 0x1000) != 0) {
                            mapInfo[i][j] = Collision_上坡_45; //---上坡
                        } else if ((tempData & 0x2000) != 0) {
                            mapInfo[i][j] = Collision_下坡_45; //---下坡
                        } else {
                            mapInfo[i][j] = Collision_无碰撞; //---无碰撞
                        }
                    }
                }
            }
            /*创建地图精灵*/
            short spriteLength = GameScreen.dinputs.readShort();
            // Java evaluates arguments left to right, so each record is read in the constructor's
            // parameter order: byte action, UTF name, byte direction, short x, short y, byte
            // script, byte type, then shorts bottom, left, right and top.
            if (sceneSprGroup != null) {
                sceneSprGroup = new ScenesSprite[0]; //销毁精灵
            }
            sceneSprGroup = new ScenesSprite[spriteLength];
            HLUtil.debugPrintln("sceneSprGroup length is : " + spriteLength);
            for (int i = 0; i < spriteLength; i++) {
                sceneSprGroup[i] = new ScenesSprite(GameScreen.dinputs.readByte(), GameScreen.dinputs.readUTF(), GameScreen.dinputs.readByte(), GameScreen.dinputs.readShort(), GameScreen.dinputs.readShort(), GameScreen.dinputs.readByte(), GameScreen.dinputs.readByte(), GameScreen.dinputs.readShort(), GameScreen.dinputs.readShort(), GameScreen.dinputs.readShort(), GameScreen.dinputs.readShort());
            }
            GameScreen.dinputs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unsigned little-endian 16-bit read: the bytes 0x34 then 0x12 give 0x1234. At the end of the
     * stream, read() returns -1, and the mask turns that into 255.
     */
    public static int MAP_READ(InputStream in) throws Exception {
        return (in.read() & 255) | ((in.read() & 255) << 8);
    }

    /**
     * Big-endian counterpart: the same bytes 0x34, 0x12 give 0x3412.
     */
    public static int MAP_READ_MAP(InputStream in) throws Exception {
        return ((in.read() & 255) << 8) | (in.read() & 255);
    }
    
    //-------角色移动-------//
    public void tryMove(HLSprite sprite, int[] groupIndex) {
        // Each axis is handled separately, horizontal first, so a blocked x step does not stop the
        // y step; canMoveDISX and canMoveDISY clamp the speed and move the sprite themselves.
        if (sprite.speedX != 0) {
            if (canMoveDISX(sprite, groupIndex)) {
                sprite.move(sprite.speedX, 0);
            }
        }
        if (sprite.speedY != 0) {
            if (canMoveDISY(sprite, groupIndex)) {
                sprite.move(0, sprite.speedY);
            }
        }
    }

    /**
     * Steps one pixel at a time from 0 toward speedX. At the first blocked offset, speedX becomes
     * the last free offset, and because the loop bound reads speedX again, the loop ends there.
     * Example: speedX 5 with the first block at offset 3 leaves speedX 2. A block at offset 0
     * gives -1, a one-pixel push back. A speedX of 0 takes the negative branch and tests offset 0
     * only.
     */
    public boolean canMoveDISX(HLSprite sprite, int[] groupIndex) {
        if (sprite.speedX > 0) {
            for (int counter = 0; counter <= sprite.speedX; counter++) {
                if (isObstacalX(sprite, counter, groupIndex)) {
                    sprite.speedX = counter - 1;
                }
            }
        } else {
            for (int counter = 0; counter >= sprite.speedX; counter--) {
                if (isObstacalX(sprite, counter, groupIndex)) {
                    sprite.speedX = counter + 1;
                }
            }
        }
        sprite.move(sprite.speedX, 0);
        return false;
    }

    /**
     * The sprite is treated as centred on x, w wide, with its bottom at y and height h. Each pixel
     * row from y-h to y-1 is tested at the left and right edges shifted by dx. The first row
     * outside the grid ends the whole check with false, before any sprite boxes are compared.
     */
    public boolean isObstacalX(HLSprite tempSpr, int dx, int[] groupIndex) {
        int temp_left_x2, temp_right_x1;
        boolean iObstacal = false;
        temp_left_x2 = tempSpr.x + dx - (tempSpr.w >> 1);
        temp_right_x1 = tempSpr.x + dx + (tempSpr.w >> 1);
        for (int i = tempSpr.y - tempSpr.h; i < tempSpr.y; i++) {
            if (i / MAP_GIRD_HEIGHT > MAP_HEIGHT_NUMBERS - 1 || i / MAP_GIRD_HEIGHT < 0 || temp_right_x1 / MAP_GIRD_WIDTH > MAP_WIDTH_NUMBERS - 1 || temp_left_x2 / MAP_GIRD_WIDTH < 0) {
                return false; //超出地图
            }
            if (mapInfo[i / MAP_GIRD_HEIGHT][temp_right_x1 / MAP_GIRD_WIDTH] == Collision_不可走 || mapInfo[i / MAP_GIRD_HEIGHT][temp_left_x2 / MAP_GIRD_WIDTH] == Collision_不可走) {
                return true; //碰撞
            }
        }
        // Body boxes are compared as closed intervals, so boxes that share only an edge pixel
        // count as touching; a null groupIndex means no sprite groups are tested.
        if (groupIndex != null) {
            int temp_spr_left = dx+tempSpr.getSpriteLeft(HLSprite.SPRT_BLOCK_BODY);
            int temp_spr_right =dx+tempSpr.getSpriteRight(HLSprite.SPRT_BLOCK_BODY);
            int temp_spr_down = tempSpr.getSpriteDown(HLSprite.SPRT_BLOCK_BODY);
            int temp_spr_up = tempSpr.getSpriteUp(HLSprite.SPRT_BLOCK_BODY);

            for (int j = 0; j < groupIndex.length; j++) {
                int i = HLWorld.spriteGroups[groupIndex[j]].length;
                while (--i >= 0) {
                    HLSprite tempSpr2 = HLWorld.spriteGroups[groupIndex[j]][i];
                    int tempSpr2Left = tempSpr2.getSpriteLeft(HLSprite.SPRT_BLOCK_BODY);
                    int tempSpr2Right = tempSpr2.getSpriteRight(HLSprite.SPRT_BLOCK_BODY);
                    int tempSpr2Down = tempSpr2.getSpriteDown(HLSprite.SPRT_BLOCK_BODY);
                    int tempSpr2Up = tempSpr2.getSpriteUp(HLSprite.SPRT_BLOCK_BODY);
                    if (temp_spr_right < tempSpr2Left || temp_spr_left > tempSpr2Right) {//x轴投影
                    } else if (temp_spr_down < tempSpr2Up || temp_spr_up > tempSpr2Down) {    // y轴投影
                    } else {
                        return true;
                    }
                }

            }
        } else {
            return false;
        }
        return iObstacal;
    }

    /**
     * Same stepping as canMoveDISX along y. Example: speedY 4 with the first block at offset 2
     * leaves speedY 1.
     */
    public boolean canMoveDISY(HLSprite sprite, int[] groupIndex) {
        if (sprite.speedY > 0) {
            for (int counter = 0; counter <= sprite.speedY; counter++) {
                if (isObstacalY(sprite, counter, groupIndex)) {
                    sprite.speedY = counter - 1;
                }
            }
        } else {
            for (int counter = 0; counter >= sprite.speedY; counter--) {
                if (isObstacalY(sprite, counter, groupIndex)) {
                    sprite.speedY = counter + 1;
                }
            }
        }
        sprite.move(0, sprite.speedY);
        return false;
    }

    /**
     * Tests every pixel column across the sprite's width against two rows: the row holding the
     * shifted bottom y+dy and the row holding the shifted top y+dy-h.
     */
    public boolean isObstacalY(HLSprite tempSpr, int dy, int[] groupIndex) {
        int touch_down_y1, touch_up_y2, touch_right_x1, touch_left_x2;
        boolean iObstacal = false;
        touch_down_y1 = dy + tempSpr.y;
        touch_up_y2 = tempSpr.y + dy - tempSpr.h;
        touch_right_x1 = tempSpr.x + (tempSpr.w >> 1);
        touch_left_x2 = tempSpr.x - (tempSpr.w >> 1);
        for (int i = touch_left_x2; i <= touch_right_x1; i++) {
            if (i / MAP_GIRD_WIDTH < 0 || i / MAP_GIRD_WIDTH > MAP_WIDTH_NUMBERS - 1 || touch_down_y1 / MAP_GIRD_HEIGHT > MAP_HEIGHT_NUMBERS - 1 || touch_up_y2 / MAP_GIRD_HEIGHT < 0) {
                return false; //超出地图
            }
            if (mapInfo[touch_up_y2 / MAP_GIRD_HEIGHT][i / MAP_GIRD_WIDTH] == Collision_不可走 || mapInfo[touch_down_y1 / MAP_GIRD_HEIGHT][i / MAP_GIRD_WIDTH] == Collision_不可走) {
                return true; //碰撞
            }
        }
        if (groupIndex != null) {

            // Only the vertical extents are shifted by dy; the horizontal extents stay at the
            // sprite's current position.
            int temp_spr_down = dy+tempSpr.getSpriteDown(HLSprite.SPRT_BLOCK_BODY);
            int temp_spr_up = dy+tempSpr.getSpriteUp(HLSprite.SPRT_BLOCK_BODY);
            int temp_spr_left = tempSpr.getSpriteLeft(HLSprite.SPRT_BLOCK_BODY);
            int temp_spr_right = tempSpr.getSpriteRight(HLSprite.SPRT_BLOCK_BODY);

            for (int j = 0; j < groupIndex.length; j++) {
                int i = HLWorld.spriteGroups[groupIndex[j]].length;

                while (--i >= 0) {
                    HLSprite tempSpr2 = HLWorld.spriteGroups[groupIndex[j]][i];
                    int tempSpr2Down = tempSpr2.getSpriteDown(HLSprite.SPRT_BLOCK_BODY);
                    int tempSpr2Up = tempSpr2.getSpriteUp(HLSprite.SPRT_BLOCK_BODY);
                    int tempSpr2Left = tempSpr2.getSpriteLeft(HLSprite.SPRT_BLOCK_BODY);
                    int tempSpr2Right = tempSpr2.getSpriteRight(HLSprite.SPRT_BLOCK_BODY);
                    if (temp_spr_right < tempSpr2Left || temp_spr_left > tempSpr2Right) {//x轴投影
                    } else if (temp_spr_down < tempSpr2Up || temp_spr_up > tempSpr2Down) {    // y轴投影
                    } else {
                        return true;
                    }
                }

            }
        } else {
            return false;
        }
        return iObstacal;
    }
    
    /**
     * Latches a stool. A sprite that is falling (speedY>0) while over the stool attaches once. It
     * stays attached until playerHitStools fails for the stored stool, and then both fields are
     * cleared. Release is checked against the stored stool, not against the sprite passed in.
     */
    public final void checkHitStools(HLSprite hitSprite, HLSprite sprite) {
        if (hitSprite.collideWithStool == false && hitSprite.speedY > 0 && playerHitStools(hitSprite, sprite) == true) {
            hitSprite.collideWithStool = true;
            hitSprite.stoolSprite = sprite;
        } else if (hitSprite.stoolSprite != null && playerHitStools(hitSprite, hitSprite.stoolSprite) == false) {
            hitSprite.stoolSprite = null;
            hitSprite.collideWithStool = false;
        }
    }

    /**
     * Over the stool means x strictly within half the action-block width on either side of the
     * stool's x, and y above the stool's y. Example: stool x 100 with action width 40 accepts 80 <
     * x < 120.
     */
    public boolean playerHitStools(HLSprite hitSprite, HLSprite stools) {
        int stoolWidth = stools.cdGroupGetWidth(HLSprite.SPRT_BLOCK_ACTION) >> 1;
        if (hitSprite.x > stools.x - stoolWidth && hitSprite.x < stools.x + stoolWidth && hitSprite.y < stools.y) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts a shake on the chosen axis; when both flags are set, Y takes precedence in both
     * shockCameraLogic and shockCameraRender.
     */
    public final void setShockCamera(boolean isShockCameraX, boolean isShockCameraY, byte shockDistace, byte shockTimers) {
        this.isShockCameraX = isShockCameraX;
        this.isShockCameraY = isShockCameraY;
        this.shochDistance = shockDistace;
        this.shockTimers = shockTimers;
    }

    /**
     * Runs once per frame. The postfix decrement tests the timer and then lowers it; the distance
     * shrinks by one and the sign follows the parity of the remaining count. Example: distance 4
     * with timers 3 gives offsets -3, 2, -1, and the next call resets all shake state.
     */
    public final void shockCameraLogic() {
        if (isShockCameraY && shockTimers --> 0) {
            if (shochDistance > 0) {
                shochDistance--;
            } else {
                shochDistance = 0;
            }
            tmpShochDistance = shochDistance;
            if (shockTimers % 2 == 0) {
                tmpShochDistance *= -1;
            }
        } else if (isShockCameraX && shockTimers --> 0) {
            if (shochDistance > 0) {
                shochDistance--;
            } else {
                shochDistance = 0;
            }
            tmpShochDistance = shochDistance;
            if (shockTimers % 2 == 0) {
                tmpShochDistance *= -1;
            }
        } else {
            // Reached once the active axis's count is spent; resetting timers to 0 also undoes the
            // decrement made by the failed tests.
            isShockCameraY = false;
            isShockCameraX = false;
            shockTimers = 0;
            shochDistance = 0;
            tmpShochDistance = 0;
        }
    }
    
    /**
     * Translates the canvas by the negated offset, on the shaking axis only.
     */
    public final void shockCameraRender(Canvas g) {
        if(isShockCameraY){
            g.translate(0, tmpShochDistance* -1);
        }else if(isShockCameraX){
            g.translate(tmpShochDistance* -1, 0);
        }
    }

    /**
     * Camera following is skipped entirely while a shake flag is set or the timer is positive;
     * otherwise each step is at least 1 pixel per axis.
     */
    public final void setCenterBuffer(int x, int y, int percentX, int percentY) {
        if(shockTimers<=0&&!isShockCameraX&&!isShockCameraY){
            setCenterBuffer(x, y, percentX, percentY, 1, 1);
        }
    }

    /**
     * Eases the camera toward centring (x, y): each call covers percent of the remaining gap, but
     * at least dxMin/dyMin. Example: screen width 320, x 400 and camera 0 give target 240, and at
     * 10 percent dx is 24. A gap of 5 at 10 percent truncates to 0, which is raised to dxMin.
     */
    public final void setCenterBuffer(int x, int y, int percentX, int percentY, int dxMin, int dyMin) {
        // Camera size is refreshed from the screen on each call, and setScreenMode clamps against
        // it.
        camera_width = GameScreen.SCREEN_WIDTH;

        camera_height = GameScreen.SCREEN_HEIGHT;
        int targetX = x - (camera_width >> 1);
        int targetY = y - (camera_height >> 1);
         int dx = 0, dy = 0;

        if (targetX != camera_x_ofMap) {
            dx = (targetX - camera_x_ofMap) * percentX / 100;
            if (Math.abs(dx) < dxMin) {
                if (targetX < camera_x_ofMap) {
                    dx = -dxMin;
                } else {
                    dx = dxMin;
                }
            }
        }
        if (targetY != camera_y_ofMap) {
            dy = (targetY - camera_y_ofMap) * percentY / 100;
            if (Math.abs(dy) < dyMin) {
                if (targetY < camera_y_ofMap) {
                    dy = -dyMin;
                } else {
                    dy = dyMin;
                }
            }

        }
        setScreenMode(camera_x_ofMap + dx, camera_y_ofMap + dy);
    }

    /**
     * Clamps the right or bottom edge to the map first, then the left or top edge to 0, so on a
     * map narrower than the screen the camera ends at 0. While an axis shakes, the clamp to 0 is
     * replaced by adding the shake offset, so the camera can go negative.
     */
    public final void setScreenMode(int x, int y) {
        if (isMoveScreenX) {
            camera_x_ofMap = x;
            camera_x_ofMap = camera_x_ofMap + camera_width > MAP_WIDTH_NUMBERS * MAP_GIRD_WIDTH ? MAP_WIDTH_NUMBERS * MAP_GIRD_WIDTH - camera_width : camera_x_ofMap;
            camera_x_ofMap = isShockCameraX?camera_x_ofMap + tmpShochDistance:camera_x_ofMap > 0 ? camera_x_ofMap : 0;
        }

        if (isMoveScreenY) {
            camera_y_ofMap = y;
            camera_y_ofMap = camera_y_ofMap + camera_height > heightOfMap ? heightOfMap - camera_height : camera_y_ofMap;
            camera_y_ofMap = isShockCameraY? camera_y_ofMap + tmpShochDistance:camera_y_ofMap > 0 ? camera_y_ofMap : 0;
        }
    }

    /**
     * Draws only the cells under the view. The start cell is the camera position divided by the
     * cell size; the count is the screen size over the cell size plus one, to cover a partly shown
     * cell. The loops are inclusive. Example: camera x 70, cell 32, screen 320 draws columns 2
     * through 13.
     */
    public void renderMap(Canvas g) {
        int tempXPos=0;
        int tempYPos=0;
        if (camera_y_ofMap < 0) {
            iStart = 0;
        } else {
            iStart = camera_y_ofMap / MAP_GIRD_HEIGHT;  
        }
        if (camera_x_ofMap < 0) {
            jStart = 0;
        } else {        
            jStart = camera_x_ofMap / MAP_GIRD_WIDTH;
        }
        iNum = GameScreen.SCREEN_HEIGHT;
        jNum = GameScreen.SCREEN_WIDTH;
        iNum /= MAP_GIRD_HEIGHT;
        iNum++;
        jNum /= MAP_GIRD_WIDTH;
        jNum++;
        // Cuts the count so the last visited row is the map's last row: with 20 rows, iStart 15
        // and iNum 6, iNum becomes 4 and rows 15 to 19 are drawn.
        if (iStart + iNum >= MapData.length) {
            iNum = MapData.length - 1 - iStart;
        }
        // Column count is taken from row 0, matching the equal-length rows that createMapData
        // builds.
        if (jStart + jNum >= MapData[0].length) {
            jNum = MapData[0].length - 1 - jStart;
        }
        for (int i = iStart; i <= iStart + iNum; i++) {
            for (int j = jStart; j <= jStart + jNum; j++) {
                try {
                    // Negative words are skipped, including -1 for an empty cell.
                    if (MapData[i][j] >= 0) {
                        tempIndex = MapData[i][j] & 255;
                        // Screen position is the cell's map pixel minus the camera position.
                        int dx = MAP_GIRD_WIDTH * j - camera_x_ofMap;
                        int dy = MAP_GIRD_HEIGHT * i - camera_y_ofMap;
                        // Words below 255 are drawn unflipped. Otherwise bits 0x100 and 0x200
                        // choose the mode: both give HV, 0x100 alone gives V, and 0x200 alone
                        // gives H.
                        if (MapData[i][j] < 255) {   //得到低8位表示图编号 
                            transFlag = MAP_TRANS_NONE;
                        } else {
                            if ((MapData[i][j] & 0x300) == 0x300) {
                                transFlag = MAP_TRANS_HV;
                            } else if (HLUtil.getSubBoolean(MapData[i][j], 256)) {//水平翻转
                                transFlag = MAP_TRANS_V;
                            } else if (HLUtil.getSubBoolean(MapData[i][j], 512)) {//竖直翻转
                                transFlag = MAP_TRANS_H;
                            } else {
                                transFlag = MAP_TRANS_NONE;
                            }
                             switch (transFlag) {
                                case MAP_TRANS_NONE:
                                    transFlag = MAP_TRANS_NONE;
                                    break;
                                case MAP_TRANS_H:
                                    transFlag = MAP_TRANS_H;
                                    break;
                                case MAP_TRANS_V:
                                    transFlag = MAP_TRANS_V;
                                    break;
                                case MAP_TRANS_HV:
                                    transFlag = MAP_TRANS_HV;
                                    break;
                            }
                        }
                        // Tile index is the low 8 bits, laid out row by row in the sheet: a
                        // 256-pixel-wide sheet with 16-pixel cells has 16 columns, so index 35 is
                        // drawn from (48, 32).
                        tempXPos = (tempIndex % (tempImageWidth / MAP_GIRD_WIDTH)) * MAP_GIRD_WIDTH;
                        tempYPos = (tempIndex / (tempImageWidth / MAP_GIRD_WIDTH)) * MAP_GIRD_HEIGHT;

                        HLUtil.fastDrawRegion(g, mapRes, tempXPos, tempYPos, MAP_GIRD_WIDTH, MAP_GIRD_HEIGHT, transFlag, dx, dy);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HLUtil.debugPrintln("tempXPos:    " + tempXPos);
                    HLUtil.debugPrintln("tempYPos:    " + tempYPos);
                    HLUtil.debugPrintln("map error!!!");
                }
                }
        }
    }

    /**
     * One empty array per priority level, so sprite_Add can index by priority straight away.
     */
    public final void sprite_Clear() {
        spriteGroups = new HLSprite[HLSprite.SPRT_PRI_COUNT][0];
    }

    /**
     * Bubble sort by ascending y within each group. It swaps only on strictly greater y, so
     * sprites with equal y keep their insertion order, and sprites lower on screen come later and
     * are drawn on top.
     */
    public final void sortSpriteGroupByY() {
        for (int j = 0; j < spriteGroups.length; j++) {
            HLSprite[] tempSpriteGroup = spriteGroups[j];
            for (int k = tempSpriteGroup.length - 1; k > -1; k--) {
                for (int m = 0; m < k; m++) {

                    if (tempSpriteGroup[m].y > tempSpriteGroup[m + 1].y) {
                        HLSprite tempSprite = tempSpriteGroup[m];
                        tempSpriteGroup[m] = tempSpriteGroup[m + 1];
                        tempSpriteGroup[m + 1] = tempSprite;
                    }
                }
            }
        }
    }

    /**
     * Groups are drawn in index order, so a higher group index paints over lower ones whatever
     * their y.
     */
    public final void render(Canvas g) {
        for (int j = 0; j < spriteGroups.length; j++) {
            HLSprite[] tempSpriteGroup = spriteGroups[j];
            for (int i = 0; i < tempSpriteGroup.length; i++) {
                HLSprite tempSprite = tempSpriteGroup[i];
                tempSprite.renderAllPicAnimPic(g);
            }
        }
    }

    /**
     * Files the sprite under the group named by its own priority, which must be a valid index into
     * spriteGroups. Sprites placed there by this method share that priority, so the test fails for
     * them and the new sprite is appended at the end.
     */
    public final void sprite_Add(HLSprite spt) {
        int insertPos = spriteGroups[spt.priority].length;
        for (int i = 0; i < spriteGroups[spt.priority].length; i++) {
            if (spt.priority > spriteGroups[spt.priority][i].priority) {
                insertPos = i;
                break;
            }
        }
        // resizeArray's result replaces the group before the slot at insertPos is filled.
        spriteGroups[spt.priority] = HLSprite.resizeArray(spriteGroups[spt.priority], insertPos, 1);
        spriteGroups[spt.priority][insertPos] = spt;
    }

    /**
     * Rebuilds the visible set from the world's groups on each call, keeping only sprites that
     * Screen_Main.isInScreen accepts, then sorts and draws that set.
     */
    public final void renderWorldSprite(Canvas g) {
        sprite_Clear();
        for (int j = 0; j < HLWorld.spriteGroups.length; j++) {
            HLSprite[] tempSpriteGroup = HLWorld.spriteGroups[j];
            for (int k = 0; k < tempSpriteGroup.length; k++) {
                HLSprite tempSprite = tempSpriteGroup[k];
                if (Screen_Main.isInScreen(tempSprite)) {
                    sprite_Add(tempSprite);
                }
            }
        }
        sortSpriteGroupByY();
        render(g);

    }

    /**
     * Debug outlines: the body block in opaque green and the action block in opaque red, each
     * offset from the sprite position and shifted by the camera.
     */
    public final void renderWorldSpriteBlock(Canvas g) {
        for (int j = 0; j < HLWorld.spriteGroups.length; j++) {
            HLSprite[] tempSpriteGroup = HLWorld.spriteGroups[j];
            for (int k = 0; k < tempSpriteGroup.length; k++) {   
                HLUtil.drawRect(g, tempSpriteGroup[k].x + tempSpriteGroup[k].cdGroupGetX(HLSprite.SPRT_BLOCK_BODY) - camera_x_ofMap, tempSpriteGroup[k].y + tempSpriteGroup[k].cdGroupGetY(HLSprite.SPRT_BLOCK_BODY) - camera_y_ofMap, tempSpriteGroup[k].cdGroupGetWidth(HLSprite.SPRT_BLOCK_BODY), tempSpriteGroup[k].cdGroupGetHeight(HLSprite.SPRT_BLOCK_BODY), 0xff00ff00);
                HLUtil.drawRect(g, tempSpriteGroup[k].x + tempSpriteGroup[k].cdGroupGetX(HLSprite.SPRT_BLOCK_ACTION) - camera_x_ofMap, tempSpriteGroup[k].y + tempSpriteGroup[k].cdGroupGetY(HLSprite.SPRT_BLOCK_ACTION) - camera_y_ofMap, tempSpriteGroup[k].cdGroupGetWidth(HLSprite.SPRT_BLOCK_ACTION), tempSpriteGroup[k].cdGroupGetHeight(HLSprite.SPRT_BLOCK_ACTION), 0xffff0000);
            }
        }
    }

    /**
     * Static and empty; nothing is drawn.
     */
    public static final void renderMapSprite(Canvas g) {
    }

    /**
     * Empty and not final, so a subclass can draw a layer after the tiles and
     * HLUtil.renderCoruscate and before the sprites.
     */
    public void renderBetweenMapAndSprite(Canvas g) {
    }
    /**
     * The call order sets the layering: tiles, HLUtil.renderCoruscate, the hook, then sprites,
     * each drawn over the previous.
     */
    public final void renderWorld(Canvas g) {
        renderMap(g);
        HLUtil.renderCoruscate(g);
        renderBetweenMapAndSprite(g);
        renderWorldSprite(g);
    }

    /**
     * Returns true at the first sprite in any listed group whose one-cell box, centred on its
     * position, overlaps the box centred on sprt; isColWithSprite skips sprt itself, and a null
     * groupIndex returns false.
     */
    public static final boolean touchMapSprite(HLSprite sprt, int[] groupIndex) {
        if (groupIndex != null) {
            for (int i = 0; i < groupIndex.length; i++) {
                for (int j = 0; j < HLWorld.spriteGroups[groupIndex[i]].length; j++) {
                    if (isColWithSprite(sprt, HLWorld.spriteGroups[groupIndex[i]][j])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Takes a one-cell box centred on the sprite, turns its corners into column and row indices by
     * shifting right by 5 (floor of division by 32), clamps them into the grid, and reports
     * whether any covered cell is not walkable. Example: x 50 with cell 32 gives tx 34 and columns
     * 1 to 2.
     */
    public static final boolean touchMapScroll(HLSprite sprt) {
        int tx = sprt.x - MAP_GIRD_WIDTH / 2;
        int ty = sprt.y - MAP_GIRD_HEIGHT / 2;
        int cx0 = tx >> 5;
        int cy0 = ty >> 5;
        int cx1 = (tx + MAP_GIRD_WIDTH - 1) >> 5;
        int cy1 = (ty + MAP_GIRD_HEIGHT - 1) >> 5;

        // A right shift of a negative value rounds toward minus infinity, so -5 becomes -1 and is
        // then clamped to 0 here.
        if (cx0 < 0) {
            cx0 = 0;
        }
        if (cx1 >= MAP_WIDTH_NUMBERS) {
            cx1 = MAP_WIDTH_NUMBERS - 1;
        }
        if (cy0 < 0) {
            cy0 = 0;
        }
        if (cy1 >= MAP_HEIGHT_NUMBERS) {
            cy1 = MAP_HEIGHT_NUMBERS - 1;
        }
        for (int i = cy0; i <= cy1; i++) {
            for (int j = cx0; j <= cx1; j++) {
                if (touchBlock(i, j)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Row first, then column, matching mapInfo's layout; the indices are not range-checked here.
     */
    public static final boolean touchBlock(int index_y, int index_x) {
        return mapInfo[index_y][index_x] == Collision_不可走;
    }

    /**
     * Compares by identity, so a sprite never collides with itself.
     */
    public static final boolean isColWithSprite(HLSprite sprt, HLSprite positive) {
        if (sprt == positive) {
            return false;
        } else {
            return HLCDGroup.cdRect(sprt.x - MAP_GIRD_WIDTH / 2, sprt.y - MAP_GIRD_HEIGHT / 2, MAP_GIRD_WIDTH, MAP_GIRD_HEIGHT, positive.x - MAP_GIRD_WIDTH / 2, positive.y - MAP_GIRD_HEIGHT / 2, MAP_GIRD_WIDTH, MAP_GIRD_HEIGHT);
        }
    }

    /**
     * Sprite boxes are tested before tiles, and the tile test is skipped once a sprite matches.
     */
    public static final boolean isObs(int x, int y, int[] groupIndex) {
        return touchMapSprite(x, y, groupIndex) || touchMapScroll(x, y);
    }

    /**
     * Same as the sprite overload but for a bare point, so nothing is excluded as self.
     */
    public static final boolean touchMapSprite(int x, int y, int[] groupIndex) {
        if (groupIndex != null) {
            for (int i = 0; i < groupIndex.length; i++) {
                for (int j = 0; j < HLWorld.spriteGroups[groupIndex[i]].length; j++) {
                    if (isColWithSprite(x, y, HLWorld.spriteGroups[groupIndex[i]][j])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static final boolean isColWithSprite(int x, int y, HLSprite positive) {
        return HLCDGroup.cdRect(x - MAP_GIRD_WIDTH / 2, y - MAP_GIRD_HEIGHT / 2, MAP_GIRD_WIDTH, MAP_GIRD_HEIGHT, positive.x - MAP_GIRD_WIDTH / 2, positive.y - MAP_GIRD_HEIGHT / 2, MAP_GIRD_WIDTH, MAP_GIRD_HEIGHT);
    }

    /**
     * Point form of touchMapScroll, with the same box, shift and clamping.
     */
    public static final boolean touchMapScroll(int x, int y) {
        int tx = x - MAP_GIRD_WIDTH / 2;
        int ty = y - MAP_GIRD_HEIGHT / 2;
        int cx0 = tx >> 5;
        int cy0 = ty >> 5;
        int cx1 = (tx + MAP_GIRD_WIDTH - 1) >> 5;
        int cy1 = (ty + MAP_GIRD_HEIGHT - 1) >> 5;

        if (cx0 < 0) {
            cx0 = 0;
        }
        if (cx1 >= MAP_WIDTH_NUMBERS) {
            cx1 = MAP_WIDTH_NUMBERS - 1;
        }
        if (cy0 < 0) {
            cy0 = 0;
        }
        if (cy1 >= MAP_HEIGHT_NUMBERS) {
            cy1 = MAP_HEIGHT_NUMBERS - 1;
        }
        for (int i = cy0; i <= cy1; i++) {
            for (int j = cx0; j <= cx1; j++) {
                if (touchBlock(i, j)) {
                    return true;
                }
            }
        }
        return false;
    }
 

    /**
     * Returns a new array with deltaLenght slots opened (positive) or removed (negative) at index.
     * Example: length 5, index 2, delta 1 gives length 6, with old elements 2 to 4 moved to 3 to 5
     * and slot 2 null; delta -1 on length 4 drops element 2 and moves element 3 down.
     */
    public final ScenesSprite[] resizeScenceArray(ScenesSprite[] array, int index, int deltaLenght) {
        int len = array.length;
        ScenesSprite[] tmp = array;
        array = new ScenesSprite[len + deltaLenght];
        System.arraycopy(tmp, 0, array, 0, index);
        if (deltaLenght > 0) {
            System.arraycopy(tmp, index, array, index + deltaLenght, len - index);
        } else {
            System.arraycopy(tmp, index - deltaLenght, array, index, len + deltaLenght
                    - index);
        }
        return array;
    }

    /**
     * Replaces the shared tile sheet for the stage and caches its width for renderMap's
     * sheet-column count.
     */
    private final void loadMapImage(int curStageNumber, int[] MAP_IMAGE_NAME) {
        if (mapRes != null) {
            mapRes = null;
        }
        mapRes = HLUtil.creatImage(MAP_IMAGE_NAME[curStageNumber]);
        tempImageWidth = mapRes.getWidth();
    }
    /**
     * Plain record of one scene sprite as read from the map resource; fields are stored as given,
     * with no checking.
     */
    public final class ScenesSprite {
        public byte actNum, directNum, scriptNum, spriteType;
        public String spriteName;     
        public short x, y, bottom,left,right,top;

        ScenesSprite(byte sprtAct, String sprtName, byte sprtDirect, short sprtX, short sprtY, byte sprtScript, byte sprtType,short spriteBottom,short spriteLeft,short spriteRight,short spriteTop) {
            this.actNum = sprtAct;
            this.spriteName = sprtName;
            this.directNum = sprtDirect;
            this.scriptNum = sprtScript;
            this.x = sprtX;
            this.y = sprtY;
            this.spriteType = sprtType;
            this.bottom = spriteBottom;
            this.left = spriteLeft;
            this.right = spriteRight;
            this.top = spriteTop;
        }
    }
}
