package com.dalravia.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器：手机朝向变化超过1度时通知监听者
 */
public class MyOrientationListener implements SensorEventListener {

	private final SensorManager sensorManager;
	private OnOrientationListener onOrientationListener;
	private float lastX;

	public MyOrientationListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
		this.onOrientationListener = onOrientationListener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[SensorManager.DATA_X];
		if (Math.abs(x - lastX) > 1.0 && onOrientationListener != null) {
			onOrientationListener.onOrientationChanged(x);
		}
		lastX = x;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}
