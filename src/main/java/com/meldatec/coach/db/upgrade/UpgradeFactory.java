/*
 * Maps a target schema version to the upgrade that reaches it, returning null for 2, 5, 8, 10 and
 * any value with no branch, such as 12.
 */
package com.meldatec.coach.db.upgrade;

public class UpgradeFactory {

	public static Upgrade forVersion(int version) {
		
		// For example, forVersion(9) returns UpgradeEightToNine and forVersion(15) returns
		// UpgradeEighteenRefresh.
		Upgrade upgrade = null;
		
		if(version == 2) {
		} else if (version == 3) {
			upgrade = new UpgradeAddLogedInColumn();
		} else if (version == 4) {
			upgrade = new UpgradeThreeToFour();
		} else if (version == 5) {
		} else if (version == 6) {
			upgrade = new UpgradeFiveToSix();
		} else if (version == 7) {
			upgrade = new UpgradeSixToSeven();
		} else if (version == 8) {
		} else if (version == 9) {
			upgrade = new UpgradeEightToNine();
		} else if (version == 10) {
		} else if (version == 11) {
			upgrade = new UpgradeTenToEleven();
		} else if (version == 15) {
			upgrade = new UpgradeEighteenRefresh();
		} else if (version == 16) {
		   upgrade              = new UpgradeFifteenToSixteen();
		} else if (version == 18) {
			upgrade              = new UpgradeSeventeenToEighteen();
		}

		return upgrade;
	}
}
