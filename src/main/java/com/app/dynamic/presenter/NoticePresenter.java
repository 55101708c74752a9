package com.app.dynamic.presenter;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.run.MainThreadHandler;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.dynamic.model.DynamicNoticeMessage;
import com.app.dynamic.presenter.bo.FeedNoticeBo;
import com.app.dynamic.presenter.bo.NoticeGiftBo;
import com.app.letter.view.BO.MomentEntryMsgBO;
import com.app.user.account.AccountManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class NoticePresenter extends Observable{

	public MomentEntryMsgBO momentMsg = new MomentEntryMsgBO();

	public List<FeedNoticeBo> feedNoticeList = new ArrayList<FeedNoticeBo>();

	public String[] typeNames= new String[]{"IMG", "REPLAY", "VIDEO"};

	private static final long QUERY_INTERVAL = 3 * 60 * 1000; //3分钟的请求缓冲区间
	public long lastQueryTime;
	public boolean queryingNotice = false;
	public Runnable queryRunnable = new Runnable() {
		@Override
		public void run() {
			sendNoticeQuery();
		}
	};
	
	static final class InstanceHolder{  
        public static final NoticePresenter instance = new NoticePresenter();  
        public static NoticePresenter getInstance2() {  
            return instance;  
        }  
    }  
	
	/**  
     * 单例模式，获取现有实例  
     * @return 单例类对象  
     */  
    public static NoticePresenter getInstance() {  
        return InstanceHolder.getInstance2();  
    }  

	//停止查询通知
	public void cancelQueryNotice() {
		queryingNotice = false;
		MainThreadHandler.handler.removeCallbacks(queryRunnable);
	}

	public NoticePresenter() {
		
	}
	
	public MomentEntryMsgBO getMomentMsgBO() {
		return momentMsg;
	}

    public void getNoticeList2(final String type, int rid, final int min, final AsyncActionCallback callback) {

    	final AsyncActionCallback momentNoticeCallBack = new AsyncActionCallback() {
    		public void onResult(final int resultCode, final Object result) {
    		MainThreadHandler.postOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					if (resultCode == 1) {
    						if("comment".equalsIgnoreCase(type)) {
    							momentMsg.setUnreadCommentCount(0L);
    						}else if("like".equals(type)){
    							momentMsg.setUnreadLikeCount(0L);
    						}else if("short_video_gift".equals(type)){
    							momentMsg.setUnreadGiftCount(0L);
    						}
    						setChanged();
    						notifyObservers(momentMsg);
    						
    						clearChanged();
    						callback.onResult(1, result);
    					}else if (resultCode == 2) {
    						callback.onResult(2, result);
    					}
    				}
    			});
    		}
    	};
        DynamicNoticeMessage.FeedNoticeListMessage2 message = new DynamicNoticeMessage.FeedNoticeListMessage2(type, rid, min, momentNoticeCallBack);
		HttpManager.getInstance().send(message);

	}

	/**
	 * 通知消息 Observer强制刷新一次
	 */
	public void notifyAllObservers(){
		this.setChanged();
		this.notifyObservers(this.momentMsg);
		this.clearChanged();
	}

	/**
	 * 刷新消息数据
	 */
	public void notifyDataChanged(MomentEntryMsgBO incomingMoment) {
		if(incomingMoment == null) {
			return;
		}
		this.momentMsg = incomingMoment;
		this.setChanged();
		this.notifyObservers(this.momentMsg);
		this.clearChanged();
        ServiceConfigManager.getInstanse(
                ApplicationDelegate.getApplication().getApplicationContext()).setUnreadNoticeCount(
                AccountManager.getInst().getCurrentUserId(),
                incomingMoment.getUnreadCommentCount() + incomingMoment.getUnreadLikeCount());
	}

    /***
     * 查询通知
     * @param afterInit true表示初始化，首次调用后，返回结果了执行will启动一次查询
     */
	public void startQueryNotice(boolean afterInit, boolean skipIntervalControl) {
		if (afterInit) {
			queryingNotice = true;
		}
		MainThreadHandler.handler.removeCallbacks(queryRunnable);
		if (lastQueryTime == 0 || skipIntervalControl) {
			MainThreadHandler.postOnUiThread(queryRunnable);
			return;
		}

		long elapsedTime = System.currentTimeMillis() - lastQueryTime;
		long delayTime = elapsedTime >= QUERY_INTERVAL ? 0 : QUERY_INTERVAL - elapsedTime;

		MainThreadHandler.handler.postDelayed(queryRunnable, delayTime);
	}

	private void sendNoticeQuery() {
		new StringBuilder().append(System.currentTimeMillis());
		lastQueryTime = System.currentTimeMillis();
		DynamicNoticeMessage.DynamicNoticeMsg2 msg2 = new DynamicNoticeMessage.DynamicNoticeMsg2(new AsyncActionCallback() {

			@Override
			public void onResult(final int resultCode, final Object result) {
				MainThreadHandler.postOnUiThread(new Runnable() {

					@Override
					public void run() {

						if (resultCode == 1) {
							if (result != null && result instanceof MomentEntryMsgBO) {
								momentMsg = (MomentEntryMsgBO) result;
								setChanged();
								notifyObservers(momentMsg);
								clearChanged();
								ServiceConfigManager.getInstanse(
										ApplicationDelegate.getApplication().getApplicationContext()).setUnreadNoticeCount(
										AccountManager.getInst().getCurrentUserId(),
										momentMsg.getUnreadCommentCount() + momentMsg.getUnreadLikeCount());
							}
						}
					}
				});
				if (queryingNotice) {
					startQueryNotice(false, false);
				}
			}
		});
		HttpManager.getInstance().send(msg2);
	}

	public static class NoticeResult {
		public List<FeedNoticeBo> mBoList;
		public List<NoticeGiftBo> mGiftBoList;
		public int isnext;
	}

}
