/*
 * Hands received messages to a listener, either at once on the caller's thread or through one
 * worker thread owned by a singleton. dispatchMessage queues a message while the worker is
 * starting or running, and otherwise calls processMessage directly. enqueue adds to pendingQueue,
 * and the worker moves batches from there into workQueue and handles them in arrival order. The
 * lifecycle is kept in the atomic state field: start() and stop() change it under the instance
 * lock, and the worker clears mWorkThread when it exits. processMessage delivers a message only
 * when the owner stored with it still matches the current owner.
 */
package com.cmcm.cmim;

import android.text.TextUtils;

import com.cmcm.cmtools.CMIMDebuger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("unused")
public final class CMIMMessageDispatcher {
    public static volatile CMIMMessageDispatcher instance = null;
    /**
     * Each queued item copies this at dispatch time and processMessage compares the copy with the
     * current value, so clearing or changing it drops items queued before the change.
     */
    public String owner = null;
    public AtomicInteger state = new AtomicInteger(0);
    /**
     * Set from start() until the worker exits; while it is set start() refuses a new thread, and
     * while it is null enqueue and fetchIncoming do nothing.
     */
    public Thread mWorkThread = null;
    public final List<CMIMDispatcherData> pendingQueue = new ArrayList<>();
    /**
     * Filled by fetchIncoming and emptied from the head by drainPending, both run from workLoop,
     * so items are processed in the order they were enqueued.
     */
    public final List<CMIMDispatcherData> workQueue = new ArrayList<>();

    /**
     * Worker loop. State 0 means stopped, 1 starting, 2 running and 3 stopping. start() moves 0 to
     * 1, this loop moves 1 to 2, stop() moves 1 or 2 to 3, and this loop sets 0 whenever it exits.
     */
    public final Runnable workLoop = new Runnable() {

        @Override
        public void run() {
            // 设置服务状态
            if (false == state.compareAndSet(1, 2)) {
                if (3 == state.get()) {
                    // stop() ran before this thread did; state returns to 0 and mWorkThread is
                    // cleared so a later start() can succeed.
                    state.set(0);
                    mWorkThread = null;
                    return;
                }

                // Any other state is forced to 0 and the thread ends without processing anything.
                state.set(0);
                CMIMCore.writeLogContent(true, "CMIM_DISPATCH_THREAD_EXIT_BY_UNKNOW_STATE");

                // 结束工作线程
                mWorkThread = null;
                return;
            }

            CMIMCore.writeLogContent(true, "CMIM_DISPATCH_THREAD_STARTED");

            // 检测是否可以开始工作
            if (2 != state.get()) {
                CMIMCore.writeLogContent(true, "CMIM_DISPATCH_THREAD_EXIT_BY_START_FAILED");
                state.set(0);

                // 结束工作线程
                mWorkThread = null;
                return;
            }

            // 处理消息处理
            while (true) {
                // 检测是否退出
                if (3 == state.get()) {
                    // stop() sets 3. enqueue() rejects new items from then on, and the final
                    // pass after the loop works through everything already queued.
                    CMIMCore.writeLogContent(true, "CMIM_DISPATCH_THREAD_EXIT_BY_NORMAL");
                    break;
                }

                // 处理信息
                handle();
            }

            // 等待等待队列中待处理的消息处理完成
            fetchIncoming(0);
            // fetchIncoming(0) moved the last pending items without waiting, and enqueue refuses
            // items once state is 3, so this loop ends after processing that batch in 333 ms
            // slices.
            while (!workQueue.isEmpty()) {
                drainPending(333);
            }

            // 关闭服务
            state.set(0);
            // state is already 0 before mWorkThread is cleared, so for a moment stop() can return
            // while start() still fails with -2.
            CMIMCore.writeLogContent(true, "CMIM_DISPATCH_THREAD_EXITED");

            // 结束工作线程
            mWorkThread = null;
        }
    };

    public static CMIMMessageDispatcher getInstance() {
        if (null == instance) {
            synchronized (CMIMMessageDispatcher.class) {
                if (null == instance)
                    instance = new CMIMMessageDispatcher();
            }
        }
        return instance;
    }

    /**
     * Empty ids are ignored, so this cannot clear the owner; onUserLogout and a completed stop()
     * do that.
     */
    public void setOwner(final String id) {
        if (!TextUtils.isEmpty(id))
            owner = id;
    }

    /**
     * With owner null every message, including ones already queued, fails the owner check in
     * processMessage and is logged instead of delivered.
     */
    public void onUserLogout() {
        // 接口挂起消息投递
        owner = null;
    }

    /**
     * Counts both queues; the listener receives this and the log shows it as WAIT, and it excludes
     * the item being processed, which drainPending has already removed.
     */
    @SuppressWarnings("ConstantConditions")
    public int size() {
        int count_pending, count_work;
        synchronized (this) {
            count_pending = pendingQueue.size();
            count_work = workQueue.size();
        }
        return count_pending + count_work;
    }

    /**
     * Returns 0 when already starting or running or after launching a worker, -2 while a previous
     * worker has not yet cleared mWorkThread, and -3 if another caller changed state from 0 first.
     * Starting the thread inside the lock makes a concurrent start() see mWorkThread set.
     */
    public int start() {
        // the work thread is starting or started. OK.
        if (isStarting() || isStarted())
            return 0;

        // the thread is stopping or stopped
        synchronized (this) {
            // the thread is alive, failed
            if (mWorkThread != null) {
                return -2;
            }

            // change state failed, failed
            if (!state.compareAndSet(0, 1)) {
                return -3;
            }

            CMIMCore.writeLogContent(true, "CMIM_DISPATCH_THREAD_STARTING");

            // create the thread
            mWorkThread = new Thread(workLoop);
            mWorkThread.setName("CMIM_DISPATCH_THREAD");

            // start the thread
            mWorkThread.start();
        }

        // our work is done
        return 0;
    }

    /**
     * Moves state 1 or 2 to 3, then polls every 100 ms until the worker sets 0 or timeout
     * milliseconds pass; a timeout of 1000 gives about ten checks. Returns 0 without waiting when
     * there is no worker, the state is 0, or another stop() already set 3. Returns -1 if the
     * worker is still running at the deadline, keeping owner; otherwise owner is cleared and 0 is
     * returned.
     */
    public int stop(int timeout) {
        synchronized (this) {
            if (mWorkThread == null)
                return 0;

            // already stoped
            if (state.compareAndSet(0, 0))
                return 0;

            // move the state to stopping
            if (!state.compareAndSet(1, 3) && !state.compareAndSet(2, 3))
                return 0;
        }

        CMIMCore.writeLogContent(true, "CMIM_DISPATCH_THREAD_STOPING");

        if (null != mWorkThread) {
            long now = System.currentTimeMillis();
            while (true) {
                long now2 = System.currentTimeMillis();
                long diff = Math.abs(now2 - now);
                if (diff > timeout) {
                    break;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // 检测状态
                if (0 == state.get()) {
                    break;
                }
            }
        }

        // the work thread is alive
        if (0 != state.get()) {
            if (null != mWorkThread) {
                return -1;
            }

            mWorkThread = null;
        }

        // reset owner
        owner = null;

        // our work is done
        return 0;
    }

    /**
     * Returns -1 for a null message, -2 for a null listener, -3 when enqueue refuses the item (as
     * when stop() sets 3 between the state check and enqueue), and 0 otherwise. While a worker is
     * starting or running the message is only queued; otherwise processMessage runs on the
     * caller's thread.
     */
    public int dispatchMessage(final CMIMMsg MESSAGE, int total, int index,
                               int times, CMIMBridger.CMIMReceiveMessageListener listener) {
        if (MESSAGE == null)
            return -1;

        // no msg receive handle
        if (listener == null)
            return -2;

        // hold message
        if (isStarting() || isStarted()) {
            CMIMDispatcherData data = new CMIMDispatcherData();
            data.owner = owner;
            data.msg = MESSAGE;
            // The field names do not match the values: packetSize holds total, priority holds
            // index and bufferSize holds times, and drainPending passes them back in that order.
            data.packetSize = total;
            data.priority = index;
            data.bufferSize = times;
            data.listener = listener;

            int result = enqueue(data);

            if (result != 0) {
                return -3;
            }
        } else {
            processMessage(owner, MESSAGE,
                    total, index, times, listener);
        }

        // register dispatch data result
        return 0;
    }

    public boolean isStarting() {
        if (1 == state.get()) {
            return true;
        }

        return false;
    }

    public boolean isStarted() {
        if (2 == state.get()) {
            return true;
        }

        return false;
    }

    /**
     * Delivers only when userID is non-empty and equals the current owner; otherwise nothing is
     * called and the result fields are logged as -1. Push, notify and group messages first mark
     * their server id through CMIMDB with first argument 3, 2 and 4, and a nonzero listener result
     * removes that mark again. For each of the four known kinds, subCmd 101 goes to the debugger
     * instead of the listener. Once message and listener are non-null it always logs one line and
     * returns 0, whatever the listener returned.
     */
    public int processMessage(String userID, CMIMMsg MESSAGE, int total, int index, int times,
                              CMIMBridger.CMIMReceiveMessageListener listener) {
        if (MESSAGE == null)
            return -1;

        // no msg receive handle
        if (listener == null)
            return -2;

        // status
        String status = "CMIM_DISPATCH_THREAD_HANDLE_MESSAGE";
        // result
        int ret = 0;
        // set result log
        int setLogResult = 0;
        // remove log result
        int removeLogResult = 0;

        // the owner is exist
        boolean existed = !TextUtils.isEmpty(userID);

        // maybe the message is invalid
        if (existed) {
            // Read once into a local so a concurrent onUserLogout cannot null it between the
            // emptiness check and the comparison.
            String owner_cache = this.owner;
            existed = !TextUtils.isEmpty(owner_cache) && owner_cache.contentEquals(userID);
        }

        // invalid owner id
        if (!existed) {
            ret = -1;
            setLogResult = -1;
            removeLogResult = -1;
        }

        // 通知用户的消息
        if (existed && MESSAGE.isDirectMessage()) {
            if (101 == MESSAGE.subCmd) {
                // 接口调试处理
                CMIMDebuger.handleMessage(MESSAGE);
            } else {
                // 调用用户回调处理
                ret = listener.onCMIMReceiveMessageHandler(userID, MESSAGE,
                        size(), total, index, times);
            }
        } else if (existed && MESSAGE.isPushMessage()) {
            // 服务端已接收存储消息
            setLogResult = CMIMDB.setReceiveMessageStateBySMsgID(3, MESSAGE.serverMsgId, 4);

            // 通知用户的消息
            if (101 == MESSAGE.subCmd) {
                // 接口调试处理
                CMIMDebuger.handleMessage(MESSAGE);
            } else {
                // 调用用户回调处理
                ret = listener.onCMIMReceiveMessageHandler(userID, MESSAGE,
                        size(), total, index, times);

                // 处理失败时移除接收状态
                if (0 != ret) {
                    removeLogResult = CMIMDB.removeReceiveMessageStateBySMsgID(3, MESSAGE.serverMsgId, 4);
                }
            }
        } else if (existed && MESSAGE.isNotifyMessage()) {
            // 服务端已推送通知
            setLogResult = CMIMDB.setReceiveMessageStateBySMsgID(2, MESSAGE.serverMsgId, 4);

            // 通知用户的消息
            if (101 == MESSAGE.subCmd) {
                // 接口调试处理
                CMIMDebuger.handleMessage(MESSAGE);
            } else {
                // 调用用户回调处理
                ret = listener.onCMIMReceiveMessageHandler(userID, MESSAGE,
                        size(), total, index, times);

                // 处理失败时移除接收状态
                if (0 != ret) {
                    removeLogResult = CMIMDB.removeReceiveMessageStateBySMsgID(2, MESSAGE.serverMsgId, 4);
                }
            }
        } else if (existed && MESSAGE.isGroupMessage()) {
            // 群组消息
            setLogResult = CMIMDB.setReceiveMessageStateBySMsgID(4, MESSAGE.serverMsgId, 4);

            // For group messages only subCmd 0 reaches the listener; 100 starts a log upload from
            // the miscs JSON, 101 goes to the debugger, and other values are only logged.
            int subCmd = MESSAGE.subCmd;
            if (101 == subCmd) {
                // 接口调试处理
                CMIMDebuger.handleMessage(MESSAGE);
            } else if (100 == subCmd) {
                do {
                    // 读取消息附加内容
                    String miscs = MESSAGE.getMiscs();

                    // 解析the LOG MESSAGE
                    Map<String, String> handles = CMIMJsonHelper.jsonToMap(miscs);
                    if (null != handles && 0 < handles.size()) {
                        // 处理上传文件和上传ID
                        Map<String, String> files = null;
                        Map<String, String> dirs = null;

                        CMIMBridger.CMIMUploadLogFilterListener filterListener =
                                CMIMBridger.mUploadLogFilterListener;
                        // Without a filter listener, files and dirs stay null and the upload gets
                        // only the parsed map.
                        if (filterListener != null) {
                            // 获取各个用来鉴别log filer的ID
                            String appArgs = handles.get("appArgs");
                            if (null == appArgs) {
                                // maybe old protocl
                                appArgs = handles.get("appargs");
                            }

                            // 过滤需要上传的文件
                            files = filterListener.onCMIMUploadLogFilterFile(appArgs);

                            // 读取需要上传的目录
                            dirs = filterListener.onCMIMUploadLogFilterDirectory(appArgs);
                        }

                        // 开始上传Log
                        CMIMBaseHelper.getInstance().startLogUpload(handles, dirs, files);
                    }
                } while (false);
            } else if (0 == subCmd) {
                // 调用用户回调处理
                ret = listener.onCMIMReceiveMessageHandler(userID, MESSAGE,
                        size(), total, index, times);

                // 处理失败时移除接收状态
                if (0 != ret) {
                    removeLogResult = CMIMDB.removeReceiveMessageStateBySMsgID(4, MESSAGE.serverMsgId, 4);
                }
            } else {
                status = "CMIM_DISPATCH_THREAD_HANDLE_UNKNOW_GROUP_MESSAGE";
            }
        } else if (existed) {
            status = "CMIM_DISPATCH_THREAD_HANDLE_UNKNOW_TYPE_MESSAGE";
        }

        // log result
        CMIMCore.writeLogContent(true, status
                + "(" + userID + ")  "
                + "RET" + "(" + ret + "," + setLogResult + "," + removeLogResult + ") "
                + "CMD" + "(" + MESSAGE.cmd + "," + MESSAGE.subCmd + "," + MESSAGE.getMsgType() + ") "
                + "ID" + "(" + MESSAGE.localId + "," + MESSAGE.serverMsgId + "," + MESSAGE.seqId + ") "
                + "TIME" + "(" + MESSAGE.sendTime + "," + MESSAGE.serverTime + ") "
                + "DBID" + "(" + MESSAGE.dbId + ") "
                + "ORIGIN" + "(" + MESSAGE.origin + ") "
                + "WAIT" + "(" + size() + ")");

        // result
        return 0;
    }

    /**
     * Returns -1 for null data, -2 with no worker thread, -3 unless state is 1 or 2, and 0
     * otherwise. The checks run under the pendingQueue lock that fetchIncoming also holds, and
     * notify wakes a worker waiting there before its timeout.
     */
    public final int enqueue(CMIMDispatcherData data) {
        if (null == data) {
            return -1;
        }

        // insert into pending queue
        synchronized (pendingQueue) {
            // 线程或状态异常
            if (mWorkThread == null)
                return -2;

            // state error, failed
            if (1 != state.get() && 2 != state.get())
                return -3;

            // 提交数据处理
            pendingQueue.add(data);
            pendingQueue.notify();
        }

        // the thread is working
        return 0;
    }

    /**
     * One worker pass is up to about 333 ms of processing, then up to 167 ms of waiting for new
     * items. With empty queues a pass takes about 167 ms, which bounds how long the loop takes to
     * notice state 3.
     */
    public final int handle() {
        drainPending(333);

        fetchIncoming(167);

        return 0;
    }

    /**
     * Waits only when pendingQueue is empty and timeout is positive, and enqueue's notify ends the
     * wait early; all pending items are then appended to workQueue in order.
     */
    public final void fetchIncoming(int timeout) {
        synchronized (pendingQueue) {
            // 工作线程无效
            if (null == mWorkThread)
                return;

            // 等待数据刷入
            if (pendingQueue.size() <= 0 && timeout > 0) {
                try {
                    pendingQueue.wait(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (0 < pendingQueue.size()) {
                workQueue.addAll(pendingQueue);

                /* Clear. */
                pendingQueue.clear();
            }
        }
    }

    /**
     * Takes items from the head of workQueue until it is empty or more than limit ms have passed;
     * the time is checked before each item, so a slow listener call can overrun the limit.
     */
    public final void drainPending(int limit) {
        long nowTime = System.currentTimeMillis();
        for (; ; ) {
            // 限制处理时间
            long nowTime2 = System.currentTimeMillis();
            long diffTime = Math.abs(nowTime2 - nowTime);
            if (diffTime > limit)
                break;

            // 没有数据处理
            if (workQueue.isEmpty()) {
                break;
            }

            // 提取数据处理
            CMIMDispatcherData data = workQueue.remove(0);
            if (null == data)
                break;

            // 刷入接口处理
            processMessage(data.owner, data.msg,
                    data.packetSize, data.priority, data.bufferSize,
                    data.listener);
        }
    }

    /**
     * One queued dispatch: the dispatchMessage arguments plus the owner captured when it was
     * queued.
     */
    public static class CMIMDispatcherData {
        public String owner;
        public CMIMMsg msg;
        public int packetSize;
        public int priority;
        public int bufferSize;
        public CMIMBridger.CMIMReceiveMessageListener listener;
    }
}
