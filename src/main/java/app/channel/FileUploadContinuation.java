/*
 * Holds a SignalSession plus target and text strings while SignalChannel.sendMessage is suspended;
 * it resumes sendMessage, not any upload method.
 */
package app.channel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileUploadContinuation
        extends ContinuationImpl {
    public SignalSession session;
    public String text;
    public Object result;
    public int label;
    public String target;
    public final SignalChannel owner;

    public FileUploadContinuation(SignalChannel signalChannel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = signalChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendMessage(null, null, null, this);
    }
}
