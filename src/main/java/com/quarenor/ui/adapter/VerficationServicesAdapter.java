/*
 * Lists verification services, each paired with a boolean, as one VerifiedServiceAdapterItem per
 * Pair. addAll builds the pairs from a map keyed by service name.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quarenor.ui.verification.VerificationService;
import com.quarenor.ui.verification.VerifiedServiceAdapterItem;

import java.util.Map;

public class VerficationServicesAdapter extends ArrayAdapter<Pair<VerificationService, Boolean>> {

	public VerficationServicesAdapter(final Context context, final int resourceId) {
		super(context, resourceId);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A recycled view is reused as it is and bound again; the third bind argument is always
		// false here.
		if (convertView == null) {
			convertView = new VerifiedServiceAdapterItem(getContext());
		}

		((VerifiedServiceAdapterItem) convertView).bind(getItem(position).first, getItem(position).second, false);

		return convertView;
	}

	public void addAll(final Map<String, Boolean> map) {
		for (Map.Entry<String, Boolean> entry: map.entrySet()) {
			VerificationService service = VerificationService.getService(entry.getKey());
			// Keys that getService does not resolve are skipped, and rows follow the map's entry
			// order.
			if (service != null) {
				add(new Pair<VerificationService, Boolean>(service, entry.getValue()));
			}
		}
	}

}
