/*
 * Binds OperatorItem entries to recycled item_operator rows, each showing only the operator name.
 * The list is kept by reference, and a null one is replaced by an empty list. getItem, getOperator
 * and a all read the same position, which must be below getCount.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import champ.cash.com.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of operator names for the operator pickers.
 */
public class OperatorAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<OperatorItem> operators;

    /** mode is kept for the callers (all pass 1); every picker shows the same row. */
    public OperatorAdapter(Context context, int mode, List<OperatorItem> operators) {
        this.inflater = LayoutInflater.from(context);
        this.operators = operators != null ? operators : new ArrayList<OperatorItem>();
    }

    @Override
    public int getCount() {
        return operators.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the OperatorItem itself, so callers can cast the Object back to it.
        return getOperator(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public OperatorItem getOperator(int position) {
        return operators.get(position);
    }

    public OperatorItem a(int position) {
        return getOperator(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // A row is inflated only when none is offered for reuse. The name is set on every
            // call, so a recycled row always shows the right operator.
            row = inflater.inflate(R.layout.item_operator, parent, false);
        }
        TextView nameView = (TextView) row.findViewById(R.id.tv_operator_name);
        nameView.setText(getOperator(position).getName());
        return row;
    }
}
