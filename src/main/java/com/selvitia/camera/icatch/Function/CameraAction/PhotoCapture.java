/*
 * Triggers a still capture on the current camera, taken from CameraManager when the object is
 * built, and reports progress through two optional listeners that should be set before
 * startCapture. With no usable self-timer delay, the stop-preview callback fires and the capture
 * is triggered at once. With a delay of at least 1000 ms and function 55280 supported, the capture
 * is triggered first, then a one-second CountDownTimer drives the countdown callbacks and fires
 * stop-preview and completion at the end.
 */
package com.selvitia.camera.icatch.Function.CameraAction;

import android.os.CountDownTimer;

import com.selvitia.camera.icatch.AppLog;
import com.selvitia.camera.icatch.MyCamera.CameraManager;
import com.selvitia.camera.icatch.SdkApi.CameraAction;
import com.selvitia.camera.icatch.SdkApi.CameraProperties;

public class PhotoCapture {
	private final static String TAG = PhotoCapture.class.getSimpleName();
	private OnStopPreviewListener onStopPreviewListener;
	private OnCaptureListener onCaptureListener;
	private final CameraProperties cameraProperties;
	private final CameraAction cameraAction;

	public PhotoCapture() {
		this.cameraProperties = CameraManager.getInstance().getCurCamera().getCameraProperties();
		this.cameraAction = CameraManager.getInstance().getCurCamera().getCameraAction();
	}


	class CaptureThread implements Runnable {
		@Override
		public void run() {
			AppLog.i(TAG, "start CameraCaptureThread");
			AppLog.e(TAG, "开始拍照");
			// Stays 0 when the camera lacks the capture-delay function, which sends control to the
			// immediate branch.
			int delayTime = 0;
			if (cameraProperties.hasFuction(CameraProperties.CAPTURE_DELAY)) {
				delayTime = cameraProperties.getCurrentCaptureDelay();
			}
			if (delayTime < 1000) {
				if (onStopPreviewListener != null) {
					onStopPreviewListener.onStop();
				}
				cameraAction.triggerCapturePhoto();
			} else if (cameraProperties.hasFuction(55280)) {
				cameraAction.triggerCapturePhoto();
				if (onCaptureListener != null) {
					onCaptureListener.showCountDownView(delayTime);
				}
				// The extra 1000 ms makes the timer run one tick longer than the delay, so a 3000
				// ms delay runs for 4000 ms.
				new CountDownTimer(delayTime + 1000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
						// Integer division plus one rounds the remaining time up, so 2500 ms left
						// shows 3.
						int time = (int) (millisUntilFinished / 1000) + 1;
						AppLog.e(TAG, "拍照倒计时 " + time);
						if (onCaptureListener != null) {
							onCaptureListener.onCountDown(time);
						}
					}

					@Override
					public void onFinish() {
						AppLog.e(TAG, "拍照结束");
						if (onStopPreviewListener != null) {
							onStopPreviewListener.onStop();
						}
						if (onCaptureListener != null) {
							onCaptureListener.onCompleted();
						}
					}
				}.start();
			} else {
				if (onStopPreviewListener != null) {
					onStopPreviewListener.onStop();
				}
				cameraAction.triggerCapturePhoto();
			}
			AppLog.i(TAG, "delayTime = " + delayTime);
			AppLog.i(TAG, "end CameraCaptureThread");
		}

	}
    public void startCapture() {
		// run() executes on the caller's thread, so the CountDownTimer branch needs a thread with
		// a Looper.
		new CaptureThread().run();
    }
	public interface OnStopPreviewListener {
		public void onStop();
	}

    public void addOnStopPreviewListener(OnStopPreviewListener onStopPreviewListener) {
        this.onStopPreviewListener = onStopPreviewListener;
    }

	public interface OnCaptureListener {
		public void onCountDown(int time);
		public void onCompleted();
		public void showCountDownView(long time);

	}
	public void setOnCaptureListener(OnCaptureListener onCaptureListener){
        this.onCaptureListener = onCaptureListener;
	}
}
