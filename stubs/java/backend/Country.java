package backend;

/** A country as the app reads it from getcountry (field names are the JSON keys). */
public class Country {
    public String Id;
    public String Prefix;
    public String countryname;
    public String alias;
}
