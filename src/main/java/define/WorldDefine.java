/*
 * Index and size constants for the world code: slots inside each sprite's extra byte, short and
 * int data, a gravity step, sprite group numbers, facing codes and the fields of a sprite
 * waiting-list entry. Blocks often reuse the same small numbers, so each constant only has meaning
 * with the data array it indexes.
 */
package define;

public interface WorldDefine 
{
	//移动管理器引用的全局ai map
	public final static byte
		EXTRA_BYTE_MOVE_AI			=	2,
		EXTRA_BYTE_ATT_AI			=	4,
		EXTRA_BYTE_AI_TIMER			=	3,
		EXTRA_BYTE_FLY_SPEED_Y		=	5;
	
	//精灵根据场景管理器的数据定义
	public final static byte		
			EXTRA_BYTE_IS_DOWN			=	1;			
	public final static int			
					G	                =   3;  //重力加速度  //每帧下降的位移
					
	//精灵根据场景管理器的数据定义	SPRITE_GROUP_BY_SCENCE
			public final static int			
					SPRITE_GROUP_BY_SCENCE	=	0,		//精灵在场景中的类型分组索引
					SPRT_GROUP_MAP_ITEM		=   0,			//各种可得物品                  
					SPRT_GROUP_MAP_THINGS   =   1,			//各种给人辨识用的装饰物
					SPRT_GROUP_MAP_EAT      =   2,			//各种可以让角色吃的怪物物品
					SPRT_GROUP_PLAYER       =   3, 		 	//所有玩家
					SPRT_GROUP_ENEMY        =   4,			//所有敌人
					SPRT_GROUP_DAILOG       =   5,			//所有对话相关部件
					SPRT_GROUP_EFFECT       =   6,			//所有特效
					SPRT_GROUP_BOMB         =   7,       	//所有炸弹
					SPRT_GROUP_COUNT        =   8;			//所有组数
					
					
	
	
	//精灵在场景中的方向
	public  final static int
					SPRITE_IN_SCENCE_DIRECT_NORTH    = 8,	//精灵在场景中朝向左  -ORIENTATION_LEFT-1-1=8
					SPRITE_IN_SCENCE_DIRECT_SOUTH    = 10,	//精灵在场景中朝向右  -ORIENTATION_RIGHT-1-1=10
					SPRITE_IN_SCENCE_DIRECT_EAST     = 8,	//精灵在场景中朝向东  -ORIENTATION_EAST-1-1=8
					SPRITE_IN_SCENCE_DIRECT_WEST     = 9;	//精灵在场景中朝向西  -ORIENTATION_WEST-1-1=9
					
	//精灵等待管理列表项目
	public final static int			
					SPRITE_LIST_ITEM_FIELD_STRINGNAME = 	0,			//精灵的位图名称
					SPRITE_LIST_ITEM_FIELD_DIRECT     =	1,			//精灵刷新时方向		
					SPRITE_LIST_ITEM_FIELD_SCRIPT     =	2,			//精灵刷新时脚本号
					SPRITE_LIST_ITEM_FIELD_GRID_X     =	3,			//精灵在地图中的grid x
					SPRITE_LIST_ITEM_FIELD_GRID_Y     =	4,			//精灵在地图中的grid y
					SPRITE_LIST_ITEM_FIELD_TYPE       =     5;			//精灵默认的组类型
					
	/**
	 * Value 1, distinct from SPRITE_GROUP_BY_SCENCE 0 above despite the similar name.
	 */
	public final static int 
					MAP_SPRITE_GROUP_BY_SCENCE = 1;
					
					
	//移动管理器内建的方向
	public final static short 
					EXTRA_SHORT_MOVE_POS_LEFT   	=	2,	
					EXTRA_SHORT_MOVE_POS_RIGHT 		=   3,
					EXTRA_SHORT_MOVE_RANDOM_POS_X   =	4,
					EXTRA_SHORT_MOVE_RANDOM_POS_Y   =	5;	
	

	//移动管理器内建的精灵飞行数据
	public final static short 
					EXTRA_SHORT_FLY_ACTION  		=	0,	
					EXTRA_SHORT_FLY_REM_XPOS 		=   1,
					EXTRA_SHORT_FLY_REM_YPOS 		=   2;
	
   	
	//全局变量
	//关于拣拾
	public final static byte
					EXTRA_BYTE_ALL_BY_MAPTING		=	2,
					EXTRA_BYTE_GET_THING_BY_MAPTING	=	0; 									
	public final static byte
					EXTRA_BYTE_ALL_BY_PLAYER		=	2;
	/**
	 * EXTRA_INT_ALL_BY_PLAYER 3 equals the number of player int indices listed after it, 0 to 2.
	 */
	public final static int
					EXTRA_INT_ALL_BY_PLAYER			=	3,
					EXTRA_INT_X_BY_PLAYER			=	0,
					EXTRA_INT_Y_BY_PLAYER			=	1,
					EXTRA_INT_WUDI_BY_PLAYER		=	2;

	//关于主角方向
	public final static byte
					EXTRA_BYTE_ALL_BY_MAP_OBJECT	=	1,
					EXTRA_BYTE_ALL_BY_CAMERA		=	1,
					EXTRA_BYTE_TMP_CAMERA_NUMBER	=	0,
					EXTRA_BYTE_TMP_DIRECT_BY_MAP_OBJECT  =	0;
		
	/**
	 * EXTRA_BYTE_ALL_BY_DAILOG is 1, matching the single dialog byte index, KEY_LEVEL 0.
	 */
	public final static byte
					EXTRA_BYTE_ALL_BY_DAILOG		=	1,
					EXTRA_BYTE_KEY_LEVEL_BY_DAILOG	=	0; 
	
	/**
	 * The enemy and player disappear timers both use byte index 0, so one sprite's byte data
	 * cannot hold both at once.
	 */
	public final static byte
					EXTRA_BYTE_ALL_BY_ENEMY			=	6,
					EXTRA_BYTE_ENEMY_DISAPEARTIMER	=	0, 	    								
					EXTRA_BYTE_PLAYER_DISAPEARTIMER	=	0; 	
	/**
	 * One enemy int slot, with BLOOD at index 0.
	 */
	public final static int
					EXTRA_INT_ALL_BY_ENEMY			=	1, 	
					EXTRA_INT_BLOOD_BY_ENEMY	    =	0; 
	/**
	 * The ALL_BY values here are 6 for an enemy, 3 for a map thing and 2 for all sprites. The last
	 * matches its two indices, shadow width 0 and shadow height 1.
	 */
	public final static short
					EXTRA_SHORT_ALL_BY_ENEMY		=	6,	
					EXTRA_SHORT_ALL_BY_MAP_THING	=	3,
					
					EXTRA_SHORT_ALL_BY_ALL_SPRITE	=	2,	
					EXTRA_SHORT_SHADOW_WID_BY_ALL_SPRITE	=	0,
					EXTRA_SHORT_SHADOW_HIG_BY_ALL_SPRITE	=	1;
	/**
	 * Spider short slots run 0 to 2, and EXTRA_SHORT_SPIDER_LEN 3 is their count; these are
	 * declared int.
	 */
	public final static int
					EXTRA_SHORT_SPIDER_AI_TIMER 	=   0,
					EXTRA_SHORT_SPIDER_AI_TIME 		=   1,
					EXTRA_SHORT_SPIDER_HP 			=   2,
					EXTRA_SHORT_SPIDER_LEN 			=   3;
					

	

	//关于玩家的碰撞体状态位
	public final static byte
					EXTRA_BYTE_STOPER_BY_PLAYER		 =	1,
					EXTRA_BYTE_STOPER_BY_PLAYERBULLET	=	0;
	
	//关于玩家子弹的碰撞体状态位
	public final static byte
					EXTRA_BYTE_ALL_BY_PLAYERBULLET	=	1;
	public final static byte
					EXTRA_BYTE_ENEMY_STOPER			= 1;
												
	//关于关卡
	public final static byte
					EXTRA_BYTE_ALL_BY_STAGE			=	1,
					EXTRA_BYTE_CURSTAGE_BY_STAGE	=	0;
										
}
