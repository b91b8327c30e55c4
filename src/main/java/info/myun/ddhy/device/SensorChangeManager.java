/*
 * Singleton that registers one SensorEventListener for the accelerometer and the gyroscope, and
 * turns each reading into a boolean for the single SensorChangeListener. watchAccGyroChange stores
 * the listener, caches the SensorManager from the first context it gets, and registers each of the
 * two sensors the device has. stopRegister unregisters that same listener from every sensor it is
 * on. Calling watchAccGyroChange again replaces the listener for both sensors.
 */
package info.myun.ddhy.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class SensorChangeManager {

    private static final String TAG = "SensorChangeManager";



    private  SensorChangeListener listener ;
    private SensorManager sensorManager;





    private static SensorChangeManager instance = null;

    public static SensorChangeManager getInstance() {
        if (null == instance) {
            synchronized (SensorChangeManager.class) {
                if (instance == null) {
                    instance = new SensorChangeManager();
                }
            }
        }
        return instance;
    }

    /**
     * If this is called before watchAccGyroChange, sensorManager is null, and the exception is
     * caught and printed rather than thrown.
     */
    public void stopRegister(){
        Log.e(TAG, "stopRegister" );
        try {
            sensorManager.unregisterListener(sensorEventListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Events arrive only after watchAccGyroChange, which sets listener before registering.
     */
    private SensorEventListener sensorEventListener =new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() ==Sensor.TYPE_ACCELEROMETER) {
                float heading = event.values[0];
                float pitch = event.values[1];
                float roll = event.values[2];
                Log.e(TAG, "\n TYPE_ACCELEROMETER heading "+heading);
                Log.e(TAG, "\n TYPE_ACCELEROMETER pitch "+pitch);
                Log.e(TAG, "\n TYPE_ACCELEROMETER roll "+roll);
                // accChange gets false only when the third value is NaN. Any other reading, zeros
                // included, gives true.
                if (Float.isNaN(roll)){
                    listener.accChange(false);
                }else {
                    listener.accChange(true);
                }

            }else if(event.sensor.getType() == Sensor.TYPE_GYROSCOPE){
                float heading = event.values[0];
                float pitch = event.values[1];
                float roll = event.values[2];
                Log.e(TAG, "\n TYPE_GYROSCOPE heading "+heading);
                Log.e(TAG, "\n TYPE_GYROSCOPE pitch "+pitch);
                Log.e(TAG, "\n TYPE_GYROSCOPE roll "+roll);
                // True only when both the first and second values are non-zero, and the third
                // value is ignored. For example, (0.2, 0.1, 0) gives true and (0.2, 0.0, 0.5)
                // gives false.
                if (heading!=0.00&&pitch!=0.00) {//说明传感器发生了抖动
                    listener.gyroChange(true);
                }else {
                    listener.gyroChange(false);
                }

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };


    /**
     * 加速度 陀螺仪 开启监听
     */
    public void watchAccGyroChange(Context context, SensorChangeListener callback) {//判断手机是否有加速度传感器
        listener =callback;

        Log.e(TAG, "watchAccChange");
        // The service is fetched once and reused, so later calls do not use their context for it.
        if (sensorManager==null){
            // 获取传感器管理服务
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            //开启监听
            Log.e(TAG, "watchAccChange2");
            // Registers at SENSOR_DELAY_NORMAL. It is skipped when the device lacks the sensor,
            // and then no accChange calls come.
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
            //开启监听
            Log.e(TAG, "watchGyroChange2");
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public interface SensorChangeListener{
        void accChange(boolean isChange);
        void gyroChange(boolean isChange);
    }


}
