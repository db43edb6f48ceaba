package unnamed;

/**
 * One recharge operator: its id, its name and the service it belongs to
 * (type: "mobile", "dth", "electricity" or "landline").
 */
public class OperatorItem {

    private String id;
    private String name;
    private String type;

    public OperatorItem(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String b() {
        return getId();
    }

    public String c() {
        return getName();
    }
}
