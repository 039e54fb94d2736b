/*
 * Maps each sprite code to its assets. The SP_ codes 0 to 29 index three parallel arrays: a name
 * string, an Android R.raw resource id for the sprite's data and an R.drawable id for its image,
 * so one code selects matching entries in all three. Each array holds 30 entries in code order,
 * and SPRITE_ALL_IMAGES gives that count. The file also numbers the animation states of the player
 * and spider sprites. Adding a sprite means appending at the same position in all three arrays and
 * raising SPRITE_ALL_IMAGES.
 */
package define;

import com.IA.MinerGP.R;

/**
 * The R.raw and R.drawable values come from the generated R class imported above, so every named
 * resource must exist under res/raw and res/drawable for this to compile.
 */
public interface SpriteNameMacro
{
	/**
	 * Codes run consecutively from 0, so code k picks entry k in every array; SP_OBJ_COIN 9
	 * selects the string coin, R.raw.coin and R.drawable.coin. SPRITE_ALL_IMAGES 30 is one past
	 * the last code, SP_UI_KAIQI 29.
	 */
	public static final int
	
		SP_PLAYER							=		0,
		
		SP_ENEMY_SPIDER 					=		1,	
		
		SP_BOMB								=		2,		
						
		SP_ORN_GRASS    					=    	3,
		
		SP_ORN_FLOWER				     	=    	4,	
					
		SP_OBJ_KEY1							=		5,
		
		SP_OBJ_KEY2							=		6,
		
		SP_OBJ_KEY3							=		7,
		
		SP_OBJ_DOOR							=		8,
		
		SP_OBJ_COIN							=		9,
		
		SP_OBJ_PIT					        =   	10,
		
		SP_OBJ_DING							=		11,
		
		SP_OBJ_BAOSHI					    =		12,
		
		SP_OBS_STONE						=		13,
		
		SP_OBS_TREE1		                =		14,
		
		SP_OBS_TREE2			           	=		15,
		
		SP_OBS_STONE1					    =		16,
		
		SP_OBS_STONE2						=		17,
		
		SP_OBS_BOX							=		18,		
		
		SP_EFFECT_WIN                       =       19,
		
		SP_EFFECT_LOSE                      =       20,
		
		SP_EFFECT_BOMB                      =       21,
		
		SP_EFFECT_LOADING                   =       22,
		
		SP_UI_LOGO							=		23,
		
		SP_UI_COVERMENU						=		24,		
		
		SP_UI_TOPBAR						=		25,
		
		SP_UI_TIPS							=		26,
		
		SP_UI_STAGE							=		27,
		
		SP_UI_STAR							=		28,
		
		SP_UI_KAIQI							=		29,
			
			
		SPRITE_ALL_IMAGES					=		30;

	
	
	// 精灵的名字
	public final static String[] SP_STRING_NAME = 
	{
			"player"      ,    
			"spider"      ,    
			"bomb"        ,   
			"detec_grass" ,   
			"detec_flower",   			
			"detec_key1"  ,   
			"detec_key2"  ,
			"detec_key3"  ,    
	    	"detec_door"  ,
	    	"coin"        ,    
	    	"detec_pit"   ,   
	    	"detec_ding"  ,   
	    	"baoshi"      ,
	    	"obs_stone"   ,    
	    	"obs_tree1"   ,   
	    	"obs_tree2"   ,   
	    	"stone1"      ,
	    	"stone2"      ,    
	    	"box"         , 
	    	"effect_win"  ,
	    	"effect_lose" ,
	    	"effect_bomb" ,
	    	"effect_loading" ,
	    	"logo" ,
	    	"cover_menu" ,
	    	"topbar" ,
	    	"tips" ,
	    	"stage" ,
	    	"star" ,
	    	"kaiqi" ,

	};
	
	// 精灵的数据
	public final static int[] SP_DATA_NAME = 
		{
		R.raw.player      ,      		
		R.raw.spider      ,      
		R.raw.bomb        ,
		R.raw.detec_grass ,
		R.raw.detec_flower,				
		R.raw.detec_key1  ,      		
		R.raw.detec_key2  ,      		
		R.raw.detec_key3  ,      		
    	R.raw.detec_door  ,     		
    	R.raw.coin        ,      		
    	R.raw.detec_pit   ,      		
    	R.raw.detec_ding  ,      		
    	R.raw.baoshi      ,    		
    	R.raw.obs_stone   ,     		
    	R.raw.obs_tree1   ,      		
    	R.raw.obs_tree2   ,     		
    	R.raw.stone1      ,    		
    	R.raw.stone2      ,      		
    	R.raw.box,    
    	R.raw.effect_win,
    	R.raw.effect_lose,
    	R.raw.effect_bomb,
    	R.raw.effect_loading,
    	R.raw.logo,
    	R.raw.cover_menu,
    	R.raw.topbar,
    	R.raw.tips,
    	R.raw.stage,
    	R.raw.star,
    	R.raw.kaiqi,
	};
	
	// 精灵的图片名称
	public final static int[] SP_IMAGE_NAME = 
		{
		R.drawable.player      ,      		
		R.drawable.spider      ,      
		R.drawable.bomb        ,
		R.drawable.detec_grass ,
		R.drawable.detec_flower,				
		R.drawable.detec_key1  ,      		
		R.drawable.detec_key2  ,      		
		R.drawable.detec_key3  ,      		
    	R.drawable.detec_door  ,     		
    	R.drawable.coin        ,      		
    	R.drawable.detec_pit   ,      		
    	R.drawable.detec_ding  ,      		
    	R.drawable.baoshi      ,    		
    	R.drawable.obs_stone   ,     		
    	R.drawable.obs_tree1   ,      		
    	R.drawable.obs_tree2   ,     		
    	R.drawable.stone1      ,    		
    	R.drawable.stone2      ,      		
    	R.drawable.box,    
    	R.drawable.effect_win,
    	R.drawable.effect_lose,
    	R.drawable.effect_bomb,
    	R.drawable.effect_loading,
    	R.drawable.logo,
    	R.drawable.cover_menu,
    	R.drawable.topbar,
    	R.drawable.tips,
    	R.drawable.stage,
    	R.drawable.star,
    	R.drawable.kaiqi,
	};
		
	//主角的动作
	public final static int PLAYER_STATE_STAND_X    =  0;	
	/**
	 * In every block of four below, the suffixes X, S, Z and Y take offsets 0 to 3 from the block
	 * start.
	 */
	public final static int PLAYER_STATE_STAND_S    =  1;
	public final static int PLAYER_STATE_STAND_Z    =  2;
	public final static int PLAYER_STATE_STAND_Y 	=  3;	
	/**
	 * Walk states start at 4, one block after the stand states, so WALK_Z is 4 + 2 = 6.
	 */
	public final static int PLAYER_STATE_WALK_X		=  4;
	public final static int PLAYER_STATE_WALK_S     =  5;
	public final static int PLAYER_STATE_WALK_Z     =  6;
	public final static int PLAYER_STATE_WALK_Y     =  7;	
	/**
	 * Injure states form the third block, starting at 8.
	 */
	public final static int PLAYER_STATE_INJURE_X   =  8;
	public final static int PLAYER_STATE_INJURE_S   =  9;
	public final static int PLAYER_STATE_INJURE_Z   =  10;
	public final static int PLAYER_STATE_INJURE_Y   =  11;
	/**
	 * DEAD and PASS follow the three direction blocks and carry no direction offset.
	 */
	public final static int PLAYER_STATE_DEAD       =  12;
	public final static int PLAYER_STATE_PASS       =  13;
	
	//敌人的动作
	public final static int SPIDER_STATE_STAND_X    =  0;	
	/**
	 * Spider codes reuse the player's numbers, so a state value only has meaning together with the
	 * sprite it belongs to.
	 */
	public final static int SPIDER_STATE_STAND_S    =  1;	
	public final static int SPIDER_STATE_STAND_Z    =  2;	
	public final static int SPIDER_STATE_STAND_Y 	=  3;	
	/**
	 * The spider keeps the player layout, with stand at 0 and walk at 4, but its third block at 8
	 * is death by direction; DEAD_Y is 8 + 3 = 11.
	 */
	public final static int SPIDER_STATE_WALK_X		=  4;
	public final static int SPIDER_STATE_WALK_S     =  5;
	public final static int SPIDER_STATE_WALK_Z     =  6;
	public final static int SPIDER_STATE_WALK_Y     =  7;	
	public final static int SPIDER_STATE_DEAD_X     =  8;
	public final static int SPIDER_STATE_DEAD_S     =  9;
	public final static int SPIDER_STATE_DEAD_Z     =  10;
	public final static int SPIDER_STATE_DEAD_Y     =  11;	
}
