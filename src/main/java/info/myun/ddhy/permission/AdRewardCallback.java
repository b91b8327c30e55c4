/*
 * Declares one no-argument callback, endShowAdReward, that returns nothing.
 */
package info.myun.ddhy.permission;

public interface AdRewardCallback {

    void endShowAdReward();
}
