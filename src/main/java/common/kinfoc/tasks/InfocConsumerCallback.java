package common.kinfoc.tasks;

import com.app.kinfoc.IRData;
import com.app.kinfoc.KInfocClient;
import com.app.kinfoc.KInfocClientAssist;
import com.app.kinfoc.base.AsyncConsumerTask;

/**
 * Consumes the assist's queued items: each is handed to the dispatcher with the shared client.
 */
public class InfocConsumerCallback implements AsyncConsumerTask.ConsumerCallback<IRData.InfocDataItemBase> {
    public final KInfocClientAssist assist;
    public final IRData dispatcher;

    public InfocConsumerCallback(KInfocClientAssist assist, IRData dispatcher) {
        this.assist = assist;
        this.dispatcher = dispatcher;
    }

    @Override
    public void consumeProduct(IRData.InfocDataItemBase product) {
        dispatcher.dispatch(KInfocClient.getInstance(), product);
    }
}
