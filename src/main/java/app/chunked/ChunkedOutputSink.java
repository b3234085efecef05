/*
 * Writes a body in HTTP/1.1 chunked transfer coding onto the connection's buffered sink. Each M
 * call frames its bytes as a size line, CRLF, the data and a trailing CRLF. close then appends the
 * zero-size last chunk and an empty trailer. A t_2 wraps the underlying sink's timeout so that
 * close can detach it. The closed flag makes close and flush idempotent and makes later writes
 * throw IllegalStateException. close also sets the connection's state to 3.
 */
package app.chunked;

import wc.e0_2;
import wc.i;
import wc.j0_2;
import wc.n0_2;
import wc.t_2;

public final class ChunkedOutputSink implements j0_2 {
    public boolean closed;
    public final StreamCodec connection;
    public final t_2 sink;

    public ChunkedOutputSink(StreamCodec connection) {
        this.connection = connection;
        this.sink = new t_2(((e0_2) connection.link.sink).f.b());
    }

    @Override
    public final void M(long byteCount, i source) {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        // Returns before any framing, because a zero-size chunk would be read as the end of the
        // body.
        if (byteCount == 0) {
            return;
        }

        StreamCodec codec = this.connection;
        e0_2 bufferedSink = (e0_2) codec.link.sink;

        // The underlying buffered sink keeps its own h flag, which is checked here so that no
        // chunk header goes to a closed sink.
        boolean sinkClosed = bufferedSink.h;
        if (sinkClosed) {
            throw new IllegalStateException("closed");
        }
        // The byte count goes through the buffer's r0 and is followed by CRLF to form the
        // chunk-size line. The data is written after that line.
        bufferedSink.g.r0(byteCount);
        bufferedSink.e();
        bufferedSink.k("\r\n");
        bufferedSink.M(byteCount, source);
        bufferedSink.k("\r\n");
    }

    @Override
    public final n0_2 b() {
        return this.sink;
    }

    /**
     * Synchronized together with flush, so the terminator is written at most once and never while
     * a flush is running.
     */
    @Override
    public final synchronized void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        ((e0_2) this.connection.link.sink).k("0\r\n\r\n");

        // The delegate is swapped for n0_2.d_3 before a() and b() run on the old one, so later use
        // of this sink no longer reaches the old timeout.
        t_2 timeout = this.sink;
        n0_2 delegate = timeout.e;
        n0_2 noTimeout = n0_2.d_3;
        timeout.e = noTimeout;
        delegate.a();
        delegate.b();
        this.connection.state = 3;
    }

    @Override
    public final synchronized void flush() {
        if (this.closed) {
            return;
        }
        ((e0_2) this.connection.link.sink).flush();
    }
}
