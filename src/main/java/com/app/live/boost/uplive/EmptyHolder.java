/*
 * Shows the load-more footer row, whose text and progress view follow one of three statuses.
 */
package com.app.live.boost.uplive;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.view.RotateImageView;

public class EmptyHolder extends RecyclerView.ViewHolder {

    public enum Status {
        NORMAL, ERROR, END
    }

    public RotateImageView progressView;
    public TextView textView;

    public EmptyHolder(@NonNull View itemView) {
        super(itemView);
        this.progressView = itemView.findViewById(R.id.progress);
        this.textView = itemView.findViewById(R.id.text);
    }

    /**
     * END and ERROR show their messages with the progress view hidden. NORMAL, and also null, fall
     * to the last branch and show the loading text with the progress view visible. INVISIBLE keeps
     * the row's layout size unchanged.
     */
    public void setStatus(Status status) {
        if (status == Status.END) {
            this.textView.setText(R.string.video_list_end_no_more);
            this.progressView.setVisibility(View.INVISIBLE);
        } else if (status == Status.ERROR) {
            this.textView.setText(R.string.tips_connection_error);
            this.progressView.setVisibility(View.INVISIBLE);
        } else {
            this.textView.setText(R.string.video_list_end_loading);
            this.progressView.setVisibility(View.VISIBLE);
        }
    }
}
