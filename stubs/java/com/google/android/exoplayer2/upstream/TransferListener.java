// Stand-in for ExoPlayer 2's TransferListener (not served by the registry): told when a data
// source starts, moves bytes and ends.
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {
    void onTransferStart(S source, DataSpec dataSpec);

    void onBytesTransferred(S source, int bytesTransferred);

    void onTransferEnd(S source);
}
