/*
 * Holds the game's shared integer codes: screen and game-state codes, per-screen image indices,
 * sound indices and the sound path table those sound indices select from. Every interface field is
 * implicitly public, static and final. Classes read them by name or by implementing the interface.
 * The int values are compile-time constants inlined into the code that reads them, so changing one
 * means recompiling its users. The image index blocks restart at 0 for each screen, so
 * IMG_ABOUT_BG, IMG_SEL_MODE_BG and IMG_UI_STAGE_FRAME are all 0, and an IMG_ value only has
 * meaning within its own screen's group.
 */
package define;

/**
 * Holds only constants and no methods, so a class that implements it gets these names unqualified.
 */
public interface GameDefine
{
	/**
	 * The eighteen state codes are distinct and together cover 0 through 17 with no gap, even
	 * though they are not written in numeric order; a new state can take 18 without clashing with
	 * any of them.
	 */
	public static final int
	RUN_GAME				=		1,
	INIT_GAME				=		0,
	BUILD_GAME				=		2,
	CHANGESTAGE_GAME		=		4,
	DEAD_GAME				=		3,	
	DAILOG_GAME 			=		8,
	MISSON_GAME 			=		5,
	TITLE_GAME				=		6,
	PASS_GAME				=		7,
	SETTING					=		9,
	SEL_SCENE				=		10,
	SEL_STAGE				=		11,	
	GAME_HELP  				= 		12,
	GAME_ABOUT  			= 		13,
	GAME_MORE 				= 		14,	
	GAME_SMS				=		15,	
	TEACH_GAME				=		16,	
	END_GAME				=		17;
	
	//界面图片资源
	public static final int 			
		       		
	IMG_ABOUT_BG            =       0,		                                                                                                                                                                                                                                                                                                                                                                    
	IMG_ABOUT_BUTTON_BACK   =       1,                                                      
	                                                                
	IMG_SEL_MODE_BG         =       0,                                                                                                                                                          
	IMG_SEL_MODE_EASY       =       1,                                                      
	IMG_SEL_MODE_EASY_T     =       2,                                                      
	IMG_SEL_MODE_HARD       =       3,                                                      
	IMG_SEL_MODE_HARD_T     =       4,                                                      
	IMG_SEL_MODE_BUTTON_BACK=       5,                                                      
	                                                                
	IMG_SEL_SCENE_BG        =       0,                                                      
	IMG_SEL_SCENE_SCENEFRAME=       1,                                                      
	IMG_SEL_SCENE_SCENEFRAME_T=     2,                                                                               
	IMG_SEL_SCENE_SCENE_LOCK  =     3,                                                                                                                                                                                                 
	IMG_SEL_SCENE_BUTTON_BACK =     4,                                                      
	IMG_SEL_SCENE_TITLE		=		5,	
	                                                                
	IMG_SEL_STAGE_BG          =     0,			                                                          
	IMG_SEL_STAGE_STAGE_NUM   =     1,                                                                           
	IMG_SEL_STAGE_BUTTON_BACK =     2,                                                      
	                                                                
	IMG_SETTING_BG            =     0,                                                      
	IMG_SETTING_SOUND_OFF     =     1,                                                      
	IMG_SETTING_SOUND_ON      =     2,                                                      
	IMG_SETTING_BUTTON_BACK   =     3,                                                      
	                                                                
	IMG_UI_STAGE_FRAME        =     0,                                                      
	IMG_UI_SPLIT              =     1,                                                      
	IMG_UI_NUM                =     2,                                                      
	IMG_UI_MONEY_NUM          =     3,                                                      
	IMG_UI_KEY_FRAME          =     4,                                                      
	IMG_UI_KEY1               =     5,                                                      
	IMG_UI_KEY2               =     6,                                                      
	IMG_UI_KEY3               =     7,                                                      
	IMG_UI_SCORE_FRAME        =     8,	
	IMG_UI_BUTTON_BACK        =     9,
	IMG_UI_BUTTON_PAUSE       =     10;
	
	//音效
    public final int 
        SOUND_BG                =   0,     
        SOUND_COIN              =   1,     
        SOUND_COVER             =   2,
        SOUND_KEY				=   3,
        SOUND_LOSE       		=   4,
        SOUND_WIN       	    =   5,		
        SOUND_PUT_BOMB       	=   6,  
        SOUND_EAT_JWAL       	=   7,
        SOUND_BOMB         		=   8,
        SOUND_LEN         		=   9;
    
    /**
     * Each path sits at the position of its SOUND_ code, so SOUND_BG 0 selects sound/sound_bg.ogg
     * and SOUND_BOMB 8 selects sound/sound_bomb.ogg. The nine entries match SOUND_LEN 9, because
     * the trailing comma adds no element. Adding a sound means appending a path here, giving it
     * the next code and raising SOUND_LEN together. The final modifier fixes only the array
     * reference; its elements can still be assigned.
     */
    public final String[] soundDir = { 
            "sound/sound_bg.ogg"         , 
            "sound/sound_coin.ogg"       ,  
            "sound/sound_cover.ogg"      ,  
            "sound/sound_key.ogg"       ,	
            "sound/sound_lose.ogg"          , 
            "sound/sound_win.ogg"       ,  
            "sound/sound_put_bomb.ogg"  ,  
            "sound/sound_eat_juwal.ogg" ,
            "sound/sound_bomb.ogg"   ,
    };
}
