/*
 * Displays one import service as an icon and a label in a full-width row with uniform padding. The
 * constructor inflates and binds the views, and bind then takes an ImportTool and shows its small
 * image resource and service label.
 */
package com.quarenor.ui.connect;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.constant.ImportTool;

public class ListServiceItem extends LinearLayout {

  @Bind (R.id.icon) ImageView mIcon;
  @Bind (R.id.name) TextView mName;

  /**
   * The constructor
   */
  public ListServiceItem(Context context){
    super(context);

    // Create view
    inflate(context, R.layout.list_service_item, this);
    ButterKnife.bind(this);

    // Set layout params
    setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    // The spaceNormal dimension is converted to pixels once and applied to all four sides.
    int padding = context.getResources().getDimensionPixelSize(R.dimen.spaceNormal);
    setPadding(padding, padding, padding, padding);
  }

  public void bind(ImportTool importTool){
    mIcon.setImageResource(importTool.getSmallImageResourceId());
    mName.setText(importTool.getServiceLabel());
  }
}
