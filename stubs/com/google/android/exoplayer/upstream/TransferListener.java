// Stand-in for ExoPlayer r1.5's TransferListener: told of each transfer and the bytes it moves.
package com.google.android.exoplayer.upstream;

public interface TransferListener {
    void onTransferStart();

    void onBytesTransferred(int bytesTransferred);

    void onTransferEnd();
}
