package define;

import com.IA.MinerGP.R;

/**
 * Stage map resources. Entry n is stage n (Screen_Main.curStageNum).
 */
public interface MapResDefine
{
	// 地图数据
	public final static int[] MAP_DATA_NAME =
	{
		R.raw.map1  , R.raw.map2  , R.raw.map3  , R.raw.map4  ,
		R.raw.map5  , R.raw.map6  , R.raw.map7  , R.raw.map8  ,
		R.raw.map9  , R.raw.map10 , R.raw.map11 , R.raw.map12 ,
	};
	// 地图图块 (all stages share one tileset)
	public final static int[] MAP_IMAGE_NAME =
	{
		R.drawable.map1 , R.drawable.map1 , R.drawable.map1 , R.drawable.map1 ,
		R.drawable.map1 , R.drawable.map1 , R.drawable.map1 , R.drawable.map1 ,
		R.drawable.map1 , R.drawable.map1 , R.drawable.map1 , R.drawable.map1 ,
	};
}
