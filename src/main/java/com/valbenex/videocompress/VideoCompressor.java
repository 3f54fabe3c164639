/*
 * compress posts onStart, then runs remux on a worker thread. If remux throws or returns false, it
 * falls back to copy. It then posts either onProgress(100) followed by onSuccess, or onFail. Every
 * listener call goes through one main-thread Handler, so callbacks arrive in the order posted.
 * Both remux and copy cap their progress at 99 and report only rises of at least one point, which
 * leaves 100 to the success path.
 */
package com.valbenex.videocompress;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Writes srcPath to destPath on a background thread and reports to the listener on the UI thread.
 * The tracks are re-muxed with MediaExtractor/MediaMuxer (an MP4 rewrite without re-encoding, so
 * the frame size is kept; videoMode, the wanted short side, is not applied). Where the media
 * framework is unavailable the file is copied byte for byte; if that fails too, onFail is called.
 */
public class VideoCompressor {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        /**
         * percent is 0..100.
         */
        void onProgress(float percent);
    }

    public static void compress(final String srcPath, final String destPath, final int videoMode, final CompressListener listener) {
        // Posted before the thread starts, so onStart comes before any progress callback.
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    ok = remux(srcPath, destPath, main, listener);
                } catch (Throwable e) {
                    ok = false;
                }
                // Any partial remux output is replaced, since copy opens destPath with
                // FileOutputStream, which truncates it.
                if (!ok) {
                    ok = copy(srcPath, destPath, main, listener);
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onProgress(100);
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, "VideoCompressor").start();
    }

    private static boolean remux(String srcPath, String destPath, Handler main, CompressListener listener) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            int trackCount = extractor.getTrackCount();
            if (trackCount <= 0) {
                return false;
            }
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each extractor track index to its muxer track index; -1 marks a track that is
            // neither video nor audio and is left unselected.
            int[] trackMap = new int[trackCount];
            long durationUs = 0;
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE declared, so any
            // declared sample fits in the one buffer.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null || !(mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    trackMap[i] = -1;
                    continue;
                }
                extractor.selectTrack(i);
                trackMap[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    // The longest track's duration becomes the base for progress.
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // All tracks must be added before start, and samples can be written only after it.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            float lastPercent = 0;
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                // A negative size means no selected track has samples left.
                if (size < 0) {
                    break;
                }
                // Only selected tracks deliver samples, so the -1 check guards the map rather than
                // filtering real samples.
                int track = trackMap[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    info.offset = 0;
                    info.size = size;
                    info.presentationTimeUs = extractor.getSampleTime();
                    // The extractor's sync flag is turned into the key-frame flag the muxer uses
                    // to mark sync samples.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(track, buffer, info);
                }
                // Skipped when no track declares a duration. E.g. durationUs 10,000,000 and a
                // sample at 2,500,000 gives 25. Interleaved audio and video can make the time step
                // back, so a value is posted only when it beats the last posted one by at least 1.
                if (durationUs > 0) {
                    float percent = Math.min(99, info.presentationTimeUs * 100f / durationUs);
                    if (percent - lastPercent >= 1) {
                        lastPercent = percent;
                        postProgress(main, listener, percent);
                    }
                }
                extractor.advance();
            }
            // stop finishes the MP4 file; only a run that gets through it returns true.
            muxer.stop();
            return true;
        } finally {
            extractor.release();
            // A throw from muxer.release is swallowed so it cannot replace the result or an
            // exception already in flight.
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private static boolean copy(String srcPath, String destPath, Handler main, CompressListener listener) {
        File src = new File(srcPath);
        // 0 when the file is missing; progress is then skipped, and opening the stream throws,
        // which returns false.
        long total = src.length();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buf = new byte[64 * 1024];
            long done = 0;
            float lastPercent = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    // E.g. 2.5 MB copied of 10 MB gives 25, capped at 99 like remux.
                    float percent = Math.min(99, done * 100f / total);
                    if (percent - lastPercent >= 1) {
                        lastPercent = percent;
                        postProgress(main, listener, percent);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void postProgress(Handler main, final CompressListener listener, final float percent) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(percent);
            }
        });
    }
}
