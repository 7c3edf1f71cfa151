/*
 * Names the app-level events the core announces to the platform, one method per event; none takes
 * arguments or returns a result.
 */
package com.meldatec.coach.sys;

public interface Broadcaster {

	public void sendContentUpdateCompleteBroadcast();
	public void sendStartServiceCompleteBroadcast();
	public void sendInvalidateCoachWidget();
	public void sendNavBarInvalidateBroadcast();
	public void sendProgramCompletedBroadcast();
	public void sendPlanCompletedBroadcast();
	public void sendActivityCompletedBroadcast();
}
