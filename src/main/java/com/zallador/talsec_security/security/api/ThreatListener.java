/*
 * Turns local broadcasts from the checks into callbacks on the app's two listener interfaces.
 * registerListener subscribes receiver to BroadcastEventSender.ACTION. Each intent's EXTRA_KEY
 * string then goes to dispatch, which compares it with each check's constant in turn and calls one
 * method for the first match. The threat findings go to threatDetected, and the screen-lock and
 * hardware-keystore findings go to deviceState. No callback can fire before registerListener has
 * run.
 */
package com.zallador.talsec_security.security.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zallador.talsec.security.AbstractRootCheck;
import com.zallador.talsec.security.AbstractInstallSourceCheck;
import com.zallador.talsec.security.AbstractTamperCheck;
import com.zallador.talsec.security.AbstractScreenLockCheck;
import com.zallador.talsec.security.AbstractHookCheck;
import com.zallador.talsec.security.AbstractHardwareKeystoreCheck;
import com.zallador.talsec.security.BroadcastEventSender;
import com.zallador.talsec.security.AbstractDebugCheck;
import com.zallador.talsec.security.AbstractDeviceBindingCheck;
import com.zallador.talsec.security.AbstractEmulatorCheck;

/**
 * Receives the detections that the checks send and calls the app back, telling them apart by the
 * mark that each kind of check sends.
 */
public class ThreatListener {

	public final ThreatDetected threatDetected;
	public final DeviceState deviceState;

	public final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives null, which by the equals contract matches no constant, so no
			// callback runs.
			dispatch(intent.getStringExtra(BroadcastEventSender.EXTRA_KEY));
		}
	};

	public ThreatListener(ThreatDetected threatDetected, DeviceState deviceState) {
		this.threatDetected = threatDetected;
		this.deviceState = deviceState;
	}

	public void registerListener(Context context) {
		// Only broadcasts sent in this process through LocalBroadcastManager with this action
		// reach receiver.
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(BroadcastEventSender.ACTION));
	}

	/**
	 * For example, a mark equal to AbstractHookCheck.LABEL calls onHookDetected and nothing else.
	 * An unknown mark is ignored without error.
	 */
	public final void dispatch(String mark) {
		if (AbstractRootCheck.KEY.equals(mark)) {
			threatDetected.onRootDetected();
		} else if (AbstractDebugCheck.MARK.equals(mark)) {
			threatDetected.onDebuggerDetected();
		} else if (AbstractEmulatorCheck.MARK.equals(mark)) {
			threatDetected.onEmulatorDetected();
		} else if (AbstractTamperCheck.KEY.equals(mark)) {
			threatDetected.onTamperDetected();
		} else if (AbstractInstallSourceCheck.KEY.equals(mark)) {
			threatDetected.onUntrustedInstallationSourceDetected();
		} else if (AbstractHookCheck.LABEL.equals(mark)) {
			threatDetected.onHookDetected();
		} else if (AbstractDeviceBindingCheck.MARK.equals(mark)) {
			threatDetected.onDeviceBindingDetected();
		} else if (AbstractScreenLockCheck.LABEL.equals(mark)) {
			deviceState.onUnlockedDeviceDetected();
		} else if (AbstractHardwareKeystoreCheck.LABEL.equals(mark)) {
			deviceState.onHardwareBackedKeystoreNotAvailableDetected();
		}
	}

	public interface ThreatDetected {
		void onRootDetected();

		void onDebuggerDetected();

		void onEmulatorDetected();

		void onTamperDetected();

		void onUntrustedInstallationSourceDetected();

		void onHookDetected();

		void onDeviceBindingDetected();
	}

	/**
	 * dispatch sends the screen-lock and hardware-keystore marks here instead of to
	 * threatDetected.
	 */
	public interface DeviceState {
		void onUnlockedDeviceDetected();

		void onHardwareBackedKeystoreNotAvailableDetected();
	}
}
