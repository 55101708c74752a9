/*
 * Callbacks a gift player raises: finish, progress for each repeat id, and the Gift used as a
 * preview.
 */
package app.gift.handpainted;

import gift.model.Gift;

public interface GiftPlayerListener {
    void onFinish();
    void onProgress(int repeatId,int count);
    Gift getPreviewView();
}
