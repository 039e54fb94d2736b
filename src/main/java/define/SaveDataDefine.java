/*
 * Describes the layout of the save records as typed slot arrays. There is one system record with
 * byte, short, int and string counts and named slot indices, plus per-game records sized the same
 * way; SAVE_COUNT_GAME gives how many game records exist. Each index constant must stay below its
 * matching count, and a new slot needs its count raised with it.
 */
package define;

public interface SaveDataDefine
{
	// 是否多条存档
	public final static boolean MULTISAVE = false;
	
	/**
	 * Evaluates to 1, since PLATFORM equals PLATFORM_HTC_G1; any other platform value would give
	 * 3.
	 */
	public final static int SAVE_COUNT_GAME = MainDefine.PLATFORM == MainDefine.PLATFORM_HTC_G1 ? 1 : 3;

	public final static int SAVE_SYSTEM_BYTE_COUNT = 4;
	public final static int SAVE_SYSTEM_SHORT_COUNT = 0;
	public final static int SAVE_SYSTEM_INT_COUNT = 13;
	public final static int SAVE_SYSTEM_STRING_COUNT = 12;

	public final static int SAVE_SYSTEM_BYTE_SOUND = 0;
	public final static int SAVE_SYSTEM_BYTE_VIBRA_ENABLE = 1;
	public final static int SAVE_SYSTEM_BYTE_LAST_GAME_SAVE = 2;
	public final static int SAVE_SYSTEM_BYTE_LAST_NET_MODE = 3;

	public final static int SAVE_SYSTEM_INT_PLAY_COUNT = 0;
	public final static int SAVE_SYSTEM_INT_CUR_SCORE = 1;
	/**
	 * High-score entry n keeps its score at int index 2 + n and its name at string index n, so
	 * entry 3 uses int 5 and string 3.
	 */
	public final static int SAVE_SYSTEM_INT_HIGHSCORE_SCORE_0 = 2;
	public final static int SAVE_SYSTEM_INT_HIGHSCORE_SCORE_1 = 3;
	public final static int SAVE_SYSTEM_INT_HIGHSCORE_SCORE_2 = 4;
	public final static int SAVE_SYSTEM_INT_HIGHSCORE_SCORE_3 = 5;
	public final static int SAVE_SYSTEM_INT_HIGHSCORE_SCORE_4 = 6;
	/**
	 * World entry n uses int index 7 + n and string index 5 + n; for example, entry 0 is int 7
	 * with string 5.
	 */
	public final static int SAVE_SYSTEM_INT_HIGHSCORE_WORLD_SCORE_0 = 7;
	public final static int SAVE_SYSTEM_INT_HIGHSCORE_WORLD_SCORE_1 = 8;
	public final static int SAVE_SYSTEM_INT_HIGHSCORE_WORLD_SCORE_2 = 9;
	public final static int SAVE_SYSTEM_INT_HIGHSCORE_WORLD_SCORE_3 = 10;
	public final static int SAVE_SYSTEM_INT_HIGHSCORE_WORLD_SCORE_4 = 11;
	public final static int SAVE_SYSTEM_INT_HIGHSCORE_WORLD_ORDER = 12;

	public final static int SAVE_SYSTEM_STRING_HIGHSCORE_NAME_0 = 0;
	public final static int SAVE_SYSTEM_STRING_HIGHSCORE_NAME_1 = 1;
	public final static int SAVE_SYSTEM_STRING_HIGHSCORE_NAME_2 = 2;
	public final static int SAVE_SYSTEM_STRING_HIGHSCORE_NAME_3 = 3;
	public final static int SAVE_SYSTEM_STRING_HIGHSCORE_NAME_4 = 4;
	public final static int SAVE_SYSTEM_STRING_HIGHSCORE_WORLD_NAME_0 = 5;
	public final static int SAVE_SYSTEM_STRING_HIGHSCORE_WORLD_NAME_1 = 6;
	public final static int SAVE_SYSTEM_STRING_HIGHSCORE_WORLD_NAME_2 = 7;
	public final static int SAVE_SYSTEM_STRING_HIGHSCORE_WORLD_NAME_3 = 8;
	public final static int SAVE_SYSTEM_STRING_HIGHSCORE_WORLD_NAME_4 = 9;
	public final static int SAVE_SYSTEM_STRING_HIGHSCORE_WORLD_INFO = 10;
	public final static int SAVE_SYSTEM_STRING_HIGHSCORE_WORLD_TIME_STAMP = 11;

	/**
	 * The per-game record has only the four int slots, indices 0 to 3 below; its byte, short and
	 * string counts are 0.
	 */
	public final static int SAVE_GAME_BYTE_COUNT = 0;
	public final static int SAVE_GAME_SHORT_COUNT = 0;
	public final static int SAVE_GAME_INT_COUNT = 4;
	public final static int SAVE_GAME_STRING_COUNT = 0;

	public final static int SAVE_GAME_INT_first = 0;
	public final static int SAVE_GAME_INT_sms1 = 1;
	public final static int SAVE_GAME_INT_sms2 = 2;
	public final static int SAVE_GAME_INT_sms3 = 3;	
	
	

}
