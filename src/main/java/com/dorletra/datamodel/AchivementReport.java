package com.dorletra.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model with capitalized keys that must match the JSON exactly. Counts and amounts stay as
 * text.
 */
public class AchivementReport {

    @SerializedName("UniqueId")
    @Expose
    private String uniqueId;
    @SerializedName("Month")
    @Expose
    private String month;
    @SerializedName("Year")
    @Expose
    private String year;
    /**
     * A key missing from the JSON leaves the "0" default. An explicit JSON null replaces it with
     * null.
     */
    @SerializedName("TotalEarning")
    @Expose
    private String totalEarning = "0";
    @SerializedName("TotalJoining")
    @Expose
    private String totalJoining = "0";
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * rank is boxed, so it defaults to 0 but becomes null if the JSON sends null. Unboxing would
     * then throw.
     */
    @SerializedName("Rank")
    @Expose
    private Integer rank = 0;
    @SerializedName("SelfEarning")
    @Expose
    private String selfEarning = "0";
    @SerializedName("SelfJoining")
    @Expose
    private String selfJoining = "0";
    /**
     * Level1 values follow the same "0" default rule as the totals above.
     */
    @SerializedName("Level1Earning")
    @Expose
    private String level1Earning = "0";
    @SerializedName("Level1Joining")
    @Expose
    private String level1Joining = "0";

    /**
     *
     * @return
     *     The uniqueId
     */
    public String getUniqueId() {
        return uniqueId;
    }

    /**
     *
     * @param uniqueId
     *     The UniqueId
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     *
     * @return
     *     The month
     */
    public String getMonth() {
        return month;
    }

    /**
     *
     * @param month
     *     The Month
     */
    public void setMonth(String month) {
        this.month = month;
    }

    /**
     *
     * @return
     *     The year
     */
    public String getYear() {
        return year;
    }

    /**
     *
     * @param year
     *     The Year
     */
    public void setYear(String year) {
        this.year = year;
    }

    /**
     *
     * @return
     *     The totalEarning
     */
    public String getTotalEarning() {
        return totalEarning;
    }

    /**
     *
     * @param totalEarning
     *     The TotalEarning
     */
    public void setTotalEarning(String totalEarning) {
        this.totalEarning = totalEarning;
    }

    /**
     *
     * @return
     *     The totalJoining
     */
    public String getTotalJoining() {
        return totalJoining;
    }

    /**
     *
     * @param totalJoining
     *     The TotalJoining
     */
    public void setTotalJoining(String totalJoining) {
        this.totalJoining = totalJoining;
    }

    /**
     *
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     *     The Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     *     The rank
     */
    public Integer getRank() {
        return rank;
    }

    /**
     *
     * @param rank
     *     The Rank
     */
    public void setRank(Integer rank) {
        this.rank = rank;
    }

    /**
     *
     * @return
     *     The selfEarning
     */
    public String getSelfEarning() {
        return selfEarning;
    }

    /**
     *
     * @param selfEarning
     *     The SelfEarning
     */
    public void setSelfEarning(String selfEarning) {
        this.selfEarning = selfEarning;
    }

    /**
     *
     * @return
     *     The selfJoining
     */
    public String getSelfJoining() {
        return selfJoining;
    }

    /**
     *
     * @param selfJoining
     *     The SelfJoining
     */
    public void setSelfJoining(String selfJoining) {
        this.selfJoining = selfJoining;
    }

    /**
     *
     * @return
     *     The level1Earning
     */
    public String getLevel1Earning() {
        return level1Earning;
    }

    /**
     *
     * @param level1Earning
     *     The Level1Earning
     */
    public void setLevel1Earning(String level1Earning) {
        this.level1Earning = level1Earning;
    }

    /**
     *
     * @return
     *     The level1Joining
     */
    public String getLevel1Joining() {
        return level1Joining;
    }

    /**
     *
     * @param level1Joining
     *     The Level1Joining
     */
    public void setLevel1Joining(String level1Joining) {
        this.level1Joining = level1Joining;
    }

}
