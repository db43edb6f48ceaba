/*
 * An adapter that gives ServiceDailog readable names for AppPreferance entries. Every getter and
 * setter reads or writes the underlying store directly; this class keeps no copy of any value, so
 * values written by other screens are seen at once. Several names differ from the stored entry:
 * the start count lives in the installed-app entry, the offer state in the amount entry, and the
 * running flag in the challenge-skipped entry.
 */
package unnamed;

import android.content.Context;

import com.dorletra.helper.AppPreferance;

/**
 * ServiceDailog's view of the offer state that the offer screens store in AppPreferance (the
 * same entries TimerServiceDailog uses): device ids, the running offer, its mode, message and
 * remaining time.
 */
public class AppPreferences {
    private final AppPreferance preferance;

    public AppPreferences(Context context) {
        // Each instance makes its own AppPreferance; instances share only what is stored.
        preferance = new AppPreferance(context);
    }

    public String getImei() {
        return preferance.getUsr_imei_no();
    }

    public String getUniqueId() {
        return preferance.getUsrreferid();
    }

    public String getOfferId() {
        return preferance.getUsrOfferID();
    }

    /** Number of service starts. */
    public int getStartCount() {
        return preferance.getUser_installed_app();
    }

    public void setStartCount(int count) {
        preferance.setUser_installed_app(count);
    }

    /** 1 = timed offer (counts down and resumes), 2 = message offer. */
    public int getOfferMode() {
        return preferance.getUsrAppTypeStatus();
    }

    public long getRemainingTime() {
        return preferance.getApp_time_left();
    }

    public void setTimerValue(long millisLeft) {
        preferance.setApp_time_left(millisLeft);
    }

    public String getOfferMessage() {
        return preferance.getOfferTypeDesc();
    }

    public String getOfferDetails() {
        return preferance.getOfferDesc2();
    }

    public String getOfferAppName() {
        return preferance.getApp_name();
    }

    public void setOfferAppName(String name) {
        preferance.setApp_name(name);
    }

    public String getOfferPackage() {
        return preferance.getApp_pkg();
    }

    public void setOfferPackage(String packageName) {
        preferance.setApp_pkg(packageName);
    }

    public void setOfferState(String state) {
        preferance.setApp_amount(state);
    }

    public void setSavedTime(int time) {
        preferance.setAppChalange_time(time);
    }

    /** True when the offer's challenge is over (skipped); no prompt is shown then. */
    public boolean isOfferCompleted() {
        // Boolean.TRUE.equals also treats a null result as false instead of failing on unboxing.
        return Boolean.TRUE.equals(preferance.getIs_challange_skiped());
    }

    /** The same entry as isOfferCompleted; cleared when a countdown ends, as TimerServiceDailog does. */
    public void setOfferRunning(boolean flag) {
        // Passing true therefore makes isOfferCompleted return true, and passing false clears it.
        preferance.setIs_challange_skiped(flag);
    }
}
