/*
 * Holds one history row as server text and turns a decoded XML reply into a list of such rows.
 * fromRows walks the parse events once. It creates a row when the row element starts and adds it
 * to the list when that element ends. Field elements fill only the row that is open at the time.
 */
package com.dorletra.datamodel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * One wallet or video history row (e.g. a "getvideos" record: dollar, dates, type, description,
 * verified_videos, id). Values stay as the server's text.
 */
public class CashWalletModel {

    private String id;
    private String name;
    private String amount;
    private String date;
    private String desc;
    private String type;

    public CashWalletModel() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The rows of a decoded reply: each rowTag element's amount, date, type, description and id.
     * A field takes the last text before its end tag.
     */
    public static List<CashWalletModel> fromRows(String xml, String rowTag) throws Exception {
        // Example: <champcoin><amount>5</amount><type>credit</type></champcoin> gives one row with
        // amount "5" and type "credit", and with date, desc and id null.
        List<CashWalletModel> list = new ArrayList<>();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new StringReader(xml.trim()));
        CashWalletModel row = null;
        // Cleared at every start tag. An empty element such as <type></type> therefore sets "" on
        // the row, while a missing element leaves the field null.
        String text = "";
        for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
            String tagName = xpp.getName();
            if (eventType == XmlPullParser.START_TAG) {
                // A second row start before the first row ends replaces the open row, and the
                // replaced row is never added.
                if (tagName.equalsIgnoreCase(rowTag)) {
                    row = new CashWalletModel();
                }
                text = "";
            } else if (eventType == XmlPullParser.TEXT) {
                text = xpp.getText();
            } else if (eventType == XmlPullParser.END_TAG) {
                if (tagName.equalsIgnoreCase(rowTag)) {
                    if (row != null) {
                        list.add(row);
                    }
                    row = null;
                } else if (row == null) {
                    // In this for loop, continue still runs xpp.next(), so field tags outside any
                    // row are skipped without stalling the walk.
                    continue;
                } else if (tagName.equalsIgnoreCase("amount")) {
                    row.setAmount(text);
                } else if (tagName.equalsIgnoreCase("date")) {
                    row.setDate(text);
                } else if (tagName.equalsIgnoreCase("type")) {
                    row.setType(text);
                } else if (tagName.equalsIgnoreCase("description")) {
                    row.setDesc(text);
                } else if (tagName.equalsIgnoreCase("id")) {
                    row.setId(text);
                }
            }
        }
        return list;
    }
}
