/*
 * Holds the fixed settings that every game build has to supply: the platform identifiers, the name
 * of the configuration file and the text shown in dialogs. Most strings come in pairs, with a _CH
 * suffix for Chinese and an _EN suffix for English. They are grouped by dialog: the quit prompt,
 * the rating prompt and the purchase result.
 */
package com.IA.MinerGP;

/**每个游戏都必须的参数，各个游戏根据以下参数来更改**/
/**
 * 各个游戏需要更改的变量设置
 * 注意：GAME_ID，APP_ID，SM_ID必须是所在平台的参数，不能随意改动
 */
public class Constants
{
	//各个游戏必须改动的参数
	public final static int GAME_ID = 4;  //游戏ID
	public final static int APP_ID = 0; 
	public final static String SM_ID = "YOUR_SM_ID";
	public final static String CONFIG_FILENAME = "config_content";//配置文件名（注意不要修改）	
	//游戏中使用的字符串定义(中英)
	public final static String NON_INTERNET_TIP = "暂时无网络可用,请连接无线网络后再试.";
	/**
	 * The quit dialog and the rating dialog each need four strings per language: a title, a body,
	 * a left button label and a right button label.
	 */
	public final static String QUIT_CON_CH = "是否浏览更多精彩游戏！";
	public final static String QUIT_CON_EN = "Check out more amazing games!";
	public final static String QUIT_LEFT_BTN_CH = "好的";
	public final static String QUIT_LEFT_BTN_EN = "Ok";
	public final static String QUIT_RIGHT_BTN_CH = "退出";
	public final static String QUIT_RIGHT_BTN_EN = "Quit";
	public final static String QUIT_TIT_CH = "精彩游戏";
	public final static String QUIT_TIT_EN = "More Games";
	public final static String RATE_CON_CH = "如果您喜欢我们的游戏，请给我们一个好评，谢谢！";
	public final static String RATE_CON_EN = "Please rating our game if you like it,thanks!";
	public final static String RATE_LEFT_BTN_CH = "好的";
	public final static String RATE_LEFT_BTN_EN = "Ok";	
	public final static String RATE_RIGHT_BTN_CH = "算了";
	public final static String RATE_RIGHT_BTN_EN = "No";
	public final static String RATE_TIT_CH = "快速评价";
	public final static String RATE_TIT_EN = "Quick Rating";
	public final static String BUY_INFO_FAILED = "购买失败!";
	public final static String BUY_INFO_SUCCESS = "购买成功!";
}
