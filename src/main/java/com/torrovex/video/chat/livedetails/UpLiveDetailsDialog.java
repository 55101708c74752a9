/*
 * Shows a host a top-anchored dialog that sums up their live broadcast: cover, editable title,
 * viewer count, earnings counters and a horizontal list of gifters. onCreate binds the views and
 * then requests the broadcast details. The response is posted to the main-thread handler, which
 * fills the counters, seeds the elapsed time and starts a one-second ticker on that same handler.
 * Any dismissal, including an upward drag, hides the keyboard, passes the edited title and its
 * validity to the DetailsListener, stops the ticker and reports an analytics event. The event
 * action codes are 1 for loaded data, 2 for dismiss, 3 for a gifter tap and 4 for a title tap.
 */
package com.torrovex.video.chat.livedetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.app.view.RoundRectImageView;
import com.torrovex.video.chat.view.PraiseView;
import com.torrovex.video.chat.wordcheck.WordChecker;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.dialog.ManagedDialog;
import analytics.EventBuilder;
import analytics.ClientEvent;
import app.user.session.UserSession;
import app.live.gifter.GifterDetailsRequest;
import app.live.gifter.GifterEntry;
import app.live.gifter.LiveDetails;

import java.util.ArrayList;

public class UpLiveDetailsDialog extends ManagedDialog {
	/**
	 * Bound to the main looper, so both the ticker and the network result run on the UI thread,
	 * where the views may be touched.
	 */
	public Handler handler = new Handler(Looper.getMainLooper());
	public TextView timeText;
	public TextView diamondText;
	public TextView  loveText;
	public DetailsListener listener;
	public RecyclerView giftList;
	public LowMemImageView emptyImage;
	public TextView giftNumText;
	public TextView fansText;
	public TextView starsText;
	public GiftListAdapter giftAdapter;
	public EditText titleInput;
	/**
	 * Elapsed broadcast time in seconds. It is seeded from the server response and then
	 * incremented once per tick.
	 */
	public long liveTime = 0;
	public RoundRectImageView coverImage;
	public TextView viewerText;
	public VideoDataInfo liveInfo;
	/**
	 * Starts as an empty LiveDetails so reportEvent has counters to send before any response
	 * arrives. It is replaced only by a successful response.
	 */
	public LiveDetails stats = new LiveDetails();
	public FrameLayout rootLayout;
	public float lastTouchY;
	/**
	 * Holds only the vertical delta of the latest ACTION_MOVE, not the total drag. A negative
	 * value means the finger last moved up.
	 */
	public float dragDistance = 0;
	public Context context;
	public String uid;

	public UpLiveDetailsDialog(Context context, VideoDataInfo liveInfo, String uid) {
		super(context, R.style.hostBonusDialog);
		this.context = context;
		this.uid = uid;
		this.liveInfo = liveInfo;
	}

	/**
	 * Must be called before the dialog is first shown, because initView hands this reference to
	 * the adapter once, at creation.
	 */
	public void setListener(DetailsListener listener) {
		this.listener = listener;
	}

	/**
	 * Each run re-posts itself, so one call keeps ticking every second until stopTimer clears the
	 * handler.
	 */
	public final void startTimer() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				liveTime++;
				timeText.setText(formatDuration(liveTime));
				startTimer();
			}
		}, 1000);
	}

	public final void stopTimer() {
		// A null token removes every pending callback on this handler. This includes a posted
		// network result that has not run yet.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void dismiss() {
		// The keyboard is hidden while the focused view still has a window token, before
		// super.dismiss tears the window down.
		View v = getCurrentFocus();
		if (v != null && (v instanceof TextView || v instanceof EditText)) {
			InputMethodManager imm = (InputMethodManager) getContext()
			.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		if(listener != null && titleInput != null){
			// isTitleValid can show a bad-words toast here, so a toast may appear as the dialog
			// closes.
			listener.onSubmit(titleInput.getText().toString(), isTitleValid());
		}
		// Stopped before super.dismiss so no tick writes to timeText after the dialog is gone.
		stopTimer();
		reportEvent(2, "", 0);
		super.dismiss();
	}

	@SuppressLint("StringFormatMatches")
	public final void initData() {
		if (liveInfo != null) {
			// Asks for the details of this broadcast's vid on behalf of the logged-in user. The
			// callback may run off the main thread.
			GifterDetailsRequest request = new GifterDetailsRequest(liveInfo.getVid(), UserSession.getInstance().getUserId(), new ResultCallback() {
				@Override
				public void onResult(int resultCode, final Object data) {
					handler.post(new Runnable() {
						public void run() {
							// Only result code 1 with a LiveDetails payload counts as success. Any
							// other result goes to the fallback branch below.
							if (resultCode == 1 && data != null && data instanceof LiveDetails) {
								stats = (LiveDetails) data;
								diamondText.setText("" + PraiseView.formatCount(stats.getDiamonds()));
								starsText.setText("" + PraiseView.formatCount(stats.getStar()));
								loveText.setText("" + PraiseView.formatCount(stats.getPraise()));
								fansText.setText("" + PraiseView.formatCount(stats.getFans()));
								// The ticker then counts up from the server's elapsed time. For
								// example, 3600 followed by two ticks shows 01:00:02.
								liveTime = stats.getTime();

								giftNumText.setText("" + AppState.getApplication().getString(R.string.uplivedetails_gifternum, "" + stats.getGifters().size()));
								giftAdapter.setData(stats.getGifters());
								if (stats.getGifters().size() > 0) {
									emptyImage.setVisibility(View.GONE);
									giftList.setVisibility(View.VISIBLE);
								} else {
									emptyImage.setVisibility(View.VISIBLE);
									giftList.setVisibility(View.GONE);
								}
								// The timer starts only on success, so on failure timeText is
								// never updated by this class.
								startTimer();
								reportEvent(1, "", 0);
							} else {
								// On failure the gifter count reads 0 and the empty image is
								// shown. The counters keep their layout values.
								giftNumText.setText("" + AppState.getApplication().getString(R.string.uplivedetails_gifternum, "0"));
								emptyImage.setVisibility(View.VISIBLE);
							}

						}
					});
				}
			});
			HttpManager.getInstance().send(request);
		}
	}

	/**
	 * Every field the network callback and the touch handler use is bound here, so this must run
	 * before initData.
	 */
	public final void initView() {
		rootLayout = (FrameLayout) findViewById(R.id.rootview);
		timeText = (TextView) findViewById(R.id.details_time);
		LowMemImageView net = (LowMemImageView) findViewById(R.id.details_net);
		coverImage = (RoundRectImageView) findViewById(R.id.details_cover);
		titleInput = (EditText) findViewById(R.id.details_title);
		viewerText = (TextView) findViewById(R.id.tv_viewer);
		if (liveInfo != null) {
			coverImage.displayImage(liveInfo.getVideoCapture(), R.drawable.default_icon);
			// String concatenation turns a null title into the text "null". isTitleValid compares
			// against the same expression, so an untouched null title still counts as unchanged.
			titleInput.setText("" + liveInfo.getVideoTitle());
			viewerText.setText("" + liveInfo.getWatchNumber());
		}
		titleInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reportEvent(4, "", 0);
			}
		});
		diamondText = (TextView) findViewById(R.id.details_diamond);
		starsText = (TextView) findViewById(R.id.details_stars);
		loveText = (TextView) findViewById(R.id.details_love);
		fansText = (TextView) findViewById(R.id.details_funs);
		emptyImage = (LowMemImageView) findViewById(R.id.details_nolist_img);
		giftList = (RecyclerView) findViewById(R.id.details_gifterlist);
		giftNumText = (TextView) findViewById(R.id.details_gifternum);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		giftList.setLayoutManager(linearLayoutManager);
		// The adapter copies the listener now, so a later setListener call does not reach gifter
		// taps.
		giftAdapter = new GiftListAdapter(listener);
		giftList.setAdapter(giftAdapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_uplive_details);

		// The order matters: views must exist before the response callback writes into them.
		initView();
		initData();
	}

	@Override
	public void onStart() {

		super.onStart();
		Window win = this.getWindow();
		win.setWindowAnimations(R.style.uplivedetails_dialog_anim);
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.TOP);
		// The window is 425 dp tall, converted to pixels. onTouchEvent uses this height for its
		// dismiss threshold.
		lp.height = DensityUtil.dpToPx(425);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		win.setBackgroundDrawableResource(android.R.color.transparent);
		win.setAttributes(lp);
		setCanceledOnTouchOutside(true);
	}

	// Dragging the panel up by more than a third of its height dismisses it
	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A finger moving up gives a negative delta. Scrolling by its negation raises the
				// content, so the panel follows the finger.
				dragDistance = event.getY() - lastTouchY;
				rootLayout.scrollBy(0, -(int) dragDistance);
				lastTouchY = event.getY();
				// Clamping at zero stops the panel from being pulled downward past its resting
				// position.
				if(rootLayout.getScrollY() < 0) {
					rootLayout.scrollTo(0, 0);
				}
				break;

			case MotionEvent.ACTION_UP:
				// Example: with a height of 1275 px the threshold is 425 px. A drag that ends 500
				// px up with the last move still upward dismisses the dialog; one that ends 300 px
				// up snaps back.
				if(rootLayout.getScrollY() > (getWindow().getAttributes().height / 3) && dragDistance < 0) {
					dismiss();
				}
				// The scroll is reset after every release, whether or not the dialog was
				// dismissed.
				rootLayout.scrollTo(0, 0);
				break;
		}
		return super.onTouchEvent(event);
	}

	public final boolean hasBadWords() {
		String text = titleInput.getEditableText().toString();
		if (WordChecker.getInstance().contains(text)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true only when details exist, the title passes the word check and the title differs
	 * from the original ignoring case. For example, "my show" against "My Show" is not valid.
	 */
	public final boolean isTitleValid() {
		if (liveInfo == null) {
			return false;
		}
		if (hasBadWords()) {
			ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.contain_bad_words), Toast.LENGTH_LONG);
			return false;
		} else if (("" + liveInfo.getVideoTitle()).equalsIgnoreCase(titleInput.getText().toString())) {
			return false;
		}
		return true;
	}

	/**
	 * The host is notified of a tapped gifter and, on every dismiss, receives the final title text
	 * with its validity.
	 */
	public interface DetailsListener {
		void onGiftSelected(GifterEntry entry);

		void onSubmit(String title, boolean isTitleValid);
	}

	// Reports an analytics event together with the current live statistics
	public void reportEvent(int action, String uid, int gifts) {
		if (liveInfo == null || stats == null) {
			return;
		}
		EventBuilder event = new ClientEvent("kewl_broadcast_kanban");
		// The uid field, given at construction, goes under "uidb". The uid parameter, a gifter's
		// id or empty, goes under "uid".
		event.putString("uidb", this.uid);
		event.putString("vid", liveInfo.getVid());
		event.putInt("act", action);
		event.putLong("live_time", liveTime);
		event.putString("live_title", liveInfo.getVideoTitle() + "");
		event.putString("uid", uid);
		event.putInt("gift", gifts);
		event.putLong("diamond", stats.getDiamonds());
		event.putLong("fans", stats.getFans());
		event.putLong("star", stats.getStar());
		event.putLong("love", stats.getPraise());
		event.report();
	}

	/**
	 * Shows one icon, name and contribution per gifter. The list reference comes from setData.
	 */
	public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftListAdapterViewHolder> {
		public ArrayList<GifterEntry> items;
		public DetailsListener listener;

		public GiftListAdapter(DetailsListener listener) {
			this.listener = listener;
			items = new ArrayList<>();
		}

		@Override
		public GiftListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new GiftListAdapterViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.uplivedetails_icon_layout, parent, false));
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(final GiftListAdapterViewHolder holder, int position) {
			if (holder == null) {
				return;
			}
			// The entry is stored on the icon so the click handler reads whichever entry the
			// recycled holder currently shows.
			holder.icon.setTag(items.get(position));
			final GifterEntry entry = items.get(position);
			holder.diamondsText.setText("" + PraiseView.formatCount(items.get(position).getContribution()));
			holder.nameText.setText("" + items.get(position).getNickname());
			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v == null) {
						return;
					}
					Object obj = v.getTag();
					if (obj == null || !(obj instanceof GifterEntry)) {
						return;
					}
					GifterEntry giftv = (GifterEntry) obj;

					if (listener != null && giftv != null) {
						listener.onGiftSelected(giftv);
						// Reported only when a listener exists, with the gifter's uid and
						// contribution as the event's uid and gift values.
						reportEvent(3, giftv.getUid(), giftv.getContribution());
					}
				}
			});

			holder.icon.loadImage(entry.getFace(), R.drawable.default_icon);
		}

		/**
		 * Keeps the caller's list as is and redraws every row. A null list would make getItemCount
		 * fail.
		 */
		public void setData(ArrayList<GifterEntry> _items) {
			items = _items;
			notifyDataSetChanged();
		}

		public class GiftListAdapterViewHolder extends RecyclerView.ViewHolder {
			public RoundImageView icon;
			public TextView nameText;
			public TextView diamondsText;
			public View rootView;

			public GiftListAdapterViewHolder(View itemView) {
				super(itemView);
				rootView = itemView;
				icon = (RoundImageView) itemView.findViewById(R.id.detail_icon);
				nameText = (TextView) itemView.findViewById(R.id.detail_name);
				diamondsText = (TextView) itemView.findViewById(R.id.detail_diamonds);
			}
		}
	}

	// Formats seconds as hh:mm:ss, prefixed with dd: when at least one day has passed
	public static String formatDuration(long sec) {
		// Example: 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second, so "01:01:01:01".
		// 3725 seconds gives "01:02:05".
		long day = sec / 86400;
		long hour = (sec % 86400) / 3600;
		long minutes = ((sec % 86400) % 3600) / 60;
		long seconds = ((sec % 86400) % 3600) % 60;
		String dayStr = "" + day;
		if (day < 10)
			dayStr = "0" + day;
		String hourStr = "" + hour;
		if (hour < 10)
			hourStr = "0" + hour;
		String minuteStr = "" + minutes;
		if (minutes < 10)
			minuteStr = "0" + minutes;
		String secondsStr = "" + seconds;
		if (seconds < 10)
			secondsStr = "0" + seconds;
		// The day field appears only once a full day has passed. Days of 10 or more are not
		// padded.
		if (day > 0)
			return dayStr + ":" + hourStr + ":" + minuteStr + ":" + secondsStr;
		else
			return hourStr + ":" + minuteStr + ":" + secondsStr;
	}

}
