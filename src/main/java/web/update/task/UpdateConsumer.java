package web.update.task;

import com.app.kinfoc.base.AsyncConsumerTask;
import com.app.webview.WebVersionMgr;

/**
 * The consumer of WebVersionMgr's task queue: runs each queued update step in turn.
 */
public class UpdateConsumer implements AsyncConsumerTask.ConsumerCallback<Runnable> {
    public final WebVersionMgr mgr;

    public UpdateConsumer(WebVersionMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void consumeProduct(Runnable product) {
        if (product != null) {
            product.run();
        }
    }
}
