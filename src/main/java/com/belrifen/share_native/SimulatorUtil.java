/*
 * Decides whether the app runs on an emulator by combining build-property checks with a
 * light-sensor probe, and logs both results. Callers share the single instance returned by
 * instance().
 */
package com.belrifen.share_native;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

/**
 * @Description: 模拟器检测
 */
public class SimulatorUtil {

    private static final SimulatorUtil INSTANCE = new SimulatorUtil();

    public static SimulatorUtil instance() {
        return INSTANCE;
    }

    /**
     * An emulator build names itself in the build fields, runs on the goldfish or ranchu virtual
     * hardware, or has no light sensor.
     */
    public boolean simulator(Context context) {
        String fingerprint = Build.FINGERPRINT.toLowerCase();
        String model = Build.MODEL.toLowerCase();
        String hardware = Build.HARDWARE.toLowerCase();
        // MANUFACTURER and PRODUCT are matched case-sensitively; the other three fields were
        // lower-cased above.
        boolean byBuild = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("emulator") || model.contains("android sdk built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk");
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service counts the same as a missing light sensor, so a device without
        // a SensorManager is reported as an emulator.
        boolean noLightSensor = sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
        LogUtil.i("simulator byBuild=" + byBuild + " noLightSensor=" + noLightSensor);
        return byBuild || noLightSensor;
    }
}
