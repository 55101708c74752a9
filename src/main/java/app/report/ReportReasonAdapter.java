/*
 * Adapts a list of ReportReason items to rows that each show the reason's label text with the
 * hot-tag image hidden. Rows are recycled through a ViewHolder stored as the view tag, and the
 * holder field keeps the one last bound.
 */
package app.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.ServerImageView;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;

import java.util.ArrayList;
import java.util.List;

public class ReportReasonAdapter extends BaseAdapter {

    public List<ReportModel.ReportReason> reasons = new ArrayList<ReportModel.ReportReason>();
    public ViewHolder holder;
    public Context context;

    /**
     * A null list leaves the empty default list, so getCount returns 0.
     */
    public ReportReasonAdapter(List<ReportModel.ReportReason> reasons, Context context) {
        if (reasons != null) {
            this.reasons = reasons;
            this.context = context;
        }
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the reason.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated without a parent, so the row root's layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_report_reason_tag, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            if (convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            }
        }

        ReportModel.ReportReason reason = reasons.get(position);
        if (reason != null) {
            try {
                // A failed label lookup is logged, and a recycled row then keeps its previous
                // text.
                String string = AppState.getApplication().getString(reason.getLabelRes());
                holder.titleView.setText(string);
            }catch (Exception e){
                LogHelper.d("ReportReasonAdapter", e.toString());
            }

        }
        // Hidden on every bind, including recycled rows.
        holder.hotTagView.setVisibility(View.GONE);
        return convertView;
    }

    public class ViewHolder {

        public TextView titleView;
        public ServerImageView hotTagView;

        public ViewHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.uplive_tag_text);
            hotTagView = (ServerImageView) v.findViewById(R.id.uplive_hot_tag);
        }
    }
}
