/*
 * Registers an accelerometer listener as soon as an instance is built and keeps the latest three
 * axis readings in fields. The listener's callback overwrites them on each sensor event, and the
 * getters return whatever the last event stored.
 */
package com.SyvoNex;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * <b>HLSensor 重力感应</b><br>
 * 构造时即注册加速度传感器的监听器
 */
public class HLSensor {

	/**
	 * Written only by the listener's callback; all three read 0 until the first event arrives.
	 */
	private float x, y, z;
	public SensorManager sensorMgr;
	public Sensor sensor;
	public SensorEventListener mySensorListener;
	
	/**
	 * 传入当前的原生Activity<br>
	 * 即可得到重力传感器和重力传感器的监听器<br>
	 * @param _curActivity
	 */
	public HLSensor(Activity _curActivity) {
		//获得SensorManager实例sensorMgr
		sensorMgr = (SensorManager) _curActivity.getSystemService(Context.SENSOR_SERVICE);// 定义传感器类型为加速度传感器
		sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mySensorListener = new SensorEventListener() {
	    	// sensor变化时, 调用此函数
	        public void onSensorChanged(SensorEvent e) {
	        	x = e.values[SensorManager.DATA_X];
	        	y = e.values[SensorManager.DATA_Y];
	        	z = e.values[SensorManager.DATA_Z];
	        }
	        // sensor精度变化时, 调用此函数
	        public void onAccuracyChanged(Sensor sensor, int accuracy) {
	        }
	    };
		// Registering inside the constructor starts updates at once, at the game-rate delay.
		sensorMgr.registerListener(mySensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}
	
	//获得x轴方向的重力加速度
	public final float getX(){
		// Returns the last stored reading, not a fresh sample.
		return x;
	}
	
	//获得y轴方向的重力加速度
	public final float getY(){
		return y;
	}
	
	//获得z轴方向的重力加速度
	public final float getZ(){
		return z;
	}
}
