/*
 * An OperatorBean with a three-argument constructor; b() and c() simply return its id and name.
 */
package unnamed;

import com.dorletra.datamodel.OperatorBean;

/**
 * One recharge operator: its id, its name and the service it belongs to
 * (type: "mobile", "dth", "electricity" or "landline"), as the recharge app's code names it.
 */
public class OperatorItem extends OperatorBean {

    public OperatorItem(String id, String name, String type) {
        super(id, name, type);
    }

    public String b() {
        return getId();
    }

    public String c() {
        return getName();
    }
}
