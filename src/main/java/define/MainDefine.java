/*
 * Build-time switches and identifiers for the game: names, release and debug flags, game type,
 * target platform, feature toggles and the default frame interval, all compile-time constants
 * inlined where they are read.
 */
package define;

public interface MainDefine
{
	// 游戏名称，这个要记住修改各种文件的RES路径
	public final static String PROJECT_NAME = "NMinerTEL";
	/**
	 * A separate literal, not built from PROJECT_NAME, so renaming the project leaves this record
	 * name unchanged.
	 */
	public final static String RECORD_NAME = "NMinerTEL_RD";

	// release版开关
	public final static boolean RELEASE = false;

	// 游戏的类型
	public final static int IS_RPG_3D = 0;
	public final static int IS_RPG_2D = 1;
	public final static int IS_RPG_LD = 2;
	public final static int GAME_TYPE = IS_RPG_3D;

	// 支持的机型
	public final static int PLATFORM_HTC_G1 = 0;
	/**
	 * With this single platform code selected, SUPPORT_POINTER below evaluates to true.
	 */
	public final static int PLATFORM = PLATFORM_HTC_G1;

	// 是否支持指针
	public final static boolean SUPPORT_POINTER = PLATFORM == PLATFORM_HTC_G1;

	// 是否调试
	public final static boolean DEBUG = true;
	public final static boolean DEBUG_SAVE = true;

	// 是否需要一次性载入所有图片
	public final static boolean LOAD_ONCE = false;

	// 脚本模块开关
	public final static boolean SCRIPT_ENABLE = true;

	public final static int BITS = 6;

	// 声音开关
	public final static boolean SOUND_ENABLE = true;
	public final static boolean VIBRA_ENABLE = true;

	// 是否有读取画面
	public final static boolean WITH_LOAD = false;

	// 默认的帧时间间隔
	public final static int TIMER_PRE_FRAME_DEFAULT = 60;
}
