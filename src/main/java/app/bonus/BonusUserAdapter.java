/*
 * Binds a list of bonus rewards to rows showing avatar, name, gender icon, a top marker and the
 * reward description. The list given to the constructor is used directly as the backing data.
 * addUsers appends to it and then asks the view to refresh. getView recycles rows through a
 * ViewHolder stored as the row's tag.
 */
package app.bonus;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

import app.bonus2.BonusInfo;

import java.util.ArrayList;
import java.util.List;

public class BonusUserAdapter extends BaseAdapter {

	public List<BonusInfo.Reward> users = new ArrayList<>();

	public Context context;

	public BonusUserAdapter(Context context, List<BonusInfo.Reward> list) {
		this.context = context;
		users = list;
	}

	/**
	 * When the list is null nothing is appended, but observers are still notified.
	 */
	public void addUsers(List<BonusInfo.Reward> list) {
		if (users != null) {
			users.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int i) {
		return users.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BonusInfo.Reward reward = users.get(position);
		ViewHolder m;
		if (convertView == null) {
			m = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bonus_user_adapter_layout, null);
			m.userIcon = (RoundImageView) convertView.findViewById(R.id.user_icon);
			m.userName = (TextView) convertView.findViewById(R.id.user_name);
			m .genderIcon = (ImageView) convertView.findViewById(R.id.img_gender);
			m.topIcon = convertView.findViewById(R.id.top_icon);
			m.bonusValue = (TextView) convertView.findViewById(R.id.bonus_value);
			convertView.setTag(m);
		} else {
			m = (ViewHolder) convertView.getTag();
		}

		m.userIcon.loadImage(reward.imageUrl, R.drawable.default_icon);
		m.userIcon.setVirefiedType(reward.level);
		// A quantity of 0 selects the female icon; any other value selects the male icon.
		m.genderIcon.setImageResource(TextUtils.equals("" + reward.quantity, "0") ? R.drawable.female : R.drawable.male);
		// Names over 13 characters become 13 characters plus an ellipsis, and the result is
		// written back into the reward. A 20-character name is therefore stored as 16 characters
		// and stays at 16 on later binds.
		if (reward.name.length() > 13) {
			reward.name = reward.name.substring(0, 13) + "...";
		}
		m.userName.setText(reward.name);
		// The top marker shows only when price equals 1; INVISIBLE keeps its space in the row.
		m.topIcon.setVisibility(reward.price == 1 ? View.VISIBLE : View.INVISIBLE);
		m.bonusValue.setText(reward.description);
		return convertView;
	}

	public static class ViewHolder {
		public RoundImageView userIcon;
		public TextView userName;
		public ImageView genderIcon;
		public View topIcon;
		public TextView bonusValue;
	}
}
