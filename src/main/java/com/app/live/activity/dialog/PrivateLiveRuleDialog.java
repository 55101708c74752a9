package com.app.live.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.livesdk.R;
import com.live.security.util.MemoryDialog;

/**
 * The private live's rules (title and five rules), shown from the prepare screen's rule icon and
 * closed by a tap on it.
 */
public class PrivateLiveRuleDialog extends MemoryDialog implements View.OnClickListener {

    public static final int[] RULES = { R.string.private_live_dialog_rule_one, R.string.private_live_dialog_rule_two,
            R.string.private_live_dialog_rule_three, R.string.private_live_dialog_rule_four,
            R.string.private_live_dialog_rule_five };

    public PrivateLiveRuleDialog(Context context) {
        super(context);
    }

    public static PrivateLiveRuleDialog create(Context context) {
        return context == null ? null : new PrivateLiveRuleDialog(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getContext());
        title.setText(R.string.private_live_dialog_title);
        root.addView(title);
        for (int rule : RULES) {
            TextView text = new TextView(getContext());
            text.setText(rule);
            root.addView(text);
        }
        root.setOnClickListener(this);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
