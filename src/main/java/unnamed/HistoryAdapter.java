/*
 * Binds a list of HistoryItem objects to recycled item_history rows. getView reuses the offered
 * convertView and rewrites every text field and the status colour on each call, so a recycled row
 * never keeps the previous entry's values. The position doubles as the item id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import champ.cash.com.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the recharge history: number, operator, amount, date, transaction id and status.
 */
public class HistoryAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<HistoryItem> items;

    /** mode is kept for the callers (they pass 1); every list shows the same row. */
    public HistoryAdapter(Context context, int mode, List<HistoryItem> items) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one. A given list is kept by reference, so later changes to
        // it appear once the adapter is notified.
        this.items = items != null ? items : new ArrayList<HistoryItem>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A row is inflated only when none is offered for reuse; attachToRoot is false because the
        // list view attaches the row itself.
        if (row == null) {
            row = inflater.inflate(R.layout.item_history, parent, false);
        }
        HistoryItem item = items.get(position);
        ((TextView) row.findViewById(R.id.tv_h_number)).setText(item.getNumber());
        ((TextView) row.findViewById(R.id.tv_h_operator)).setText(item.getOperator());
        ((TextView) row.findViewById(R.id.tv_h_amount)).setText("Rs " + item.getAmount());
        ((TextView) row.findViewById(R.id.tv_h_date)).setText(item.getDate());
        ((TextView) row.findViewById(R.id.tv_h_txnid)).setText(item.getTxnid());

        // Same codes as RechargeStatusActivity: S success, F failed, anything else pending.
        TextView statusView = (TextView) row.findViewById(R.id.tv_h_status);
        // A null status becomes "" and so falls through to Pending. Matching ignores case, so "s"
        // also shows Success.
        String status = item.getStatus() == null ? "" : item.getStatus();
        if (status.equalsIgnoreCase("S")) {
            statusView.setText("Success");
            // Every branch sets both the text and the colour, because a recycled row would
            // otherwise keep the previous row's colour.
            statusView.setTextColor(Color.parseColor("#5FD53C"));
        } else if (status.equalsIgnoreCase("F")) {
            statusView.setText("Failed");
            statusView.setTextColor(Color.RED);
        } else {
            statusView.setText("Pending");
            statusView.setTextColor(Color.parseColor("#FAAC58"));
        }
        return row;
    }
}
