/*
 * Runs a periodic backup. start schedules a task on a single-thread scheduler that first fires
 * after ten minutes and then every ten minutes. Each tick calls runBackup, which starts a new
 * thread and runs BackupRestoreManager.startBackup only when the profile is registered, backups
 * are allowed and AWS is enabled.
 */
package com.meldatec.coach.journal2;

import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.profile.AuthSession;
import com.meldatec.coach.profile.AwsProfileManager;
import com.meldatec.coach.sys.CoachContext;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BackupScheduler extends AbstractCoachComponent {

	public BackupScheduler(CoachContext coachContext) {
		super(coachContext);
	}

	private void runBackup() {
		runInNewThread("BackupAndRestore.startBackup", new Runnable() {
			@Override
			public void run() {
				// Any exception is printed and swallowed, so a failed backup does not stop later
				// ticks.
				try {
					AwsProfileManager awsProfMan = new AwsProfileManager(coachContext);

					AuthSession authSession = new AuthSession(coachContext);
					BackupRestoreManager mgr = new BackupRestoreManager(getCoachContext());
					if (authSession.getProfile().isRegistered() && getFactory().getUtils().isBackupAllowed() && awsProfMan.isAwsEnabled()) {
						mgr.startBackup();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// Attempts a backup every ten minutes.
	private void scheduleBackups() {
		// The executor is never stored, so nothing here can cancel the schedule.
		ScheduledExecutorService execSvc = Executors.newSingleThreadScheduledExecutor();
		execSvc.scheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {
				runBackup();
			}
		}, 10, 10, TimeUnit.MINUTES);
	}

	/**
	 * Static, so it is shared by every instance: only the first start in the process schedules
	 * backups.
	 */
	private static boolean started = false;

	public void start() {
		if (!started) {
			scheduleBackups();
			started = true;
		}
	}
}
