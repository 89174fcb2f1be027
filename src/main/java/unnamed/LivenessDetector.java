/*
 * Runs a frame-by-frame liveness check on top of abstract native hooks. init caches the sensor
 * manager and package name, then verifies and activates the license. startDetection moves the
 * state to 3, registers sensors and records device info. After that, onFrame sends each camera
 * frame and the latest sensor reading to detectFrame, grades face size and position, and passes
 * the result to livenessState. stopDetection ends in state 4, after which results and images can
 * be read, and reset returns the detector to state 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sensetime.senseid.sdk.liveness.interactive.LivenessState;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.type.BoundInfo;
import com.sensetime.senseid.sdk.liveness.interactive.type.FaceOcclusion;

/**
 * 活体检测器
 *
 * 状态码: 0 未初始化, 3 检测中, 4 已停止检测, -1 出错
 */
public abstract class LivenessDetector extends DetectorBase {

    /** 开始检测时间 */
    public long startTime = -1;
    /** 第一帧时间 */
    public long firstFrameTime = -1;
    public long timeoutMillis = 1000 * 10;
    /** 回调对象 */
    public Object callback = null;
    /** 传感器是否已注册 */
    public boolean sensorsRegistered = false;
    /** 人脸过小的比例阈值 */
    public float minFaceRatio = 0.4f;
    /** 人脸过大的比例阈值 */
    public float maxFaceRatio = 0.8f;
    /**  传感器管理对象 */
    public SensorManager sensorManager = null;
    /** 活体状态对象 */
    public LivenessState livenessState = null;
    /** 应用包名 */
    public String packageName = null;

    /** 最近一次传感器数据的类型 */
    public int pendingCode = -1;
    /** 最近一次传感器数据 */
    public String pendingMessage = null;
    /** 正在写入传感器数据 */
    public boolean flushingPending = false;

    /**
     * Keeps only the newest reading of the four handled sensor types. Each event overwrites
     * pendingCode and pendingMessage with a type code and three values, each followed by a space,
     * for example "0.1 9.8 0.2 ". onFrame forwards whichever reading came last.
     */
    public SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public final void onSensorChanged(SensorEvent event) {
            if (flushingPending) {
                // flush结束前不更新pendingInfo
                return;
            }

            // Events from any other sensor type leave the pending pair unchanged.
            int sensorType = event.sensor.getType();
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                pendingCode = SensorType.ACCLERATION.getCode();
                pendingMessage = event.values[0] + " " + event.values[1] + " " + event.values[2] + " ";
            } else if (sensorType == Sensor.TYPE_ROTATION_VECTOR) {
                pendingCode = SensorType.ROTATION_RATE.getCode();
                pendingMessage = event.values[0] + " " + event.values[1] + " " + event.values[2] + " ";
            } else if (sensorType == Sensor.TYPE_GRAVITY) {
                pendingCode = SensorType.GRAVITY.getCode();
                pendingMessage = event.values[0] + " " + event.values[1] + " " + event.values[2] + " ";
            } else if (sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
                pendingCode = SensorType.MAGNETIC_FIELD.getCode();
                pendingMessage = event.values[0] + " " + event.values[1] + " " + event.values[2] + " ";
            }
        }
    };

    /********************************************************综合模块************************************************************/

    /**
     * 检查license key
     * 
     * @return 检查结果
     */
    public abstract int checkLicenseKey(String licenseKey);

    /**
     * 检查license key
     * 
     * @param key
     *            license key
     * @return 检查结果
     */
    @Override
    public int checkLicense(String key) {
        return checkLicenseKey(key);
    }

    /**
     * 获取sdk版本号
     * 
     * @return 版本号
     */
    public abstract String getSdkVersion();

    /**
     * 清除检测器数据
     */
    public void reset() {
        // Without a callback, reset does nothing at all, so firstFrameTime is kept as well.
        if (callback == null) {
            return;
        }
        firstFrameTime = -1;

        // From states 2, 3, 4 or -1 the detector is stopped, native resources are released and the
        // callback is dropped before the state returns to 0. stopDetection only acts in state 3,
        // so in the other states it just returns false.
        if (getState() == 2
                || getState() == 3
                || getState() == 4
                || getState() == -1) {
            stopDetection();
            releaseNative();
            callback = null;
            setState(0);
        }
    }

    /** 释放资源 */
    public abstract void releaseNative();

    /**
     * 加载图片数据
     * 
     * @return 加载结果
     */
    public byte[] getLastImage() {
        // Image data is read only after a successful stop (state 4). Any other state returns null.
        if (getState() != 4) {
            return null;
        }
        return nativeGetImage();
    }

    /**
     * 获取图片数据
     * 
     * @return 图片数据
     */
    public abstract byte[] nativeGetImage();

    /**
     * 通过license进行初始化
     * 
     * @param context
     *            上下文对象
     * @param id
     *            校验license的第一个参数
     * @param key
     *            校验license的第二个参数
     * @param authority
     *            激活数据
     * @return 初始化结果
     */
    public ResultCode init(Context context, String id, String key, String authority) {

        // A null context skips the sensor setup. sensorManager stays null, so registerSensors and
        // unregisterSensors return at once, and packageName stays null.
        if (null != context) {
            sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            packageName = context.getPackageName();
            context.getApplicationContext();
        }

        // The license must pass verification before activation, and a failing code is returned
        // unchanged. Clearing startTime lets the next onFrame stamp a new start.
        ResultCode code = verifyLicense(id, key);
        if (code != ResultCode.OK) {
            return code;
        }

        startTime = -1;
        return activateLicense(authority);
    }

    /** 注册传感器 */
    public final void registerSensors() {
        // All four sensors share one listener at normal delay. sensorsRegistered is the flag that
        // startDetection and onFrame check before registering again or flushing readings.
        if (sensorManager == null) {
            return;
        }
        // acceleration sensor
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        // rotation vector sensor
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        // gravity sensor
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        // magnetic field sensor
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorsRegistered = true;
    }

    /** 注销传感器 */
    public final void unregisterSensors() {
        if (sensorManager == null) {
            return;
        }
        // A single unregister call detaches the listener from all four sensors.
        sensorManager.unregisterListener(sensorListener);
        sensorsRegistered = false;
    }

    /**
     * 开始检测活体
     * 
     * @param config
     *            配置信息
     * @return 检测结果
     */
    public final ResultCode startDetection(int config) {
        // Starting is allowed from states 2, 3 or 4, so starting again while running or after a
        // stop takes the same path. Any other state returns STID_E_CALL_API_IN_WRONG_STATE without
        // changing state.
        if (getState() != 2
                && getState() != 4
                && getState() != 3) {
            return ResultCode.STID_E_CALL_API_IN_WRONG_STATE;
        }

        // verifyConfig returning 0 means the config is accepted. Any other value puts the detector
        // in state -1.
        int checkRet = verifyConfig(config);
        if (checkRet == 0) {
            // The state must be 3 before the addExtraInfo calls below, because addExtraInfo drops
            // everything outside state 3.
            setState(3);

            if (!sensorsRegistered) {
                registerSensors();
            }

            addExtraInfo(InfoKey.DEVICE.getCode(), Build.MODEL);
            addExtraInfo(InfoKey.OS.getCode(), "Android");
            addExtraInfo(InfoKey.SDK_VERSION.getCode(), getSdkVersion());
            addExtraInfo(InfoKey.SYS_VERSION.getCode(), Build.VERSION.RELEASE);
            // Empty values are skipped inside addExtraInfo. This includes a null packageName left
            // by an init call without a context.
            addExtraInfo(InfoKey.IS_ROOT.getCode(), String.valueOf(RootDetector.isRoot()));
            addExtraInfo(InfoKey.CUSTOMER_ID.getCode(), packageName);
            return ResultCode.OK;
        } else {
            setState(-1);
            return ResultCode.STID_E_CHECK_CONFIG_FAIL;
        }
    }

    public abstract int verifyConfig(int config);

    /**
     * 尝试开始
     * 
     * @param config
     *            配置
     * @return 尝试结果
     */
    public ResultCode tryStart(int config) {
        // The result is exactly what startDetection returns.
        ResultCode errCode = startDetection(config);
        if (errCode != ResultCode.OK) {
            return errCode;
        }
        return ResultCode.OK;
    }

    /**
     * 停止检测
     * 
     * @return 停止检测结果
     */
    public boolean stopDetection() {
        // Only a running detector (state 3) can stop. Sensors are unregistered whether or not
        // nativeStop succeeds, and a nonzero native code leaves the state at -1.
        if (getState() != 3) {
            return false;
        }

        int code = nativeStop();

        unregisterSensors();

        if (code == 0) {
            setState(4);
            return true;
        }

        setState(-1);
        return false;
    }

    /** 停止检测 */
    public abstract int nativeStop();

    /**
     * 获取活体检测结果
     * 
     * @return 检测结果
     */
    public FrameResult getLastResult() {
        // Native results are read only in state 4. Every other state returns null.
        if (getState() != 4) {
            return null;
        }
        return nativeGetResult();
    }

    /** 获取活体检测结果 */
    public abstract FrameResult nativeGetResult();

    /**
     * 添加额外信息
     * 
     * @param key
     *            键
     * @param value
     *            值
     */
    public final void addExtraInfo(final int key, String value) {
        // Extra info is accepted only while detecting (state 3). Negative keys and null or empty
        // values are ignored.
        if (getState() != 3 || key < 0 || TextUtils.isEmpty(value)) {
            return;
        }
        setInfo(key, value);
    }

    /** 添加额外信息 */
    public abstract void setInfo(int key, String value);

    /**
     * 添加信息
     * 
     * @param key
     *            键
     * @param value
     *            值
     */
    public final void addInfo(final int key, String value) {
        // This uses the same guard as addExtraInfo. It also filters out the initial pendingCode of
        // -1 and the null pendingMessage that onFrame sends before any sensor event has arrived.
        if (getState() != 3 || key < 0 || TextUtils.isEmpty(value)) {
            return;
        }
        putInfo(key, value);
    }

    /** 添加信息 */
    public abstract void putInfo(int key, String value);

    public void setLivenessState(LivenessState livenessState) {
        this.livenessState = livenessState;
    }

    /********************************************************综合模块************************************************************/

    /***************************************************实时检测**********************************************************/
    /**
     * 实时检测
     * 
     * @param image
     *            活体数据
     * @param pixelFormat
     *            像素格式
     * @param width
     *            宽
     * @param height
     *            高
     * @param stride
     *            步长
     * @param orientation
     *            方向
     * @param timestamp
     *            时间戳(秒)
     * @return 实时检测结果
     */
    public abstract FrameResult detectFrame(byte[] image, int pixelFormat, int width, int height, int stride,
                                            int orientation, double timestamp);

    /** 图片数据变化时触发 */
    public void onFrame(final byte[] data, PixelFormat pixelFormat, final Frame cameraSize,
            final Rect drawSize, final boolean ifMirror, final int nCameraDirection, BoundInfo boundInfo) {
        // A frame is dropped when there is no callback, no image data or no size rectangles, when
        // the camera direction is negative, or when canDetectIn rejects the current state.
        if (callback == null || data == null || data.length <= 0 || cameraSize == null || drawSize == null) {
            return;
        }
        if (nCameraDirection < 0) {
            return;
        }

        if (!canDetectIn(getState())) {
            return;
        }

        // startTime is stamped once after each init and firstFrameTime once after each reset, both
        // from elapsedRealtime.
        if (startTime < 0) {
            startTime = SystemClock.elapsedRealtime();
        }

        if (firstFrameTime < 0) {
            firstFrameTime = SystemClock.elapsedRealtime();
        }

        // The direction in degrees becomes a count of quarter turns by integer division: 270 gives
        // 3, and 100 gives 1. The stride is the width times pixelFormat.getStride(), so a width of
        // 640 with getStride() 4 gives 2560.
        int direction = nCameraDirection / 90;
        int width = cameraSize.getWidth();
        int height = cameraSize.getHeight();
        int stride = cameraSize.getWidth() * pixelFormat.getStride();

        FrameResult liveness = null;
        // flushingPending is raised around the read, so the listener skips updates while the
        // pending pair is being sent.
        if (sensorsRegistered) {
            flushingPending = true;
            addInfo(pendingCode, pendingMessage);
            flushingPending = false;
        }

        // The timestamp is currentTimeMillis divided by 1000.0, which gives seconds with a
        // fraction, for example 1500 ms gives 1.5.
        liveness = detectFrame(data, pixelFormat.getCode(), width, height, stride, direction, System.currentTimeMillis() / 1000.0);

        // Size quality is graded only when a face was found, but checkFaceBounds always runs.
        // livenessState must have been set through setLivenessState before frames arrive.
        if (liveness.faceCount > 0) {
            updateSizeQuality(liveness, drawSize);
        }
        checkFaceBounds(liveness, drawSize, boundInfo);
        livenessState.checkResult(liveness);
    }

    public final void updateSizeQuality(FrameResult liveness, Rect screenRect) {
        float faceBoxSize;
        float screenRectSize;
        // Compares the face extent with the shorter side of the rectangle. When width is smaller,
        // face width is measured against rectangle width; otherwise, including equal sides, face
        // height is measured against rectangle height. For example, a 720x1280 rectangle with a
        // 360-wide face gives 0.5, which is within 0.4 to 0.8, so 0. A 200-wide face gives about
        // 0.28, so 1 (too small). A ratio threshold of 0 or less disables its check.
        int screenShortSize = screenRect.right - screenRect.left;
        int screenLongSize = screenRect.bottom - screenRect.top;
        // 按屏幕较短的一边比较人脸大小
        if (screenShortSize < screenLongSize) {
            faceBoxSize = liveness.right - liveness.left;
            screenRectSize = screenShortSize;
        } else {
            faceBoxSize = liveness.bottom - liveness.top;
            screenRectSize = screenLongSize;
        }
        liveness.sizeQuality = 0;
        float ratio = faceBoxSize / screenRectSize;
        if (minFaceRatio > 0 && ratio < minFaceRatio) {
            // 判断太小
            liveness.sizeQuality = 1;
        } else if (maxFaceRatio > 0 && ratio > maxFaceRatio) {
            // 判断太大
            liveness.sizeQuality = -1;
        }
    }

    /**
     * 是否在框框之内
     * 
     * @param liveness
     *            活体结果包
     * @param screenRect
     *            框框
     * @param circleRectCenterInfo
     *            圆框的中心和半径
     */
    public final void checkFaceBounds(FrameResult liveness, Rect screenRect, BoundInfo circleRectCenterInfo) {
        // liveness.state is set in priority order: 1 for no face, -1 for no frame rectangle, 2
        // when the face box is not fully inside the rectangle or its centre is outside the circle,
        // and 3 when occluded. Otherwise the state is left as detectFrame set it.
        if (liveness.faceCount <= 0) {
            // 无人脸
            liveness.state = 1;
            return;
        }

        if (screenRect == null) {
            liveness.state = -1;
            return;
        }

        Rect faceRect = new Rect();

        faceRect.left = liveness.left;
        faceRect.right = liveness.right;
        faceRect.top = liveness.top;
        faceRect.bottom = liveness.bottom;
        // Rect.contains is false when the frame rectangle itself is empty, so a collapsed
        // rectangle marks every face as out of frame.
        if (!screenRect.contains(faceRect)) {
            // 人脸在框外
            liveness.state = 2;
            return;
        }

        if (circleRectCenterInfo != null) {
            // This is the straight-line distance from the face centre to the circle centre. For
            // example, an offset of (30, 40) gives 50, which fails against a radius of 45.
            double xDistance = faceRect.centerX() - circleRectCenterInfo.getX();
            double yDistance = faceRect.centerY() - circleRectCenterInfo.getY();
            double radius = Math.sqrt(Math.pow(xDistance, 2) + Math.pow(yDistance, 2));
            if (radius > circleRectCenterInfo.getRadius()) {
                liveness.state = 2;
                return;
            }
        }

        // Occlusion is queried only for faces that pass both position checks. Its result is stored
        // on the frame result even when the face is not occluded.
        liveness.occlusion = getOcclusion();
        if (liveness.occlusion.isOcclusion()) {
            // 人脸被遮挡
            liveness.state = 3;
        }
    }

    /**
     * 判断状态
     * 
     * @param state
     *            检测状态码
     * @return 判断结果
     */
    public abstract boolean canDetectIn(int state);

    /** 遮挡检测结果 */
    public abstract FaceOcclusion getOcclusion();

}
