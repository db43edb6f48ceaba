/*
 * Filled one setter at a time after the empty constructor, with every value kept as text.
 */
package com.dorletra.datamodel;

/**
 * One "userstream" ranking row: rank, NAME, earning, country, image and heading.
 */
public class MyRankBean {

    /**
     * Rank and earning are text, so ordering or arithmetic on them needs parsing first; as
     * strings, "10" sorts before "9".
     */
    private String rank;
    private String name;
    private String earning;
    private String country;
    private String img;
    private String heading;

    public MyRankBean() {
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }
}
